package common.support.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import common.support.net.JsonUtil;
import common.support.utils.NotificationUtils;

/**
 * 极光推送自定义消息: the title and text become a system notification; the extras (type and url)
 * travel with it to the home page as "pushMsg", which jumps to them.
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        if (customMessage == null) {
            return;
        }
        PushEntity entity = new PushEntity();
        entity.setMsgTitle(customMessage.title);
        entity.setMsgContent(customMessage.message);
        entity.setExtraData(JsonUtil.objectFromJson(customMessage.extra, PushExtraDataEntity.class));
        NotificationUtils.showSystemNotification(context, entity);
    }
}
