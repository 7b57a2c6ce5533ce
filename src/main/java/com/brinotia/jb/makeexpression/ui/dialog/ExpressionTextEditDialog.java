/*
 * A dialog anchored to the bottom of the screen where the user types a short text or picks one
 * from a shortcut list given through setTextList(), while an ExpressionTextView previews the
 * current text. A checkbox switches between keyboard mode and shortcut-list mode, and the
 * showKeyboard field records the mode for show(), the input's click handler and the completion
 * report. Text flows from typing or a list pick into inputView, then through its TextWatcher into
 * the preview. The complete button passes the input to the listener and dismisses. The
 * constructor's context must be an Activity, and list picks and completion do nothing until
 * setOnExpressListener() is called.
 */
package com.brinotia.jb.makeexpression.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.adapter.ExpressionTextAdapter;
import com.brinotia.jb.makeexpression.make.widget.ExpressionTextView;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;

import common.support.tools.SoftKeyBoardListener;
import common.support.utils.KeyBoardUtils;

import java.util.List;

public class ExpressionTextEditDialog extends Dialog {

    private CheckBox changeDb;
    private EditText inputView;
    private RecyclerView recyclerView;
    private TextView completeTv;
    private ExpressionTextAdapter adapter;
    private OnExpressionSelectDialogListener mOnExpressListener;
    private ExpressionTextView mExpressionTextView;
    /**
     * True means keyboard mode and false means shortcut-list mode; init() starts it at true, and
     * the checkbox listener flips it.
     */
    private boolean showKeyboard;
    /**
     * Kept for KeyBoardUtils.closeKeybord in hideKeyboard().
     */
    private Context mContext;

    public ExpressionTextEditDialog(Context context) {
        super(context);
        init(context);
    }

    public ExpressionTextEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected ExpressionTextEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // Runs once per dialog construction, not once per show().
        MonitorHelper.showHotIcon();
        mContext = context;
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View viewGroup = LayoutInflater.from(getContext()).inflate(R.layout.dialog_expression_select, null);
        setContentView(viewGroup);
        setCanceledOnTouchOutside(true);
        changeDb = viewGroup.findViewById(R.id.change_cb);
        inputView = viewGroup.findViewById(R.id.input);
        recyclerView = viewGroup.findViewById(R.id.recycler_view);
        completeTv = viewGroup.findViewById(R.id.complete_tv);
        mExpressionTextView = viewGroup.findViewById(R.id.id_expression_etv);

        adapter = new ExpressionTextAdapter();
        recyclerView.setAdapter(adapter);
        showKeyboard = true;

