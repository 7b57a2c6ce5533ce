/*
 * Screen for sending either feedback or a report, with up to three attached images. Typing at
 * least 10 characters of content and a contact enables submit through checkCommit. Tapping an
 * image slot records currentDealPosition and opens a picker. The result is copied into the
 * download folder and placed into that slot by dealAlbum. On submit, upload sends each local image
 * and collects the returned URLs in serverFileUrls, then doFeedback posts them once the last
 * response arrives; with no images doFeedback is called directly with an empty string. rightTv
 * toggles isFeedBack, which changes the labels and the "type" sent.
 */
package com.business.about;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okserver.OkDownload;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.model.BaseResponse;
import common.support.model.config.ParameterConfig;
import common.support.model.feedback.FeedbackImgItem;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.thrid.img.widget.NetImageView;
import common.support.tools.SugarTask;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.FileUtils;
import common.support.utils.KeyBoardUtils;
import common.support.utils.Logger;
import common.support.utils.ResUtil;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UIUtils;
import common.support.widget.dialog.PermissionTipHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@Route(path = "/business/setting/feedback")
public class FeedbackActivity extends BaseActivity
{
    private TextView         leftIcon, titleTv, rightTv, numTv, doCommit, qqTv, txtReportLabel;
    private NetImageView     doAdd;
    private EditText         contentEdit, qqEdi;
    private RecyclerView     recyclerView;
    private RecyclerView     reportListView;
    private ScrollView       rootLayout;
    private RelativeLayout   progressBar, rlQQGroupLayout;
    private FeedbackListAdapter  adapter;
    private FeedTypeListAdapter  typeAdapter;
    /**
     * This is the request code for the image picker; onActivityResult only acts on results
     * carrying it.
     */
    private static final int REQUEST_SELECT_IMAGE = 1000;
    /**
     * Path of an empty file created before each picker launch and handed to the picker as its
     * "output" extra.
     */
    private String           imgPath;
    private final int        LIMIT              = 3;
    /**
     * Mirrors contentEdit and is refreshed after every edit; starting as "" means checkCommit
     * never sees a null content.
     */
    private String           content            = "";
    /**
     * connectStr is the trimmed contact text and stays null until the contact field first changes.
     * remark comes from the launching intent and is sent only when non-empty.
     */
    private String           connectStr, remark;
    private boolean          justFinish         = false;
    private ParameterConfig  parameterConfig;
    /**
     * Index of the image slot being filled; set when a slot is tapped and read by dealAlbum after
     * the picker returns.
     */
    private int              currentDealPosition = 0;
    /**
     * Number of images in the current upload round; when serverFileUrls reaches this size, the
     * feedback request is sent.
     */
    private int              toUploadFileSize    = 0;
    /**
     * URLs are added in the order responses arrive, not in slot order, and the list is cleared at
     * the start of each upload round.
     */
    private ArrayList<String> serverFileUrls     = new ArrayList<>();
    
