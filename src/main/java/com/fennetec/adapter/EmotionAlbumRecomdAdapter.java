/*
 * Binds each recommended-album row for the base recycler adapter. setViewHolder wraps the inflated
 * row in a holder that looks up the cover image and title once. bindView casts the item to
 * EmotionAlbumData, sets the album name and loads the cover URL with Glide. bindEvent attaches
 * nothing, so rows get no click handling here.
 */
package com.fennetec.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennetec.R;
import com.fennetec.modle.response.EmotionAlbumData;

import common.support.base.adapter.MsBaseRecycleAdapter;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.DisplayUtil;

/***
 * 专辑表情--推荐专辑
 */
public class EmotionAlbumRecomdAdapter extends MsBaseRecycleAdapter {
    private Context mContext;

    public EmotionAlbumRecomdAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.mContext = context;
    }

    @Override
    public BaseHolder setViewHolder(View view, int viewType) {
        return new EmotionAlbumRecomdItemViewHolder(view);


    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int position, Object item) {

        // Both casts expect the list to hold EmotionAlbumData and the holder to come from
        // setViewHolder; any other type throws ClassCastException.
        EmotionAlbumData itemData = (EmotionAlbumData) item;
        EmotionAlbumRecomdItemViewHolder holder = (EmotionAlbumRecomdItemViewHolder) viewHolder;
        holder.tvAlbumTitle.setText(itemData.albumName);

        // Glide decodes the cover at 98dp by 98dp converted to pixels and scales it with
        // centerInside, so the whole image fits without cropping; the placeholder color shows
        // until the load finishes.
        Glide.with(mContext).load(itemData.albumCoverUrl)
                .placeholder(R.color.color_img_default)
                .override(DisplayUtil.dip2px(98),DisplayUtil.dip2px(98))
                .centerInside().into(holder.ablumImage);



    }

    @Override
    public void bindEvent(RecyclerView.ViewHolder viewHolder, int position, Object item) {

    }

    class EmotionAlbumRecomdItemViewHolder  extends BaseHolder {

        NetImageView ablumImage;
        TextView tvAlbumTitle;

        public EmotionAlbumRecomdItemViewHolder(View view) {
            super(view);
            ablumImage=(NetImageView) view.findViewById(R.id.ablumImage);

            tvAlbumTitle=(TextView) view.findViewById(R.id.tvAlbumTitle);
        }
    }
}
