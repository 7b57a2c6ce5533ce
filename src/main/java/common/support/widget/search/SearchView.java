/*
 * Builds a single-line input and a clear button in a horizontal row. It reports two events to the
 * public searchListener field: a search with the trimmed text, sent on the keyboard's search
 * action or an enter key-down, and a delete, sent when the clear button is tapped. A text watcher
 * shows the clear button only while the input holds text. If the listener is null, both events are
 * dropped.
 */
package common.support.widget.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search box: an input field ({@link #edit_search}) and a clear button. The keyboard's search key tells
 * {@link #searchListener} to search the typed text; clearing the text tells it too.
 */
public class SearchView extends LinearLayout {

    public interface SearchListener {
        void actionSearch(String search);

        void actionDelete();
    }

    public EditText edit_search;
    public SearchListener searchListener;
    private final TextView clearButton;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        edit_search = new EditText(context);
        edit_search.setSingleLine();
        // Drops EditText's default background, so the row supplies the look.
        edit_search.setBackground(null);
        edit_search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        edit_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with a weight of 1 makes the input take all the width the clear button
        // leaves.
        addView(edit_search, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        clearButton = new TextView(context);
        clearButton.setText("×");
        clearButton.setTextColor(Color.parseColor("#999999"));
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        clearButton.setGravity(Gravity.CENTER);
        clearButton.setVisibility(GONE);
        addView(clearButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        clearButton.setOnClickListener(v -> {
            // Emptying the text fires the watcher below, which hides the clear button before
            // actionDelete runs.
            edit_search.setText("");
            if (searchListener != null) {
                searchListener.actionDelete();
            }
        });
        edit_search.setOnEditorActionListener((v, actionId, event) -> {
            // Matches only the key-down of an enter press, so one hardware key press sends one
            // search.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                if (searchListener != null) {
                    searchListener.actionSearch(getText());
                }
                // Marks the action as handled; any other action returns false and keeps its
                // default behaviour.
                return true;
            }
            return false;
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including text set from code through setText.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }
        });
    }

    /** The typed text, trimmed. */
    public String getText() {
        // Whitespace around the text is dropped, so a blank box gives an empty string, and
        // actionSearch still receives it.
        return edit_search.getText().toString().trim();
    }

    /** Puts {@code text} in the box with the cursor at its end. */
    public void setText(String text) {
        edit_search.setText(text);
        // The cursor is moved only for non-null text, which has a length to place it at.
        if (text != null) {
            edit_search.setSelection(text.length());
        }
    }

    public void setHint(String hint) {
        edit_search.setHint(hint);
    }
}
