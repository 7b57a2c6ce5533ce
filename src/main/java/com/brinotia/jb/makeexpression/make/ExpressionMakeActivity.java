/*
 * Lets the user place editable text on a still image or GIF, styles it, renders the result and
 * uploads it, then opens a browse screen with the returned record. Intent extras set up the source
 * image (a local URI or a remote URL downloaded on a background thread), style JSON, an optional
 * existing expression id and an entry-point code. On confirm, GIF sources are composed twice
 * through MediaUtil (without and with watermark), while still images are saved as original,
 * watermarked and unwatermarked files. The watermarked and original files are uploaded with the
 * text rectangle, the text, the watermark tag and, when known, the last location. A location fix
 * is requested once permissions allow, and the GIF player follows the activity lifecycle.
 */
package com.brinotia.jb.makeexpression.make;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVSource.InnoAVMediaFile;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.BuzzWordResponse;
import com.fennetec.modle.response.SensitiveWordResponse;
import com.fennetec.utily.WatermarkManager;
import com.google.gson.Gson;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.make.widget.ColorSelectView;
import com.brinotia.jb.makeexpression.make.widget.ExpressionEditView;
import com.brinotia.jb.makeexpression.make.widget.TextRadioGroup;
import com.brinotia.jb.makeexpression.model.bean.ExpressionStyle;
import com.brinotia.jb.makeexpression.model.response.UploadTemplateResponse;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.ui.ExpressionBrowseActivity;
import com.brinotia.jb.makeexpression.ui.ExpressionSelectBottomDialog;
import com.brinotia.jb.makeexpression.ui.dialog.ExpressionTextEditDialog;
import com.brinotia.jb.makeexpression.ui.widget.PhotoAlbumActioinBar;
import com.brinotia.jb.makeexpression.util.AssetsUtils;
import com.brinotia.jb.makeexpression.util.MediaUtil;
import com.brinotia.jb.makeexpression.util.PreferenceUtil;

