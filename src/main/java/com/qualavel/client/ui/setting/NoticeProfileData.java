package com.qualavel.client.ui.setting;

import common.support.model.BaseResponse;

/** Answer of /get/notices/status: whether push notices are on (1) for the user. */
public class NoticeProfileData extends BaseResponse {
    public Data data;

    public static class Data {
        public Integer notificationStatus;
    }
}
