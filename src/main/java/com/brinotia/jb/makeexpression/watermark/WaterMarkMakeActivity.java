/*
 * Screen for writing a watermark text, previewing it on an ImageEditView with a chosen font and
 * colour, and uploading it. Its panels form a small state machine. updateState switches which of
 * start, text_edit and style_edit is visible and records currentState, which the toolbar's confirm
 * button and onBackPressed then read to decide what to do. The intent extra showGuide chooses
 * whether the screen opens on the START introduction or straight in TEXT_EDIT. A successful upload
 * returns RESULT_OK to the caller and finishes; a failure keeps the screen open and shows a toast.
 */
package com.brinotia.jb.makeexpression.watermark;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.bean.UploadWatermarkResponse;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.make.TextColor;
import com.brinotia.jb.makeexpression.make.widget.ColorSelectView;
import com.brinotia.jb.makeexpression.make.widget.TextRadioGroup;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.util.AssetsUtils;
import com.brinotia.jb.makeexpression.util.PreferenceUtil;
import com.brinotia.jb.makeexpression.watermark.widget.ImageEditView;

import common.support.net.IGetResultListener;
import common.support.utils.KeyBoardUtils;
import common.support.utils.ToastUtils;

import java.util.logging.Logger;

public class WaterMarkMakeActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView confirm;
    private Logger logger = Logger.getLogger("WaterMarkMake");
    private View start;
    private View text_edit;
    private View style_edit;

    /**
     * Read by the confirm click and by onBackPressed; only updateState changes it.
     */
    private State currentState = State.START;
    /**
     * Labels for the two font choices. The adapter gives index 0 the asset typeface and later
     * items the default one, so order matters.
     */
    private String[] font = {"我是字体", "我是字体"};

    private ColorSelectView color_selector;
    private ImageEditView image;
    private TextView guideTipView;
    private ImageView test;

    /**
     * STYLE_EDIT has no confirm or back-press action of its own; both switches pass over it.
     */
    enum State {
        START, TEXT_EDIT, STYLE_EDIT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark_make);
        // initView runs first so et_text_edit is bound before the touch listener can use it.
        initView();
        findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the container hides an open keyboard. Returning false leaves the
                // event unconsumed, so normal touch handling continues.
                if (KeyBoardUtils.isKeybordActive(WaterMarkMakeActivity.this, et_text_edit)) {
                    KeyBoardUtils.closeKeybord(et_text_edit, WaterMarkMakeActivity.this);
                }
                return false;
            }
        });

        // Created after initView; it is used only inside the confirm click, which cannot fire
        // before onCreate returns.
        expressionModle= new ExpressionModleImpl(this);
    }

    private IExpressionModle expressionModle;

    private void initView() {
        /*第一级页面*/
        start = findViewById(R.id.start);
        /*第二级界面*/
        text_edit = findViewById(R.id.text_edit);
        /*第三极界面*/
        style_edit = findViewById(R.id.style_edit);
        // Must come before the final updateState call below, because updateState sets the
        // visibility and text of confirm, which initToolbar creates.
        initToolbar();

        image = (ImageEditView) findViewById(R.id.image);
        test = (ImageView) findViewById(R.id.test);
        guideTipView = (TextView) findViewById(R.id.guide_tip_text);
        guideTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonitorHelper.clickMakeWaterMarkGuideText();
            }
        });
        Button make_watermark = (Button) findViewById(R.id.make_watermark);
        make_watermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateState(State.TEXT_EDIT);
                // Focuses the input as soon as the text panel appears so typing can start at once.
                et_text_edit.requestFocus();
                MonitorHelper.clickWatermarkIntroduceMake();
            }
        });

        /*输入框*/
        et_text_edit = (EditText) findViewById(R.id.et_text_edit);

        text_delete = (ImageView) findViewById(R.id.text_delete);
        text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers onTextChanged, which hides this button and empties
                // the preview text.
                if (et_text_edit != null) {
                    et_text_edit.setText("");
                }
            }
        });

        et_text_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the delete button in step with the field: it is visible only while there
                // is text.
                if (s.length() != 0) {
                    text_delete.setVisibility(View.VISIBLE);
                } else {
                    text_delete.setVisibility(View.GONE);
                }
                // Every edit goes straight to the preview, so the preview always matches the
                // input.
                image.setWatermarkText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        TextRadioGroup text_group = (TextRadioGroup) findViewById(R.id.text_radio_group);
        text_group.setItems(new TextRadioGroup.ViewAdapter<String>() {
            @Override
            public View getView(ViewGroup parent, String item, int position) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_radio_group, parent, false);
                TextView v = (TextView) root.findViewById(R.id.item);
                // Position 0 previews the typeface loaded from assets. Other positions reset to
                // the default by passing null.
                if (position == 0) {
                    v.setTypeface(AssetsUtils.getTypeface(WaterMarkMakeActivity.this));
                } else {
                    v.setTypeface(null);
                }
                v.setText(item);
                return root;
            }
        }, font);

        color_selector = (ColorSelectView) findViewById(R.id.color_selector);
        color_selector.setColorsBorder(Color.parseColor("#EEEEEE"));
        color_selector.setOnColorChangeListener(new ColorSelectView.OnColorChangeListener() {
            @Override
            public void onColorChange(TextColor color) {
                // Only the solid colour of the chosen TextColor is applied to the preview.
                if (image != null) {
                    image.setTextColor(color.solidColor);
                }
            }
        });
        // Without the showGuide extra, or with it set to false, the intro panel is skipped.
        if (getIntent().getBooleanExtra("showGuide", false)) {
            updateState(State.START);
        } else {
            updateState(State.TEXT_EDIT);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyBoardUtils.closeKeybord(et_text_edit, this);
    }

    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. At density 2.75, 11dp gives
        // 30.25 + 0.5 = 30.75, which becomes 30 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /*编辑文字的*/
    private EditText et_text_edit;
    private ImageView text_delete;

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The save button is built in code and added to the toolbar rather than inflated from the
        // layout.
        confirm = new TextView(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only TEXT_EDIT acts on the click; in START and STYLE_EDIT the click is ignored.
                switch (currentState) {
                    case START:

                        break;
                    case TEXT_EDIT:
                        KeyBoardUtils.closeKeybord(et_text_edit, WaterMarkMakeActivity.this);
                        // The upload sends the text together with the style of the decoration
                        // currently selected on the preview.
                        String style = image.getCurDecoration().getStyle();
                        logger.info(String.format("style = %s", style));
                        CharSequence watermarkText = image.getWatermarkText();
                        // The request completes later through the callbacks. Until one of them
                        // runs, the screen stays in TEXT_EDIT and can be clicked again.
                        expressionModle.uploadWatermark(watermarkText.toString(), style, new IGetResultListener() {
                            @Override
                            public void success(Object object) {
                                Intent intent = new Intent();
                                // The empty intent carries only RESULT_OK; the caller gets no data
                                // back.
                                setResult(RESULT_OK, intent);
                                finish();
                                MonitorHelper.clickSaveInWaterMarkMake();
                            }

                            @Override
                            public void fial(Object object) {
                                // Shows the server message when the failure object is an
                                // UploadWatermarkResponse, otherwise a generic failure toast.
                                if (object instanceof UploadWatermarkResponse) {
                                    String message = ((UploadWatermarkResponse) object).getMessage();
                                    ToastUtils.showSafeToast(WaterMarkMakeActivity.this, message);
                                } else {
                                    ToastUtils.showSafeToast(WaterMarkMakeActivity.this, "上传失败");
                                }
                            }
                        });
                        // Logged when the request is sent, whatever its outcome; success is logged
                        // separately by clickSaveInWaterMarkMake.
                        MonitorHelper.clickWatermarkSave();
                        break;
                }
            }
        });
        confirm.setBackgroundResource(R.drawable.album_next_bg);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        confirm.setTextColor(Color.WHITE);
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(dip2px(11), dip2px(4), dip2px(11), dip2px(4));

        // Places the button at the end of the toolbar, centred vertically and 15dp in from the
        // right edge.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        layoutParams.rightMargin = dip2px(15);

        toolbar.addView(confirm, layoutParams);
    }

    @Override
    public void onBackPressed() {
        // The default back action runs first and the state is read afterwards; STYLE_EDIT logs
        // nothing.
        super.onBackPressed();
        switch (currentState) {
            case START:
                MonitorHelper.clickWatermarkIntroduceReturn();
                break;
            case TEXT_EDIT:
                MonitorHelper.clickWatermarkTextEditReturn();
                break;
        }
    }

    /**
     * START and TEXT_EDIT set every panel, the delete button, confirm and the guide tip, so their
     * result does not depend on the previous state. STYLE_EDIT leaves the guide tip as it was.
     */
    public void updateState(State state) {
        switch (state) {
            case START:
                /*表情制作入口*/
                currentState = State.START;
                start.setVisibility(View.VISIBLE);
                text_edit.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                style_edit.setVisibility(View.GONE);
                text_delete.setVisibility(View.GONE);
                guideTipView.setVisibility(View.GONE);
                break;
            case TEXT_EDIT:
                currentState = State.TEXT_EDIT;
                start.setVisibility(View.GONE);
                text_edit.setVisibility(View.VISIBLE);
                // Works out the delete button from the current text again, since START hides it
                // whatever the field contains.
                if (et_text_edit == null || et_text_edit.getText().length() == 0) {
                    text_delete.setVisibility(View.GONE);
                } else {
                    text_delete.setVisibility(View.VISIBLE);
                }
                confirm.setVisibility(View.VISIBLE);
                confirm.setText("保存");
                confirm.invalidate();
                style_edit.setVisibility(View.GONE);

                // First-run guide: the tip appears only on the first entry into TEXT_EDIT. The
                // flag is then saved, so later entries, in this launch or later ones, keep it
                // hidden.
                boolean guideAlreadyShown = PreferenceUtil.isMakeWaterMarkGuideShown(this);
                guideTipView.setVisibility(guideAlreadyShown ? View.GONE : View.VISIBLE);
                if (!guideAlreadyShown) {
                    // show guide
                    MonitorHelper.showMakeWaterMarkGuideText();
                    PreferenceUtil.setMakeWaterMarkGuideShown(this, true);
                }
                break;
            // Shows only the style panel and keeps confirm visible with the same save label.
            case STYLE_EDIT:
                currentState = State.STYLE_EDIT;
                start.setVisibility(View.GONE);
                text_edit.setVisibility(View.GONE);
                text_delete.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);
                confirm.setText("保存");
                confirm.invalidate();
                style_edit.setVisibility(View.VISIBLE);
                break;
        }
    }
}
