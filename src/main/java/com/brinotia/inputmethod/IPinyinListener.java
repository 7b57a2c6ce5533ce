package com.brinotia.inputmethod;

import android.os.IInterface;

/**
 * A listener in another process that the keyboard's PinyinService keeps in its callback list.
 */
public interface IPinyinListener extends IInterface {
}
