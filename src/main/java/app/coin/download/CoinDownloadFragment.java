/*
 * Runs one page of a three-stage coin reward task for a downloadable app ad: download and install,
 * open the app, then try it. The ad is looked up by index in the hosting activity's shared list.
 * An AppAdDownloader downloads, installs and launches the app, and reports progress to a status
 * callback. The step field (1 to 6) decides which action rows respond to clicks. updateStepUi
 * redraws every row from that step and records it, and reaching 6 notifies the activity. Coin
 * amounts for each stage are either committed through AdLogger with a result callback or shown and
 * reported locally.
 */
package app.coin.download;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ad.download.AdActionHandler;
import app.ad.download.AppAdDownloader;
import sdk.impl.core.api.AdLogEntry;
import sdk.impl.core.api.AdLogger;
import sdk.impl.core.api.TaskResultCallback;
import sdk.impl.core.report.coin.CoinAdReporter;
import sdk.impl.core.report.listener.AdListenerEntry;
import sdk.impl.core.task.CoinTaskType2;
import sdk.impl.core.util.AdUtils;
import toast.ToastUtils;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ToSdk;
import com.to.tosdk.activity.view.ToCoinDownloadAdActivity;
import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.ad.download_list.ToDownListAd;
import com.to.tosdk.widget.ProgressButton;

import java.util.List;
import java.util.UUID;

