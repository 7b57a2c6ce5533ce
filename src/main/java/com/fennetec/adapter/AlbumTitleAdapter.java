/*
 * Lists album names as titles in a recycler list, where at most one title is marked selected at a
 * time. selectedItems maps a row position to true. updateItemSelectStatus replaces any earlier
 * mark with the new one, and clearStatus drops all marks. Both redraw every row so that bindView
 * can set each title's selected state from the map.
 */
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
     * Keyed by row position, not by album, so a mark stays on the same index if setDatas replaces
     * the list.
     */
    SparseBooleanArray selectedItems = new SparseBooleanArray();
    public AlbumTitleAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
    public void setDatas( List<EmotionAlbumData> albums) {
        mDatas.clear();
        // The raw cast means callers must pass an ArrayList; any other List type fails here with
        // ClassCastException.
        super.addDatas((ArrayList) albums);
    }


    @Override
    public BaseHolder setViewHolder(View view, int type) {
        return new AlbumTitleItemViewHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int position, Object data) {
        // Reads the album from mDatas by position rather than from the data argument.
        EmotionAlbumData album   = (EmotionAlbumData) mDatas.get(position);
        AlbumTitleItemViewHolder holder = (AlbumTitleItemViewHolder) viewHolder;
       holder.tvAlbumTitle.setText(album.albumName);
        holder.tvAlbumTitle.setSelected(selectedItems.get(position,false));
    }

    public void updateItemSelectStatus(int position)
    {
        // Tapping the position that is already marked changes nothing and skips the redraw.
        // Otherwise the map is emptied first, so only the new position stays true.
        if(!selectedItems.get(position,false))
        {
            selectedItems.clear();
            selectedItems.put(position,true);
            notifyDataSetChanged();
        }
    }

    public void clearStatus()
    {
        selectedItems.clear();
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
