/*
 * Acts as an invisible launchpad that turns sticky EventBus events into outside actions: opening a
 * URL, launching an app, or sharing media to PlatformType.WEIXIN or PlatformType.QQ. Registering
 * in onCreate makes EventBus deliver any pending sticky OpenUrlEvent, OpenAppEvent or ShareEvent
 * straight away on the main thread. Whoever posts one of these events and then routes to
 * /main/transparent gets it handled here. Each handler removes its sticky event once the action
 * has been started, so a later registration does not replay it. The handler then finishes the
 * activity, either at once or after a delay, and onDestroy undoes the registration and clears the
 * shared static handler.
 */
package com.qualavel.client.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.fennetec.KeyBoardContext;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.share.ShareImageMedia;
import com.qualavel.client.R;

import common.support.base.BaseApp;
import common.support.model.event.OpenAppEvent;
import common.support.model.event.OpenUrlEvent;
import common.support.model.event.ShareEvent;
import common.support.model.event.share.UMEmojiShareEvent;
import common.support.model.event.share.UMImageShareEvent;
import common.support.model.event.share.UMWebShareEvent;
import common.support.share.ShareManager;
import common.support.utils.ActivityStack;
import common.support.utils.AppUtils;
import common.support.utils.FileUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/transparent")
public class TransparentActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance; it is created lazily in onCreate and cleared and
     * nulled in onDestroy.
     */
    private static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        // Registration triggers immediate delivery of any matching sticky events, so the handlers
        // below may run, and call finish, before onCreate returns.
        EventBus.getDefault().register(this);
        if (handler == null) {
            handler = new Handler();
        }
        ActivityStack.getInstance().finishAll();
    }


    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void doOpenUrl(OpenUrlEvent openUrlEvent) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(openUrlEvent.url);
            intent.setData(content_url);
            // Asks the package manager for activities that can handle this ACTION_VIEW intent with
            // MATCH_DEFAULT_ONLY. When the list is empty nothing is started, but the event is
            // still removed and the activity still finishes.
            boolean isIntentSafe = BaseApp.getContext().getPackageManager().
                    queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    .size() > 0;
            if (isIntentSafe) {
                startActivity(intent);
            }
            // Reached only when nothing above threw; if parsing or starting fails, the sticky
            // event stays posted and is delivered again on the next registration.
            EventBus.getDefault().removeStickyEvent(openUrlEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void doOpenApp(OpenAppEvent openAppEvent) {
        try {
            AppUtils.openApp(this, openAppEvent.packageName);
            // Skipped if openApp throws, which leaves the sticky event in place; finish runs
            // either way.
            EventBus.getDefault().removeStickyEvent(openAppEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }


    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void doShare(ShareEvent shareEvent) {
        try {
            if (shareEvent != null) {
                // Only PlatformType.WEIXIN and PlatformType.QQ get handling here. Any other
                // platform type skips both branches and is finished by the 1000 ms post below,
                // without its sticky event being removed.
                if (shareEvent.shareMedia == PlatformType.WEIXIN) {
                    if (shareEvent instanceof UMImageShareEvent) {
                        ShareImageMedia shareImageMedia = ((UMImageShareEvent) shareEvent).shareObject;
                        ShareManager.getInstance().doShare(this, ((UMImageShareEvent) shareEvent).shareObject, shareEvent.shareMedia);
                    } else if (shareEvent instanceof UMEmojiShareEvent) {
                        ShareManager.getInstance().doShare(this, ((UMEmojiShareEvent) shareEvent).shareObject, shareEvent.shareMedia);
                    } else if (shareEvent instanceof UMWebShareEvent) {
                        ShareManager.getInstance().doShare(this, ((UMWebShareEvent) shareEvent).shareObject, shareEvent.shareMedia);
                    }

                    // Clears the keyboard's emotion-click flag once the share call has been
                    // issued; the 3000 ms delayed finish keeps this activity up for three seconds
                    // after the share call is made.
                    KeyBoardContext.getInstance().setEmotionItemClicked(false);
                    EventBus.getDefault().removeStickyEvent(shareEvent);
                    new Handler().postDelayed(this::finish, 3000);
                } else if (shareEvent.shareMedia == PlatformType.QQ) {
                    String path = shareEvent.path;
                    File file = new File(path);
                    // A missing image file ends the share at once; the sticky event is not removed
                    // on this path.
                    if (!file.exists()) {
                        finish();
                        return;
                    }
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileUtils.getImageContentUri(file, this) : Uri.fromFile(file);
                    // Sends the image straight to a fixed package and activity through ACTION_SEND
                    // with an image MIME type; the TEXT and TITLE extras carry a fixed label.
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setPackage("com.tencent.mobileqq");//发送给 qq
                    ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    shareIntent.setComponent(comp);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    shareIntent.putExtra("android.intent.extra.TEXT", "萌宠键盘");
                    shareIntent.putExtra("android.intent.extra.TITLE", "萌宠键盘");
                    // If the target activity is not installed, startActivity throws
                    // ActivityNotFoundException, and the Throwable catch then clears the click
                    // flag and finishes.
                    startActivity(shareIntent);
                    EventBus.getDefault().removeStickyEvent(shareEvent);
                    KeyBoardContext.getInstance().setEmotionItemClicked(false);
                    finish();
                    return;
                }
            } else {
                // A null event finishes at once, and the 1000 ms post below is still scheduled.
                finish();
            }
            // Also reached after the WEIXIN branch, so there a 1000 ms finish is posted as well as
            // the 3000 ms one, and whichever fires first closes the activity.
            new Handler().postDelayed(this::finish, 1000);
        } catch (Throwable e) {
            KeyBoardContext.getInstance().setEmotionItemClicked(false);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending callbacks on the static handler and nulls it, so the next onCreate creates
        // a new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        ShareManager.getInstance().onDestory(this);
        // Unregistering stops further event delivery to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