public class CoinDownloadFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate from the activity's shared list; null means the lookup failed or the
     * fragment was destroyed, and lifecycle methods check it first.
     */
    public ToDownloadAd ad;

    public CoinAdReporter reporter = CoinAdReporter.ReporterHolder.INSTANCE;

    public AdActionHandler presenter;
    /**
     * Built with this fragment and attached as the downloader's listener in onCreate, so download
     * and install events reach the fragment through it.
     */
    public AdActionHandler.AdContainerListener<StyleAdEntity> presenterCallback = new StatusCallback(this);
    /**
     * 当前步骤
     */
    public int step = 1;
    /**
     * Per-stage counters starting at 1, changed only through the decrementStepNCount helpers
     * below.
     */
    public int step1Count = 1;
    public int step2Count = 1;
    public int step3Count = 1;
    /**
     * When a stage's flag is true, updateStepUi shows that stage's claimed text no matter what the
     * step is.
     */
    public boolean step1Claimed;
    public boolean step2Claimed;
    public boolean step3Claimed;

    /**
     * Position of the ad in ToCoinDownloadAdActivity.sDownloadAds; also passed back to
     * onTaskCompleted when the task finishes.
     */
    public int mIndex;
    /**
     * Coin rewards by stage: index 0 for download, 1 for open, 2 for try play. The list needs at
     * least three entries, or get() throws in updateStepUi and the reward paths.
     */
    public List<Integer> coinAmounts;
    public boolean awaitingInstall;

    /**
     * From args_need_commit_coin (default false). When true, rewards go through requestCoinTask
     * and wait for a callback; otherwise a toast is shown and the reward is reported right away.
     */
    public boolean needsCommitCoin;
    /**
     * Set by the step-3 click and cleared on every onResume, so onPause records a time only when
     * the user leaves right after starting try play.
     */
    public boolean tryPlayStarted;
    /**
     * SystemClock.elapsedRealtime() in milliseconds when the try-play app sent the user away; 0
     * means it was never recorded.
     */
    public long pausedAt;

    public TextView downloadCountText;
    public TextView adTitleText;
    public TextView installText;
    public TextView coinStep1Text;
    public TextView coinStep2Text;
    public TextView coinStep3Text;
    public TextView step1ActionText;
    public TextView step2ActionText;
    public TextView step3ActionText;
    public TextView step1Text;
    public TextView step2Text;
    public TextView step3Text;
    public TextView tipsText;
    public ImageView coinIcon1;
    public ImageView coinIcon2;
    public ImageView coinIcon3;
    public LinearLayout step1Action;
    public LinearLayout step2Action;
    public LinearLayout step3Action;
    public ProgressButton progressButton;


    /**
     * Reads the index, coin list and commit flag from the arguments, then resolves the ad. A bad
     * index throws inside the try, ad stays null, and the activity is finished before any
     * presenter is built.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mIndex = getArguments().getInt("args_index");
        coinAmounts = getArguments().getIntegerArrayList("args_coin");
        needsCommitCoin = getArguments().getBoolean("args_need_commit_coin", false);
        try {
            ad = ToCoinDownloadAdActivity.sDownloadAds.get(mIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ad == null) {
            getActivity().finish();
            return;
        }
        // Type 4 is the same ad type passed to AdLogEntry and commitCoinTask, so every event from
        // this fragment carries one type.
        presenter = new AppAdDownloader(getActivity(), ad.getAdManager(), ad.getStyleAdEntity(), 4);
        ((AppAdDownloader) presenter).listener = presenterCallback;
        // setUserVisibleHint can run before onCreate while ad is still null, so its display report
        // is skipped; this check makes up for that when the page is already visible.
        if (getUserVisibleHint()) {
            ((AppAdDownloader) presenter).onAdDisplayed(ad.getStyleAdEntity());
            sendAdEvent("AD_DISPLAY");
            reporter.onAdDisplay(ad);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.to_fragment_coin_download, viewGroup, false);
    }

    /**
     * Binds every view and wires the three action rows to onClick. It returns early when onCreate
     * found no ad, leaving all view fields null.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (ad == null) {
            return;
        }
        View root = getView();
        downloadCountText = root.findViewById(R.id.tv_download_count);
        adTitleText = root.findViewById(R.id.tv_ad_title);
        installText = root.findViewById(R.id.tv_install);
        coinStep1Text = root.findViewById(R.id.tv_coin_step_1);
        coinStep2Text = root.findViewById(R.id.tv_coin_step_2);
        coinStep3Text = root.findViewById(R.id.tv_coin_step_3);
        step1ActionText = root.findViewById(R.id.tv_step_1_action);
        step2ActionText = root.findViewById(R.id.tv_step_2_action);
        step3ActionText = root.findViewById(R.id.tv_step_3_action);
        step1Text = root.findViewById(R.id.tv_step_1);
        step2Text = root.findViewById(R.id.tv_step_2);
        step3Text = root.findViewById(R.id.tv_step_3);
        tipsText = root.findViewById(R.id.tv_tips);
        coinIcon1 = root.findViewById(R.id.iv_step1_coin);
        coinIcon2 = root.findViewById(R.id.iv_step_2_coin);
        coinIcon3 = root.findViewById(R.id.iv_step_3_coin);
        step1Action = root.findViewById(R.id.ll_step_1_action);
        step2Action = root.findViewById(R.id.ll_step_2_action);
        step3Action = root.findViewById(R.id.ll_step_3_action);
        progressButton = root.findViewById(R.id.progress_button);

        step1Action.setOnClickListener(this);
        step2Action.setOnClickListener(this);
        step3Action.setOnClickListener(this);

        // The download count shown is a random integer in 50000..200000, drawn again each time the
        // view is created.
        downloadCountText.setText(AdUtils.randomInt(50000, 200000) + "");
        adTitleText.setText(ad.getTitle());
        installText.setText("" + ad.getSubTitle());

        // The view is rebuilt from the stored step, so a recreated view shows the current stage
        // instead of stage 1.
        updateStepUi(step);
    }

    /**
     * Reports a display each time the page becomes visible to the user, as long as the ad was
     * resolved.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && ad != null) {
            ((AppAdDownloader) presenter).onAdDisplayed(ad.getStyleAdEntity());
            sendAdEvent("AD_DISPLAY");
            reporter.onAdDisplay(ad);
        }
    }

    /**
     * Releases the downloader and reports destruction, then clears ad so later checks treat the
     * fragment as empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((AppAdDownloader) presenter).release();
        }
        if (ad != null) {
            reporter.onAdDestroy(ad);
        }
        ad = null;
    }


    /**
     * Records when the user leaves during try play (step 5 after the step-3 click); onResume
     * compares against this time.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (step == 5 && tryPlayStarted) {
            pausedAt = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Completes try play when the user was away more than 60 seconds. For example, pausedAt
     * 1,000,000 and resume at 1,070,000 gives 70,000 > 60,000, so the stage moves to 6 and
     * coinAmounts.get(2) is rewarded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pausedAt != 0 && step == 5 && SystemClock.elapsedRealtime() - pausedAt > 60000) {
            updateStepUi(6);
            AdListenerEntry entry = reporter.findListener(ad);
            if (entry != null) {
                ((ToDownListAd.DownloadListAdInteractionListener) entry.listener).onAdTryPlay(ad);
            }
            if (needsCommitCoin) {
                requestCoinTask(coinAmounts.get(2), CoinTaskType2.APP_TRY_PLAY, new TryPlayCallback(this));
            } else {
                ToastUtils.show(String.format("成功领取%d金币", coinAmounts.get(2)));
                reporter.onCoinRewarded(ad, 2, coinAmounts.get(2));
            }
        }
        // Cleared on every resume, so an ordinary pause and resume without a new step-3 click
        // cannot stamp a new pause time.
        tryPlayStarted = false;
    }

    /**
     * isFastClick filters repeated taps. Each row acts only at certain steps: row 1 at step 1
     * (download) or step 3 (install), row 2 from step 4, and row 3 from step 5. Earlier taps on
     * rows 2 and 3 show a hint toast.
     */
    @Override
    public void onClick(View view) {
        if (AdUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_step_1_action) {
            if (step == 1) {
                handleStep1Click();
            } else if (step == 3) {
                ((AppAdDownloader) presenter).installAd(ad.getStyleAdEntity());
                sendAdEvent("AD_APP_INSTALL_START");
            }
        } else if (id == R.id.ll_step_2_action) {
            // Opening the app moves the stage to 5 right away. The stage-2 reward is then
            // committed or shown, so one click advances the step and pays the open reward
            // together.
            if (step < 4) {
                ToastUtils.show("请先完成下载并安装应用");
            } else {
                ((AppAdDownloader) presenter).openApp(ad.getStyleAdEntity());
                reporter.onAppActive(ad);
                sendAdEvent("AD_APP_ACTIVE");
                updateStepUi(5);
                if (needsCommitCoin) {
                    requestCoinTask(coinAmounts.get(1), CoinTaskType2.APP_OPEN, new AppOpenCallback(this));
                } else {
                    ToastUtils.show(String.format("成功领取%d金币", coinAmounts.get(1)));
                    reporter.onCoinRewarded(ad, 1, coinAmounts.get(1));
                }
            }
        } else if (id == R.id.ll_step_3_action) {
            if (step < 5) {
                ToastUtils.show("请先完成下载安装并试玩应用");
            } else {
                ((AppAdDownloader) presenter).openApp(ad.getStyleAdEntity());
                sendAdEvent("AD_APP_CLICK_TRY_PLAY");
                sendAdEvent("AD_APP_ACTIVE");
                reporter.onAppActive(ad);
                tryPlayStarted = true;
            }
        }
    }

    /**
     * When downloadAd returns true, the click is reported to the downloader, reporter and log, and
     * awaitingInstall is cleared. When it returns false, nothing is reported and awaitingInstall
     * is set.
     */
    public final void handleStep1Click() {
        if (((AppAdDownloader) presenter).downloadAd(ad.getStyleAdEntity())) {
            ((AppAdDownloader) presenter).onAdClicked(ad.getStyleAdEntity());
            reporter.onAdClick(ad);
            sendAdEvent("AD_CLICK");
            awaitingInstall = false;
        } else {
            awaitingInstall = true;
        }
    }

    /**
     * Wraps the ad's entity with type 4 and sends the named event through AdLogger.
     */
    public final void sendAdEvent(String event) {
        AdLogEntry entry = new AdLogEntry(String.valueOf(4), ad.getStyleAdEntity());
        AdLogger.logEvent(event, entry, null);
    }

    /**
     * Each request gets a fresh random UUID as its id and carries ToSdk.userId. The result reaches
     * the given callback, not this method.
     */
    public final void requestCoinTask(int amount, CoinTaskType2 taskType, TaskResultCallback callback) {
        AdLogger.commitCoinTask(4, taskType, amount, ToSdk.userId, UUID.randomUUID().toString(), "", callback);
    }

    /**
     * Rebuilds every stage row from the step passed in: labels and icons for earlier stages stay
     * bold, visible and enabled until the stage passes. For example, step 5 disables rows 1 and 2,
     * hides their coin icons, and keeps row 3 active. The field is set only after the redraw, and
     * step 6 calls onTaskCompleted, which requires the host to be ToCoinDownloadAdActivity.
     */
    public final synchronized void updateStepUi(int step) {
        step1Text.setSelected(step < 4);
        step2Text.setSelected(step == 4);
        step3Text.setSelected(step > 4 && step < 6);
        step1Action.setEnabled(step < 4);
        step2Action.setEnabled(step < 5);
        step3Action.setEnabled(step < 6);
        // Each stage's text depends first on its claimed flag and only then on the step.
        step1ActionText.setText(step1Claimed ? "" : (step == 1 ? "" : (step == 2 ? "" : (step == 3 ? "" : ""))));
        step1ActionText.setTypeface(Typeface.defaultFromStyle(step < 4 ? Typeface.BOLD : Typeface.NORMAL));
        step2ActionText.setText(step2Claimed ? "" : (step < 5 ? "" : ""));
        step2ActionText.setTypeface(Typeface.defaultFromStyle(step < 5 ? Typeface.BOLD : Typeface.NORMAL));
        step3ActionText.setText(step3Claimed ? "" : (step < 6 ? "" : ""));
        step3ActionText.setTypeface(Typeface.defaultFromStyle(step < 6 ? Typeface.BOLD : Typeface.NORMAL));
        coinStep1Text.setText(step1Claimed ? "" : (step < 4 ? "" + coinAmounts.get(0) + "" : ""));
        coinStep1Text.setTypeface(Typeface.defaultFromStyle(step < 4 ? Typeface.BOLD : Typeface.NORMAL));
        coinStep2Text.setText(step2Claimed ? "" : (step < 5 ? "" + coinAmounts.get(1) + "" : ""));
        coinStep2Text.setTypeface(Typeface.defaultFromStyle(step < 5 ? Typeface.BOLD : Typeface.NORMAL));
        coinStep3Text.setText(step3Claimed ? "" : (step < 6 ? "" + coinAmounts.get(2) + "" : ""));
        coinStep3Text.setTypeface(Typeface.defaultFromStyle(step < 6 ? Typeface.BOLD : Typeface.NORMAL));
        coinIcon1.setVisibility(step < 4 ? View.VISIBLE : View.GONE);
        coinIcon2.setVisibility(step < 5 ? View.VISIBLE : View.GONE);
        coinIcon3.setVisibility(step < 6 ? View.VISIBLE : View.GONE);
        tipsText.setText(step < 4 ? "还差三步就能领取完奖励哦" : step < 5 ? "还差两步就能领取完奖励哦" : step < 6 ? "还差一步就能领取完奖励哦" : "奖励已经领取完了");
        this.step = step;
        if (step == 6) {
            ((ToCoinDownloadAdActivity) getActivity()).onTaskCompleted(mIndex);
        }
    }

    /**
     * The static helpers below give outside code direct access to this fragment's fields and
     * methods without any extra checks.
     */
    public static void refreshStepUi(CoinDownloadFragment fragment, int step) {
        fragment.updateStepUi(step);
    }

    public static TextView getStep1ActionText(CoinDownloadFragment fragment) {
        return fragment.step1ActionText;
    }

    public static TextView getCoinStep1Text(CoinDownloadFragment fragment) {
        return fragment.coinStep1Text;
    }

    public static int getStep1Count(CoinDownloadFragment fragment) {
        return fragment.step1Count;
    }

    /**
     * Post-decrement returns the old value: with step1Count 1 it returns 1 and leaves 0.
     */
    public static int decrementStep1Count(CoinDownloadFragment fragment) {
        return fragment.step1Count--;
    }

    public static TextView getCoinStep3Text(CoinDownloadFragment fragment) {
        return fragment.coinStep3Text;
    }

    public static TextView getStep3ActionText(CoinDownloadFragment fragment) {
        return fragment.step3ActionText;
    }

    public static int getStep3Count(CoinDownloadFragment fragment) {
        return fragment.step3Count;
    }

    public static int decrementStep3Count(CoinDownloadFragment fragment) {
        return fragment.step3Count--;
    }

    public static ToDownloadAd getAd(CoinDownloadFragment fragment) {
        return fragment.ad;
    }

    public static TextView getCoinStep2Text(CoinDownloadFragment fragment) {
        return fragment.coinStep2Text;
    }

    public static TextView getStep2ActionText(CoinDownloadFragment fragment) {
        return fragment.step2ActionText;
    }

    public static int getStep2Count(CoinDownloadFragment fragment) {
        return fragment.step2Count;
    }

    public static int decrementStep2Count(CoinDownloadFragment fragment) {
        return fragment.step2Count--;
    }

    public static CoinAdReporter getReporter(CoinDownloadFragment fragment) {
        return fragment.reporter;
    }

    public static ProgressButton getProgressButton(CoinDownloadFragment fragment) {
        return fragment.progressButton;
    }

    public static LinearLayout getStep1Action(CoinDownloadFragment fragment) {
        return fragment.step1Action;
    }

    public static AdActionHandler getPresenter(CoinDownloadFragment fragment) {
        return fragment.presenter;
    }

    public static boolean needsCommitCoin(CoinDownloadFragment fragment) {
        return fragment.needsCommitCoin;
    }

    public static void reportAdEvent(CoinDownloadFragment fragment, String event) {
        fragment.sendAdEvent(event);
    }

    /**
     * Returns the value just stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setStep3Claimed(CoinDownloadFragment fragment, boolean claimed) {
        fragment.step3Claimed = claimed;
        return claimed;
    }

    public static boolean setStep2Claimed(CoinDownloadFragment fragment, boolean claimed) {
        fragment.step2Claimed = claimed;
        return claimed;
    }

    public static List getCoinAmounts(CoinDownloadFragment fragment) {
        return fragment.coinAmounts;
    }

    public static boolean setStep1Claimed(CoinDownloadFragment fragment, boolean claimed) {
        fragment.step1Claimed = claimed;
        return claimed;
    }

    public static void requestCoinTaskFor(CoinDownloadFragment fragment, int amount, CoinTaskType2 taskType, TaskResultCallback callback) {
        fragment.requestCoinTask(amount, taskType, callback);
    }

    /**
     * Turns a fraction into a whole percent by truncation: 0.456 becomes 45, and 1.0 becomes 100.
     */
    public static void setDownloadProgress(CoinDownloadFragment fragment, float progress) {
        fragment.progressButton.setProgress((int) (progress * 100.0F));
    }

    /**
     * Returns value unchanged; the fragment argument is not used.
     */
    public static String passThrough(CoinDownloadFragment fragment, String value) {
        return value;
    }
}
