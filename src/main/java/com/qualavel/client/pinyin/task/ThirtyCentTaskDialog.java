/*
 * Shows a full-screen dialog that promotes an app task: the coin reward, the app icon and a
 * pulsing action label, which lead the user through the download, install, open and cash-out
 * steps. Builder.create ties the dialog to a view's window token and injects the UserTask and the
 * listener, and onCreate then builds the views and fills them from the task's status. Taps on the
 * logo, the label, the withdraw button or the background all go through clickEvent to doClickLogo,
 * which recomputes the status and branches on it. Download progress events fill a WaveDrawable
 * over the logo, and the isDownload flag, shared with the download callbacks, stops taps from
 * starting a second download.
 */
package com.qualavel.client.pinyin.task;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.brinotia.inputmethod.R;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import common.support.base.BaseApp;
import common.support.base.BaseDialog;
import common.support.download.DownLoadListener;
import common.support.model.UserTask;
import common.support.model.config.ParameterConfig;
import common.support.model.event.OnSoftVisibleEvent;
import common.support.model.event.OpenAppEvent;
import common.support.model.event.UpdateAppProgressEvent;
import common.support.provider.IMainAppProvider;
import common.support.provider.ProviderFactory;
import common.support.route.ARouterManager;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.DownloadUtil;
import common.support.utils.SPUtils;
import common.support.utils.ToastUtils;
import common.support.widget.waveloading.WaveDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirtyCentTaskDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private ImageView iv_close;
    private ImageView net_logo;
    private TextView tv_award_coin_info;
    private TextView tv_award_coin;
    private UserTask userTask;
    private RelativeLayout thirtycent_bg;
    private TextView tv_app_status;
    private View goWithdraw;
    /**
     * Called only on the open-app branch, to ask the owner to hide the keyboard.
     */
    private ThirtCentDialogListener listener;
    /**
     * Created only when the status is 0 when the icon loads; while it is null,
     * onUpdateAppProgressEvent ignores progress.
     */
    private WaveDrawable waveDrawable;
    /**
     * True while a download runs. Progress events and the download callbacks set it, and
     * doClickLogo returns early while it holds.
     */
    private boolean isDownload;
    /**
     * The icon without the wave overlay, put back once a download completes.
     */
    private Drawable applogo;
    /**
     * Kept so that onStop can cancel the endless pulse and onStart can restart it.
     */
    private AnimatorSet animatorSet;

    public ThirtyCentTaskDialog(@NonNull Context context) {
        super(context, R.style.KeyboardDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initData creates and starts the set during onCreate, which runs before the first
        // onStart, so this branch only restarts a set that onStop cancelled.
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onStop() {
        // The repeat count is infinite, so without this cancel the animators keep running while
        // the dialog is hidden.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onStop();
    }

    private void initData() {
        // Without a task, the views keep their layout defaults and no pulse is created.
        if (userTask != null) {
            tv_award_coin.setText(String.valueOf(userTask.coin));
            // Coins are shown as yuan with one decimal, e.g. 35000 coins gives yuan 3 and
            // tenthYuan (35000 − 30000) / 1000 = 5, so the text reads 3.5.
            int yuan = userTask.coin / 10000;
            int tenthYuan = (userTask.coin - yuan * 10000) / 1000;
            tv_award_coin_info.setText(String.format("激活%s，立即提现%s元", userTask.name, yuan + "." + tenthYuan));
            // The status chooses the action label using the mapping given above getTaskStatus; any
            // other value leaves the label's layout text.
            int status = getTaskStatus();
            switch (status) {
                case 0:
                    tv_app_status.setText("点击下载");
                    break;
                case 1:
                    tv_app_status.setText("立即安装");
                    break;
                case 2:
                    tv_app_status.setText("立即打开");
                    break;
                case 3:
                    tv_app_status.setText("马上提现");
                    break;
            }
            loadApplogoImage(status);
            startAnimation();
        }
    }

    private void startAnimation() {
        List<Animator> animatorList = new ArrayList<>();
        // Both axes go 1 → 1.2 → 1 over one second and restart forever, so the label pulses
        // evenly, starting after a one-second delay.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tv_app_status, "scaleY", 1, 1.2f, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv_app_status, "scaleX", 1, 1.2f, 1);
        scaleX.setDuration(1000);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.RESTART);

        scaleY.setDuration(1000);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.RESTART);

        animatorList.add(scaleY);
        animatorList.add(scaleX);

        AnimatorSet set = new AnimatorSet();
        animatorSet = set;
        set.playTogether(animatorList);
        set.setStartDelay(1000);
        set.start();
    }

    private void loadApplogoImage(int taskStatus) {
        // Circle-cropped icon with no disk caching, memory cache allowed, at immediate priority.
        RequestOptions options = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .priority(Priority.IMMEDIATE);
        // setResource is overridden so the icon can be wrapped before it is shown; a null resource
        // returns early and leaves the current drawable in place.
        Glide.with(context).asDrawable().load(userTask.smallImage).apply(options).into(new DrawableImageViewTarget(net_logo) {
            @Override
            protected void setResource(@Nullable Drawable resource) {
                if (resource == null) {
                    return;
                }
                applogo = resource;
                switch (taskStatus) {
                    case 0:
                        // Only a task that is not yet downloaded gets the wave overlay, starting
                        // empty at level 0, so that later progress events can fill it.
                        waveDrawable = new WaveDrawable(resource);
                        net_logo.setImageDrawable(waveDrawable);
                        waveDrawable.setIndeterminate(false);
                        waveDrawable.setWaveAmplitude(11);
                        waveDrawable.setWaveLength(190);
                        waveDrawable.setWaveSpeed(3);
                        waveDrawable.setLevel(0);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        net_logo.setImageDrawable(applogo);
                        break;
                }
            }
        });
    }

    private void initView() {
        setContentView(R.layout.dialog_thirtycent_task);
        thirtycent_bg = findViewById(R.id.thirtycent_bg);
        iv_close = findViewById(R.id.iv_close);
        tv_award_coin = findViewById(R.id.tv_award_coin);
        tv_award_coin_info = findViewById(R.id.tv_award_coin_info);
        net_logo = findViewById(R.id.net_logo);
        tv_app_status = findViewById(R.id.tv_app_status);
        goWithdraw = findViewById(R.id.goWithdraw);
        // Stretches the window to match the parent in both directions, matching the size
        // Builder.create puts in the layout params.
        setLayoutFullScreen();

        // The background, the logo, the label and the withdraw button all run the same task
        // action; only iv_close just dismisses.
        thirtycent_bg.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        net_logo.setOnClickListener(this);
        tv_app_status.setOnClickListener(this);
        goWithdraw.setOnClickListener(this);
    }

    private void setLayoutFullScreen() {
        if (getWindow() != null)
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVisible(OnSoftVisibleEvent onSoftVisibleEvent) {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAppProgressEvent(UpdateAppProgressEvent event) {
        if (event.progress != null) {
            if (waveDrawable != null && net_logo != null) {
                // The fraction from 0 to 1 is scaled to the Drawable level range 0–10000, e.g. a
                // fraction of 0.3 gives 3000.
                int level = (int) (event.progress.fraction * 10000);

                // Only levels strictly between 0 and 10000 count as a running download and switch
                // the label; the two ends clear the flag.
                if (level == 0 || level == 10000) {
                    isDownload = false;
                } else {
                    isDownload = true;
                    if (tv_app_status != null) {
                        tv_app_status.setText("正在下载");
                    }
                }
                // The 500 offset means even zero progress shows a little fill. It also means
                // completion comes from a fraction of 0.95 upward, e.g. 0.96 gives 9600 + 500 =
                // 10100, which is clamped to 10000.
                level = level + 500;
                if (waveDrawable != null) {
                    waveDrawable.setLevel(level > 10000 ? 10000 : level);
                }
                // Puts the wave back if another drawable, such as the plain icon, has replaced it.
                if (net_logo.getDrawable() == null || (!(net_logo.getDrawable() instanceof WaveDrawable))) {
                    net_logo.setImageDrawable(waveDrawable);
                }
                // On completion, the plain icon returns, the label switches to install and the
                // dialog closes.
                if (level >= 10000) {
                    if (applogo != null) {
                        net_logo.setImageDrawable(applogo);
                    }
                    if (tv_app_status != null) {
                        tv_app_status.setText("立即安装");
                    }
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.net_logo || v.getId() == R.id.tv_app_status) {
            clickEvent(v);
        } else if (v.getId() == R.id.goWithdraw) {
            clickEvent(v);
        } else if (v.getId() == R.id.thirtycent_bg) {
            clickEvent(v);
        }
    }

    /**
     * The task action runs first and the click is counted afterwards, with type 0 for the withdraw
     * button and 1 for any other view.
     */
    private void clickEvent(View v) {
        doClickLogo();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", v.getId() == R.id.goWithdraw ? "0" : "1");
        CountUtil.doClick(getContext(), 9, 717, map);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CountUtil.doClose(getContext(), 9, 719);
    }

    private void doClickLogo() {
        // Does nothing when the task has no first event or a download is already running.
        if (userTask.events == null || userTask.events.isEmpty() || userTask.events.get(0) == null || isDownload) {
            return;
        }
        String fileName = DownloadUtil.getTaskFileName(userTask);
        if (TextUtils.isEmpty(fileName)) return;
        // The folder string and the file name are joined directly, so the folder is expected to
        // end with a path separator.
        File file = new File(OkDownload.getInstance().getFolder() + fileName);
        // The status is worked out again at click time from the expected file, and the same value
        // is sent in the click count and used for the branch.
        final int status = getTaskStatus(file);
        HashMap<String, String> map = new HashMap<>();
        map.put("state", "" + status);
        map.put("appname", userTask.name);
        CountUtil.doClick(getContext(), 9, 718, map);
        switch (status) {
            case 0:
                // A download needs a network and the storage permission group; without a network a
                // toast is shown and nothing starts.
                if (!DeviceUtils.CheckNetwork(getContext())) {
                    ToastUtils.showCustomToast(getContext(), getContext().getResources().getString(R.string.net_error));
                    return;
                }
                AndPermission.with(getContext()).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        IMainAppProvider mainAppProvider = ProviderFactory.getInstance().getMainAppProvider();
                        if (mainAppProvider == null) return;
                        // Of these callbacks only onStart and onError change state, setting and
                        // clearing isDownload; onProgress is empty, so the wave changes only in
                        // onUpdateAppProgressEvent.
                        mainAppProvider.doDownloadApp(status, userTask, file, fileName, new DownLoadListener() {

                            @Override
                            public void onStart() {
                                isDownload = true;
                            }

                            @Override
                            public void onProgress(Progress progress) {

                            }

                            @Override
                            public void onError() {
                                isDownload = false;
                            }

                            @Override
                            public void onSuccess(File file) {

                            }

                            @Override
                            public void installStart() {

                            }

                            @Override
                            public void installSuccess() {

                            }
                        });
                    }
                }).start();
                break;
            case 1:
                IMainAppProvider mainAppProvider = ProviderFactory.getInstance().getMainAppProvider();
                if (mainAppProvider != null) {
                    // The dialog closes after the install request even when no provider is
                    // available.
                    mainAppProvider.doInstallApp(getContext(), file.getPath());
                }
                dismiss();
                break;
            case 2:
                // Opening starts a transparent activity and posts the package name as a sticky
                // OpenAppEvent, which a subscriber that registers later still receives. It also
                // stores a true flag under a key built from getTaskSerName of the task URL.
                ARouterManager.gotoTransparentActivity(context);
                EventBus.getDefault().postSticky(new OpenAppEvent(userTask.packageName));
                SPUtils.put(BaseApp.getContext(), "task_app_open_file_" + DownloadUtil.getTaskSerName(userTask.url), true);
                if (listener != null) {
                    listener.hideKeyBoard();
                }
                dismiss();
                break;
            case 3:
                // gotoCashActivity checks the status again without the file before opening
                // cash-out.
                gotoCashActivity();
                break;
        }

    }

    private void gotoCashActivity() {
        // Only status 3 opens the cash page; any other status shows a toast that names the task.
        int taskStatus = getTaskStatus();
        if (taskStatus == 3) {
            ARouterManager.gotoCashActivity(getContext(), 5);
            dismiss();
        } else {
            ToastUtils.showToast(getContext(), String.format("请先激活%s", userTask.name), Gravity.CENTER);
        }
    }

    // Status: 0 not downloaded, 1 waiting for install, 2 waiting for open, 3 activated
    private int getTaskStatus() {
        // When a config exists and its thirtyCentStatus is not 1, the status is forced to 3
        // whatever the download state; with thirtyCentStatus 1 or no config, DownloadUtil decides.
        ParameterConfig parameterConfig = ConfigUtils.getConfig();
        if (parameterConfig != null) {
            if (parameterConfig.thirtyCentStatus == 1) {
                return DownloadUtil.getDownloadTaskStatusFormOut(getContext(), userTask);
            } else {
                return 3;
            }
        }
        return DownloadUtil.getDownloadTaskStatusFormOut(getContext(), userTask);
    }

    /**
     * Same rule as getTaskStatus(), except that DownloadUtil is also given the expected download
     * file.
     */
    private int getTaskStatus(File file) {
        ParameterConfig parameterConfig = ConfigUtils.getConfig();
        if (parameterConfig != null) {
            if (parameterConfig.thirtyCentStatus == 1) {
                return DownloadUtil.getDownloadTaskStatus(getContext(), userTask, file);
            } else {
                return 3;
            }
        }
        return DownloadUtil.getDownloadTaskStatus(getContext(), userTask, file);
    }

    public interface ThirtCentDialogListener {
        void hideKeyBoard();
    }

    public static class Builder {
        private Context context;
        private UserTask userTask;
        private ThirtCentDialogListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTaskInfo(UserTask userTask) {
            this.userTask = userTask;
            return this;
        }

        public Builder setListener(ThirtCentDialogListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * rootView must be attached to a window, because its token becomes the dialog's window
         * token, which TYPE_APPLICATION_ATTACHED_DIALOG requires to add the window.
         */
        public ThirtyCentTaskDialog create(View rootView) {
            ThirtyCentTaskDialog dialog = new ThirtyCentTaskDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                layoutParams.token = rootView.getWindowToken();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
                // FLAG_ALT_FOCUSABLE_IM on a focusable window marks the dialog as not needing to
                // interact with the input method.
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // Black at alpha 0xb2, which is 178 of 255 or about 70% opaque, so the screen
                // behind stays dimly visible.
                window.setBackgroundDrawable(new ColorDrawable(0xb2000000));
            }
            // These fields are set before show(), which triggers onCreate and initData; assigned
            // later, they would leave the views unfilled and the pulse unstarted.
            dialog.userTask = userTask;
            dialog.listener = listener;
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

}
