/*
 * No-argument callback that signals a tap on a daily cash item.
 */
package com.business.carry.widget;

public interface IDailyCashItemClickListener {

    void onDailyCashItemClick();
}