    /**
     * True means feedback mode and sends type "0"; false means report mode and sends type "1".
     */
    private boolean 		isFeedBack 			= true;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_feedback;
    }

    @Override
    protected void titleBarLeftClick()
    {
        // Hides the soft keyboard for both inputs before the screen closes.
        KeyBoardUtils.closeKeybord(contentEdit, this);
        KeyBoardUtils.closeKeybord(qqEdi, this);
        finish();
    }

    @Override
    public void initViews()
    {
        setTitleText("意见反馈");

        leftIcon = (TextView) findViewById(R.id.leftIcon);
        titleTv = (TextView) findViewById(R.id.titleTv);
        rightTv = (TextView) findViewById(R.id.rightTv);
        rightTv.setTextColor(getResources().getColor(R.color.color_feedback));
        rightTv.setVisibility(View.VISIBLE);
        // rightTv is the mode toggle; its clicks reach onClick, which calls switchFeedBackMod.
        rightTv.setOnClickListener(this);
        txtReportLabel = (TextView) findViewById(R.id.txt_report_label);
        contentEdit = (EditText) findViewById(R.id.edi);
        numTv = (TextView) findViewById(R.id.numTv);
        doCommit = (TextView) findViewById(R.id.doCommit);
        qqEdi = (EditText) findViewById(R.id.qqEdi);
        qqTv = (TextView) findViewById(R.id.qqTv);
        doAdd = (NetImageView) findViewById(R.id.doAdd);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rootLayout = (ScrollView) findViewById(R.id.rootLayout);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);

        qqTv.setOnClickListener(this);
        doCommit.setOnClickListener(this);

        typeAdapter = new FeedTypeListAdapter();
        reportListView = (RecyclerView) findViewById(R.id.list_report_type);
        reportListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        reportListView.setAdapter(typeAdapter);
        // Fills the horizontal tag list with the four fixed categories; the position selected
        // there is sent as "tag".
        typeAdapter.setNewData(getFeedTypeList());

        rlQQGroupLayout = (RelativeLayout) findViewById(R.id.rl_qqgroup_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        rootLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                KeyBoardUtils.closeKeybord(contentEdit, FeedbackActivity.this);
                KeyBoardUtils.closeKeybord(qqEdi, FeedbackActivity.this);
            }
        });
        // Each image slot gets a third of the screen width after 46dp of margins; for example, on
        // a 1080px screen at density 3, (1080 - 138) / 3 = 314px.
        adapter = new FeedbackListAdapter((UIUtils.getWidth() - UIUtils.dipToPx(46)) / 3);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The slot index is stored now because the image only arrives later, through
                // onActivityResult.
                currentDealPosition = position;
                selectPhoto();
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener()
        {
            private long lastClickTime;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Taps within 600ms of the previous one are ignored, so a double tap on delete
                // cannot remove two slots; lastClickTime starts at 0, so the first tap always
                // passes.
                if (System.currentTimeMillis() - lastClickTime < 600)
                    return;
                lastClickTime = System.currentTimeMillis();
                int id = view.getId();
                if (id == com.business.R.id.doDelete)
                {
                    FeedbackActivity.this.adapter.getData().remove(position);
                    FeedbackActivity.this.adapter.notifyItemRemoved(position);
                    // The last item stops being an add slot only when all three slots held images,
                    // so deleting one brings the add slot back.
                    if (!FeedbackActivity.this.adapter.getItem(FeedbackActivity.this.adapter.getItemCount() - 1).isAdd())
                    {
                        initAdd();
                        FeedbackActivity.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        contentEdit.requestFocus();
        // Caps the content at 100 characters.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        contentEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                content = contentEdit.getText().toString();
                // The counter shows StringUtils.getCharLength divided by 2 with integer division;
                // for example, a length of 21 shows "10/100".
                numTv.setText(StringUtils.getCharLength(content) / 2 + "/100");
                checkCommit();
            }
        });
        qqEdi.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The contact is trimmed, so a value made only of spaces counts as empty when the
                // submit button is checked.
                connectStr = qqEdi.getText().toString().trim();
                checkCommit();
            }
        });
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Records a counting event each time the content field gains focus.
                    CountUtil.doClick(BaseApp.getContext(), 1, 523);
                }
            }
        });
        qqEdi.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
            }
        });

        doAdd.displayRes(R.mipmap.ic_fb_add);
        initConnect();

        if (getIntent() != null)
        {
            Bundle bundle = getIntent().getExtras();
            // Extras are optional; without them justFinish stays false and remark stays null.
            if (bundle != null)
            {
                justFinish = bundle.getBoolean("justFinish");
                remark = bundle.getString("remark");
            }
        }
        // Adds the initial add slot, so the image list starts with exactly one item.
        initAdd();
        // Mode texts and visibility are applied only after every view has been looked up.
        setFeedBackView();
    }
    
    /**
     * Switches the title, toggle label and hint between the two modes; report mode shows the
     * category list and hides the QQ group block.
     */
    private void setFeedBackView()
    {
    	if(isFeedBack)
    	{
    		titleTv.setText("意见反馈");
    		rightTv.setText("举报");
    		contentEdit.setHint("请填写10个字以上的意见或建议，我们将为你不断改进");
    		txtReportLabel.setVisibility(View.GONE);
    		reportListView.setVisibility(View.GONE);
    		rlQQGroupLayout.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		titleTv.setText("举报");
    		rightTv.setText("意见反馈");
    		contentEdit.setHint("请填写10字以上的举报建议");
    		txtReportLabel.setVisibility(View.VISIBLE);
    		reportListView.setVisibility(View.VISIBLE);
    		rlQQGroupLayout.setVisibility(View.GONE);
    	}
    }

    @Override
    protected void initData()
    {
        // The QQ group number comes from the loaded config when one exists; otherwise a string
        // resource is used as the fallback.
        parameterConfig = ConfigUtils.getConfig();
        if (parameterConfig != null)
        {
            setQQinfo(parameterConfig.qqGroupNum);
        }
        else
        {
            setQQinfo(ResUtil.getString(this, R.string.buines_about_email));
        }
    }

    public void setQQinfo(String qqInfo)
    {
        try
        {
            String left = ResUtil.getString(this, R.string.buines_about_meail_left);
            // The value is wrapped in a font tag so Html.fromHtml colours it; any exception is
            // printed and qqTv keeps its old text.
            String answerStr = String.format("<font color=#FF652D>%s</font>", qqInfo);
            String right = ResUtil.getString(this, R.string.buines_about_email_info);
            qqTv.setText(Html.fromHtml(left + answerStr + right));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Appends a slot marked isAdd at the end; tapping it opens the picker instead of showing an
     * image.
     */
    private void initAdd()
    {
        FeedbackImgItem item = new FeedbackImgItem();
        item.setAdd(true);
        adapter.addData(item);
    }

    private void checkCommit()
    {
        // Submit is enabled only when the content has at least 10 characters by String.length and
        // a contact is present; for example, 9 characters keeps it disabled.
        if (StringUtils.isEmpty(content) || content.length() < 10 || StringUtils.isEmpty(connectStr))
        {
            doCommit.setEnabled(false);
        }
        else
        {
            doCommit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        if (view == doCommit)
        {
            progressBar.setVisibility(View.VISIBLE);
            // When the list is not full it holds one add slot, so more than one item means at
            // least one image is attached.
            if (adapter.getItemCount() > 1)
            {
                upload();
            }
            else
            {
                doFeedback("");
            }
        }
        else if (view == doAdd)
        {
            checkPermission();
        }
        else if (view == rightTv)
        {
            switchFeedBackMod();
        }
        else if (view == qqTv)
        {

        }
    }
    
    private void switchFeedBackMod()
    {
    	// The selected category in typeAdapter is kept across toggles, and "tag" is sent in both
    	// modes.
    	isFeedBack = !isFeedBack;
    	setFeedBackView();
    }

    private void selectPhoto()
    {
        // A true result from the permission helper stops the picker from opening.
        if (PermissionTipHelper.handleStoragePermission(this, doCommit))
        {
            return;
        }
        // Creates a uniquely named empty file in the download folder, making parent folders first
        // and recreating the file if it already exists.
        imgPath = OkDownload.getInstance().getFolder() + "/" + UUID.randomUUID().toString();
        File file = new File(imgPath);
        if (!file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }
        if (file.exists())
        {
            file.delete();
            try
            {
                file.createNewFile();
            }
            catch (IOException e)
            {

            }
        }
        else
        {
            try
            {
                file.createNewFile();
            }
            catch (IOException e)
            {

            }
        }
        Intent i = null;
        // Devices above KITKAT_WATCH (API 20) use ACTION_GET_CONTENT; older ones use ACTION_PICK.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
        {
            i = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        else
        {
            i = new Intent(Intent.ACTION_PICK, null);
        }
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Even with this extra set, the chosen image is read from data.getData() in
        // selectPhoto(Intent), not from imgPath.
        i.putExtra("output", Uri.fromFile(file));
        startActivityForResult(i, REQUEST_SELECT_IMAGE);
    }

    private void doFeedback(final String serverPicUrl)
    {
        showProDialogCancel();
        CQRequestTool.feedback(this, BaseResponse.class, new NetUtils.OnPostNetDataListener()
        {
            @Override
            public HashMap<String, String> onParams(HashMap params)
            {
                // The request always sends content, contact, type and tag; url and remark are
                // added only when non-empty.
                params.put("content", content);
                if (!StringUtils.isEmpty(serverPicUrl))
                    params.put("url", serverPicUrl);
                params.put("contact", connectStr);
                if (!StringUtils.isEmpty(remark))
                {
                    params.put("remark", remark);
                }
                
                if (isFeedBack)
                {
                	params.put("type", "0");
                }
                else
                {
                	params.put("type", "1");
                }
                // Sends the adapter position of the selected category; for example, picking the
                // third tag sends "2".
                params.put("tag", String.valueOf(typeAdapter.getCurSelectItem()));
                return params;
            }

            @Override
            public void onSuccess(Object loader)
            {
                // On success the progress is hidden, and a toast is shown only for a non-null
                // response.
                progressBar.setVisibility(View.GONE);
                disProDialog();
                BaseResponse response = (BaseResponse) loader;
                if (response != null)
                {
                    ToastUtils.showCustomToast(FeedbackActivity.this, "提交成功");
                }
                // Finishing is posted 100ms later on the UI thread and happens even when the
                // response is null.
                leftIcon.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FeedbackActivity.this.finish();
                    }
                }, 100);
            }

            @Override
            public void onFail(int statusCode, String error_msg, Object failData)
            {
                // On failure the screen stays open with the inputs intact, so the user can submit
                // again.
                progressBar.setVisibility(View.GONE);
                disProDialog();
                ToastUtils.showCustomToast(FeedbackActivity.this, error_msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUEST_SELECT_IMAGE is handled; a cancelled pick leaves the slot
        // unchanged.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_SELECT_IMAGE:
                    selectPhoto(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void selectPhoto(Intent data)
    {
        try
        {
            // The picked URI is resolved to a file path, and an empty path ends the method; a null
            // intent throws NullPointerException, which the RuntimeException catch logs.
            String selectedImagePath = FileUtils.getPath(this, data.getData());
            Logger.e("图片路径：" + selectedImagePath);
            if (TextUtils.isEmpty(selectedImagePath))
            {
                return;
            }
            File file = new File(selectedImagePath);
            // The copy keeps the source file name, so an image whose name matches an earlier copy
            // reuses that copy without copying again.
            final File newFile = new File(OkDownload.getInstance().getFolder() + "/" + file.getName());
            if (newFile.exists())
                dealAlbum(newFile);
            else
                doCopy(selectedImagePath, newFile);
        }
        catch (RuntimeException e)
        {
            Logger.i(e.getMessage());
        }
        catch (Throwable e)
        {
            Logger.i(e.getMessage());
        }
    }

    private void checkPermission()
    {
        // Asks for READ_EXTERNAL_STORAGE with request code 100 when it is not granted, and opens
        // the picker directly when it is.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }
        else
        {
            selectPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The picker opens only if the first permission for request 100 was granted; a denial does
        // nothing.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            selectPhoto();
        }
    }

    private void doCopy(final String selectedImagePath, final File newFile)
    {
        // The copy runs in onBackground, which returns the new File; the finish listener casts it
        // back and passes it to dealAlbum.
        SugarTask.with(this).assign(new SugarTask.TaskDescription()
                                    {
                                        @Override
                                        public Object onBackground()
                                        {
                                            try
                                            {
                                                newFile.createNewFile();
                                            }
                                            catch (IOException e)
                                            {
                                                e.printStackTrace();
                                            }
                                            FileUtils.copyFile(selectedImagePath, newFile.getPath());
                                            return newFile;
                                        }
                                    }
        ).finish(new SugarTask.FinishListener()
                 {
                     @Override
                     public void onFinish(Object res)
                     {
                         File newFile = (File) res;
                         dealAlbum(newFile);
                     }
                 }
        ).broken(new SugarTask.BrokenListener()
                 {
                     @Override
                     public void onBroken(Exception e)
                     {
                         // When the background copy is broken, the slot stays as it was and a
                         // toast is shown.
                         ToastUtils.showCustomToast(FeedbackActivity.this, "获取失败");
                     }
                 }
        ).execute();
    }

    private void dealAlbum(File newFile)
    {
        // Uses the slot stored when it was tapped, because the activity result carries no
        // position.
        FeedbackImgItem item = adapter.getItem(currentDealPosition);
        if (item != null)
        {
            item.setAdd(false);
            item.setFile(newFile);
            item.setUrl("file://" + newFile.getPath());
            adapter.notifyItemChanged(currentDealPosition);
            // Index 2 is the third slot, so filling it appends no add slot and the list is capped
            // at three images; for example, filling index 1 appends an add slot at index 2.
            if ((currentDealPosition != 2))
            {
                // Replacing an image in a slot that is already filled leaves the existing add slot
                // alone, because the last item is still an add slot.
                if (!(adapter.getItem(adapter.getItemCount() - 1).isAdd()))
                {
                    initAdd();
                }
            }
        }
        Logger.e("待上传文件地址：" + newFile.getPath());
    }


    private void upload()
    {
        showProDialogCancel();

        // 只上传本地的图片
        ArrayList<File> list = new ArrayList<>();
        // Add slots carry no file, so only the image slots are collected for upload.
        for (FeedbackImgItem item : adapter.getData())
        {
            if (!(item.isAdd()))
            {
                list.add(item.getFile());
            }
        }
        if (list.size() > 0)
        {
            // The count is set and old URLs are cleared before any request starts, so responses
            // from this round are compared against the right total.
            toUploadFileSize = list.size();
            serverFileUrls.clear();

            for (File file : list)
            {
                // Each image goes up on its own; the feedback is sent with all their URLs once the last one is back.
                CQRequestTool.uploadFile(this, file, com.business.modle.UploadFileResponse.class, new NetUtils.OnPostNetDataListener()
                {
                    @Override
                    public void onSuccess(Object data)
                    {
                        serverFileUrls.add(((com.business.modle.UploadFileResponse) data).data);
                        // The feedback is sent when the count matches, with the URLs joined by
                        // commas; for example, two images give "u1,u2".
                        if (serverFileUrls.size() == toUploadFileSize)
                            doFeedback(TextUtils.join(",", serverFileUrls));
                    }

                    @Override
                    public void onFail(int statusCode, String error_msg, Object failData)
                    {
                        // A failed upload hides the progress and shows the server message.
                        progressBar.setVisibility(View.GONE);
                        disProDialog();
                        ToastUtils.showCustomToast(FeedbackActivity.this, error_msg);
                    }
                });
            }
        }
    }

    /**
     * The four categories use ids 0 to 3 in list order, so the adapter position sent as "tag"
     * equals each entry's id.
     */
    private List<FeedType> getFeedTypeList()
    {
        List<FeedType> typeList = new ArrayList<>();
        typeList.add(new FeedType(0, "表情"));
        typeList.add(new FeedType(1, "内容"));
        typeList.add(new FeedType(2, "词库"));
        typeList.add(new FeedType(3, "其他"));
        return typeList;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void initConnect()
    {
    }

    @Override
    protected boolean hasTitleBar()
    {
        return true;
    }

    @Override
    protected boolean hasTitleBarLeftBtn()
    {
        return true;
    }

    @Override
    protected boolean hasTitleBarRightBtn()
    {
        return false;
    }

    @Override
    protected boolean needFullScreen()
    {
        return false;
    }

    @Override
    protected void titleBarRightClick()
    {
    }
}
