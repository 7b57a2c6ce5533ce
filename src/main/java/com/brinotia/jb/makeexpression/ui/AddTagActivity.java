/*
 * Screen for tagging one uploaded expression image. It shows the image, an editable group of tags
 * for this image (addTagGroup) and the user's saved tags (myTagGroup), and keeps the two groups in
 * step. initData reads the image and any existing tags from the launching intent, then loads the
 * saved tags from the model in the background. The TagGroup callbacks (append, delete, click,
 * validate) copy checks and additions between the groups. The complete button sends the tag list
 * for the upload and returns a result code, and each user action is reported through
 * MonitorHelper.
 */
package com.brinotia.jb.makeexpression.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.response.GetUserTagResponse;
import com.fennetec.modle.response.SensitiveWordResponse;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;

import common.support.base.BaseActivity;
import common.support.model.BaseResponse;
import common.support.net.IGetResultListener;
import common.support.utils.ToastUtils;
import common.support.widget.tag.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class AddTagActivity extends BaseActivity implements TagGroup.OnTagChangeListener, TagGroup.OnTagClickListener, TagGroup.TagValidator {
    /**
     * Intent extra keys read in initData. The upload id falls back to 0 when absent, and the tags
     * extra fills addTagGroup only when present.
     */
    public static final String KEY_IMAGE_PATH = "image_path";
    public static final String KEY_EXPRESSION_UPLOADID = "expression_uploadid";
    public static final String KEY_EXPRESSION_IMGID = "expression_imgid";
    public static final String KEY_EXPRESSION_TAGS = "expression_tags";
    
    private TagGroup addTagGroup;
    private TagGroup myTagGroup;
    private ImageView imageView;
    private TextView manageButton;
    private View backButton, skipButton, completeButton, loadingView;
    
    private IExpressionModle expressionModle;
    private String imagePath;
    private long uploadId;
    private String imgId;
    /**
     * Tags the image already had, taken from the intent; null when that extra is absent. They are
     * preloaded into addTagGroup typed as existed, and checked in myTagGroup once the saved list
     * arrives.
     */
    private String[] expressionTags;
    /**
     * Saved tags from the last successful fetch; null until then.
     */
    private List<String> myTags;
    /**
     * Blocks a second upload request while one is running; both upload callbacks clear it.
     */
    private boolean isUploading;
    
    /**
     * Set after a successful upload, or after an existed tag is deleted in onDelete.
     */
    public static final int RESULT_CODE_TAG_OPERATED = 1;
    public static final int RESULT_CODE_SKIP = 2;

    /**
     * Type label for tags that came from the intent. onDelete compares a removed view's tag object
     * with it to decide whether the server copy must be deleted too.
     */
    private static final String TYPE_EXISTED_TAGS = "existed";
    
    @Override
    protected int getContentView() {
        return R.layout.activity_addtag;
    }

    @Override
    protected void initViews() {
        loadingView = findViewById(R.id.layout_loading);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the monitor call still runs. No result is
                // set, so the caller gets the default canceled result.
                finish();
                MonitorHelper.clickBackButtonInAddTag();
            }
        });
        
        imageView = (ImageView) findViewById(R.id.image_view);
        skipButton = findViewById(R.id.skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without a result code, like the back button but without a monitor event.
                finish();
            }
        });
        
        completeButton = findViewById(R.id.complete_button);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadTags();
            }
        });
        
        addTagGroup = (TagGroup) findViewById(R.id.add_tags);
        addTagGroup.setOnTagChangeListener(this);
        addTagGroup.setAllowDuplicate(false);
        addTagGroup.setShowAllTags(true);
        addTagGroup.setOnTagClickListener(this);
        // validateTag becomes the check for tags typed into addTagGroup.
        addTagGroup.setTagValidator(this);

        myTagGroup = (TagGroup) findViewById(R.id.my_tags);
        myTagGroup.setOnTagClickListener(this);
        myTagGroup.setShowAllTags(true);

        manageButton = (TextView) findViewById(R.id.manage_button);
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mode 0: normal selection, mode 2: deleting my tags
                if (myTagGroup.getMode() == TagGroup.MODE_NORMAL) {
                    // While in delete mode, clicks on saved tags delete them (see onTagClick).
                    myTagGroup.setMode(TagGroup.MODE_DELETE);
                    manageButton.setText("完成");

                    MonitorHelper.clickManageButtonInAddTag();
                } else {
                    myTagGroup.setMode(TagGroup.MODE_NORMAL);
                    manageButton.setText("管理");

                    // Checks are skipped while delete mode is on, so this re-applies them on the
                    // way out.
                    finishManageMyTags();

                    MonitorHelper.clickCompleteInMyTagManage();
                }
            }
        });
    }

    @Override
    protected void initData() {
        expressionModle = new ExpressionModleImpl(this);
        // This uses addTagGroup and imageView, so initViews must have run first.
        imagePath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        uploadId = getIntent().getLongExtra(KEY_EXPRESSION_UPLOADID, 0);
        imgId = getIntent().getStringExtra(KEY_EXPRESSION_IMGID);
        
        if (getIntent().hasExtra(KEY_EXPRESSION_TAGS)) {
            expressionTags = getIntent().getStringArrayExtra(KEY_EXPRESSION_TAGS);
            // Intent tags carry the existed type so that deleting one later also deletes it on the
            // server.
            addTagGroup.setTags(TYPE_EXISTED_TAGS, expressionTags);
        }
        
        Glide.with(imageView).load(imagePath).into(imageView);
        
        // Called after expressionTags is set, so the success callback can check those tags in the
        // loaded list.
        fetchMyTags();
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void titleBarLeftClick() {
        
    }

    @Override
    protected void titleBarRightClick() {
        
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return false;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    private void fetchMyTags() {
        expressionModle.getUserTagList(new IGetResultListener() {
            @Override
            public void success(Object o) {
                GetUserTagResponse response = (GetUserTagResponse) o;
                // A null response or null data keeps the previous myTags and the group unchanged.
                // Failure is ignored in the same way.
                if (response != null && response.getData() != null) {
                    myTags = response.getData();
                    myTagGroup.setTags(myTags);
                }
                
                if (myTags != null) {
                    for (String tag : myTags) {
                        MonitorHelper.showTagInAddTag(tag);
                    }
                }

                if (expressionTags != null) {
                    // In delete mode the check is skipped; finishManageMyTags applies it when that
                    // mode ends.
                    if (myTagGroup.getMode() == TagGroup.MODE_NORMAL) {
                        for (String tag : expressionTags) {
                            myTagGroup.setTagChecked(tag, true);
                        }
                    }
                }
            }

            @Override
            public void fial(Object o) {

            }
        });
    }

    /**
     * Deletes one saved tag on the server and removes its view only after success. On failure, the
     * server message is shown when a response object is present.
     */
    private void deleteTag(final TagGroup.TagView tagView, String tag) {
        List<String> tags = new ArrayList<>();
        tags.add(tag);

        expressionModle.deleteUserTagList(tags, new IGetResultListener() {
            @Override
            public void success(Object o) {
                myTagGroup.deleteTag(tagView);
            }

            @Override
            public void fial(Object o) {
                if (o != null) {
                    ToastUtils.showToast(AddTagActivity.this, ((BaseResponse)o).getMessage());
                }
            }
        });
    }

    private void uploadTags() {
        if (isUploading) {
            return;
        }
        
        loadingView.setVisibility(View.VISIBLE);
        isUploading = true;
        // The list is read once here, so edits made while the request runs are not sent.
        List<String> tags = addTagGroup.getNoTypeTagList();

        expressionModle.uploadTemplateTags(uploadId, imgId, tags, new IGetResultListener() {
            @Override
            public void success(Object o) {
                loadingView.setVisibility(View.GONE);
                isUploading = false;
                // The caller learns that tags changed, and the screen closes.
                setResult(RESULT_CODE_TAG_OPERATED);
                finish();
            }

            @Override
            public void fial(Object o) {
                loadingView.setVisibility(View.GONE);
                isUploading = false;
                if (o != null) {
                    // A failure object is treated as BaseResponse for its message; null falls back
                    // to a generic text.
                    ToastUtils.showToast(AddTagActivity.this, ((BaseResponse) o).getMessage());
                } else {
                    ToastUtils.showToast(AddTagActivity.this, "上传失败");
                }
            }
        });

        // The monitor string joins tags with a trailing slash, e.g. ["cat","dog"] gives
        // "cat/dog/"; a null or empty list gives "". It is sent right after the request starts,
        // before the result is known.
        StringBuilder builder = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                builder.append(tag);
                builder.append("/");
            }
        }

        MonitorHelper.clickCompleteButtonInAddTag(builder.toString());
    }

    private void finishManageMyTags() {
        // Checks in myTagGroup every tag now in addTagGroup, so both groups agree after leaving
        // delete mode.
        List<String> tags = addTagGroup.getTagList();
        if (tags != null) {
            for (String tag : tags) {
                myTagGroup.setTagChecked(tag, true);
            }
        }
    }
    
    @Override
    public void onAppend(TagGroup tagGroup, String tag) {
        // Only appends to addTagGroup matter. The first tag swaps the skip button for the complete
        // button.
        if (tagGroup == addTagGroup) {
            completeButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.GONE);
            
            if (myTagGroup.getTag(tag) == null) {
                // A new tag is also added to the saved group once; requestLayout makes the group
                // re-measure with the extra view.
                myTagGroup.addSingleTag(tag);
                
                myTagGroup.requestLayout();
            }

            if (myTagGroup.getMode() == TagGroup.MODE_NORMAL) {
                myTagGroup.setTagChecked(tag, true);
            }

            MonitorHelper.clickConfirmToAddInAddTag(tag);
        }
    }

    @Override
    public void onDelete(TagGroup tagGroup, TagGroup.TagView tagView, String tag) {
        // Mirrors a removal from addTagGroup. Once no tags remain, skip returns in place of
        // complete, and the matching saved tag is unchecked.
        if (tagGroup == addTagGroup) {
            if (tagGroup.getTagList().size() == 0) {
                skipButton.setVisibility(View.VISIBLE);
                completeButton.setVisibility(View.GONE);
            }

            TagGroup.TagView myTagView = myTagGroup.getTag(tag);
            if (myTagView != null) {
                myTagView.setChecked(false);
            }
            
            if (tagView.getTag() != null && TYPE_EXISTED_TAGS.equals(tagView.getTag())) {
                List<String> tags = new ArrayList<>();
                tags.add(tag);

                // Passing a null listener means the server outcome is not observed; the result
                // code is set regardless.
                expressionModle.deleteTemplateTag(imgId, tags, null);

                setResult(RESULT_CODE_TAG_OPERATED);
            }
        }
    }

    @Override
    public void onTagClick(TagGroup tagGroup, TagGroup.TagView tagView, String tag) {
        // Only clicks in myTagGroup act. In delete mode the tag is deleted; in normal mode an
        // unchecked tag is checked and copied to addTagGroup.
        if (tagGroup == myTagGroup) {
            if (tagGroup.getMode() == TagGroup.MODE_DELETE) {
                deleteTag(tagView, tag);

                MonitorHelper.clickToBeDeletedTagInAddTag(tag);
            } else {
                // Clicking an already checked tag does nothing, so a tag is removed only from
                // addTagGroup itself.
                if (!tagView.isChecked()) {
                    tagView.setChecked(true);

                    addTagGroup.addSingleTag(tag);
                    completeButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.GONE);

                    MonitorHelper.clickTagInAddTag(tag);
                }
            }
        }
    }

    @Override
    public void onAddTagClick(TagGroup tagGroup, TagGroup.TagView tagView, String tag) {
        
    }

    @Override
    public void onInputTagClick(TagGroup tagGroup, TagGroup.TagView tagView, String tag) {
        MonitorHelper.clickTagInput();
    }

    /**
     * Answers through the listener once the sensitive-word service replies. A tag is valid only
     * when the response has null or empty data. Any hit, a null response or a failure marks it
     * invalid. For example, data ["x"] gives false plus a toast.
     */
    @Override
    public void validateTag(final TagGroup.TagView tagView, final String tag, final TagGroup.OnTagValidateListener onTagValidateListener) {
        expressionModle.detectSensitiveWord(tag, new IGetResultListener() {
            @Override
            public void success(Object o) {
                SensitiveWordResponse response = (SensitiveWordResponse) o;
                if (response != null) {
                    if (response.getData() == null || response.getData().size() <= 0) {
                        if (onTagValidateListener != null) {
                            onTagValidateListener.isTagValid(tagView, true);
                        }
                    } else {
                        if (onTagValidateListener != null) {
                            onTagValidateListener.isTagValid(tagView, false);
                            ToastUtils.showToast(AddTagActivity.this, getString(R.string.invalid_sensitive_word_tip));

                            MonitorHelper.showSensitiveWordToastInAddTag(tag, response.getData());
                        }
                    }
                } else {
                    if (onTagValidateListener != null) {
                        onTagValidateListener.isTagValid(tagView, false);
                        ToastUtils.showToast(AddTagActivity.this, getString(R.string.sensitive_service_error));
                    }
                }
            }

            @Override
            public void fial(Object o) {
                if (onTagValidateListener != null) {
                    onTagValidateListener.isTagValid(tagView, false);
                }
                
                // Unlike the success branch, this toast shows even when no listener was given.
                ToastUtils.showToast(AddTagActivity.this, getString(R.string.sensitive_service_error));
            }
        });
    }
}
