/*
 * A frame holding two horizontal picture lists. One shows pictures for the typed words; the other
 * shows results for a query that the keyboard types into an EditText instead of into the app.
 * setExpressMode picks which list shows and whether the search bar is visible. Fetches go through
 * IMEBusinessHelper with the current keyword, and that keyword is passed on again when a picture
 * is tapped. Both lists use the inner Pictures adapter, and a tap either opens a campaign link or
 * hands the picture, the keyword and the accessibility state to the result listener.
 */
package com.qualavel.client.pinyin.widiget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.inputmethod.R;
import com.bumptech.glide.Glide;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.pic.AccessibilityResultListener;
import com.qualavel.client.pinyin.pic.IMEBusinessHelper;
import com.qualavel.client.pinyin.utils.InputPermissionUtils;

import java.util.ArrayList;
import java.util.List;

import common.support.share.bean.IMEExpressionData;

/**
 * The expression strip above the keyboard: pictures made from the typed words (expression mode),
 * or a search box fed by the keyboard with its results (search mode). A tapped picture goes to the
 * accessibility result listener, which sends it into the chat.
 */
public class QMIMEExpressionContainer extends FrameLayout {

    private PinyinIME mIme;
    private InputConnection mInputConnection;
    private AccessibilityResultListener mResultListener;
    private LinearLayout mSearchBar;
    private EditText mSearchText;
    private RecyclerView mExpressions;
    private RecyclerView mSearchResults;
    /**
     * Each list has its own adapter, so search results and the expression pictures keep their
     * items while the other list is hidden.
     */
    private final Pictures mExpressionAdapter = new Pictures();
    private final Pictures mSearchAdapter = new Pictures();
    /**
     * True shows the expression list; false shows the search bar and its results. initView sets it
     * back to true.
     */
    private boolean mExpressMode = true;
    /**
     * While false, picture taps are ignored.
     */
    private boolean mCanClick = true;
    private boolean mFirstShow = true;
    private int mDefaultType;
    /**
     * Never null: it becomes "" on clear and in place of a null keyword, so it can go straight
     * into requests and to the result listener.
     */
    private String mKeyword = "";

    public QMIMEExpressionContainer(Context context) {
        super(context);
    }

    public QMIMEExpressionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after the layout holding these ids has been inflated into this frame. Until then
     * the view fields are null, and the methods that use them return early.
     */
    public void initView() {
        mSearchBar = findViewById(R.id.ll_search);
        mSearchText = findViewById(R.id.et_search);
        mExpressions = findViewById(R.id.recyclerExpression);
        mSearchResults = findViewById(R.id.rv_search);
        mExpressions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mExpressions.setAdapter(mExpressionAdapter);
        mSearchResults.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSearchResults.setAdapter(mSearchAdapter);
        TextView searchClose = findViewById(R.id.tv_search_close);
        // Closing search goes back to expression mode, which also empties the search box and its
        // results.
        searchClose.setOnClickListener(v -> setExpressMode(true));
        ImageView close = findViewById(R.id.expression_close);
        // The close icon clears the expression list and keyword, then asks the input method to
        // hide its candidates area.
        close.setOnClickListener(v -> {
            clearData();
            if (mIme != null) {
                mIme.setCandidatesViewShown(false);
            }
        });
        setExpressMode(true);
    }

    public void setPinyinIME(PinyinIME ime) {
        mIme = ime;
    }

    public void setMInputConnection(InputConnection inputConnection) {
        mInputConnection = inputConnection;
    }

    public void setAccessibilityResultListener(AccessibilityResultListener listener) {
        mResultListener = listener;
    }

    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    public void setFirstShow() {
        mFirstShow = true;
    }

    public int getDefaulttype() {
        return mDefaultType;
    }

    public void setDefaulttype(int type) {
        mDefaultType = type;
    }

    public String getKeyword() {
        return mKeyword;
    }

    /** true: pictures for the typed words; false: the search box. */
    public void setExpressMode(boolean expressMode) {
        mExpressMode = expressMode;
        // Before initView there are no views to update, so only the flag is stored.
        if (mSearchBar == null) {
            return;
        }
        mSearchBar.setVisibility(expressMode ? GONE : VISIBLE);
        mSearchResults.setVisibility(expressMode ? GONE : VISIBLE);
        mExpressions.setVisibility(expressMode ? VISIBLE : GONE);
        if (expressMode) {
            // Leaving search drops the query and its results, so search starts empty when it is
            // opened again.
            mSearchText.setText("");
            mSearchAdapter.set(null);
        }
    }

    public boolean getExpressionModel() {
        return mExpressMode;
    }

    /** Enter runs the search while the search box is open. */
    public boolean shouldSearchCorpus() {
        // isShown also needs every ancestor to be visible, so while the keyboard is hidden, Enter
        // is not treated as a search.
        return !mExpressMode && isShown();
    }

    public void setData(List<IMEExpressionData> data) {
        mExpressionAdapter.set(data);
        // Setting pictures lowers mFirstShow; setFirstShow and hideContainerTrack raise it again.
        mFirstShow = false;
    }

    public void clearData() {
        mKeyword = "";
        mExpressionAdapter.set(null);
    }

    public void setKeyWordAndRequestData(String keyword, IMEBusinessHelper.TemplateListResultListener listener) {
        // A null keyword is stored as "". The request asks for page 1 with 20 items.
        mKeyword = keyword == null ? "" : keyword;
        IMEBusinessHelper.getTempletList(getContext(), mKeyword, 1, 20, listener);
    }

