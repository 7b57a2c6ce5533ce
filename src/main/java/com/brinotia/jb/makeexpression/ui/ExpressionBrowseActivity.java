/*
 * Shows one expression image, passed in as an EmotionBean extra, with its tags and buttons to
 * collect or delete, save, edit, share and report it. onCreate reads the bean and entry source.
 * initView wires the buttons and draws from the intent data, then initData fetches fresher
 * details. Each successful fetch replaces the shared emotionBean field and calls refreshUI, which
 * rebuilds every view state from that one bean. A local bean switches the screen into
 * justEditExpression mode, where back and complete end the making task through the presenter, and
 * sharing or completing may first re-check the template's audit status.
 */
package com.brinotia.jb.makeexpression.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.BuzzWordResponse;
import com.fennetec.modle.response.ExpressionImageInfoResponse;
import com.fennetec.modle.response.TemplateInfoResponse;
import com.fennetec.share.ShareDialog;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.adapter.ExpressionTextAdapter;
import com.brinotia.jb.makeexpression.make.ExpressionMakeActivity;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.presenter.ExpressionMakePresenterImpl;
import com.brinotia.jb.makeexpression.presenter.IExpressionMakePresenter;
import com.brinotia.jb.makeexpression.ui.dialog.ExpressionDialog;
import com.brinotia.jb.makeexpression.ui.widget.ExpressionBrowseView;
import com.brinotia.jb.makeexpression.ui.widget.FoldButton;
import com.brinotia.jb.makeexpression.util.DensityUtil;
import com.brinotia.jb.makeexpression.util.OnSingleClickListener;
import com.brinotia.jb.makeexpression.util.PreferenceUtil;
import com.jk.lgxs.LoginXShare;
import com.jk.lgxs.PlatformType;

import common.support.base.BaseApp;
import common.support.net.IGetResultListener;
import common.support.share.ShareManager;
import common.support.utils.ToastUtils;
import common.support.widget.tag.TagGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the router under this path so other modules can open it by path. The activity
 * itself handles tag clicks, popup text choices, share events and the browse view's size-fixed
 * callback.
 */
