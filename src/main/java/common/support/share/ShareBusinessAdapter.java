/*
 * Opens the share panel for a ShareObject and, depending on a task code, also fires one of two
 * counting requests. The sharing itself goes to the ShareManager singleton. openShow skips the
 * panel and lets the caller pick the platform by index.
 */
package common.support.share;

import androidx.appcompat.app.AppCompatActivity;

import com.jk.lgxs.PlatformType;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.model.BaseResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.share.data.ShareObject;

public class ShareBusinessAdapter {

    public static void showSharePanel(AppCompatActivity activity, ShareObject shareObject, String taskCode) {
        // The empty listener passed here replaces any listener stored in the singleton, so panel
        // results reach no caller.
        ShareManager.getInstance().openShare(activity, shareObject, new ShareManager.ShareListener() {
            @Override
            public void onStart(PlatformType platform) {

            }

            @Override
            public void onCancel(PlatformType platform) {

            }

            @Override
            public void onError(PlatformType platform, Throwable t) {

            }

            @Override
            public void onShareSuccess(PlatformType platform) {

            }
        });

        // The count request is chosen by exact match on taskCode and is sent as soon as openShare
        // returns, whether or not the panel opened or a share finished; null or any other code
        // sends nothing.
        if ("G_FENXIANG".equals(taskCode)) {
            CQRequestTool.shareCount(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnGetNetDataListener() {
                @Override
                public HttpParams onParams(HttpParams params) {
                    return params;
                }

                @Override
                public void onSuccess(Object response) {

                }

                @Override
                public void onFail(int errCode, String errMsg, Object respondData) {

                }
            });
        } else if ("G_YAOQING_ANDROIDJS".equals(taskCode)) {
            CQRequestTool.shareInviteCount(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnGetNetDataListener() {
                @Override
                public HttpParams onParams(HttpParams params) {
                    return params;
                }

                @Override
                public void onSuccess(Object response) {

                }

                @Override
                public void onFail(int errCode, String errMsg, Object respondData) {

                }
            });
        }
    }

    /**
     * 自己选择分享平台调用
     */
    public static void openShow(AppCompatActivity activity, int type, ShareObject shareObject, ShareManager.ShareListener shareListener) {
        // type follows ShareManager's index mapping: 0 WeChat, 1 Moments, 2 QQ; any other value
        // shares nothing.
        ShareManager.getInstance().openShare(activity, type, shareObject, shareListener);
    }
}