    public void requestDataFixed(IMEBusinessHelper.TempletDataResultListener listener) {
        IMEBusinessHelper.getTempletListFixed(getContext(), listener);
    }

    /** Text typed while searching goes into the search box. */
    public boolean editSearchTextIfSearchModel(String text) {
        // Returns false in expression mode so the caller commits the text as usual. True means the
        // text went into the search box instead.
        if (mExpressMode || mSearchText == null) {
            return false;
        }
        mSearchText.append(text);
        return true;
    }

    public boolean addSpaceIfSearchMode() {
        return editSearchTextIfSearchModel(" ");
    }

    public void deleteSearchEditeText() {
        if (mSearchText == null) {
            return;
        }
        Editable e = mSearchText.getText();
        // Removes the last character. An empty box is left unchanged.
        if (e != null && e.length() > 0) {
            e.delete(e.length() - 1, e.length());
        }
    }

    public void onActionSearch() {
        actionExpressSearch();
    }

    /** Searches the words in the search box; the results replace the search list. */
    public void actionExpressSearch() {
        // The query is trimmed. A blank query keeps the current results and keyword.
        String words = mSearchText == null ? "" : mSearchText.getText().toString().trim();
        if (TextUtils.isEmpty(words)) {
            return;
        }
        mKeyword = words;
        // A null response leaves the previous results on screen.
        IMEBusinessHelper.getTempletList(getContext(), words, 1, 20, data -> {
            if (data != null) {
                mSearchAdapter.set(data.images);
            }
        });
    }

    public void showScrollGuide() {
        if (mExpressions != null) {
            // Scrolls toward the third picture as a hint that the strip can scroll. With 5
            // pictures the target is min(2, 4) = 2, with 1 picture it is 0, and with an empty list
            // it is also 0.
            mExpressions.smoothScrollToPosition(Math.min(2, Math.max(0, mExpressionAdapter.getItemCount() - 1)));
        }
    }

    /** A campaign picture for the typed words: shown first in the strip, it opens its link. */
    public void showExpressionPop(String imageUrl, String redirectUrl) {
        // The banner reuses picture fields: the image URL goes in url and firstUrl, the redirect
        // link in imgName, and itemType -1 marks it for onPictureClick.
        IMEExpressionData banner = new IMEExpressionData();
        banner.url = imageUrl;
        banner.firstUrl = imageUrl;
        banner.imgName = redirectUrl;
        banner.itemType = -1;
        List<IMEExpressionData> list = new ArrayList<>();
        list.add(banner);
        // The current pictures follow the banner, so each call puts one more banner in front of
        // the ones already there.
        list.addAll(mExpressionAdapter.items);
        mExpressionAdapter.set(list);
    }

    public void openRedirectUrl(String redirectUrl) {
        if (TextUtils.isEmpty(redirectUrl)) {
            return;
        }
        try {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK. A
            // link that nothing can open, or any other failure to start it, is silently ignored.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public void changeFullScreenHeight() {
        requestLayout();
    }

    public void changeExpressionHeight() {
        requestLayout();
    }

    public void hideInputView() {
        setExpressMode(true);
    }

    public void hideContainerTrack(String type, String ids, String types) {
        mFirstShow = true;
    }

    /** Ids and types of the pictures shown, for the show event. */
    public String[] tpgIdAndTypesOnShow() {
        StringBuilder ids = new StringBuilder();
        StringBuilder types = new StringBuilder();
        // Ids and types are joined in the same order, so the nth items of the two strings belong
        // together. A banner added by showExpressionPop is included.
        for (IMEExpressionData d : mExpressionAdapter.items) {
            if (ids.length() > 0) {
                ids.append(',');
                types.append(',');
            }
            ids.append(d.imgId);
            types.append(d.imgType);
        }
        return new String[]{ids.toString(), types.toString()};
    }

    public String uploadIdOnShow() {
        // Only the ids half of the pair.
        return tpgIdAndTypesOnShow()[0];
    }

    private void onPictureClick(IMEExpressionData data) {
        if (!mCanClick || data == null) {
            return;
        }
        // Banners only open their link and never reach the result listener.
        if (data.itemType == -1) {
            openRedirectUrl(data.imgName);
            return;
        }
        if (mResultListener != null) {
            // The accessibility setting is read again on every tap, and the size limit is passed
            // as 0.
            mResultListener.accessiblityResult(InputPermissionUtils.isAccessibilitySettingsOn(getContext()),
                    data, mKeyword, 0f);
        }
    }

    private class Pictures extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<IMEExpressionData> items = new ArrayList<>();

        /**
         * Copies into its own list, so later changes to the caller's list do not show here. Null
         * empties the list.
         */
        void set(List<IMEExpressionData> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(parent.getContext());
            int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            // The margin is one twelfth of the 72dp side on each edge: at density 3 the side is
            // 216px and the margin 18px, which is 6dp.
            lp.setMargins(size / 12, size / 12, size / 12, size / 12);
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(iv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IMEExpressionData d = items.get(position);
            // firstUrl is used when it is not empty; otherwise url is used.
            String url = !TextUtils.isEmpty(d.firstUrl) ? d.firstUrl : d.url;
            Glide.with(holder.itemView.getContext()).load(url).into((ImageView) holder.itemView);
            // The listener captures the item bound now, so it is set again on every bind as rows
            // are recycled.
            holder.itemView.setOnClickListener(v -> onPictureClick(d));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
