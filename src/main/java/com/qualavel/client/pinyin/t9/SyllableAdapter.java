/*
 * Supplies a RecyclerView with the tappable entries of the keyboard's left column. These are
 * either syllables from the caller or a fixed row of eight punctuation marks, and the handwriting
 * variant puts a delete entry in front of the marks. One mutable list backs every mode, and each
 * setter clears it, refills it and calls notifyDataSetChanged. onBindViewHolder reports taps as
 * (position, text) to the LeftViewListener given to setLeftViewListener.
 */
package com.qualavel.client.pinyin.t9;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.KeyboardManager;

import java.util.ArrayList;
import java.util.List;

public class SyllableAdapter extends RecyclerView.Adapter<SyllableAdapter.SyllableViewHolder> {
    /**
     * Backing list for every mode; the constructor seeds it with the punctuation, so the column
     * shows marks before any update arrives.
     */
    private List<String> syllableList;//音节列表
    private Context context;
    private LeftViewListener LeftViewListener;

    /**
     * The same eight marks as symbolList, in the same order, held as a single string.
     */
    public static String symbol = "，。？！~…：、";
    private String[] symbolList = {"，", "。", "？", "！", "~", "…", "：", "、"};

    public SyllableAdapter(Context context) {
        this.context = context;
        syllableList = new ArrayList<>();
        for (int i = 0; i < symbolList.length; i++) {
            syllableList.add(symbolList[i]);
        }
    }

    public void setLeftViewListener(LeftViewListener itemViewListener) {
        LeftViewListener = itemViewListener;
    }

    public interface LeftViewListener {
        void onItemClick(int posintion, String item);
    }

    /**
     * A null argument leaves the column empty instead of failing. The entries are added to this
     * adapter's own list, so later changes to the caller's list don't show here.
     */
    public void setSyllableList(List<String> syllableList) {
        if (syllableList == null || this.syllableList == null) {
            this.syllableList = new ArrayList<>();
        }
        this.syllableList.clear();
        if (syllableList != null) {
            this.syllableList.addAll(syllableList);
        }
        notifyDataSetChanged();
    }

    /**
     * 九宫格没有候选词时显示标点
     */
    public void setNineKeyBoardDefaultSyllableList() {
        if (syllableList == null) {
            syllableList = new ArrayList<>();
        }
        syllableList.clear();
        for (int i = 0; i < symbolList.length; i++) {
            syllableList.add(symbolList[i]);
        }
        notifyDataSetChanged();
    }

    /**
     * 手写键盘左侧区域默认数据
     */
    public void setHwDefaultSyllableList() {
        if (syllableList == null) {
            syllableList = new ArrayList<>();
        }
        syllableList.clear();
        List<String> symbol = new ArrayList<>();
        // "_d" goes first, so position 0 binds as the delete icon and the eight marks follow at
        // positions 1 to 8.
        symbol.add("_d");
        symbol.add("，");
        symbol.add("。");
        symbol.add("？");
        symbol.add("！");
        symbol.add("~");
        symbol.add("…");
        symbol.add("：");
        symbol.add("、");
        syllableList.addAll(symbol);
        notifyDataSetChanged();
    }

    public void clearData() {
        syllableList.clear();
        // The default that is restored depends on the keyboard mode: handwriting gets the list
        // with the delete entry, and every other mode gets the plain punctuation.
        if (KeyboardManager.getInstance().isHWKeyBoardMode()) {
            setHwDefaultSyllableList();
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < symbolList.length; i++) {
                syllableList.add(symbolList[i]);
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SyllableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_syllable_list, parent, false);
        return new SyllableViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SyllableViewHolder holder, int position) {
        String item = syllableList.get(position);
        // "_d" marks the delete button of the handwriting keyboard
        holder._ivDelete.setVisibility("_d".equals(item) ? View.VISIBLE : View.GONE);
        // Holders are recycled between delete and text entries, so both visibilities are set on
        // every bind rather than only the one that changes.
        holder.syllableTv.setVisibility("_d".equals(item) ? View.GONE : View.VISIBLE);
        if (!"_d".equals(item)) {
            holder.syllableTv.setText(" " + item);
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // taps. The position and item passed are the ones captured at this bind.
        holder.itemView.setOnClickListener(view -> {
            if (LeftViewListener != null) {
                LeftViewListener.onItemClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return syllableList.size();
    }


    public class SyllableViewHolder extends RecyclerView.ViewHolder {
        private TextView syllableTv;
        private ImageView _ivDelete;

        public SyllableViewHolder(View itemView) {
            super(itemView);
            syllableTv = itemView.findViewById(R.id.syllableTv);
            _ivDelete = itemView.findViewById(R.id.hw_delete);
        }
    }
}
