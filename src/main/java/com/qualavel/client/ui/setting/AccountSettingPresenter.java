/*
 * Sends the account-binding network requests for IAccountSettingView and reports the results back
 * to it. getBindList loads the bindings. bindOtherLogin and unBindOtherLogin post a change and
 * then call getBindList, so the view redraws from the server's list. logout clears local user data
 * and requests a visitor login. Each view callback checks getView() for null, so results that
 * arrive with no view attached are dropped, though toasts still show.
 */
package com.qualavel.client.ui.setting;

import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.base.BasePresenter;
import common.support.helper.LoginListener;
import common.support.model.BaseResponse;
import common.support.model.BindListResponse;
import common.support.model.LoginExtInfo;
import common.support.model.response.BindAccountResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.util.HashMap;

public class AccountSettingPresenter extends BasePresenter<IAccountSettingView> {
    public void getBindList() {
        CQRequestTool.getBindList(BaseApp.getContext(), BindListResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object d) {
                BindListResponse data = (BindListResponse) d;
                // A null parsed response is reported as a null list, which the view shows as both
                // accounts unbound.
                if (data != null) {
                    if (getView() != null) {
                        getView().OnGetBindsList(data.data);
                    }

                } else {
                    if (getView() != null) {
                        getView().OnGetBindsList(null);
                    }

                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg, Object d) {
                // A failure also reports a null list, so the view clears its old bindings before
                // the error toast appears.
                if (getView() != null) {
                    getView().OnGetBindsList(null);
                }

                ToastUtils.showToast(BaseApp.getContext(), errorMsg);
            }
        });
    }

    public void bindOtherLogin(final int type, final LoginExtInfo loginExtInfo, final String code) {
        CQRequestTool.bindOtherLogin(BaseApp.getContext(), BindAccountResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                // continueCode is added only for a non-empty code. A first attempt sends it
                // absent, and the 6003 retry sends "6003".
                params.put("openType", type);
                params.put("extInfo", loginExtInfo);
                if (!TextUtils.isEmpty(code))
                    params.put("continueCode", code);
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                // Reloads the list so the new nickname appears. For a type other than 2 or 3 the
                // toast text is empty.
                getBindList();
                String msg = "";
                if (type == 2) {
                    msg = "绑定成功，后续可直接用微信登录~";
                } else if (type == 3) {
                    msg = "绑定成功，后续可直接用QQ登录~";
                }
                ToastUtils.showToast(BaseApp.getContext(), msg);
            }

            @Override
            public void onFail(int errorCode, String errorMsg, Object response) {
                // Code 6003 goes to the view, which asks the user to confirm and retry. Every
                // other failure only shows the server's message.
                if (errorCode == 6003) {
                    if (getView() != null) {
                        getView().OnBindFailed(errorCode, errorMsg, type, loginExtInfo);
                    }
                } else {
                    ToastUtils.showToast(BaseApp.getContext(), errorMsg);
                }
            }
        });
    }

    public void unBindOtherLogin(final int type, final String openId) {
        CQRequestTool.unBindOtherLogin(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                params.put("openType", type);
                params.put("openId", openId);
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                getBindList();
            }

            @Override
            public void onFail(int errorCode, String errorMsg, Object response) {
                // Reloads on both outcomes, so the rows reflect the server's list either way.
                getBindList();
                ToastUtils.showToast(BaseApp.getContext(), errorMsg);
            }
        });
    }

    public void logout() {
        // Local user data is cleared before the visitor request, so it stays cleared even if that
        // request fails.
        UserUtils.clearUserData();
        NetUtils.doVisiter(BaseApp.getContext(), new LoginListener() {
            @Override
            public void onLoginSuccess() {
                ToastUtils.showToast(BaseApp.getContext(), "退出成功");
                if (getView() != null) {
                    getView().OnLogout();
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                // The view still closes on failure, only without the success toast.
                if (getView() != null) {
                    getView().OnLogout();
                }
            }
        });
    }
}
