/*
 * Lists the string codes that ScreenPopHelper.jumpToTarget compares against
 * ScreenData.operateType; SOURCE retention keeps the annotation out of compiled classes.
 */
package com.qualavel.client.ui.business;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScreenOperateType {
    String SCOP_H5_TYPE = "H5";
    String SCOP_MAKE_MONEY_TYPE = "MAKE_MONEY";
    String SCOP_MINE_TYPE = "MINE";
    String SCOP_TASK_TYPE = "TASK";
    String SCOP_WITHDRAW_TYPE = "WITHDRAW";
    String SCOP_TW_BANNER = "TW_BANNER";
}
