package com.qualavel.client.pinyin.widiget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.pinyincore.JavaCandidateData;
import com.qualavel.client.pinyin.dwsdk.InputCandidate;
import com.qualavel.client.pinyin.imcore.IMCoreInputSdk;

import java.util.ArrayList;
import java.util.List;

import common.support.base.BaseApp;
import common.support.utils.SPUtils;

/**
 * The candidate bar: a row of candidates (the one at selectPos is what space picks) and a button
 * that opens the more-candidates window. It shows either the candidates of the current spelling or
 * associative words after a commit (isThinksData), or one clipboard text (isClipbroadData).
 */
public class CandidateContainerV2 extends LinearLayout {

    /** Scale of the candidate text, written by the font size setting. */
    public static final String KEY_CANDIDATE_TEXT_SCALE = "key_candidate_text_scale";

    public interface OnCadidateItemClick {
        void candidateWordItemClick(int position, JavaCandidateData candidateData);

        void onItemClickForCount(int position, JavaCandidateData data);

        void onItemClick(int helppos, String word, int isBottomItemClick, int sourceId);

        void onClearThinkWord();

        void onScrollBottomLoadMore();

        void onChangeFocusCandidate(int index);
    }

    public interface OnCandiateExpand {
        void onExpand();
    }

    public CandidateWordAdapter wordAdapter;
    public int selectPos = 0;
    public boolean isClipbroadData;

    private RecyclerView mRecyclerView;
    private TextView mExpand;
    private OnCadidateItemClick mOnItemClick;
    private OnCandiateExpand mOnExpand;
    private boolean mThinksData;
    private boolean mLoadingMore;

    public CandidateContainerV2(Context context) {
        this(context, null);
    }

    public CandidateContainerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the row and the expand button; called once the view is inflated. */
    public void initControl() {
        if (wordAdapter != null) {
            return;
        }
        setBackgroundColor(Color.parseColor("#F3F4F6"));
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        wordAdapter = new CandidateWordAdapter();
        wordAdapter.setOnItemClick((position, data) -> {
            if (mOnItemClick != null) {
                mOnItemClick.onItemClickForCount(position, data);
                if (isClipbroadData) {
                    // the clipboard text is committed as it is
                    isClipbroadData = false;
                    mOnItemClick.onItemClick(-1, data.m_text, data.m_type, data.m_srcDictId);
                } else {
                    mOnItemClick.candidateWordItemClick(position, data);
                }
            }
        });
        mRecyclerView.setAdapter(wordAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!mLoadingMore && mOnItemClick != null && !mThinksData && lm != null
                        && wordAdapter.getItemCount() >= IMCoreInputSdk.PAGE_SIZE
                        && lm.findLastVisibleItemPosition() >= wordAdapter.getItemCount() - 2) {
                    mLoadingMore = true;
                    mOnItemClick.onScrollBottomLoadMore();
                    mLoadingMore = false;
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        mExpand = new TextView(getContext());
        mExpand.setText("∨");
        mExpand.setGravity(Gravity.CENTER);
        mExpand.setTextColor(Color.parseColor("#555555"));
        mExpand.setContentDescription("更多候选");
        int w = (int) (44 * getResources().getDisplayMetrics().density);
        addView(mExpand, new LayoutParams(w, LayoutParams.MATCH_PARENT));
        mExpand.setOnClickListener(v -> {
            if (mOnExpand != null) {
                mOnExpand.onExpand();
            }
        });
        refreshSettingConfig();
    }

    public void setOnCadidateItemClick(OnCadidateItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public void setOnCandiateExpand(OnCandiateExpand onExpand) {
        mOnExpand = onExpand;
    }

    public CandidateWordAdapter getAdapter() {
        return wordAdapter;
    }

    /** Shows the candidates of data; isThinksData marks associative words. */
    public void updateWord(InputCandidate data, boolean isThinksData) {
        mThinksData = isThinksData;
        if (!isThinksData) {
            isClipbroadData = false;
        }
        selectPos = 0;
        wordAdapter.setData(data == null ? null : data.dataList);
        wordAdapter.setSelected(selectPos);
        mExpand.setVisibility(isThinksData ? GONE : VISIBLE);
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /** More candidates were appended to data from index start on. */
    public void insertWord(InputCandidate data, boolean isThinksData, int start, int sizeDelta) {
        if (data == null || data.dataList == null) {
            return;
        }
        int from = Math.max(start, wordAdapter.getItemCount());
        if (from < data.dataList.size()) {
            wordAdapter.addData(new ArrayList<>(data.dataList.subList(from, data.dataList.size())));
        }
    }

    public void clearData() {
        mThinksData = false;
        isClipbroadData = false;
        selectPos = 0;
        wordAdapter.setData(null);
    }

    /** Marks the shown words as associative (true) or as candidates of a spelling (false). */
    public void needClearThinkData(boolean isThinks) {
        mThinksData = isThinks;
    }

    public boolean isThinksData() {
        return mThinksData;
    }

    /** Position of the word space would pick, -1 with no words. */
    public int getWrodPosition() {
        return wordAdapter.getItemCount() > 0 && selectPos < wordAdapter.getItemCount() ? selectPos : -1;
    }

    /** The word space would pick, or "" with none. */
    public String getResult() {
        int pos = getWrodPosition();
        return pos < 0 ? "" : wordAdapter.getData().get(pos).m_text;
    }

    /** Whether word is among the first shown candidates (a cloud word that repeats one is not shown). */
    public boolean isRepeatWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        List<JavaCandidateData> data = wordAdapter.getData();
        for (int i = 0; i < data.size() && i < 6; i++) {
            if (word.equals(data.get(i).m_text)) {
                return true;
            }
        }
        return false;
    }

    /** The first five candidates joined by commas, for the input log. */
    public String getLogCandidateContent() {
        StringBuilder b = new StringBuilder();
        List<JavaCandidateData> data = wordAdapter.getData();
        for (int i = 0; i < data.size() && i < 5; i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(data.get(i).m_text);
        }
        return b.toString();
    }

    /** Type, source id, dictionary name and length of the selected candidate; null with none. */
    public List<String> getTrackerCandidateTypeAndSourceId() {
        int pos = getWrodPosition();
        if (pos < 0) {
            return null;
        }
        JavaCandidateData d = wordAdapter.getData().get(pos);
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(d.m_type));
        list.add(String.valueOf(d.m_srcDictId));
        list.add(d.m_srcDictName == null ? "" : d.m_srcDictName);
        list.add(String.valueOf(d.m_text == null ? 0 : d.m_text.length()));
        return list;
    }

    /** Re-reads the candidate text size. */
    public void refreshSettingConfig() {
        Object scale = SPUtils.get(BaseApp.getContext(), KEY_CANDIDATE_TEXT_SCALE, 1.0f);
        wordAdapter.setTextSizeSp(18f * (scale instanceof Float ? (Float) scale : 1.0f));
    }
}
