/*
 * Single callback fired when a countdown finishes.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

public interface MkCountDownEndListener {

    void onCountDownEnd();
}
