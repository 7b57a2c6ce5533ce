/*
 * Routing activity reached through its @Route path. The int extra "type" picks which screen to
 * start, and the remaining extras are passed along. The activity stays only briefly: two seconds
 * after each resume it finishes if still in front, and on restart it finishes unless a new intent
 * arrived. onNewIntent finishes it at once for an unknown type. For the H5 photo path it waits for
 * the capture result and hands it back to its own caller, and onDestroy clears temporary media
 * files.
 */
package com.brinotia.jb.makeexpression.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brinotia.jb.makeexpression.make.ExpressionMakeActivity;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.util.MediaUtil;
import com.brinotia.jb.makeexpression.util.PreferenceUtil;

import common.support.constant.ConstantValues;
import common.support.utils.StringUtils;

/**
 *
 * 跳转路由 Activity
 * 根据传入type判断要启动的具体的ui(图集、相机、表情制作、搜索)
 *
 */
@Route(path = "/expression/emotion/route")
public class RouteActivity extends Activity {

    /**
     * Values of the "type" extra handled by handleRoute; any other value, including the default 0,
     * starts nothing.
     */
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_TAKE_PHOTO = 2;
    public static final int TYPE_EXPRESSION_MAKE = 3;
    public static final int TYPE_SEARCH = 4;
    public static final int TYPE_EXPRESSION_BROWSE = 5;
    public static final int TYPE_WATERMARK = 6;
    public static final int TYPE_EXPRESSION_MAKE_MANAGE = 7; //表情制作管理
    public static final String KEY_FINISH_SELF = "finish_self";
    public static final String KEY_H5_MAKE_EXPRESSION = "h5_make";

    private static final int REQUEST_CODE_TAKE_PHOTO = 1;

    /**
     * Marks that a routing request came in through onNewIntent; onRestart keeps the activity open
     * only in that case, then clears the mark.
     */
    private boolean experienceOnNewIntent = false;
    /**
     * True between onResume and onPause; the delayed finish checks it.
     */
    private boolean isActive;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyWord = getIntent().getStringExtra("keyWord");
        int fromInt = getIntent().getIntExtra("fromInt",-1);
        // The keyword extra is saved even when it is absent.
        PreferenceUtil.saveKeyWord(this, keyWord);
        int type = getIntent().getIntExtra("type", 0);
        // Unlike onNewIntent, an unknown type does not finish here; the timer posted in onResume
        // does so two seconds later.
        handleRoute(type, fromInt, getIntent());
        experienceOnNewIntent = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        experienceOnNewIntent = true;
        int fromInt = intent.getIntExtra("fromInt",-1);
        boolean handle = handleRoute(intent.getIntExtra("type", 0),fromInt, intent);
        if (!handle) finish();
    }


    /**
     * Returns true when a screen was started and false for an unknown type. fromInt, which is -1
     * when absent, is passed to every target except the make-manage screen.
     */
    private boolean handleRoute(int type, int fromInt, Intent intent) {
        switch (type) {
            case TYPE_ALBUM:
                Intent albumIntent = new Intent(RouteActivity.this, AlbumActivity.class);
                albumIntent.putExtra("fromInt", fromInt);
                startActivity(albumIntent);
                return true;
            case TYPE_TAKE_PHOTO:
                Intent captureIntent = new Intent(RouteActivity.this, CaptureActivity.class);
                captureIntent.putExtra("fromInt", fromInt);
                // The H5 flag is read from getIntent(); when it is set, capture is started for a
                // result so onActivityResult can pass it on.
                if (getIntent().getBooleanExtra(KEY_H5_MAKE_EXPRESSION, false)) {
                    captureIntent.putExtra(KEY_H5_MAKE_EXPRESSION, true);
                    startActivityForResult(captureIntent, REQUEST_CODE_TAKE_PHOTO);
                } else {
                    startActivity(captureIntent);
                }
                MonitorHelper.showCaptureActivity(0);
                return true;
            case TYPE_EXPRESSION_MAKE:
                Uri imageFile = intent.getParcelableExtra("imageFile");
                String imageUrl = intent.getStringExtra("imageUrl");
                Intent expressionMakeIntent = new Intent(RouteActivity.this, ExpressionMakeActivity.class);
                expressionMakeIntent.putExtra("fromInt", fromInt);
                // A Uri under imageFile wins over imageUrl, and an empty URL is not passed at all;
                // expressionId defaults to -1.
                if (imageFile != null) {
                    expressionMakeIntent.putExtra("imageFile", imageFile);
                } else if (!StringUtils.isEmpty(imageUrl)){
                    expressionMakeIntent.putExtra("imageUrl", imageUrl);
                }
                expressionMakeIntent.putExtra("from", intent.getStringExtra("from"));
                expressionMakeIntent.putExtra("styles", intent.getStringExtra("styles"));
                expressionMakeIntent.putExtra("expressionId", intent.getLongExtra("expressionId",-1));
                startActivity(expressionMakeIntent);
                return true;
            case TYPE_SEARCH:
                Intent searchIntent = new Intent(RouteActivity.this, ExpressionSearchActivity.class);
                searchIntent.putExtra("fromInt", fromInt);
                searchIntent.putExtra(ConstantValues.TAG, intent.getStringExtra(ConstantValues.TAG));
                // from is set to 1 only when a non-empty tag was passed.
                if(!TextUtils.isEmpty(intent.getStringExtra(ConstantValues.TAG))){
                    searchIntent.putExtra("from", 1);
                }
                startActivity(searchIntent);
                return true;
            case TYPE_EXPRESSION_BROWSE:
                Intent browseIntent = new Intent(RouteActivity.this, ExpressionBrowseActivity.class);
                // All extras of the routing intent, type included, are copied, and browse_from is
                // then put again as an int read back from the same intent.
                browseIntent.putExtras(intent);
                if(intent.hasExtra("browse_from")){
                    browseIntent.putExtra("browse_from",intent.getIntExtra("browse_from",-1));
                }
                startActivity(browseIntent);
                return true;
            case TYPE_WATERMARK:
                Intent waterMarkManageIntent = new Intent(RouteActivity.this, WaterMarkManageActivity.class);
                waterMarkManageIntent.putExtra("fromInt", fromInt);
                startActivity(waterMarkManageIntent);
                return true;
            case TYPE_EXPRESSION_MAKE_MANAGE:
                // Started by action string rather than by class, and with no extras.
                Intent makeManageIntent = new Intent("com.brinotia.jb.makeexpression.ui.ExpressionMakeManageActivity");
                startActivity(makeManageIntent);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Worked example: resumed at time 0, the activity is covered by the started screen and
        // onPause clears isActive, so nothing happens at 2 seconds. If it is still in front at 2
        // seconds, it finishes. Each resume posts another check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActive) {
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back here from the started screen restarts the activity without a new intent, so
        // it closes instead of showing itself.
        if (!experienceOnNewIntent) {
            finish();
        }
        experienceOnNewIntent = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空缓存
        MediaUtil.deleteAllTmpFile(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                // The capture screen's result code and data pass unchanged to whoever started this
                // activity, which then closes.
                setResult(resultCode, data);
                finish();
                break;
        }
    }

}
