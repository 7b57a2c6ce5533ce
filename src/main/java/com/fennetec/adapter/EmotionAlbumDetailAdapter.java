/*
 * Shows the images of one emotion album as square tiles with a border. setNewData empties the
 * inherited mDatas, refills it with the given beans and redraws every row. bindView casts its data
 * argument to EmotionBean, squares the row from its current height and loads the image URL. It
 * passes the white color resource for both extra arguments of displayHolderImage. Each holder
 * finds its views once, when it is created.
 */
package com.fennetec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.modle.bean.EmotionBean;

import common.support.base.adapter.MsBaseRecycleAdapter;
import common.support.thrid.img.widget.NetImageView;

import java.util.List;

public class EmotionAlbumDetailAdapter extends MsBaseRecycleAdapter {
    private Context _context;

    public EmotionAlbumDetailAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this._context = context;
    }

    /**
     * Clearing before adding means the list ends up holding exactly the given beans. The full
     * redraw is needed because every row may differ.
     */
    public void setNewData(List<EmotionBean> emotionBeans) {
        mDatas.clear();
        mDatas.addAll(emotionBeans);
        notifyDataSetChanged();
    }


    @Override
    public BaseHolder setViewHolder(View view, int type) {
        return new EmotionAlbumItemViewHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int position, Object data) {
        final EmotionBean item = (EmotionBean) data;
        EmotionAlbumItemViewHolder holder = (EmotionAlbumItemViewHolder) viewHolder;
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null) {
            // Sets the width to the height already held in the params, which makes the tile
            // square. A row with no params yet keeps its size.
            lp.width = lp.height;
            holder.itemView.setLayoutParams(lp);
        }
        // The border drawable is set again on every bind, so a recycled row always shows it.
        holder.relayImage.setBackground(_context.getResources().getDrawable(R.drawable.shape_border_emotion_img));
        holder.collect_emotion_item.displayHolderImage(item.getUrl(),R.color.white,R.color.white);
    }

    @Override
    public void bindEvent(RecyclerView.ViewHolder viewHolder, int position, Object data) {

    }


    class EmotionAlbumItemViewHolder extends MsBaseRecycleAdapter.BaseHolder {
        NetImageView collect_emotion_item;
        ImageView ivemotionSelect;
        ImageView ivMengLayer;
        RelativeLayout relayImage;

        public EmotionAlbumItemViewHolder(View view) {
            super(view);
            collect_emotion_item = (NetImageView) view.findViewById(R.id.collect_emotion_item);
            ivemotionSelect = (ImageView) view.findViewById(R.id.ivemotionSelect);
            ivMengLayer = (ImageView) view.findViewById(R.id.ivMengLayer);
            relayImage = (RelativeLayout) view.findViewById(R.id.relayImage);
        }
    }
}
