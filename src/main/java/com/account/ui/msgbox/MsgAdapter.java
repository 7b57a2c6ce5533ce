/*
 * Binds MessageDetail items to message rows, each showing title, content and creation time, plus
 * an unread marker when status is 0. The layout id given to the constructor and the data list read
 * through getDatas belong to MsBaseRecycleAdapter.
 */
package com.account.ui.msgbox;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.account.R;
import com.account.modle.MessageDetail;

import common.support.base.adapter.MsBaseRecycleAdapter;

public class MsgAdapter extends MsBaseRecycleAdapter {
    public MsgAdapter(Context context, int resLayout) {
        super(context, resLayout);
    }

    @Override
    public BaseHolder setViewHolder(View view, int viewType) {
        return new MsgItemHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder baseHolder, int position, Object object) {
        MsgItemHolder holder = (MsgItemHolder) baseHolder;
        // Reads the item from getDatas by position and ignores the object argument; each item must
        // be a MessageDetail or the cast throws.
        MessageDetail data = (MessageDetail) getDatas().get(position);
        holder.tvMsgTitle.setText(data.title);
        holder.tvMsgContent.setText(data.content);
        holder.tvMsgCreateTime.setText(data.createTime);
        // 状态为0（未读）时显示小红点，否则隐藏
        if(data.status==0){
            holder.tvMsgFlag.setVisibility(View.VISIBLE);
        }else{
            holder.tvMsgFlag.setVisibility(View.GONE);
        }


    }
    @Override
    public void bindEvent(RecyclerView.ViewHolder holder, int position, Object data) {
    }

    /**
     * Looks up the row's views once per holder so bindView does not search for them on every bind.
     */
    class MsgItemHolder extends MsBaseRecycleAdapter.BaseHolder{
        TextView tvMsgTitle,tvMsgCreateTime,tvMsgFlag,tvMsgContent;
        RelativeLayout relayJpBtn;
        public MsgItemHolder(@NonNull View itemView) {
            super(itemView);
            tvMsgTitle =itemView.findViewById(R.id.tvMsgTitle);
            tvMsgCreateTime =itemView.findViewById(R.id.tvMsgCreateTime);
            tvMsgFlag =itemView.findViewById(R.id.tvMsgFlag);
            tvMsgContent =itemView.findViewById(R.id.tvMsgContent);
            relayJpBtn =itemView.findViewById(R.id.relayJpBtn);
        }
    }
}
