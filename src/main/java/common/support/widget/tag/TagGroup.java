/*
 * Keeps every tag as a child view in display order: plain tags first, then whichever of the input
 * and add views exist. New plain tags go in just before those trailing views. Measuring and layout
 * walk the children in the same order with the same wrap rule, so the children counted as shown in
 * onMeasure are the ones onLayout places; the rest get an empty frame. A tag's text is its label
 * and also the key for lookups, duplicate checks and checking. Typed tags pass through
 * submitInput, then an optional validator that may answer later, then appendInput, which notifies
 * the change listener.
 */
package common.support.widget.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out tags left to right in lines. A group with an {@link OnTagChangeListener} ends with an
 * input tag: text typed there and confirmed (enter / done) is checked by the {@link TagValidator},
 * if any, and appended; clicking a tag of such a group deletes it. With setShowAddTag(true) the
 * group ends with an "add tag" view instead. Unless setShowAllTags(true), only the first line is
 * shown and the indicator view is shown only when some tags do not fit in it.
 * Modes: {@link #MODE_NORMAL} and {@link #MODE_DELETE} (tags are drawn as deletable).
 */
public class TagGroup extends ViewGroup {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_DELETE = 2;

    /**
     * 8dp gaps between tags on a line and between lines; the wrap test uses only x + w, so the gap
     * after a child never forces a wrap.
     */
    private final int hSpacing;
    private final int vSpacing;

    /**
     * When false, a tag whose text equals an existing plain tag is not added by setTags,
     * addSingleTag or the input box.
     */
    private boolean allowDuplicate = true;
    private boolean showAllTags;
    private boolean showAddTag;
    private int mode = MODE_NORMAL;
    /**
     * Both are written by onMeasure; allInSingleLine turns false as soon as any child wraps.
     */
    private int curShownTagCount;
    private boolean allInSingleLine = true;

    /**
     * Each is created at most once and kept among the last children; appendTagView counts them to
     * insert new tags before them.
     */
    private TagView inputTagView;
    private TagView addTagView;
    private View indicatorView;

    private OnTagChangeListener onTagChangeListener;
    private OnTagClickListener onTagClickListener;
    private TagValidator tagValidator;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        hSpacing = dp(8);
        vSpacing = dp(8);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    // ---- settings ----

    public void setAllowDuplicate(boolean allowDuplicate) {
        this.allowDuplicate = allowDuplicate;
    }

    public boolean isShowAllTags() {
        return showAllTags;
    }

    public void setShowAllTags(boolean showAllTags) {
        this.showAllTags = showAllTags;
        requestLayout();
    }

    public void setShowAddTag(boolean showAddTag) {
        this.showAddTag = showAddTag;
        // Added as the last child, after any plain tags; turning the flag off removes the view
        // again.
        if (showAddTag && addTagView == null) {
            addTagView = new TagView(getContext(), TagView.STATE_ADD, "+ 添加标签");
            addView(addTagView);
        } else if (!showAddTag && addTagView != null) {
            removeView(addTagView);
            addTagView = null;
        }
    }

    public View getAddTagView() {
        return addTagView;
    }

    /** The view (a fold button) shown only while some tags do not fit in one line. */
    public void setIndicatorView(View indicatorView) {
        this.indicatorView = indicatorView;
        // Applies the last measured fit result at once.
        updateIndicator();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Only plain tags depend on the mode; the input and add views keep their own styles.
        for (TagView t : normalTags()) {
            t.refreshStyle();
        }
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        this.onTagChangeListener = listener;
        // The input view appears once a change listener is set, and setting the listener to null
        // later leaves it in place.
        if (listener != null && inputTagView == null) {
            inputTagView = new TagView(getContext(), TagView.STATE_INPUT, null);
            addView(inputTagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTagValidator(TagValidator tagValidator) {
        this.tagValidator = tagValidator;
    }

    // ---- tags ----

    public void setTags(List<String> tags) {
        // A list gives its tags no type, so getNoTypeTagList counts them as untyped.
        setTags(null, tags == null ? new String[0] : tags.toArray(new String[0]));
    }

    /** Replaces the tags; each new tag view carries {@code type} as its view tag. */
    public void setTags(String type, String... tags) {
        // Only plain tags are removed; the input and add views keep their place at the end.
        for (TagView t : normalTags()) {
            removeView(t);
        }
        if (tags != null) {
            for (String tag : tags) {
                // Empty strings are skipped. With duplicates disallowed, the check also sees tags
                // added earlier in this loop, so two equal strings give one tag.
                if (!TextUtils.isEmpty(tag) && (allowDuplicate || getTag(tag) == null)) {
                    appendTagView(tag, type);
                }
            }
        }
        requestLayout();
    }

    public void addSingleTag(String tag) {
        if (TextUtils.isEmpty(tag) || (!allowDuplicate && getTag(tag) != null)) {
            return;
        }
        appendTagView(tag, null);
    }

    public void deleteTag(TagView tagView) {
        // Only plain tags can be deleted this way, and no listener is told.
        if (tagView != null && tagView.state == TagView.STATE_NORMAL) {
            removeView(tagView);
        }
    }

    public TagView getTag(String tag) {
        for (TagView t : normalTags()) {
            // An exact, case-sensitive match; the first matching plain tag wins.
            if (t.getText().toString().equals(tag)) {
                return t;
            }
        }
        return null;
    }

    public void setTagChecked(String tag, boolean checked) {
        TagView t = getTag(tag);
        if (t != null) {
            t.setChecked(checked);
        }
    }

    public List<String> getTagList() {
        List<String> list = new ArrayList<>();
        for (TagView t : normalTags()) {
            list.add(t.getText().toString());
        }
        return list;
    }

    /** The tags without a type, i.e. those added here rather than given to setTags with a type. */
    public List<String> getNoTypeTagList() {
        List<String> list = new ArrayList<>();
        for (TagView t : normalTags()) {
            // Untyped tags come from addSingleTag, the input box, setTags(List) or setTags with a
            // null type.
            if (t.getTag() == null) {
                list.add(t.getText().toString());
            }
        }
        return list;
    }

    /** Child views (tags and the add/input view) placed at the last layout. */
    public int getCurShownTagCount() {
        // With setShowAllTags(true) this is every child.
        return curShownTagCount;
    }

    public boolean canShowAllInSingleLine() {
        return allInSingleLine;
    }

    private List<TagView> normalTags() {
        // Returns a new list, so callers can remove views while iterating it.
        List<TagView> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof TagView && ((TagView) c).state == TagView.STATE_NORMAL) {
                list.add((TagView) c);
            }
        }
        return list;
    }

    private TagView appendTagView(String tag, String type) {
        TagView t = new TagView(getContext(), TagView.STATE_NORMAL, tag);
        t.setTag(type);
        int index = getChildCount();
        if (inputTagView != null || addTagView != null) {
            // Inserts before the trailing views: three plain tags plus the input and add views
            // make 5 children, so the new tag goes at index 3.
            index = Math.max(0, index - ((inputTagView != null ? 1 : 0) + (addTagView != null ? 1 : 0)));
        }
        addView(t, index);
        return t;
    }

    private void submitInput() {
        final TagView input = inputTagView;
        if (input == null) {
            return;
        }
        // Surrounding spaces are dropped; a blank entry is ignored and stays in the box.
        final String tag = input.getText().toString().trim();
        if (tag.isEmpty()) {
            return;
        }
        if (!allowDuplicate && getTag(tag) != null) {
            // A duplicate is discarded by clearing the box, and no listener is called.
            input.setText("");
            return;
        }
        if (tagValidator == null) {
            appendInput(tag);
            return;
        }
        // The validator may answer later, so the duplicate check runs again in the callback; an
        // invalid answer leaves the text in the box.
        tagValidator.validateTag(input, tag, new OnTagValidateListener() {
            @Override
            public void isTagValid(TagView tagView, boolean valid) {
                if (valid && (allowDuplicate || getTag(tag) == null)) {
                    appendInput(tag);
                }
            }
        });
    }

    private void appendInput(String tag) {
        appendTagView(tag, null);
        // Clears the box for the next tag before the listener is told.
        if (inputTagView != null) {
            inputTagView.setText("");
        }
        if (onTagChangeListener != null) {
            onTagChangeListener.onAppend(this, tag);
        }
    }

    private void onTagViewClicked(TagView view) {
        String text = view.getText().toString();
        if (view.state == TagView.STATE_ADD) {
            if (onTagClickListener != null) {
                onTagClickListener.onAddTagClick(this, view, text);
            }
            return;
        }
        if (view.state == TagView.STATE_INPUT) {
            if (onTagClickListener != null) {
                onTagClickListener.onInputTagClick(this, view, text);
            }
            return;
        }
        // In a group with a change listener, a tap first deletes the tag, and onTagClick still
        // receives the removed view afterwards.
        if (onTagChangeListener != null) {
            removeView(view);
            onTagChangeListener.onDelete(this, view, text);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(this, view, text);
        }
    }

    private void updateIndicator() {
        if (indicatorView != null) {
            // Gone while every tag fits on one line, visible otherwise.
            indicatorView.setVisibility(allInSingleLine ? View.GONE : View.VISIBLE);
        }
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit nothing wraps, so every child sits on the first line.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        int usedWidth = 0;
        int shown = 0;
        boolean allFit = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child may be at most the inner width; its height is unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxRight - getPaddingLeft()), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the child would pass the right edge and is not first on its line, so
            // a child wider than the line still gets a line to itself.
            if (x + w > maxRight && x > getPaddingLeft()) {
                allFit = false;
                lines++;
                x = getPaddingLeft();
                // When folded, y stays on the first line, so the measured height covers only that
                // line.
                if (showAllTags) {
                    y += lineHeight + vSpacing;
                    lineHeight = 0;
                }
            }
            // With an inner width of 300, spacing of 16 and widths 120, 120 and 100, the first two
            // fit at x 0 and 136. The third would end at 372, so it wraps and, when folded, is not
            // counted.
            boolean visible = showAllTags || lines == 1;
            if (visible) {
                shown++;
                lineHeight = Math.max(lineHeight, h);
                usedWidth = Math.max(usedWidth, x + w);
            }
            x += w + hSpacing;
        }
        boolean changed = allInSingleLine != allFit;
        allInSingleLine = allFit;
        curShownTagCount = shown;
        int height = y + lineHeight + getPaddingBottom();
        // EXACTLY uses the given width; AT_MOST shrinks to the widest line plus padding, capped at
        // the given size; UNSPECIFIED uses the widest line plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        if (changed) {
            // Updates the indicator after this pass rather than during measuring, and only when
            // the fit result flipped.
            post(new Runnable() {
                @Override
                public void run() {
                    updateIndicator();
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Uses the same wrap rule as onMeasure on the measured sizes; y advances even when
            // folded, but children past the first line are then not placed.
            if (x + w > maxRight && x > getPaddingLeft()) {
                lines++;
                x = getPaddingLeft();
                y += lineHeight + vSpacing;
                lineHeight = 0;
            }
            if (showAllTags || lines == 1) {
                child.layout(x, y, x + w, y + h);
                lineHeight = Math.max(lineHeight, h);
            } else {
                // Hidden children get an empty frame at the origin, so they take no area.
                child.layout(0, 0, 0, 0);
            }
            x += w + hSpacing;
        }
    }

    // ---- tag view ----

    /** One tag. Its view tag (getTag()) holds the type given to setTags, or null. */
    public class TagView extends EditText {
        static final int STATE_NORMAL = 0;
        static final int STATE_INPUT = 1;
        static final int STATE_ADD = 2;

        /**
         * Fixed at construction; it decides the view's behaviour and style.
         */
        final int state;
        private boolean checked;

        TagView(Context context, int state, String text) {
            super(context);
            this.state = state;
            int ph = dp(12);
            int pv = dp(5);
            setPadding(ph, pv, ph, pv);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setSingleLine(true);
            setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The input view stays editable. It submits on the done action, on IME_NULL or on an
            // enter key-down, and gaining focus counts as a click on the input tag.
            if (state == STATE_INPUT) {
                setHint("添加标签");
                setMinWidth(dp(80));
                setImeOptions(EditorInfo.IME_ACTION_DONE);
                setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            submitInput();
                            return true;
                        }
                        return false;
                    }
                });
                setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            onTagViewClicked(TagView.this);
                        }
                    }
                });
            } else {
                setText(text);
                // Plain and add views are made non-editable, so a tap arrives as a click and
                // brings up no cursor.
                setFocusable(false);
                setCursorVisible(false);
                setKeyListener(null);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTagViewClicked(TagView.this);
                    }
                });
            }
            // Applies the style last, once state is set.
            refreshStyle();
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
            refreshStyle();
        }

        void refreshStyle() {
            // Builds a new drawable on each call. The checks run in this order: input, add, delete
            // mode, checked, plain, so delete mode hides the checked look without clearing the
            // flag.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(14));
            int textColor;
            if (state == STATE_INPUT) {
                bg.setColor(Color.WHITE);
                // A dashed outline with 4dp dashes and 3dp gaps.
                bg.setStroke(dp(1), Color.parseColor("#BDBDBD"), dp(4), dp(3));
                textColor = Color.parseColor("#333333");
            } else if (state == STATE_ADD) {
                bg.setColor(Color.WHITE);
                bg.setStroke(dp(1), Color.parseColor("#2F80ED"));
                textColor = Color.parseColor("#2F80ED");
            } else if (mode == MODE_DELETE) {
                bg.setColor(Color.parseColor("#FDECEC"));
                bg.setStroke(dp(1), Color.parseColor("#E53935"));
                textColor = Color.parseColor("#C62828");
            } else if (checked) {
                bg.setColor(Color.parseColor("#2F80ED"));
                textColor = Color.WHITE;
            } else {
                bg.setColor(Color.parseColor("#F1F2F4"));
                textColor = Color.parseColor("#333333");
            }
            setBackground(bg);
            setTextColor(textColor);
        }
    }

    public interface OnTagChangeListener {
        void onAppend(TagGroup tagGroup, String tag);

        /**
         * Called after the tag view has already been removed from the group.
         */
        void onDelete(TagGroup tagGroup, TagView tagView, String tag);
    }

    public interface OnTagClickListener {
        void onTagClick(TagGroup tagGroup, TagView tagView, String tag);

        void onAddTagClick(TagGroup tagGroup, TagView tagView, String tag);

        void onInputTagClick(TagGroup tagGroup, TagView tagView, String tag);
    }

    public interface TagValidator {
        /**
         * The tag is added only if the listener is called with true; answering false, or never
         * answering, leaves the text in the input box.
         */
        void validateTag(TagView tagView, String tag, OnTagValidateListener onTagValidateListener);
    }

    public interface OnTagValidateListener {
        void isTagValid(TagView tagView, boolean valid);
    }
}