@Route(path = "/expression/emotion/browse")
public class ExpressionBrowseActivity extends AppCompatActivity implements TagGroup.OnTagClickListener,
        ExpressionTextAdapter.TextCheckListener, ShareManager.ShareListener, ExpressionBrowseView.ExpressionBrowseFixedListener {

    /**
     * Values for the KEY_BROWSE_FROM extra. The resulting from value is only passed to the browse
     * view and to MonitorHelper reports.
     */
    public static final int FROM_EDIT = 0; // 编辑页来
    public static final int FROM_SEARCH = 1; // 搜索流进来
    public static final int FROM_COLLECT_EMOTION = 2; // 收藏的表情来
    public static final int FROM_COLLECT_MY_EMOTION = 3; // 我的-我的表情里的收藏来
    public static final int FROM_TEMPLATE_MANAGE = 4; // 我的-我的表情里的模板管理来
    public static final String KEY_BROWSE_FROM = "browse_from"; // 打开ExpressionBrowseActivity的入口来源

    /**
     * Request code for AddTagActivity. onActivityResult refetches details only for this code
     * together with the tag-operated result.
     */
    private static final int REQUEST_CODE_ADD_TAG = 1;

    /**
     * Intent extra key for the Parcelable EmotionBean. Without it onCreate returns before any view
     * is wired or any request is made.
     */
    private static final String KEY_EMOTION = "emotion";

    /**
     * Every refresh reads this field. fetchTemplateInfo and checkTemplateAuditStatus replace it
     * wholesale with the server's bean, so a reference taken before a fetch can be stale
     * afterwards.
     */
    private EmotionBean emotionBean;
    /**
     * Set only in onCreate from the incoming bean's isLocal, and never reset when a fetched bean
     * later replaces emotionBean.
     */
    private boolean justEditExpression; // 传入的是本地表情
    private int from;
    /**
     * Optional "source" extra. When it is non-empty, back in edit mode and a successful delete
     * return through jumpBackToSourceActivity instead of finishing the task.
     */
    private String source;

    private View completeButton, backButton;
    private View expressionContainer , contentView;
    private ExpressionBrowseView expressionBrowseView;
    private TagGroup tagGroup;
    private FoldButton foldButton;

    private TextView reportButton, collectText, editText;
    private ImageView collectButton;
    private View saveButton, editButton, shareButton;

    /**
     * Created lazily the first time the add-tag guide is shown in refreshTags.
     */
    private AddTagGuideWindow addTagGuideWindow;

    /**
     * Created on the first non-empty buzzword response and then reused. refreshBuzzWindow only
     * repositions it while it is showing.
     */
    private ExpressionTextPopupWindow buzzwordWindow;

    private IExpressionModle expressionModle;
    private IExpressionMakePresenter expressionMakePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expression_browse);
        if(getIntent() != null) {
            if(getIntent().hasExtra(KEY_EMOTION)) {
                emotionBean = getIntent().getParcelableExtra(KEY_EMOTION);
                // A local bean turns on edit mode: the complete button is shown, report and edit
                // are hidden, no watermark is drawn, and back ends the making task.
                if (emotionBean.isLocal()) {
                    justEditExpression = true;
                }
            }
            source = getIntent().getStringExtra("source");
            // Falls back to -1 when the extra is missing, a value outside the FROM_* constants.
            from = getIntent().getIntExtra(KEY_BROWSE_FROM, -1);
        }

        // With no bean, the model, presenter and every click listener stay unset, so only the bare
        // layout is shown.
        if(emotionBean == null) {
            return;
        }

        // The model must exist before initData issues its requests.
        expressionModle = new ExpressionModleImpl(this);
        expressionMakePresenter = new ExpressionMakePresenterImpl();

        // initView ends with refreshUI on the intent's bean, so the screen is drawn at once and
        // drawn again when initData's fetch returns.
        initView();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The add-tag guide can only appear in edit mode, so it is closed here only in that mode,
        // and the seen flag is set again.
        if (justEditExpression) {
            if (addTagGuideWindow != null && addTagGuideWindow.isShowing()) {
                addTagGuideWindow.dismiss();
                PreferenceUtil.setAddTagGuideShown(this, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The popup is closed before teardown so it is not left attached to a finished activity's
        // window.
        if (buzzwordWindow != null && buzzwordWindow.isShowing()) {
            buzzwordWindow.dismiss();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        contentView = findViewById(R.id.content_view);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so that edit mode's task handling also applies to
                // the title-bar back button.
                onBackPressed();

                // 埋点上报
                MonitorHelper.reportClickBackInExpressionBrowse(from, emotionBean.getImgType());
            }
        });

        reportButton = (TextView) findViewById(R.id.report_button);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });

        completeButton = findViewById(R.id.complete_button);
        completeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // doComplete may wait on a network audit check before it finishes the task.
                doComplete();

                //  埋点上报
                MonitorHelper.clickCompleteInBrowse();
            }
        });

        expressionContainer = findViewById(R.id.expression_container);

        expressionBrowseView = (ExpressionBrowseView) findViewById(R.id.browse_image_view);
        // Always true here, because onCreate returns before initView when the bean is missing.
        if (emotionBean != null)
            expressionBrowseView.setEmotionBean(emotionBean);
        expressionBrowseView.setExpressionBrowseFixedListener(this);
        expressionBrowseView.setFrom(from);

        tagGroup = (TagGroup) findViewById(R.id.expression_tags);
        tagGroup.setOnTagClickListener(this);
        // Adds the add-tag chip, whose clicks arrive in onAddTagClick.
        tagGroup.setShowAddTag(true);

        foldButton = (FoldButton) findViewById(R.id.fold_button);
        foldButton.setState(FoldButton.STATE_UNFOLD);
        foldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every tag fits on one line there is nothing to fold, so the button stays in
                // the unfold state. Otherwise each tap toggles show-all and reports the shown tags
                // with type 1 when expanded and 0 when collapsed.
                if (!tagGroup.canShowAllInSingleLine()) {
                    boolean showAll = !tagGroup.isShowAllTags();
                    tagGroup.setShowAllTags(showAll);
                    foldButton.setState(showAll ? FoldButton.STATE_FOLD : FoldButton.STATE_UNFOLD);
                    reportShownTags(showAll ? 1 : 0);
                } else {
                    foldButton.setState(FoldButton.STATE_UNFOLD);
                }
            }
        });
        tagGroup.setIndicatorView(foldButton);

        collectText = (TextView) findViewById(R.id.collect_text);
        editText = (TextView) findViewById(R.id.edit_text);

        collectButton = (ImageView) findViewById(R.id.collect_button);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCollectOrDelete();
            }
        });

        saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveImageToLocalPath();
            }
        });

        editButton = findViewById(R.id.edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToEdit();
            }
        });

        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareExpression();
            }
        });

        // First draw, using only the bean from the intent.
        refreshUI();
    }

    /**
     * 展示举报对话框
     */
    private void showReportDialog() {
        AccusationDialog dialog = new AccusationDialog.Builder(this).create();
        dialog.setOnCancelClickListener(new AccusationDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick(Dialog dialog, int type) {
                // 埋点上报
                MonitorHelper.clickAccusationDismiss(type);
            }
        });
        dialog.setOnConfirmClickListener(new AccusationDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(Dialog dialog, AccusationDialog.Accusation data) {
                // Confirming without a reason keeps the dialog open and asks for one. Only
                // reportExpressionTemplate's callbacks close the dialog.
                if (data == null) {
                    ToastUtils.showSafeToast(ExpressionBrowseActivity.this, "请选择一个举报理由");
                    return;
                }

                reportExpressionTemplate(dialog, data.type);
            }
        });

        dialog.show();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Nothing can be fetched without an id. A non-empty imgId or a positive uploadId is
        // required; with neither, the screen stays on the intent data.
        if (emotionBean == null ||
                (TextUtils.isEmpty(emotionBean.getImgId()) && emotionBean.getUploadId() <= 0))
            return;

        fetchTemplateInfo();
        // Buzzwords are requested only for remote templates, so the popup never appears for local
        // or non-template beans.
        if (!emotionBean.isLocal() && emotionBean.isTemplate()) {
            fetchBuzzWord();
        }
    }

    /**
     * 获取模板详情
     */
    private void fetchTemplateInfo() {
        // Chooses the request by which id is present. With an imgId it asks for image info,
        // passing uploadId for user-created expressions and the parsed imgId otherwise. Without an
        // imgId it asks for template info by uploadId. Both success paths replace emotionBean and
        // redraw, and failures leave the current bean on screen.
        if (!TextUtils.isEmpty(emotionBean.getImgId())) {
            // Same rule as getId. In this branch imgId must parse as a long unless the expression
            // is user-created.
            long id = emotionBean.isUserCreatedExpression() ? emotionBean.getUploadId()
                    : Long.valueOf(emotionBean.getImgId());
            expressionModle.getExpressionImageInfo(emotionBean.getImgType(), id, new IGetResultListener() {
                @Override
                public void success(Object object) {
                    if (object != null) {
                        ExpressionImageInfoResponse response = (ExpressionImageInfoResponse) object;
                        if (response.getData() != null) {
                            emotionBean = response.getData();
                            refreshUI();
                        }
                    }
                }

                @Override
                public void fial(Object object) {
                }
            });
        } else {
            expressionModle.getExpressionTemplateInfo(emotionBean.getUploadId(), new IGetResultListener() {
                @Override
                public void success(Object object) {
                    if (object != null) {
                        TemplateInfoResponse response = (TemplateInfoResponse) object;
                        if (response.getData() != null) {
                            emotionBean = response.getData();
                            refreshUI();
                        }
                    }
                }

                @Override
                public void fial(Object object) {
                }
            });
        }
    }

    /**
     * Mirrors the id choice in fetchTemplateInfo, so a report targets the id the details were
     * fetched with. For example, imgId "123" on a bean that is not user-created gives 123, while a
     * user-created bean or one with no imgId gives uploadId.
     */
    private long getId() {
        if (!TextUtils.isEmpty(emotionBean.getImgId())) {
            return emotionBean.isUserCreatedExpression() ? emotionBean.getUploadId()
                    : Long.valueOf(emotionBean.getImgId());
        }
        return emotionBean.getUploadId();
    }

    /**
     * 获取流行梗
     */
    private void fetchBuzzWord() {
        // An empty or missing list leaves any existing popup untouched. Otherwise the window is
        // created once, given the new list and positioned.
        expressionModle.getTemplateBuzzWord(new IGetResultListener() {
            @Override
            public void success(Object object) {
                BuzzWordResponse response = (BuzzWordResponse) object;
                if (response.getData() != null && response.getData().size() > 0) {
                    if (buzzwordWindow == null) {
                        buzzwordWindow = new ExpressionTextPopupWindow(ExpressionBrowseActivity.this);
                        buzzwordWindow.setTextCheckListener(ExpressionBrowseActivity.this);
                    }

                    buzzwordWindow.setTextList(response.getData());
                    showBuzzWordWindow();
                }
            }

            @Override
            public void fial(Object object) {
            }
        });
    }

    /**
     * 显示流行梗
     */
    private void showBuzzWordWindow() {
        // Positions the popup between two screen-y limits. availableLimit is contentView's bottom
        // minus a 100dp offset, and collectLimit starts 5dp above the collect button. When the gap
        // between them is under 150dp, collectLimit moves to 5dp below the browse image. Example
        // at 2px per dp: contentView at y 0 with height 1600 gives 1400, and a collect button at y
        // 1300 gives 1290. The gap of 110 is under 300, so the image bottom is used instead.
        int buzzWordOffset = DensityUtil.dip2px(getApplicationContext(), 100);

        int[] locationContainer = new int[2];
        int[] locationInCollect = new int[2];
        // Screen positions are only meaningful after layout. onSizeFixed re-runs this through
        // refreshBuzzWindow after a delay.
        contentView.getLocationOnScreen(locationContainer);
        collectButton.getLocationOnScreen(locationInCollect);

        int availableLimit = locationContainer[1] + contentView.getHeight() - buzzWordOffset;
        int collectLimit = locationInCollect[1] - DensityUtil.dip2px(this, 5);

        if (availableLimit - collectLimit < DensityUtil.dip2px(getApplicationContext(), 150)) {
            // 可利用的空间不多时，改以表情底部作为限制位置
            int[] locationInBrowse = new int[2];
            expressionBrowseView.getLocationOnScreen(locationInBrowse);

            collectLimit = locationInBrowse[1] + expressionBrowseView.getHeight()
                    + DensityUtil.dip2px(this, 5);
        }

        buzzwordWindow.setLocationLimit(availableLimit, collectLimit);
        // Dropped from contentView and lifted by the same 100dp offset that availableLimit
        // subtracts.
        buzzwordWindow.showAsDropDown(contentView, 0, -buzzWordOffset);
    }

    /**
     * 刷新UI显示
     */
    private void refreshUI() {
        // Called at the end of initView and after each successful fetch. Each part recomputes from
        // emotionBean alone, and each call also re-reports the shown tags through refreshTags.
        refreshTags();
        refreshCollectStatus();
        refreshEditStatus();
        refreshTitleBarStatus();
        refreshExpressionBrowse();
        refreshBuzzWindow();
        refreshAccusation();
    }

    /**
     * 根据是否可以举报相关情况刷新UI
     */
    private void refreshAccusation() {
        // Turning off clickability blocks a second report once the bean is marked as reporting.
        if (emotionBean.isReporting()) {
            reportButton.setText("已举报");
            reportButton.setClickable(false);
        } else {
            reportButton.setText("举报");
            reportButton.setClickable(true);
        }
    }

    /**
     * 根据当前状态刷新标签UI
     */
    private void refreshTags() {
        // Tags are shown only for templates or in edit mode. For other beans the group keeps
        // whatever it showed before.
        if (emotionBean == null ||
                !(emotionBean.isTemplate() || justEditExpression))
            return;

        tagGroup.setTags(emotionBean.getTags());
        // Shown until the preference flag is set, and the flag is set as soon as the guide
        // appears. The 500 ms delay lets the add-tag chip be laid out so that its left and width
        // are known.
        if (justEditExpression && !PreferenceUtil.isAddTagGuideShown(this)) {
            tagGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View addTagView = tagGroup.getAddTagView();
                    if (addTagGuideWindow == null) {
                        addTagGuideWindow = new AddTagGuideWindow(ExpressionBrowseActivity.this);
                    }

                    // Shifting left by the chip's left edge lines the window up with the tag
                    // group's start. The indicator points at the chip's centre; for example, left
                    // 300 and width 120 give 360.
                    addTagGuideWindow.showAsDropDown(addTagView, -addTagView.getLeft(), 0);
                    addTagGuideWindow.setIndicatorLeft(addTagView.getLeft() + addTagView.getWidth() / 2);

                    PreferenceUtil.setAddTagGuideShown(ExpressionBrowseActivity.this, true);
                }
            }, 500);
        }

        // Reports the tags of the collapsed view on each refresh.
        reportShownTags(0);
    }

    /**
     * Posted so the count is read after the tag group has laid out. It reports the first showCount
     * - 1 tags: with 4 shown it reports indices 0 to 2, and with 0 or 1 shown it reports none.
     * showType is 0 when collapsed and 1 when expanded.
     */
    private void reportShownTags(final int showType) {
        tagGroup.post(new Runnable() {
            @Override
            public void run() {
                if (emotionBean.getTags() != null && emotionBean.getTags().size() > 0) {
                    int showCount = tagGroup.getCurShownTagCount();
                    if (showCount > 1) {
                        for (int i = 0; i < showCount - 1; i++) {
                            MonitorHelper.reportShowTagInExpressionBrowse(showType, emotionBean.getTags().get(i));
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据当前状态刷新收藏UI
     */
    private void refreshCollectStatus() {
        // showDelete decides both this icon and the action in doCollectOrDelete, so the two always
        // agree.
        if (showDelete()) {
            collectButton.setImageResource(R.drawable.ic_expression_delete);
            collectText.setText(R.string.expression_text_delete);
        } else {
            // A value of 0 means not collected. Any other value shows the collected icon.
            if (emotionBean.getIsFavor() == 0) {
                collectButton.setImageResource(R.drawable.ic_expression_collect);
                collectText.setText(R.string.expression_text_to_collect);
            } else {
                collectButton.setImageResource(R.drawable.ic_expression_collected);
                collectText.setText(R.string.expression_text_collected);
            }
        }
    }

    /**
     * 根据当前状态刷新编辑UI
     */
    private void refreshEditStatus() {
        // The edit button is offered only for remote templates outside edit mode. The collect and
        // share margins switch between the three-button and four-button dimensions to match how
        // many buttons are visible.
        if (emotionBean.isLocal() || !emotionBean.isTemplate() || justEditExpression) {
            editButton.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) collectButton.getLayoutParams();
            layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.expression_browse_three_button_margin));
            collectButton.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams shareParams = (ViewGroup.MarginLayoutParams) shareButton.getLayoutParams();
            shareParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.expression_browse_three_button_margin));
            shareButton.setLayoutParams(shareParams);
        } else {
            editButton.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) collectButton.getLayoutParams();
            layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.expression_browse_four_button_margin));
            collectButton.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams shareParams = (ViewGroup.MarginLayoutParams) shareButton.getLayoutParams();
            shareParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.expression_browse_four_button_margin));
            shareButton.setLayoutParams(shareParams);
        }
    }

    /**
     * 根据当前状态刷新标题栏
     */
    private void refreshTitleBarStatus() {
        // Report is offered only for templates the user did not upload, viewed outside edit mode.
        // In the other branch the complete button is made visible only in edit mode; otherwise it
        // keeps its current visibility.
        if (emotionBean != null && emotionBean.isTemplate() && !emotionBean.isUserUpload() && !justEditExpression) {
            reportButton.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.GONE);
        } else {
            if (justEditExpression)
                completeButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新表情
     */
    private void refreshExpressionBrowse() {
        // For remote non-templates the container background is cleared. Templates keep it, and
        // edit mode never changes it.
        if (!justEditExpression) {
            if (!emotionBean.isTemplate()) {
                expressionContainer.setBackground(null);
                expressionContainer.setBackgroundColor(0);
            }
        }

        // The watermark is shown only on templates outside edit mode. doShareEmotionBean uses the
        // same condition to decide whether to share a generated image.
        if (emotionBean.isTemplate() && !justEditExpression) {
            expressionBrowseView.setShowWaterMark(true);
        } else {
            expressionBrowseView.setShowWaterMark(false);
        }
    }

    /**
     * 刷新相关梗UI
     */
    private void refreshBuzzWindow() {
        // Only repositions a popup that is already on screen; it never opens one.
        if (buzzwordWindow != null && buzzwordWindow.isShowing()) {
            showBuzzWordWindow();
        }
    }

    /**
     * 举报表情模板
     */
    private void reportExpressionTemplate(final Dialog dialog, final int reason) {
        // On success the reporting status is set locally and only the report button is redrawn,
        // with no refetch. The click is reported to MonitorHelper right after sending, before the
        // server answers.
        expressionModle.reportExpressionTemplate(getId(), emotionBean.getImgType(), reason, emotionBean.getIsGif(), new IGetResultListener() {
            @Override
            public void success(Object object) {
                ToastUtils.showToast(ExpressionBrowseActivity.this, "已收到举报，我们会尽快审核处理");

                emotionBean.setReportingStatus(0);
                refreshAccusation();

                if (dialog != null)
                    dialog.dismiss();

                // 埋点上报
                MonitorHelper.clickAccusationReasonReport(reason);
            }

            @Override
            public void fial(Object object) {
                dialog.dismiss();
            }
        });

        // 埋点上报
        MonitorHelper.reportClickReportInExpressionBrowse();
    }

    /**
     * 完成当前制图
     */
    private void doComplete() {
        // An approved bean finishes at once. Otherwise template info is fetched by uploadId:
        // approval finishes, pending shows the review toast and then finishes, and a failed check
        // also finishes.
        if (emotionBean.isAuditPassed()) {
            finishSelfTask();
        } else {
            checkTemplateAuditStatus(emotionBean.getUploadId(), new TemplateAuditListener() {
                @Override
                public void onAuditPassed(EmotionBean emotionBean) {
                    // checkTemplateAuditStatus has already stored this bean in the field, so the
                    // assignment keeps the field and the callback's bean the same.
                    ExpressionBrowseActivity.this.emotionBean = emotionBean;
                    finishSelfTask();
                }

                @Override
                public void onAuditPending(EmotionBean emotionBean) {
                    ExpressionBrowseActivity.this.emotionBean = emotionBean;
                    showAuditPendingToast();
                    finishSelfTask();
                }

                @Override
                public void onFail() {
                    finishSelfTask();
                }
            });
        }
    }

    private void finishSelfTask() {
        expressionMakePresenter.finishCurrentTask(this);
    }

    /**
     * 是否要显示为删除按钮，自己制作或本地的表情只能删除，不能收藏
     */
    private boolean showDelete() {
        // Used by both refreshCollectStatus and doCollectOrDelete, so the icon and the action
        // share one rule.
        return emotionBean.isUserUpload() || emotionBean.isUserCreatedExpression() || emotionBean.isLocal();
    }

    /**
     * 收藏/或删除
     */
    private void doCollectOrDelete() {
        if (showDelete()) {
            showDeleteDialog();

            // 埋点上报
            MonitorHelper.reportClickDeleteInExpressionBrowse(from, emotionBean.getImgType());
        } else {
            // Toggles on isFavor. The bean and icon change only after the server reports success,
            // so a failed request leaves the icon unchanged.
            if (emotionBean.isFavor()) {
                dislikeSingleImage();
            } else {
                likeSingleImage();
            }

            // 埋点上报
            MonitorHelper.reportClickCollectInExpressionBrowse(from, emotionBean.getImgType());
        }
    }

    /**
     * 喜欢指定表情
     */
    private void likeSingleImage() {
        // Reached only for beans that are not own uploads, user-created or local. imgId must parse
        // as a long here.
        expressionModle.likeExpressionImage(emotionBean.getImgType(), Long.valueOf(emotionBean.getImgId()), new IGetResultListener() {
            @Override
            public void success(Object object) {
                emotionBean.setIsFavor(true);
                refreshCollectStatus();
            }

            @Override
            public void fial(Object object) {
                ToastUtils.showToast(ExpressionBrowseActivity.this, "收藏不成功");
            }
        });
    }

    /**
     * 不喜欢指定表情
     */
    private void dislikeSingleImage() {
        expressionModle.dislikeExpressionImage(emotionBean.getImgType(), Long.valueOf(emotionBean.getImgId()), new IGetResultListener() {
            @Override
            public void success(Object object) {
                emotionBean.setIsFavor(false);
                refreshCollectStatus();
            }

            @Override
            public void fial(Object object) {
                ToastUtils.showToast(ExpressionBrowseActivity.this, "取消收藏不成功");
            }
        });
    }

    /**
     * 删除指定的表情模板
     */
    private void deleteExpressionTemplate(final Dialog dialog) {
        // The delete request takes a list, but this screen always sends just the current uploadId.
        List<Long> uploadIds = new ArrayList<Long>();
        uploadIds.add(emotionBean.getUploadId());

        expressionModle.deleteExpressionTemplate(uploadIds, new IGetResultListener() {
            @Override
            public void success(Object object) {
                // On success the dialog closes and the screen leaves the same way edit-mode back
                // does. On failure the dialog stays open and a toast is shown.
                dialog.dismiss();
                if (!TextUtils.isEmpty(source)) {
                    expressionMakePresenter.jumpBackToSourceActivity(ExpressionBrowseActivity.this, source);
                } else {
                    expressionMakePresenter.finishCurrentTask(ExpressionBrowseActivity.this);
                }
            }

            @Override
            public void fial(Object object) {
                ToastUtils.showToast(ExpressionBrowseActivity.this, "删除表情不成功");
            }
        });
    }

    /**
     * 显示删除指定表情的对话框
     */
    private void showDeleteDialog() {
        // The dialog is captured so that deleteExpressionTemplate can close it only after the
        // server answers. Cancel closes it directly.
        final Dialog dialog = new ExpressionDialog(this);

        ((ExpressionDialog) dialog).setType(ExpressionDialog.TYPE_MESSAGE);
        ((ExpressionDialog) dialog).setTitle(getResources().getString(R.string.delete_expression_title));
        ((ExpressionDialog) dialog).setMessage(getResources().getString(R.string.delete_expression_message));
        ((ExpressionDialog) dialog).setDismissOnCancelClick();
        ((ExpressionDialog) dialog).setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteExpressionTemplate(dialog);
            }
        });
        dialog.show();
    }

    /**
     * 保存图片到本地
     */
    private void saveImageToLocalPath() {
        expressionBrowseView.saveEmotionToLocal();

        // 埋点上报
        MonitorHelper.reportClickSaveInExpressionBrowse(from, emotionBean.getImgType());
    }

    /**
     * 跳转到编辑页面进行编辑
     */
    private void jumpToEdit() {
        // Saves the current caption as a keyword preference, then passes the image path as a Uri.
        // expressionId is added only for own uploads, and this activity stays open underneath.
        String text = expressionBrowseView.getText();
        PreferenceUtil.saveKeyWord(this, text);

        Uri uri = Uri.parse(expressionBrowseView.getImagePath());
        Intent intent = new Intent(this, ExpressionMakeActivity.class);
        intent.putExtra("imageFile", uri);
        if (emotionBean.isUserUpload())
            intent.putExtra("expressionId", emotionBean.getUploadId());

        intent.putExtra("fromBrowse", true);
        startActivity(intent);

        // 埋点上报
        MonitorHelper.reportClickEditInExpressionBrowse();
    }

    /**
     * 分享表情
     */
    private void shareExpression() {
        // Remote beans share at once when they are approved or have no uploadId. Otherwise a
        // non-zero uploadId triggers an audit check that shares only on approval and shows the
        // review toast on pending or failure. A local bean with uploadId 0 just gets the toast.
        // For example, a local bean with uploadId 42 is checked first.
        if (!emotionBean.isLocal() && (emotionBean.isAuditPassed() || emotionBean.getUploadId() == 0)) {
            doShareEmotionBean(emotionBean);
        } else if (emotionBean.getUploadId() != 0){
            checkTemplateAuditStatus(emotionBean.getUploadId(), new TemplateAuditListener() {
                @Override
                public void onAuditPassed(EmotionBean emotionBean) {
                    ExpressionBrowseActivity.this.emotionBean = emotionBean;
                    doShareEmotionBean(emotionBean);
                }

                @Override
                public void onAuditPending(EmotionBean emotionBean) {
                    ExpressionBrowseActivity.this.emotionBean = emotionBean;
                    showAuditPendingToast();
                }

                @Override
                public void onFail() {
                    showAuditPendingToast();
                }
            });
        } else {
            showAuditPendingToast();
        }
    }

    /**
     * 执行分享表情
     */
    private void doShareEmotionBean(EmotionBean emotionBean) {
        // Templates outside edit mode share a freshly generated image whose path arrives through a
        // callback. Other beans share the stored image path. Either way the dialog is shown right
        // away, without waiting for the callback.
        final ShareDialog shareDialog = new ShareDialog.Builder(this).create();
        shareDialog.setActivity(this);
        shareDialog.setShareListener(this);
        shareDialog.setEmotionBean(emotionBean);
        shareDialog.setEnabled(true);

        if (emotionBean.isTemplate() && !justEditExpression) {
            expressionBrowseView.getGeneratedImage(new ExpressionBrowseView.GenerateImageListener() {
                @Override
                public void onImageGenerated(String imagePath) {
                    shareDialog.setShareLocalFilePath(imagePath);
                }
            });
        } else {
            shareDialog.setShareLocalFilePath(expressionBrowseView.getImagePath());
        }
        shareDialog.show();
    }

    /**
     * 显示审核中的提示
     */
    private void showAuditPendingToast() {
        ToastUtils.showToast(this, "制作成功！系统审核中，稍后可用");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to LoginXShare before this activity's own handling.
        LoginXShare.getInstance(BaseApp.getContext()).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // After tags change in AddTagActivity, the details are refetched and refreshUI redraws the
        // tags.
        if (requestCode == REQUEST_CODE_ADD_TAG && resultCode == AddTagActivity.RESULT_CODE_TAG_OPERATED) {
            fetchTemplateInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode back does more than close this screen. It returns to the source when one
        // was given, and otherwise asks the presenter to finish the current making task.
        if (justEditExpression) {
            if (!TextUtils.isEmpty(source)) {
                expressionMakePresenter.jumpBackToSourceActivity(this, source);
            } else {
                expressionMakePresenter.finishCurrentTask(this);
            }
        } else
            super.onBackPressed();
    }

    @Override
    public void onTagClick(TagGroup tagGroup, TagGroup.TagView view, String tag) {
        // Tag search is off in edit mode, but the click is still reported.
        if (!justEditExpression) {
            expressionMakePresenter.openExpressionSearch(this, tag, emotionBean.getImgId());
        }

        // 埋点上报
        MonitorHelper.reportClickTagInExpressionBrowse(tag);
    }

    @Override
    public void onInputTagClick(TagGroup tagGroup, TagGroup.TagView view, String tag) {

    }

    @Override
    public void onAddTagClick(TagGroup tagGroup, TagGroup.TagView view, String tag) {
        // A local expression without an imgId cannot be tagged yet, so the user is asked to wait
        // and the details are refetched, which may fill in the imgId. Otherwise AddTagActivity
        // opens for a result with the image path and both ids, and existing tags are passed only
        // for own uploads.
        if (justEditExpression && TextUtils.isEmpty(emotionBean.getImgId())) {
            ToastUtils.showToast(ExpressionBrowseActivity.this, "表情上传中，请稍后再试");

            fetchTemplateInfo();
        } else {
            Intent intent = new Intent(this, AddTagActivity.class);
            intent.putExtra("image_path", expressionBrowseView.getImagePath());
            intent.putExtra("expression_uploadid", emotionBean.getUploadId());
            intent.putExtra("expression_imgid", emotionBean.getImgId());
            if (emotionBean.isUserUpload() && emotionBean.getTags() != null) {
                String[] tags = new String[emotionBean.getTags().size()];
                emotionBean.getTags().toArray(tags);
                intent.putExtra("expression_tags", tags);
            }

            startActivityForResult(intent, REQUEST_CODE_ADD_TAG);
        }

        // 埋点上报
        MonitorHelper.reportClickAddTagInExpressionBrowse(from, emotionBean.getImgType());
    }

    @Override
    public void onTextChecked(String text) {
        expressionBrowseView.setText(text);

        // 埋点上报
        MonitorHelper.reportClickTextInExpressionBrowse(text);
    }

    @Override
    public void onNoTextChecked() {
        expressionBrowseView.resetText();
    }

    /**
     * Maps the share platform to report codes 0, 1, 2 and 4. Any other platform type reports
     * nothing.
     */
    @Override
    public void onStart(PlatformType type) {
        // 埋点上报
        if (type == PlatformType.WEIXIN) {
            MonitorHelper.reportClickShareInExpressionBrowse(0, from, emotionBean.getImgType());
        } else if (type == PlatformType.QQ) {
            MonitorHelper.reportClickShareInExpressionBrowse(1, from, emotionBean.getImgType());
        } else if (type == PlatformType.WEIXIN_CIRCLE) {
            MonitorHelper.reportClickShareInExpressionBrowse(2, from, emotionBean.getImgType());
        } else if (type == PlatformType.QZONE) {
            MonitorHelper.reportClickShareInExpressionBrowse(4, from, emotionBean.getImgType());
        }
    }

    @Override
    public void onCancel(PlatformType type) {

    }

    @Override
    public void onError(PlatformType type, Throwable error) {

    }

    @Override
    public void onSizeFixed() {
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshBuzzWindow();
            }
        }, 500);
    }

    /**
     * Callback for checkTemplateAuditStatus. Each completed check runs one method: passed or
     * pending when a bean came back, and onFail when the response or its data is missing or the
     * request failed.
     */
    interface TemplateAuditListener {

        void onAuditPassed(EmotionBean emotionBean);

        void onAuditPending(EmotionBean emotionBean);

        void onFail();
    }

    @Override
    public void onShareSuccess(PlatformType platform) {

    }

    /**
     * 检查表情审核状态
     */
    private void checkTemplateAuditStatus(long templateUid, final TemplateAuditListener listener) {
        // Queries by the field's uploadId. The returned bean replaces emotionBean before the
        // listener runs, but refreshUI is not called here.
        expressionModle.getExpressionTemplateInfo(emotionBean.getUploadId(), new IGetResultListener() {
            @Override
            public void success(Object object) {
                if (object != null) {
                    TemplateInfoResponse response = (TemplateInfoResponse) object;
                    if (response.getData() != null) {
                        emotionBean = response.getData();
                        if (emotionBean.isAuditPassed()) {
                            if (listener != null) {
                                listener.onAuditPassed(emotionBean);
                            }
                        } else {
                            if (listener != null)
                                listener.onAuditPending(emotionBean);
                        }
                        // Returning here keeps onFail from also running once a bean has been
                        // delivered.
                        return;
                    }
                }

                if (listener != null)
                    listener.onFail();
            }

            @Override
            public void fial(Object object) {
                if (listener != null)
                    listener.onFail();
            }
        });
    }
}
