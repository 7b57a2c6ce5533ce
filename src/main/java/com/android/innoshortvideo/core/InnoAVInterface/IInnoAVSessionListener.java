package com.android.innoshortvideo.core.InnoAVInterface;

/**
 * Session status: 4000 export progress (arg1 current ms, arg2 total us), 4001 export done,
 * -4001 export failed; pusher codes are passed on as they come.
 */
public interface IInnoAVSessionListener {
    void onSessionStatus(int status, long arg1, long arg2);
}
