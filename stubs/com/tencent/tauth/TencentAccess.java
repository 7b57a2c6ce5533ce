/* Part of the QQ SDK stand-in: lets UserInfo use Tencent's queued answers. */
package com.tencent.tauth;

public final class TencentAccess {
    private TencentAccess() {
    }

    public static void answer(IUiListener listener) {
        Tencent.answer(listener);
    }
}
