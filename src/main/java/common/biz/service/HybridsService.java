package common.biz.service;

import android.content.Context;
import android.view.View;

/** What the hybrids (make-money) module offers the keyboard: the keyboard's time-reward red packet. */
public interface HybridsService {

    /** Shows the time-reward red packet; from tells where it was opened, view anchors it. */
    void showTimeRewardRedDialog(Context context, int from, View view, CommonListener listener);

    /** Whether the time-reward red packet shows on the keyboard. */
    boolean isShowTimeRewardRed();

    /** Counts one click on the keyboard's gold entry. */
    void saveClickGoldNumber();
}
