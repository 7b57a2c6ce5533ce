/*
 * A reusable dialog that shows a title above either a message or a one-line text field, with
 * cancel and confirm buttons. All three constructors inflate the same layout through init(), so
 * every setter can be used right after construction. setType() records the mode and switches which
 * of the message or input view is visible. show() reads that mode to decide whether to open the
 * soft keyboard after 300 ms, and it also makes the window background transparent and sets a 300
 * dp width. The buttons do nothing until a click listener is set or setDismissOnCancelClick() is
 * called.
 */
package com.brinotia.jb.makeexpression.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.util.DensityUtil;

public class ExpressionDialog extends Dialog {

    /**
     * setType() treats every value other than TYPE_MESSAGE as input mode, but show() opens the
     * keyboard only for exactly TYPE_INPUT, so setType(2) shows the input field without opening
     * the keyboard.
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_INPUT = 1;

    private TextView titleView, cancelButton, confirmButton,messageView;
    private EditText inputView;

    /**
     * Until setType() is called, this field says message mode, but which views are visible is
     * whatever the layout declares.
     */
    private int type = TYPE_MESSAGE;
    /**
     * Not a font size: setText() compares the length of the text against it to choose where the
     * cursor goes.
     */
    private int maxTextSize = 30;

    public ExpressionDialog(Context context) {
        super(context);
        init();
    }

    public ExpressionDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ExpressionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Inflating with a null parent drops the root's layout params from the XML, so the width
        // is set on the window in show() instead.
        View viewGroup = LayoutInflater.from(getContext()).inflate(R.layout.dialog_expression_view,null);
        setContentView(viewGroup);

        setCanceledOnTouchOutside(true);
        titleView = viewGroup.findViewById(R.id.title);
        messageView = viewGroup.findViewById(R.id.message);
        cancelButton = viewGroup.findViewById(R.id.cancel_button);
        confirmButton = viewGroup.findViewById(R.id.confirm_button);
        inputView = viewGroup.findViewById(R.id.input);
        // The font is 15sp while the field holds text and 14sp when it is empty, so the hint is
        // drawn one step smaller than typed text.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null && s.length()>0){
                    inputView.setTextSize(15);
                }else{
                    inputView.setTextSize(14);
                }
            }
        });
    }

    /**
     * The mode must be set before show(), because show() reads it only once to decide on the
     * keyboard.
     */
    public void setType(int type) {
        this.type = type;
        if (type == TYPE_MESSAGE) {
            messageView.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.GONE);
            inputView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setMessage(String text){
        messageView.setText(text);
    }

    public void setInputHint(String text){
        inputView.setHint(text);
    }

    public void setMaxLength(int length){
        // This replaces every filter on the field. A later setText() call keeps this limit.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Returns the field's current text even in message mode, where the field is hidden, so it may
     * be an empty string.
     */
    public String getInputText(){
        return inputView.getText().toString();
    }

    /**
     * Cancel has a single listener slot, so whichever of this and setCancelClickListener() is
     * called last decides what cancel does.
     */
    public void setDismissOnCancelClick(){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Takes effect only on later setText() calls, because the cursor position is computed there
     * and not stored.
     */
    public void setMaxTextSize(int length) {
        this.maxTextSize = length;
    }

    public void setText(String text) {
        // TextView also applies filters to text passed to setText, so text is cut to the
        // length limit, which is 12 characters unless setMaxLength() set one.
        if (inputView.getFilters().length == 0) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        }

        inputView.setText(text);
        // Cursor goes to the end only when the text is not longer than maxTextSize
        int selection = 0;
        // With maxTextSize 30, "hello" puts the cursor at 5; after setMaxTextSize(10) and
        // setMaxLength(20), a 15-character text leaves it at 0.
        if (inputView.getText().length() <= maxTextSize){
            selection = inputView.getText().length();
        }
        inputView.setSelection(selection);
    }

    public void setCancelClickListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
    }
    public void setConfirmClickListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
    }
    /**
     * Focus is requested first because the input method only shows for a view that has focus.
     */
    private void showKeyboard() {
        if ( inputView != null ) {
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
            inputView.requestFocus();
            InputMethodManager mInputManager = (InputMethodManager)inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputManager.showSoftInput(inputView, 0);
        }
    }
    @Override
    public void show() {
        // The window settings below are applied after super.show(), so they act on the window as
        // it is shown.
        super.show();


        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background is drawn
        // around the content.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        lp.width = DensityUtil.dip2px(getContext(),300f);
        dialogWindow.setAttributes(lp);
        if (type == TYPE_INPUT) {
            inputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 300);
        }
    }


}
