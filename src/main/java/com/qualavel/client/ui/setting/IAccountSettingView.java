package com.qualavel.client.ui.setting;

import java.util.List;

import common.support.base.IBaseView;
import common.support.model.LoginExtInfo;
import common.support.model.response.LoginBindInfo;

/** The account settings page as its presenter sees it: bound accounts, a failed binding, logged out. */
public interface IAccountSettingView extends IBaseView {
    void OnGetBindsList(List<LoginBindInfo> data);

    void OnBindFailed(int code, String msg, int type, LoginExtInfo extInfo);

    void OnLogout();
}
