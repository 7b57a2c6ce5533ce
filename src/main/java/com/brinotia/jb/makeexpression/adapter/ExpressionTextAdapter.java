/*
 * Lists text choices, with an optional title row on top and at most one text checked at a time.
 * The title row exists only while headerText is non-empty, so adapter positions shift by one and
 * every index conversion goes through hasHeader. Clicking a text checks it, unchecks it if it was
 * already checked, or moves the check over from another text. The listener then hears which text
 * is chosen, or that none is.
 */
package com.brinotia.jb.makeexpression.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpressionTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_NORMAL = 1;

    /**
     * -1 is never a data index, so it marks that nothing is checked.
     */
    private static final int NO_CHECKED_ITEM = -1;

    private List<String> textList = new ArrayList<>();
    private String headerText;
    private TextCheckListener listener;
    // 最新被选中的文字的索引，用于更新item
    private int lastCheckedPosition = NO_CHECKED_ITEM;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            View header = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_expression_text_header, parent, false);
            return new HeaderHolder(header);
        }
        View itemNormal = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_expression_text_normal, parent, false);
        return new NormalHolder(itemNormal);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.bindView(headerText);
        } else {
            // Removes the header slot, e.g. adapter position 3 with a header binds textList index
            // 2.
            if (hasHeader()) {
                NormalHolder normalHolder = (NormalHolder) holder;
                normalHolder.bindView(textList.get(position - 1), position - 1);
            } else {
                NormalHolder normalHolder = (NormalHolder) holder;
                normalHolder.bindView(textList.get(position), position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (hasHeader()) {
            return textList.size() + 1;
        }
        return textList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * getItemCount, getItemViewType and every index shift all use this one test.
     */
    private boolean hasHeader() {
        return !TextUtils.isEmpty(headerText);
    }

    public void setTextCheckListener(TextCheckListener listener) {
        this.listener = listener;
    }

    /**
     * No notify here; the header appears or goes with the next refresh, such as the one
     * setTextList sends.
     */
    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setTextList(List<String> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        // Reset because the old index may point at a different text or past the new list's end.
        lastCheckedPosition = NO_CHECKED_ITEM;
        notifyDataSetChanged();
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public HeaderHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
        }

        private void bindView(String header) {
            textView.setText(header);
        }

    }

    private class NormalHolder extends RecyclerView.ViewHolder{

        private TextView textView;
        private View dividerView;
        private View checkedView;

        public NormalHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
            dividerView = itemView.findViewById(R.id.divider);
            checkedView = itemView.findViewById(R.id.checked_image);
        }

        private void bindView(String text, final int position) {
            textView.setText(text);
            // position is a data index, so only the last text loses its divider.
            if (position == textList.size() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            // 更新每一个条目的选中状态
            if (lastCheckedPosition == position) {
                checkedView.setVisibility(View.VISIBLE);
            } else {
                checkedView.setVisibility(View.GONE);
            }

            // Runs on every bind, so a text scrolled back into view is reported again.
            MonitorHelper.reportShowTextInExpressionBrowse(0, text);

            // Replaced on each bind so the captured position matches the text now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastCheckedPosition == NO_CHECKED_ITEM) {
                        lastCheckedPosition = position;
                        checkedView.setVisibility(View.VISIBLE);
                    } else if (lastCheckedPosition == position) {
                        lastCheckedPosition = NO_CHECKED_ITEM;
                        checkedView.setVisibility(View.GONE);
                    } else {
                        // Converts the old data index back to an adapter position to clear its
                        // check, e.g. index 2 becomes 3 with a header.
                        int temp = lastCheckedPosition;
                        lastCheckedPosition = position;
                        checkedView.setVisibility(View.VISIBLE);
                        notifyItemChanged(hasHeader() ? temp + 1 : temp);
                    }

                    if (listener != null) {
                        if (lastCheckedPosition != NO_CHECKED_ITEM) {
                            // Here lastCheckedPosition equals position, so this is the text just
                            // checked.
                            listener.onTextChecked(textList.get(position));
                        } else {
                            listener.onNoTextChecked();
                        }

                    }
                    // 更新选中条目
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface TextCheckListener {
        void onNoTextChecked();

        void onTextChecked(String value);
    }
}
