/*
 * Single-method callback through which an implementer handles the selection state.
 */
package com.business.carry.widget;

public interface IAsyNoticeCarryCash {

    /**
     * 处理选中状态
     * */
    void needHandCarrySelectStatus();

}
