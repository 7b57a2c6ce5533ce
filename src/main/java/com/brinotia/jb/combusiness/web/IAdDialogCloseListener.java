/*
 * Single-method callback, notified with no arguments when an ad dialog closes.
 */
package com.brinotia.jb.combusiness.web;

public interface IAdDialogCloseListener {
    void onAdDialogClosed();
}
