/*
 * Binds help questions into rows, with each answer's HTML rendered by Html.fromHtml. A divider
 * line is shown on every row except the first.
 */
package com.account.adapter;

import android.text.Html;
import android.view.View;

import com.account.R;
import com.account.modle.HelperData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class HelperItemAdapter extends BaseQuickAdapter<HelperData.Question, BaseViewHolder> {
    public HelperItemAdapter() {
        super(R.layout.adapter_helper_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, HelperData.Question question) {
        holder.setText(R.id.helper_item_question, question.question);
        holder.setText(R.id.helper_item_answer, Html.fromHtml(question.answer));
        // The first question in the data has no divider above it. The visibility is set in both
        // branches because rows are recycled.
        if (getItemPosition(question) == 0){
            holder.getView(R.id.helper_item_line).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.helper_item_line).setVisibility(View.VISIBLE);
        }
    }
}
