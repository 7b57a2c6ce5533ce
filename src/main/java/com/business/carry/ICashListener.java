/*
 * Result callback: onSuccess gets a string result; onFail gets code, message and data.
 */
package com.business.carry;

public interface ICashListener {
    void onSuccess(String result);

    void onFail(int code, String message, Object data);
}
