/*
 * Shows a full-screen bottom dialog where the user picks how to make an expression image: a saved
 * template, the album, the camera, the watermark screen, search, or the template manager. Callers
 * build it through newInstance or Builder, which store the origin code in outFrom and tie the
 * window to a given view's token. onCreate then inflates the layout and wires the buttons, and
 * show() fetches the user's templates into a horizontal list. Launch buttons first pass
 * checkPermission, start an activity, dismiss the dialog and report the choice to MonitorHelper.
 * outFrom decides whether the first-time guide may appear, whether the started task is cleared,
 * and whether the background-start check runs.
 */
package com.brinotia.jb.makeexpression.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.EmotionResponse;
import com.fennetec.utily.WatermarkManager;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.adapter.MyTemplatesAdapter;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.util.PreferenceUtil;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseDialog;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.OSUtils;
import common.support.utils.SPUtils;
import common.support.utils.ToastUtils;

import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExpressionSelectBottomDialog extends BaseDialog {

    private static Logger logger = Logger.getLogger("BottomDialog");

    /**
     * Origin codes held in outFrom; FROM_EMOTION_COLLECT_TAB and FROM_BROWSE both equal 3, so any
     * check against one also matches the other.
     */
    public static final int FROM_EXPRESSION_VIEW = 0;
    public static final int FROM_EXPRESSION_PANEL = 1;
    public static final int FROM_ME_FRAGMENT = 2;
    public static final int FROM_EMOTION_COLLECT_TAB = 3;
    public static final int FROM_BROWSE = 3;
    public static final int FROM_HOT_TEMPLATE = 4;

    /**
     * These values go into the "fromInt" extra.
     */
    public static final int FROM_MY_MODULE = 0;
    /**
     * The template tap sends FROM_MY_MODULE, the camera button FROM_TAKE_PHOTO and the upload
     * button FROM_UPLOAD.
     */
    public static final int FROM_TAKE_PHOTO = 1;
    public static final int FROM_UPLOAD = 2;
    private RecyclerView myTemplatesView;
    private MyTemplatesAdapter myTemplatesAdapter;
    private View myModel, createView;
    private View all;
    private View searchView;
    /**
     * Passed on to the album and camera screens; stays null unless setKeyWord is called before the
     * click.
     */
    private String keyWord;
    private int outFrom;//1表示来自于表情窗口，2表示来自于我的窗口，3表示来自于表情收藏tab
    /**
     * Hint panel that showOpenActivityPermission reveals when a launch is blocked by
     * checkPermission.
     */
    private View permissionLayout;

    /**
     * Equivalent to Builder(context).setFrom(outFrom).create(createView); createView's window
     * token becomes the dialog window's token.
     */
    public static ExpressionSelectBottomDialog newInstance(Context context, View createView, int outFrom) {
        ExpressionSelectBottomDialog dialog = new Builder(context)
                .setFrom(outFrom)
                .create(createView);
        return dialog;
    }

    public ExpressionSelectBottomDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public ExpressionSelectBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the origin code so that create can set it, together with the window attributes,
     * before the dialog's onCreate runs.
     */
    public static class Builder {
        private Context context;
        private int outFrom;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFrom(int from) {
            this.outFrom = from;
            return this;
        }

        /**
         * Window attributes are set here, before show, so the dialog appears full size, gravity
         * bottom, as a sub-panel of the window that holds the given view.
         */
        public ExpressionSelectBottomDialog create(View view) {
            final ExpressionSelectBottomDialog dialog = new ExpressionSelectBottomDialog(context);
            dialog.setFrom(outFrom);
            //获取Dialog布局
            Window window = dialog.getWindow();
            dialog.createView = view;
            //设置Dialog布局
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // A sub-panel window needs the token of its parent window, which is why the view's
                // token is copied on the next line.
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ABOVE_SUB_PANEL;
                lp.token = view.getWindowToken();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.horizontalMargin = 0;
                lp.verticalMargin = 0;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
                // With FLAG_NOT_FOCUSABLE unset, this flag makes the window behave as if it does
                // not need the input method, so it may be placed over it.
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because initExpressionTemplate looks up views in the content that
        // init sets.
        init();
        initExpressionTemplate();
        WatermarkManager.getInstance().updateCurrentWatermark(getContext());
        // Returning false leaves the back key unconsumed, so the dialog's normal back handling and
        // onBackPressed still run after this report.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    MonitorHelper.reportCloseSelectDialog(2);
                }
                return false;
            }
        });
    }

    private boolean isInDownloadingImage;

    private void init() {
        //加载布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_expression_select, null);
        setContentView(view);
        //使dialog全屏
        setLayoutFullScreen();
        permissionLayout = view.findViewById(R.id.layout_permission_toast);
        View guideView = view.findViewById(R.id.guide_container);
        View contentView = view.findViewById(R.id.dialogContent);
        // The guide is shown only while the preference is unset and the dialog was not opened from
        // the me fragment or the value-3 origins.
        if (!PreferenceUtil.isHalfScreenGuideShown(getContext())
                && outFrom != FROM_ME_FRAGMENT && outFrom != FROM_EMOTION_COLLECT_TAB) {
            showGuide(view, contentView, guideView);
            // The flag is written as soon as the guide is shown, so later openings go straight to
            // the content even if the user never taps through it.
            PreferenceUtil.setHalfScreenGuideShown(getContext(), true);
        } else {
            showContent(view, contentView, guideView);
        }
        all = findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkPermission fails, the dialog stays open and only the hint panel may
                // appear.
                if (!checkPermission()) return;
                logger.info("跳转到模板管理");
                // Opens the template manager through an implicit action string rather than
                // getRouteIntent, but repeats its task-clearing rule.
                Intent intent = new Intent("com.brinotia.jb.makeexpression.ui.ExpressionMakeManageActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (outFrom != FROM_ME_FRAGMENT && outFrom != FROM_EMOTION_COLLECT_TAB) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                getContext().startActivity(intent);
                ExpressionSelectBottomDialog.this.dismiss();
                MonitorHelper.clickMyExpressionModelAll();
            }
        });

        searchView = view.findViewById(R.id.search_et);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPermission()) return;
                // Search is the only route launch here that sends neither keyWord nor fromInt.
                Intent intent = getRouteIntent();
                intent.putExtra("type", RouteActivity.TYPE_SEARCH);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                ExpressionSelectBottomDialog.this.dismiss();
                MonitorHelper.reportClickSearchInSelectDialog();
            }
        });
        //取消键
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressionSelectBottomDialog.this.dismiss();
                MonitorHelper.reportDismissSelectDialog("3", outFrom);
                MonitorHelper.reportCloseSelectDialog(0);
            }
        });
        ImageView uploadBtn = view.findViewById(R.id.upload);
        ImageView takePhotoBtn = view.findViewById(R.id.take_photo);
        ImageView waterMarkBtn = view.findViewById(R.id.water_mark);

        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPermission()) return;
                Intent intent = getRouteIntent();
                intent.putExtra("type", RouteActivity.TYPE_ALBUM);
                intent.putExtra("keyWord", keyWord);
                intent.putExtra("fromInt", FROM_UPLOAD);
                getContext().startActivity(intent);
                ExpressionSelectBottomDialog.this.dismiss();
                MonitorHelper.reportClickUploadInSelectDialog(1);
                MonitorHelper.reportDismissSelectDialog("2", outFrom);
            }
        });
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPermission()) return;
                Intent intent = getRouteIntent();
                intent.putExtra("type", RouteActivity.TYPE_TAKE_PHOTO);
                intent.putExtra("keyWord", keyWord);
                intent.putExtra("fromInt", FROM_TAKE_PHOTO);
                getContext().startActivity(intent);
                ExpressionSelectBottomDialog.this.dismiss();
                MonitorHelper.reportClickCaptureInSelectDialog();
                MonitorHelper.reportDismissSelectDialog("1", outFrom);
            }
        });

        waterMarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPermission()) return;
                Intent intent = getRouteIntent();
                intent.putExtra("type", RouteActivity.TYPE_WATERMARK);
                getContext().startActivity(intent);
                ExpressionSelectBottomDialog.this.dismiss();
                MonitorHelper.reportClickWaterMarkInSelectDialog();
            }
        });

        // A tap on the root outside the content counts as closing the dialog.
        findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressionSelectBottomDialog.this.dismiss();
                MonitorHelper.reportDismissSelectDialog("3", outFrom);
                MonitorHelper.reportCloseSelectDialog(1);
            }
        });

        // Consuming every touch on the content panel stops taps on its empty areas from reaching
        // the root's click listener, which would dismiss.
        findViewById(R.id.dialogContent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Both the guide's button and its text leave the guide for the normal content.
        findViewById(R.id.make_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent(view, contentView, guideView);
            }
        });
        findViewById(R.id.guide_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent(view, contentView, guideView);
                MonitorHelper.clickMakeGuideText();
            }
        });
    }

    /**
     * The guide uses a transparent backdrop and hides the content panel entirely.
     */
    private void showGuide(View root, View contentView, View guideView) {
        root.setBackgroundColor(Color.TRANSPARENT);
        contentView.setVisibility(View.GONE);
        guideView.setVisibility(View.VISIBLE);
        MonitorHelper.showMakeGuideText();
    }

    private void showContent(View root, View contentView, View guideView) {

        // The content view gets the dimmed backdrop that the guide view leaves out.
        root.setBackgroundColor(getContext().getResources().getColor(R.color.c_bf000000));
        guideView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the same dismiss code as the cancel button, with close code 2 for back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MonitorHelper.reportDismissSelectDialog("3", outFrom);
        MonitorHelper.reportCloseSelectDialog(2);
    }

    /**
     * Builds the launch intent for RouteActivity; for example outFrom 1 gives NEW_TASK,
     * NEW_DOCUMENT and CLEAR_TASK, while outFrom 2 leaves out CLEAR_TASK.
     */
    public Intent getRouteIntent() {
        Intent intent = new Intent(getContext(), RouteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        if (outFrom != FROM_ME_FRAGMENT && outFrom != FROM_EMOTION_COLLECT_TAB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    private void initExpressionTemplate() {
        myModel = findViewById(R.id.model);
        // The cast below needs the layout to give this RecyclerView a LinearLayoutManager;
        // otherwise it throws.
        myTemplatesView = (RecyclerView) findViewById(R.id.recyclerView);
        myTemplatesAdapter = new MyTemplatesAdapter();
        myTemplatesView.setAdapter(myTemplatesAdapter);
        ((LinearLayoutManager) myTemplatesView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        myTemplatesAdapter.setOnItemClickListener(new MyTemplatesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EmotionBean data, int type) {
                if (!checkPermission()) return;
                switch (type) {
                    case MyTemplatesAdapter.TYPE_EXPRESSION_NORMAL:
                        if (data != null) {
                            // A template still under review only shows a toast and keeps the
                            // dialog open.
                            if (data.isAuditPending()) {
                                ToastUtils.showToast(getContext(), "该图片正在审核中");
                                return;
                            }
                            //作图
                            String url = data.getUrl();
                            Intent intent = getRouteIntent();
                            intent.putExtra("type", RouteActivity.TYPE_EXPRESSION_MAKE);
                            intent.putExtra("imageUrl", url);
                            intent.putExtra("from", ExpressionSelectBottomDialog.class.getName());
                            intent.putExtra("fromInt", FROM_MY_MODULE);
                            String jsonString = data.getStyles();
                            long expressionId = data.getUploadId();
                            // Styles are sent URL-decoded and only when non-empty, while
                            // expressionId is always sent.
                            if (!TextUtils.isEmpty(jsonString)) {
                                jsonString = URLDecoder.decode(jsonString);
                                intent.putExtra("styles", jsonString);
                            }
                            intent.putExtra("expressionId", expressionId);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                            ExpressionSelectBottomDialog.this.dismiss();
                            MonitorHelper.reportDismissSelectDialog("0", outFrom);
                        }
                        break;
                    // The make entry does not check data and sends no fromInt, unlike the upload
                    // button, which opens the same album type.
                    case MyTemplatesAdapter.TYPE_EXPRESSION_MAKE:
                        Intent intent = getRouteIntent();
                        intent.putExtra("type", RouteActivity.TYPE_ALBUM);
                        intent.putExtra("keyWord", keyWord);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        ExpressionSelectBottomDialog.this.dismiss();
                        MonitorHelper.reportDismissSelectDialog("4", outFrom);
                        break;
                }
            }
        });
    }

    /**
     * Every call to show fetches the templates again, after the dialog is already visible.
     */
    @Override
    public void show() {
        super.show();
        CQRequestTool.getUserExpressionTemplates(getContext(), EmotionResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object response) {
                EmotionResponse templateResultEntity = (EmotionResponse) response;
                // A null or empty list leaves the adapter and the model section as they were, so
                // that section keeps its layout's default visibility.
                if (templateResultEntity.getData() != null && templateResultEntity.getData().size() != 0) {
                    myTemplatesAdapter.setData(templateResultEntity.getData());
                    myModel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int statusCode, String message, Object response) {
                // A failed request is only logged; the dialog stays usable without templates.
                logger.log(Level.INFO, "onFail, response is " + response);
            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return null;
            }
        });
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    private void setLayoutFullScreen() {
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void setFrom(int from) {
        this.outFrom = from;
    }

    /**
     * Only origins 0 and 1 are checked; if background activity starts are not allowed, the hint is
     * offered and the launch is stopped.
     */
    private boolean checkPermission() {
        if (outFrom == FROM_EXPRESSION_PANEL || outFrom == FROM_EXPRESSION_VIEW) {
            if (!OSUtils.canBackgroundStart(getContext())) {
                //提示
                showOpenActivityPermission();
                return false;
            }
        }
        return true;
    }

    private void showOpenActivityPermission() {
        // The stored "OpenActivityPermission" flag suppresses the hint, although checkPermission
        // still returns false.
        boolean isConfirm = (boolean) SPUtils.get(getContext(), "OpenActivityPermission", false);
        if (!isConfirm) {
            permissionLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_cancel).setOnClickListener(view -> {
                permissionLayout.setVisibility(View.GONE);
            });
            findViewById(R.id.tv_close).setOnClickListener(view -> {
                permissionLayout.setVisibility(View.GONE);
            });
            ((CheckBox)findViewById(R.id.cb_toast_again)).setOnCheckedChangeListener((compoundButton, b) -> {
                SPUtils.put(getContext(), "OpenActivityPermission",
                        b );
            });
        }
    }

}
