/*
 * No-argument callback that both cash widgets above fire when their item is tapped.
 */
package com.business.carry.widget;

public interface ICarryCashItemClickListener {

    void onCarryCashItemClick();
}
