/*
 * Drives the bind-mobile screen: requests an SMS code, then binds the phone through LoginHelper's
 * other-login path. Network results come back through listeners and reach the view only while
 * getView() is non-null. Failures the view does not handle become toasts on the app context. After
 * a successful bind, the app config is fetched again and stored.
 */
package com.account.presenter;

import android.text.TextUtils;

import com.account.LoginHelper;
import com.account.R;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.base.BasePresenter;
import common.support.helper.GlodRuleHelper;
import common.support.helper.LoginListener;
import common.support.model.BaseResponse;
import common.support.model.LoginExtInfo;
import common.support.model.config.AppConfig;
import common.support.model.config.ParameterConfig;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.ConfigUtils;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.util.HashMap;

public class BindMobilePresenter extends BasePresenter<IBindMobileView> {
    public void getSmsCode(String phone) {
        CQRequestTool.checkcodeSend(getActivity(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, String> onParams(HashMap params) {
                // The tool supplies the params map; only the mobile number is added here.
                params.put("mobile", phone);
                return params;
            }

            @Override
            public void onSuccess(Object entity) {
                if (getView() != null) {
                    getView().onGetCodeSuccess();
                }
            }

            @Override
            public void onFail(int status, String msg, Object entity) {
                // Uses the app context, so the toast can show even after the view is gone.
                ToastUtils.showCustomToast(BaseApp.getContext(), msg);
            }
        });
    }

    public void bindMobile(int loginType, String phone, String verifyCode, String from, String continueCode, LoginExtInfo loginExtInfo) {
        // The null argument, from and loginExtInfo are passed through unchanged to LoginHelper.
        LoginHelper.doOtherLogin(loginType, getActivity(), phone, verifyCode, continueCode, null, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                // The config refresh is started before the view is notified; onBindSuccess does
                // not wait for its result.
                refreshAppConfig();
                if (getView() != null) {
                    getView().onBindSuccess();
                }
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
                // Matches on the decimal text, so 6, 600 or 61001 go to the view, while 500 or -6
                // produce a toast.
                if (String.valueOf(errorCode).startsWith("6")) {
                    if (getView() != null) {
                        getView().onBindFailed(errorCode, errorMsg);
                    }
                } else {
                    // An empty message falls back to the verification-code error string.
                    ToastUtils.showCustomToast(BaseApp.getContext(), TextUtils.isEmpty(errorMsg) ? BaseApp.getContext().getResources().getString(R.string.login_error_verification_code) : errorMsg);
                }
            }
        }, from, loginExtInfo);
    }

    private void refreshAppConfig() {
        CQRequestTool.getConfig(getActivity(), AppConfig.class,
                new NetUtils.OnGetNetDataListener() {

                    @Override
                    public HttpParams onParams(HttpParams params) {
                        return params;
                    }

                    @Override
                    public void onSuccess(Object entity) {
                        // A null entity or null data leaves the previously stored config in place.
                        if (entity != null) {
                            AppConfig appConfig = (AppConfig) entity;
                            ParameterConfig config = appConfig.data;
                            if (null != config) {
                                ConfigUtils.saveConfig(config);
                                // Each OSS field goes through StringUtils.noNull before it is
                                // stored.
                                UserUtils.setOssEndpoint(StringUtils.noNull(config.ossEndpoint));
                                UserUtils.setOssBucket(StringUtils.noNull(config.ossBucket));
                                UserUtils.setOssAccessKeyId(StringUtils.noNull(config.ossAccessKeyId));
                                UserUtils.setOssAccessKeySecret(StringUtils.noNull(config.ossAccessKeySecret));
                                // Runs after saveConfig, so the new config is already stored when
                                // the rule data is saved.
                                GlodRuleHelper.getInstance().saveConfiGlodRuleData();
                            }
                        }

                    }

                    @Override
                    public void onFail(int status, String msg, Object entity) {
                    }
                });
    }
}