import common.support.base.BaseApp;
import common.support.location.LocationHelper;
import common.support.location.LocationListener;
import common.support.location.bean.Location;
import common.support.model.BaseResponse;
import common.support.net.CQRequestTool;
import common.support.net.IGetResultListener;
import common.support.net.NetUtils;
import common.support.thrid.img.ImageLoaderManager;
import common.support.thrid.img.ImageLoaderOptions;
import common.support.utils.CountUtil;
import common.support.utils.RxTools;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExpressionMakeActivity extends AppCompatActivity {
    private Logger logger = Logger.getLogger("ExpressionMake");
    private ExpressionEditView expressionEditView;
    private PhotoAlbumActioinBar topbar;
    private ColorSelectView colorSelector;
    private InnoMediaVideoView gifView;

    /**
     * Set just before an upload request is sent and cleared on failure or after the delayed jump
     * to the browse screen; uploadExpression returns early while it is true, so repeated taps
     * cannot post twice.
     */
    private boolean uploading;

    /**
     * Source image; every confirm and GIF path depends on it, so clickConfirmButton returns early
     * while it is null, for example while a remote download is still running.
     */
    private Uri imageUri;
    /**
     * For GIF sources it holds the downloaded file's path; for still images
     * doComposeAndUploadBitmap overwrites it with the saved original.
     */
    private String originalPath;

    private InnoAVMediaFile gifMediaFile;
    private IInnoCommonSession gifSession;

    /**
     * -1 means no existing expression; only ids of zero or more are sent as the expressionId
     * upload parameter.
     */
    private long expressionId = -1;
    /**
     * Entry-point code read from the intent, passed to every upload monitor report and to the show
     * event in onCreate.
     */
    private int from;
    private String imageUrl;
    private ExpressionStyle styles;
    private View loading;
    private IExpressionModle expressionModle;

    private LocationHelper locationHelper;
    /**
     * Latest non-null fix from the location listener; when still null at upload time, no lat and
     * lon parameters are sent.
     */
    private Location lastLocation;
    private static final int REQUEST_LOCATION = 1000;

    private ExpressionTextEditDialog mExpressionTextEditDialog;
    private BuzzWordResponse mBuzzWordResponse;
    private CheckBox mChooseStrokeCb;
    private String source;
    /**
     * Set in onStart once a location helper exists, so later registrations don't start location a
     * second time.
     */
    private boolean isStart = false;
    /**
     * The background listener switches on these exact labels, so renaming an entry here needs the
     * same change in its switch cases.
     */
    private String[] background = new String[]{"透明背景", "白色背景"};
    /**
     * Both labels are the same text, which is why the font listener switches on position rather
     * than on the item string.
     */
    private String[] font = new String[]{"我是字体", "我是字体"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragement_expression_make);
        // Extras must be read before initView, which uses imageUri, imageUrl and styles to load
        // the image and apply the style.
        initExtra();
        initView();
        WatermarkManager.getInstance().updateCurrentWatermark(this);
        // The model is created after initView; nothing in initView calls it, and fetchBuzzWord
        // just below needs it.
        expressionModle = new ExpressionModleImpl(this);
        requestPermission();

        // The show event is reported with the entry-point code unless that code is -1.
        if (from != -1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", String.valueOf(from));
            CountUtil.doShow(27, 1050, map);
        }
        fetchBuzzWord();
    }

    /**
     * Collects only the location permissions not yet granted; if both are already granted it skips
     * the prompt and registers the listener at once, otherwise onRequestPermissionsResult decides.
     */
    private void requestPermission() {
        List<String> perms = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (perms.size() > 0) {
            String[] permArr = new String[perms.size()];
            perms.toArray(permArr);
            ActivityCompat.requestPermissions(this, permArr, REQUEST_LOCATION);
        } else {
            registLocationListener();
        }
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        expressionEditView = findViewById(R.id.expression_edit_view);
        colorSelector = findViewById(R.id.colorSelector);
        gifView = findViewById(R.id.gif_view);
        loading = findViewById(R.id.layout_loading);
        mChooseStrokeCb = findViewById(R.id.em_stroke_cb);

        initRadioGroup();

        topbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                CountUtil.doClick(27, 982);
            }
        });

        topbar.setOnNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickConfirmButton();
            }
        });

        // A local URI takes precedence; only when none was given is the remote URL fetched.
        if (imageUri != null) {
            updateImage();

        } else if (!StringUtils.isEmpty(imageUrl)) {
            // Download the remote image, copy it into the expression directory and show it
            RxTools.newThread(new RxTools.IRxNewThread<File>() {
                @Override
                public File onExecute(Object params) {
                    return ImageLoaderManager.getInstance().getFile(new ImageLoaderOptions.Builder(BaseApp.getContext(), imageUrl).build());
                }

                @Override
                public void onDone(File file) {
                    if (file != null) {
                        logger.info(String.format("path = %s", file.getAbsolutePath()));
                        // The downloaded file is copied into the expression directory, and the
                        // returned path becomes imageUri, so later isGif checks and composing work
                        // on the local copy.
                        String uri = MediaUtil.copyDownloadFileToDirectory(file.getAbsolutePath(), imageUrl, MediaUtil.getExpressionDirectory(ExpressionMakeActivity.this));
                        imageUri = Uri.parse(uri);
                        // For a GIF, originalPath is set to the local copy's path.
                        if (isGif()) {
                            originalPath = imageUri.getPath();
                        }
                        updateImage();
                    } else {
                        ToastUtils.showToast(ExpressionMakeActivity.this, "图片获取失败");
                    }
                }
            });
        }
        // A keyword saved in preferences is preloaded as the edit view's text.
        String keyWord = PreferenceUtil.getKeyWord(this);
        if (!TextUtils.isEmpty(keyWord)) {
            expressionEditView.setKeyWord(keyWord);
        }
        expressionEditView.setTextRegionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextInputDialog();
                CountUtil.doClick(27, 984);
            }
        });
        // styles can be null here if the extra was missing or failed to parse.
        expressionEditView.setStyle(styles);
        initStrokeStatus();
    }

    /**
     * Builds the background and font option groups from the two label arrays and wires the colour
     * selector; each choice updates the edit view and reports its index.
     */
    private void initRadioGroup() {
        TextRadioGroup backgroundGroup = findViewById(R.id.item_container1);
        backgroundGroup.setItems(new TextRadioGroup.ViewAdapter<String>() {
            @Override
            public View getView(ViewGroup parent, String item, int position) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.item_text_radio_group2, parent, false);
                TextView text = view.findViewById(R.id.item);
                text.setText(item);
                return view;
            }
        }, background);
        backgroundGroup.setOnCheckChangeListener(new TextRadioGroup.OnCheckedChangeListener<String>() {
            @Override
            public void onItemChecked(String item, int position) {
                switch (item) {
                    case "透明背景":
                        logger.info(item);
                        if (expressionEditView != null) {
                            expressionEditView.setTextAreaBackgroundColor(Color.TRANSPARENT);
                        }
                        MonitorHelper.reportClickBackgroundInExpressionMake(0);
                        break;
                    case "白色背景":
                        logger.info(item);
                        if (expressionEditView != null) {
                            // ARGB value: alpha 0x99 (153 of 255, about 60% opaque) over white, so
                            // the image stays partly visible behind the text area.
                            expressionEditView.setTextAreaBackgroundColor(Color.parseColor("#99ffffff"));
                        }
                        MonitorHelper.reportClickBackgroundInExpressionMake(1);
                        break;
                }
            }
        });

        TextRadioGroup fontGroup = findViewById(R.id.item_container2);
        fontGroup.setItems(new TextRadioGroup.ViewAdapter<String>() {
            @Override
            public View getView(ViewGroup parent, String item, int position) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.item_text_radio_group2, parent, false);
                final TextView text = view.findViewById(R.id.item);
                // The first font option is rendered in the asset typeface and the second in the
                // default one, so the two identical labels look different.
                if (position == 0) {
                    text.setTypeface(AssetsUtils.getTypeface(ExpressionMakeActivity.this));
                } else {
                    text.setTypeface(null);
                }
                text.setText(item);
                return view;
            }
        }, font);
        fontGroup.setOnCheckChangeListener(new TextRadioGroup.OnCheckedChangeListener<String>() {
            @Override
            public void onItemChecked(String item, int position) {
                switch (position) {
                    case 0:
                        if (expressionEditView != null) {
                            Typeface typeface = AssetsUtils.getTypeface(ExpressionMakeActivity.this);
                            expressionEditView.setTextTypeface(typeface);
                        }
                        MonitorHelper.reportClickTypefaceInExpressionMake(0);
                        break;
                    case 1:
                        if (expressionEditView != null) {
                            expressionEditView.setTextTypeface(null);
                        }
                        MonitorHelper.reportClickTypefaceInExpressionMake(1);
                        break;
                }
            }
        });

        colorSelector.setOnColorChangeListener(new ColorSelectView.OnColorChangeListener() {
            @Override
            public void onColorChange(TextColor newColor) {
                expressionEditView.setTextColor(newColor);
                CountUtil.doClick(27, 986);
            }
        });
    }

    /**
     * Every extra is optional; a missing bundle leaves imageUri and imageUrl null, expressionId -1
     * and from at its default.
     */
    private void initExtra() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if (extra.containsKey("imageFile")) {
                imageUri = extra.getParcelable("imageFile");
            }
            // The URL is read only when no local image file was passed, so the two sources never
            // both get set here.
            if (imageUri == null && extra.containsKey("imageUrl")) {
                imageUrl = extra.getString("imageUrl");
            }
            if (extra.containsKey("styles")) {
                String styleJson = extra.getString("styles");
                try {
                    styles = new Gson().fromJson(styleJson, ExpressionStyle.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extra.containsKey("expressionId")) {
                expressionId = extra.getLong("expressionId");
            }

            if (extra.containsKey("fromInt")) {
                from = extra.getInt("fromInt");
                logger.info(String.format("from = %s", from));
            }
            // The browse flag overrides any fromInt value read just above.
            if (extra.getBoolean("fromBrowse", false)) {
                from = ExpressionSelectBottomDialog.FROM_BROWSE;
            }

        }
        // A separate "from" string extra, kept only to be forwarded to the browse screen as
        // "source".
        source = getIntent().getStringExtra("from");
    }

    private void initStrokeStatus() {
        // The checkbox state switches the edit view's style status on or off.
        mChooseStrokeCb.setOnCheckedChangeListener((button, isChecked) -> expressionEditView.setStyleStatus(isChecked));
    }

    /**
     * Guards against a null progress view in case it is called before initView has bound it.
     */
    public void setShowProgressView(boolean show) {
        if (loading == null) {
            return;
        }
        if (show) {
            loading.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the image in the edit view and, for a GIF, also starts playback in the GIF view; a GIF
     * whose local file no longer exists closes the activity.
     */
    private void updateImage() {
        if (imageUri != null) {
            expressionEditView.setImageURI(imageUri);

            if (isGif()) {
                if (!new File(imageUri.getPath()).exists()) {
                    finish();
                    return;
                }
                gifMediaFile = new InnoAVMediaFile(InnoMediaTypeDef.SourceType.SRC_GIF);
                // The media file and session are kept in fields so onResume, onPause and onDestroy
                // can drive and free the player.
                gifSession = MediaUtil.showGif(this, gifMediaFile, gifView, imageUri.getPath());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location is registered only when all requested permissions were granted; one or two
        // results are handled, and an empty result (prompt cancelled) does nothing.
        switch (requestCode) {
            case REQUEST_LOCATION: {
                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        registLocationListener();
                    }
                } else if (grantResults.length == 2) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        registLocationListener();
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Each fix replaces lastLocation and stops updates, so after one fix no further updates are
     * requested until onStart starts the helper again.
     */
    private void registLocationListener() {
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                logger.info(String.format("location = %s", location));
                if (null != location) {
                    lastLocation = location;
                    locationHelper.stopLocation();
                }
            }
        });
        // On the first call from onCreate isStart is false, so location starts here; onStart also
        // starts it whenever a helper exists.
        if (!isStart) {
            locationHelper.startLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location stops while the activity is not visible and resumes in onStart.
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (locationHelper != null) {
            locationHelper.startLocation();
            isStart = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gifMediaFile != null) {
            gifMediaFile.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gifMediaFile != null) {
            gifMediaFile.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gifMediaFile != null) {
            gifMediaFile.release();
        }
        if (gifSession != null) {
            gifSession.destroy();
        }
        if (locationHelper != null) {
            locationHelper.release();
        }
    }

    /**
     * Serialises the style with Gson to the JSON string sent with the upload.
     */
    private String getExpressionStyles(ExpressionStyle style) {
        return new Gson().toJson(style, ExpressionStyle.class);
    }

    /**
     * Case-sensitive extension test on the URI path; callers must ensure imageUri is not null
     * first.
     */
    private boolean isGif() {
        return (imageUri.getPath() != null && imageUri.getPath().endsWith(".gif"));
    }

    /**
     * Nothing happens until an image is loaded; the GIF and still-image branches build different
     * files but both end in uploadExpression.
     */
    private void clickConfirmButton() {
        if (imageUri == null) {
            return;
        }
        if (isGif()) {
            doComposeAndUploadGif();
        } else {
            doComposeAndUploadBitmap();
        }

        // The save click is reported as soon as composing starts, whatever its later outcome.
        MonitorHelper.reportClickSaveInExpressionMake(0);
    }

    /**
     * Buzz words are fetched once; a failure is ignored and the text dialog then opens without
     * suggestions.
     */
    private void fetchBuzzWord() {
        expressionModle.getTemplateBuzzWord(new IGetResultListener() {
            @Override
            public void success(Object result) {
                mBuzzWordResponse = (BuzzWordResponse) result;
            }

            @Override
            public void fial(Object result) {
            }
        });
    }

    /**
     * The progress view is shown here and hidden by whichever compose callback ends the chain,
     * success or failure.
     */
    private void doComposeAndUploadGif() {
        setShowProgressView(true);
        // First compose the GIF without watermark, then the watermarked one that gets uploaded
        MediaUtil.composeGif(this, imageUri.getPath(), "_water", expressionEditView.getBitmap(false), new MediaUtil.GifComposeListener() {
            @Override
            public void onComposeSuccess(final String targetWithoutWatermarkPath) {
                // The second pass starts only after the first succeeds, so both outputs exist
                // before uploading; the original GIF path is uploaded as the original.
                MediaUtil.composeGif(ExpressionMakeActivity.this, imageUri.getPath(), "_target", expressionEditView.getBitmap(true), new MediaUtil.GifComposeListener() {
                    @Override
                    public void onComposeSuccess(String exportPath) {
                        setShowProgressView(false);
                        // An empty export path counts as a failure and only shows a toast.
                        if (!StringUtils.isEmpty(exportPath)) {
                            uploadExpression(exportPath, imageUri.getPath(), targetWithoutWatermarkPath, expressionEditView.getTextRect(), expressionId,
                                    expressionEditView.getDisplayTextString());
                        } else {
                            ToastUtils.showToast(ExpressionMakeActivity.this, "合成图片失败，请重试");
                        }
                    }

                    @Override
                    public void onComposeFail() {
                        setShowProgressView(false);
                        ToastUtils.showToast(ExpressionMakeActivity.this, "合成图片失败，请重试");
                        // Failure code 3 marks a GIF compose error in the upload report.
                        MonitorHelper.clickUploadExpression(from, 3, 0);
                    }
                });
            }

            @Override
            public void onComposeFail() {
                setShowProgressView(false);
                ToastUtils.showToast(ExpressionMakeActivity.this, "合成图片失败，请重试");
                MonitorHelper.clickUploadExpression(from, 3, 0);
            }
        });
    }

    /**
     * Runs synchronously on the calling thread: the original is saved first because both later
     * saves take its path as an argument.
     */
    private void doComposeAndUploadBitmap() {
        originalPath = MediaUtil.saveOriginalImageToPath(expressionEditView.getOriginalBitmap(), MediaUtil.getExpressionDirectory(ExpressionMakeActivity.this));
        String savedImagePath = MediaUtil.saveTargetImage(expressionEditView.getBitmap(true), originalPath, MediaUtil.getExpressionDirectory(ExpressionMakeActivity.this));
        String noWatermarkPath = MediaUtil.saveNoWatermarkImage(expressionEditView.getBitmap(false), originalPath, MediaUtil.getExpressionDirectory(ExpressionMakeActivity.this));
        // Only the watermarked file's path is checked; on failure code 2 is reported and no toast
        // is shown.
        if (!StringUtils.isEmpty(savedImagePath)) {
            uploadExpression(savedImagePath, originalPath, noWatermarkPath, expressionEditView.getTextRect(), expressionId, expressionEditView.getDisplayTextString());
        } else {
            MonitorHelper.clickUploadExpression(from, 2, 0);
        }
    }

    /**
     * The first path is the watermarked result and the second the original; the unwatermarked path
     * is not uploaded but stored on the returned record.
     */
    private void uploadExpression(final String ultimatePath, final String originalPath, final String noWatermarkPath, final Map<String, Integer> textRect, final long expressionId,
            final String text) {
        if (uploading) {
            return;
        }
        setShowProgressView(true);
        uploading = true;
        // Files are uploaded in a fixed order: the watermarked result, then the original.
        List<File> files = new ArrayList<>();
        files.add(new File(ultimatePath));
        files.add(new File(originalPath));
        String styles = getExpressionStyles(expressionEditView.getStyle());
        // Start time for the duration sent with the success and failure reports.
        final long startTime = System.currentTimeMillis();
        NetUtils.OnPostNetDataListener uploadListener = new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> params) {
                // Each entry of the text rectangle map becomes its own request parameter.
                params.putAll(textRect);
                if (expressionId >= 0) {
                    params.put("expressionId", expressionId);
                }
                // A null or empty text is sent as an empty string so the parameter is always
                // present.
                params.put("imgText", StringUtils.isEmpty(text) ? "" : text);
                params.put("watermarkTag", expressionEditView.getCurrentWatermarkText());
                if (lastLocation != null) {
                    params.put("lat", lastLocation.latitude);
                    params.put("lon", lastLocation.longitude);
                }
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                // Marks the returned record as local and attaches the three local file paths
                // before passing it to the browse screen.
                EmotionBean emotionBean = ((UploadTemplateResponse) response).getData();
                logger.log(Level.INFO, "onSuccess, response is " + response + ",uploadId:" + emotionBean.getUploadId());
                emotionBean.setIsLocal(true);
                emotionBean.setOriginalImagePath(originalPath);
                emotionBean.setUltimateImagePath(ultimatePath);
                emotionBean.setSavedImagePath(noWatermarkPath);
                // The same extension test as isGif, applied to the current imageUri.
                if ((imageUri.getPath() != null && imageUri.getPath().endsWith(".gif"))) {
                    emotionBean.setIsGif(true);
                } else {
                    emotionBean.setIsGif(false);
                }
                // The progress view stays visible and uploading stays true until the delayed jump
                // runs.
                jumpToBrowseActivity(emotionBean);

                long endTime = System.currentTimeMillis();
                // Result code 0 with the elapsed milliseconds; for example a start at 1000 and end
                // at 3500 reports 2500.
                MonitorHelper.clickUploadExpression(from, 0, endTime - startTime);
            }

            @Override
            public void onFail(int status, String msg, Object response) {
                setShowProgressView(false);
                logger.log(Level.INFO, "onFail, response is " + response);
                // Shows the server message when a response object came back, otherwise a generic
                // upload-failure toast.
                if (response != null) {
                    ToastUtils.showToast(ExpressionMakeActivity.this, ((BaseResponse) response).getMessage());
                } else {
                    ToastUtils.showToast(ExpressionMakeActivity.this, "上传失败");
                }
                long endTime = System.currentTimeMillis();
                MonitorHelper.clickUploadExpression(from, 1, endTime - startTime);
                // Clearing the flag allows the user to confirm again after a failed upload.
                uploading = false;
            }
        };
        CQRequestTool.postUserExpressionTemplate(this, "imgFiles", files, styles, UploadTemplateResponse.class, uploadListener);
    }

    /**
     * Waits one second on a Handler bound to the calling thread's looper, then hides the progress
     * view, opens the browse screen with the record and allows new uploads.
     */
    private void jumpToBrowseActivity(final EmotionBean emotionBean) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                setShowProgressView(false);
                Intent intent = new Intent(ExpressionMakeActivity.this, ExpressionBrowseActivity.class);
                intent.putExtra("emotion", emotionBean);
                intent.putExtra("browse_from", ExpressionBrowseActivity.FROM_EDIT);
                // The source string is forwarded only when the intent carried one.
                if (!TextUtils.isEmpty(source)) {
                    intent.putExtra("source", source);
                }
                startActivity(intent);
                uploading = false;
            }
        }, 1000);
    }

    /**
     * The text on the edit view is hidden while the dialog is open and shown again on dismiss, so
     * only the dialog's text is visible during editing.
     */
    private void showTextInputDialog() {
        expressionEditView.setTextVisibility(false);
        mExpressionTextEditDialog = new ExpressionTextEditDialog(this);
        mExpressionTextEditDialog.setEditText(expressionEditView.getTextString());
        // Suggestions appear only if the buzz word request finished before the dialog was opened.
        if (mBuzzWordResponse != null) {
            mExpressionTextEditDialog.setTextList(mBuzzWordResponse.getData());
        }
        mExpressionTextEditDialog.setOnExpressListener(new ExpressionTextEditDialog.OnExpressionSelectDialogListener() {
            @Override
            public void completeClick(String text) {
                // Confirming passes the dialog so it closes only when the text passes the check.
                detectSensitiveWord(mExpressionTextEditDialog, text);
            }

            @Override
            public void onTextSelected(String text) {
                // Picking a suggestion passes no dialog, so the text is applied on success but the
                // dialog stays open.
                detectSensitiveWord(null, text);
            }
        });
        mExpressionTextEditDialog.setOnDismissListener((dialogInterface) -> expressionEditView.setTextVisibility(true));
        mExpressionTextEditDialog.show();
    }

    /**
     * Text is applied to the edit view only when the check returns a response with no flagged
     * words; flagged words keep the dialog open and are reported, and a null response or failure
     * shows the service error toast.
     */
    private void detectSensitiveWord(final Dialog dialog, final String text) {
        expressionModle.detectSensitiveWord(text, new IGetResultListener() {
            @Override
            public void success(Object result) {
                SensitiveWordResponse response = (SensitiveWordResponse) result;
                //检测成功可以关闭弹框
                if (response != null) {
                    //检测到敏感词，不再关闭弹框并且提示敏感词
                    if (response.getData() != null && response.getData().size() > 0) {
                        ToastUtils.showToast(ExpressionMakeActivity.this, getString(R.string.invalid_sensitive_word_tip));
                        MonitorHelper.showSensitiveWordToastInExpressionMake(text, response.getData());
                    } else {
                        expressionEditView.setKeyWord(text);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    ToastUtils.showToast(ExpressionMakeActivity.this, getString(R.string.sensitive_service_error));
                }
            }

            @Override
            public void fial(Object result) {
                ToastUtils.showToast(ExpressionMakeActivity.this, getString(R.string.sensitive_service_error));
            }
        });
    }
}
