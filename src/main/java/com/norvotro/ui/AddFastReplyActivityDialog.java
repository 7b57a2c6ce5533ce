/*
 * Reads the mode and the old phrase from the launching intent and fills the editor when editing.
 * On save it hands the trimmed text to FastReplyHelper: replacePhrase in edit mode, addPhrase
 * otherwise. A rejected save keeps the screen open with an error on the field, and a successful
 * one sets RESULT_OK and finishes.
 */
package com.norvotro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.java.fast_reply.R;
import com.norvotro.FastReplyHelper;

/**
 * A dialog-like screen to add a phrase (type 0) or edit one (type 1, [content] the phrase); saving
 * writes the user's phrases and returns RESULT_OK.
 */
public class AddFastReplyActivityDialog extends Activity {

    static final String KEY_TYPE = "type";
    static final String KEY_CONTENT = "content";
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;

    /** Opens the dialog from an activity, which gets RESULT_OK in onActivityResult when saved. */
    public static void createDialogForResult(Activity activity, int requestCode, int type, String content) {
        Intent intent = new Intent(activity, AddFastReplyActivityDialog.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_CONTENT, content);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the add dialog from a non-activity context (the keyboard). */
    public static void createDialog(Context context) {
        Intent intent = new Intent(context, AddFastReplyActivityDialog.class);
        intent.putExtra(KEY_TYPE, TYPE_ADD);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. No result
        // comes back on this path, so the keyboard learns nothing of the save.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private EditText etContent;
    private int type;
    private String oldContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norvotro_activity_add_phrase);
        // A missing type extra falls back to TYPE_ADD, and any value other than TYPE_EDIT behaves
        // as an add.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_ADD);
        oldContent = getIntent().getStringExtra(KEY_CONTENT);
        etContent = findViewById(R.id.et_phrase);
        TextView title = findViewById(R.id.tv_dialog_title);
        title.setText(type == TYPE_EDIT ? "编辑短语" : "添加短语");
        // An edit opened without content starts with an empty field.
        if (type == TYPE_EDIT && oldContent != null) {
            etContent.setText(oldContent);
            etContent.setSelection(oldContent.length());
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(this::save);
    }

    private void save(View view) {
        // Trimming happens before the helpers see the text, so stored phrases and the duplicate
        // check both use trimmed text: " hi " is saved as "hi".
        String text = etContent.getText().toString().trim();
        boolean saved = type == TYPE_EDIT
                ? FastReplyHelper.replacePhrase(oldContent, text)
                : FastReplyHelper.addPhrase(text);
        if (!saved) {
            // The message is picked from the text alone: empty text asks for a phrase, and any
            // other refusal says the phrase already exists.
            etContent.setError(text.isEmpty() ? "请输入短语" : "短语已存在");
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
