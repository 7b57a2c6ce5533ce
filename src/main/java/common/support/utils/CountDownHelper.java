package common.support.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Locale;

import common.support.event.CpcLimitRedCountDown;
import common.support.model.config.WithDrawAmounts;

import org.greenrobot.eventbus.EventBus;

/**
 * The countdown shown on the day-limited withdrawal amount: time left until the amount lapses at
 * midnight, ticking every second into the attached TextView. The last text is kept so a rebound
 * view shows it at once.
 */
public class CountDownHelper {

    private static WeakReference<TextView> target;
    private static CountDownTimer timer;
    private static String oldText;

    public static String getOldText() {
        return oldText;
    }

    public static void setCpcLimitCountDown(TextView view, WithDrawAmounts amounts) {
        target = new WeakReference<>(view);
    }

    public static void startCountDown() {
        releaseCountDown();
        long left = TimeUtils.getCurrentDownTime();
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(format(millisUntilFinished) + "后作废");
            }

            @Override
            public void onFinish() {
                show("已作废");
                EventBus.getDefault().post(new CpcLimitRedCountDown());
            }
        };
        timer.start();
    }

    private static void show(String text) {
        oldText = text;
        TextView v = target == null ? null : target.get();
        if (v != null) v.setText(text);
    }

    static String format(long millis) {
        long s = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    public static void releaseCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
