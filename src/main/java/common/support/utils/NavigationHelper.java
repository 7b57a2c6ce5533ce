/*
 * Launches two kinds of screens: an in-app web view reached through an ARouter route, and an ad
 * browser intent obtained from FastAppAdService. For the ad, jumpToCpc serializes the user id and
 * device id to JSON with Gson, Base64-encodes it without line wraps, and hands that string to the
 * service to build the intent.
 */
package common.support.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import common.biz.ServiceManager;
import common.biz.service.FastAppAdService;
import common.support.base.BaseApp;
import common.support.model.cpc.CPCMemberId;
import common.support.model.cpc.CPCQkUserId;

public class NavigationHelper {

    /** 根据对应的路由地址跳转   */
    public static void jumpToWebActivity(Context context, String url, boolean fullScreen) {
        // The URL and full-screen flag travel as extras under "key_h5_url" and
        // "key_h5_is_fullscreen".
        ARouter.getInstance().build(ConstantKeys.ACITIVTY_TASK_WEBVIEW)
                .withString("key_h5_url", url)
                .withBoolean("key_h5_is_fullscreen", fullScreen)
                .navigation(context);
    }


    /**
     * 跳转CPC广告
     */
    public static void jumpToCpc(String pkg, Context context) {
        Gson gson = new Gson();
        String base64Str = "";
        String id = DeviceUtils.getDeviceId(BaseApp.getContext());
        // A null or empty pkg selects the CPCQkUserId payload, which adds a fixed ad slot and
        // award type. Any other value sends a CPCMemberId carrying only the member id and the
        // device id.
        if (TextUtils.isEmpty(pkg)) {
            CPCQkUserId cpcQkUserId = new CPCQkUserId();
            cpcQkUserId.setQk_user_id(UserUtils.getUserId());
            cpcQkUserId.setAdslotid("7967667");
            cpcQkUserId.setAward_type("qu_word");
            cpcQkUserId.setDc(id);
            base64Str = gson.toJson(cpcQkUserId);
            Logger.i("cpc:   =base64Str=  " + Base64.encodeToString(base64Str.getBytes(), Base64.NO_WRAP));
        } else {
            CPCMemberId cpcMember = new CPCMemberId();
            cpcMember.setMemberid(UserUtils.getUserId());
            cpcMember.setDc(id);
            base64Str = gson.toJson(cpcMember);
            Logger.i("cpc base64Str: " + Base64.encodeToString(base64Str.getBytes(), Base64.NO_WRAP));
        }
        try {
            Intent browerIntent = ServiceManager.getService(FastAppAdService.class).getADBrowserIntent(BaseApp.getContext()
                    ,Base64.encodeToString(base64Str.getBytes(), Base64.NO_WRAP));
            Logger.i("memberID:   ==  " + browerIntent);
            context.startActivity(browerIntent);
        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
    }
}
