/*
 * Holds the candidate list for a horizontal RecyclerView and binds each entry to a plain TextView,
 * sized from the current text size, with one index coloured as selected. setData replaces the
 * list, addData appends to it, and both keep hasCorrect in step with the entries. Taps are
 * reported with the row's position at the moment of the tap and its entry.
 */
package com.qualavel.client.pinyin.widiget;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.pinyincore.JavaCandidateData;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidates in the candidate bar, one text each; the selected one is drawn in the accent
 * colour. hasCorrect records that an error-corrected candidate was shown.
 */
public class CandidateWordAdapter extends RecyclerView.Adapter<CandidateWordAdapter.Holder> {

    public interface OnItemClick {
        void onClick(int position, JavaCandidateData data);
    }

    /**
     * getData hands out this same list, so callers read the live contents. The list is never
     * replaced, only cleared and refilled.
     */
    private final List<JavaCandidateData> mData = new ArrayList<>();
    private int mSelected = 0;
    private float mTextSizeSp = 18f;
    private boolean hasCorrect;
    private OnItemClick mOnItemClick;

    public List<JavaCandidateData> getData() {
        return mData;
    }

    public void setData(List<JavaCandidateData> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // The flag is worked out again from scratch: true when any entry is an intelligent
        // correction, false for a null or empty list.
        hasCorrect = false;
        for (JavaCandidateData d : mData) {
            hasCorrect |= d.m_isIntelligentCorrect;
        }
        notifyDataSetChanged();
    }

    public void addData(List<JavaCandidateData> more) {
        int start = mData.size();
        mData.addAll(more);
        // Appending only ORs in the new entries. The flag can turn on here but never off; only
        // setData or setHasCorrect can clear it.
        for (JavaCandidateData d : more) {
            hasCorrect |= d.m_isIntelligentCorrect;
        }
        // Only the added range is notified, so rows already on screen are not rebound and the
        // scroll position holds.
        notifyItemRangeInserted(start, more.size());
    }

    public void setSelected(int selected) {
        mSelected = selected;
        // A full refresh is needed because both the old and the new selected rows must be
        // recoloured. An index past the end simply highlights no row.
        notifyDataSetChanged();
    }

    public void setTextSizeSp(float sp) {
        mTextSizeSp = sp;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public boolean isHasCorrect() {
        return hasCorrect;
    }

    public void setHasCorrect(boolean hasCorrect) {
        this.hasCorrect = hasCorrect;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JavaCandidateData d = mData.get(position);
        holder.text.setText(d.m_text);
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
        holder.text.setTextColor(position == mSelected ? Color.parseColor("#2F80ED") : Color.parseColor("#222222"));
        holder.text.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the row was bound, because
            // inserts can shift rows after binding. NO_POSITION (-1) or an index past the end is
            // ignored.
            int pos = holder.getAdapterPosition();
            if (mOnItemClick != null && pos >= 0 && pos < mData.size()) {
                mOnItemClick.onClick(pos, mData.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
