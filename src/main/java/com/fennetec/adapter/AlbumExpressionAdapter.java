/*
 * Shows a list of emotion images, each loaded from its URL at a 79 dp square size. setNewData
 * empties the inherited mDatas, refills it with the given beans and redraws every row. bindView
 * casts its data argument to EmotionBean and passes the URL to the holder's single image view.
 * That view is looked up once, when the holder is created.
 */
package com.fennetec.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.modle.bean.EmotionBean;

import common.support.base.adapter.MsBaseRecycleAdapter;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.DisplayUtil;

import java.util.List;

public class AlbumExpressionAdapter extends MsBaseRecycleAdapter {
    private Context _context;
    public AlbumExpressionAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this._context = context;
    }

    /**
     * Clearing before adding means the list ends up holding exactly the given beans in their given
     * order. The full redraw is needed because any row may have changed.
     */
    public void setNewData(List<EmotionBean> emotionBeans)
    {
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
        // Both width and height come from the same 79 dp conversion, so the image is requested as
        // a square of that size in pixels.
        holder.expressionImg.display(item.getUrl(), DisplayUtil.dip2px(79.0F),DisplayUtil.dip2px(79.0F));
    }

    @Override
    public void bindEvent(RecyclerView.ViewHolder viewHolder, int position, Object data) {

    }


    class EmotionAlbumItemViewHolder extends MsBaseRecycleAdapter.BaseHolder {
        NetImageView expressionImg;

        public EmotionAlbumItemViewHolder(View view) {
            super(view);
            expressionImg = (NetImageView) view.findViewById(R.id.expressionImg);
        }
    }
}
