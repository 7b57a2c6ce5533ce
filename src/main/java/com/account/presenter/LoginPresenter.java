/*
 * Drives the login screen: sends SMS codes and logs in by phone and code through
 * LoginHelper.doLogin, or through doOtherLogin for other login types. Each success starts a config
 * refresh, then notifies the view. A failure whose code starts with 6 goes to the view; any other
 * becomes a toast. View callbacks are skipped while getView() is null, and toasts use the app
 * context.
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

public class LoginPresenter extends BasePresenter<ILoginView> {
    public void getSmsCode(String phone) {
        CQRequestTool.checkcodeSend(getActivity(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, String> onParams(HashMap params) {
                // Only the mobile number is added to the params the tool provides.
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
                ToastUtils.showCustomToast(BaseApp.getContext(), msg);
            }
        });
    }

    public void login(String phone, String verifyCode, String from, String continueCode) {
        LoginHelper.doLogin(getActivity(), phone, verifyCode, continueCode, null, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                // The config request is only started here; onLoginSuccess is called without
                // waiting for it.
                refreshAppConfig();
                if (getView() != null) {
                    getView().onLoginSuccess();
                }
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
                // The test is on decimal text: 6, 600 and 61001 match, while 500 and -6 do not.
                if (String.valueOf(errorCode).startsWith("6")) {
                    if (getView() != null) {
                        // Passes the fixed value 1 as the first argument, where otherLogin passes
                        // its own type.
                        getView().onLoginFailed(1, errorCode, errorMsg);
                    }
                } else {
                    // Empty error text falls back to the verification-code error string.
                    ToastUtils.showCustomToast(BaseApp.getContext(), TextUtils.isEmpty(errorMsg) ? BaseApp.getContext().getResources().getString(R.string.login_error_verification_code) : errorMsg);
                }
            }
        }, from);
    }

    public void otherLogin(int type, String phone, String verifyCode, String from, String continueCode, LoginExtInfo loginExtInfo) {
        // Same flow as login, but through doOtherLogin, with loginExtInfo also passed to
        // LoginHelper.
        LoginHelper.doOtherLogin(type, getActivity(), phone, verifyCode, continueCode, null, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                refreshAppConfig();
                if (getView() != null) {
                    getView().onLoginSuccess();
                }
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
                if (String.valueOf(errorCode).startsWith("6")) {
                    if (getView() != null) {
                        // The caller's type is handed back, so the view knows which login failed.
                        getView().onLoginFailed(type, errorCode, errorMsg);
                    }
                } else {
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
                        // With a null entity or null data, the stored config stays as it was.
                        if (entity != null) {
                            AppConfig appConfig = (AppConfig) entity;
                            ParameterConfig config = appConfig.data;
                            if (null != config) {
                                // The config is stored first, then the OSS values (each through
                                // StringUtils.noNull), then the rule data.
                                ConfigUtils.saveConfig(config);
                                UserUtils.setOssEndpoint(StringUtils.noNull(config.ossEndpoint));
                                UserUtils.setOssBucket(StringUtils.noNull(config.ossBucket));
                                UserUtils.setOssAccessKeyId(StringUtils.noNull(config.ossAccessKeyId));
                                UserUtils.setOssAccessKeySecret(StringUtils.noNull(config.ossAccessKeySecret));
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
