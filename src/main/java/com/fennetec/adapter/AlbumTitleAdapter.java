package com.fennetec.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.modle.response.EmotionAlbumData;

import common.support.base.adapter.MsBaseRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumTitleAdapter extends MsBaseRecycleAdapter {
    /**
     * Selection is keyed by adapter position, not by album, and holds at most one true entry.
     * setDatas does not clear it, so a new list keeps the highlight on the same position.
     */
    SparseBooleanArray sSelectedItems = new SparseBooleanArray();
    public AlbumTitleAdapter(Context context, int paramId) {
        super(context, paramId);
    }
    public void setDatas( List<EmotionAlbumData> messageItems) {
        mDatas.clear();
        super.addDatas((ArrayList) messageItems);
    }


    @Override
    public BaseHolder setViewHolder(View view, int type) {
        return new AlbumTitleItemViewHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int position, Object data) {
        // Reads from mDatas by position rather than from the data argument.
        EmotionAlbumData messageDtat   = (EmotionAlbumData) mDatas.get(position);
        AlbumTitleItemViewHolder holder = (AlbumTitleItemViewHolder) viewHolder;
       holder.tvAlbumTitle.setText(messageDtat.albumName);
        holder.tvAlbumTitle.setSelected(sSelectedItems.get(position,false));
    }

    /**
     * Single-select: a new position clears the old one first. Tapping the already selected
     * position does nothing, so only clearStatus removes the highlight.
     */
    public void updateItemSelectStatus(int position)
    {
        if(!sSelectedItems.get(position,false))
        {
            sSelectedItems.clear();
            sSelectedItems.put(position,true);
            notifyDataSetChanged();
        }
    }

    public void clearStatus()
    {
        sSelectedItems.clear();
        notifyDataSetChanged();
    }


    @Override
    public void bindEvent(RecyclerView.ViewHolder viewHolder, int position, Object data) {

    }


    class AlbumTitleItemViewHolder extends MsBaseRecycleAdapter.BaseHolder {
      TextView tvAlbumTitle;
        public AlbumTitleItemViewHolder(View view) {
            super(view);
            tvAlbumTitle = (TextView) view.findViewById(R.id.tvAlbumTitle);
        }
    }
}