        mExpressionTextView.setOnClickListener(v -> {
            dismiss();
        });
        // A pick is ignored when no listener is set; otherwise the pick also goes into the field
        // through setEditText(), and the field's watcher then sets the same keyword on the preview
        // again.
        adapter.setTextCheckListener(new ExpressionTextAdapter.TextCheckListener() {
            @Override
            public void onTextChecked(String t) {
                if (mOnExpressListener != null) {
                    mOnExpressListener.onTextSelected(t);
                    mExpressionTextView.setKeyWord(t);
                    setEditText(t);
                }
            }

            @Override
            public void onNoTextChecked() {

            }
        });
        // Checking the box leads to hideKeyboard() plus showShortcut(), and unchecking leads to
        // showKeyboard() plus hideShortcut(); either way the preview is hidden at once and shown
        // again 300 ms later by showExpressionTextView().
        changeDb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mExpressionTextView.setVisibility(View.INVISIBLE);
                showKeyboard = !isChecked;
                changeInputMethod(showKeyboard);
            MonitorHelper.clickHotIcon();

        });
        // A report goes out only when a listener is set: type 1 means the dialog was in keyboard
        // mode and 0 means shortcut mode, read after the dismiss.
        completeTv.setOnClickListener(v -> {
            String text = inputView.getText().toString();

            if (mOnExpressListener != null) {
                mOnExpressListener.completeClick(text);
                dismiss();

                int type = 0;
                if (ExpressionTextEditDialog.this.showKeyboard) {
                    type = 1;
                }

                MonitorHelper.clickTextEditCompleted(type,text);
            }
        });
        // Tapping the field in shortcut mode unchecks the box, and the checkbox listener then
        // switches back to keyboard mode.
        inputView.setOnClickListener(v -> {
            if (!showKeyboard) changeDb.setChecked(false);
        });


        // dismiss() already hides the keyboard, so a dismiss through it hides the keyboard twice;
        // this listener also hides the shortcut list.
        setOnDismissListener(dialog -> {
            hideKeyboard();
            hideShortcut();
        });
        // Dialog.findViewById searches the content set above; the delete icon starts hidden
        // because the field starts empty.
        View delView = findViewById(R.id.id_del_iv);
        delView.setVisibility(View.GONE);
        // Pasting 15 characters first sets the 15-character keyword, then setEditText() puts back
        // the first 12, and this watcher runs again on 12 characters without cutting again.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    delView.setVisibility(View.VISIBLE);
                    mExpressionTextView.setKeyWord(str);
                    // Input is limited to 12 characters
                    if (str.length()>12){
                        setEditText(str.substring(0,12));
                    }
                }else{
                    delView.setVisibility(View.GONE);
                    mExpressionTextView.setKeyWord("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Clearing the field makes the watcher hide this icon again and set an empty keyword.
        delView.setOnClickListener(v -> inputView.setText(""));

        // The cast throws ClassCastException unless the context is an Activity; the preview is
        // shown while the soft keyboard is up and made invisible when it goes down.
        new SoftKeyBoardListener((Activity)context).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener(){

            @Override
            public void keyBoardShow(int height) {
                mExpressionTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                mExpressionTextView.setVisibility(View.INVISIBLE);
            }

        });

    }

    public void setOnExpressListener(OnExpressionSelectDialogListener listener) {
        this.mOnExpressListener = listener;
    }

    public void setTextList(List<String> textList) {

        adapter.setTextList(textList);
    }

    @Override
    public void show() {
        // The window style is applied after super.show(); in keyboard mode the preview appears
        // after 300 ms and the focus switch after 10 ms, which also hides the list.
        super.show();
        adjustWindowStyle();
        if (showKeyboard) {
            showExpressionTextView();
            inputView.postDelayed(() -> changeInputMethod(true), 10);
        }
    }


    /**
     * Null or empty text is ignored, so this cannot clear the field; for text of 12 characters or
     * fewer the cursor lands at its end.
     */
    public void setEditText(String text) {
        if (!TextUtils.isEmpty(text)) {
            inputView.setText(text);
            inputView.setSelection(text.length());
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is closed before super.dismiss(), while the field is still attached to the
        // window.
        hideKeyboard();
        super.dismiss();
    }

    /**
     * Pins the window to the bottom at full screen width with a transparent background.
     */
    private void adjustWindowStyle() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Each mode shows one input surface and hides the other: the soft keyboard or the shortcut
     * list.
     */
    private void changeInputMethod(boolean showKeyboard) {
        if (showKeyboard) {
            showKeyboard();
            hideShortcut();
        } else {
            hideKeyboard();
            showShortcut();
        }
    }

    /**
     * Only gives the field focus; the keyboard itself is not requested here.
     */
    private void showKeyboard() {
        showExpressionTextView();
        if (inputView != null) {
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
            inputView.requestFocus();
        }
    }



    /**
     * Taking focusability away from the field keeps a tap from reopening the keyboard until
     * showKeyboard() restores it.
     */
    private void hideKeyboard() {
        if (inputView != null) {
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
            inputView.requestFocus();
            KeyBoardUtils.closeKeybord(inputView, mContext);
        }
    }

    private void showShortcut() {
        showExpressionTextView();

        // The list appears 300 ms later, posted on the input view's queue like the preview.
        inputView.postDelayed(() -> recyclerView.setVisibility(View.VISIBLE), 300);
    }

    private void hideShortcut() {
        recyclerView.setVisibility(View.GONE);
    }


    private void showExpressionTextView() {
        inputView.postDelayed(() -> mExpressionTextView.setVisibility(View.VISIBLE), 300);
    }


    /**
     * onTextSelected receives list picks, and completeClick receives the field's text when the
     * complete button is pressed.
     */
    public interface OnExpressionSelectDialogListener {

        void onTextSelected(String text);

        void completeClick(String text);
    }

}
