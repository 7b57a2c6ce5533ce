/*
 * Lists collected emotion albums, each row showing a cover, name, image count and collector count;
 * edit mode adds a drag handle and a check box. Selection is kept in each album's isSelected flag.
 * A tap on the check box flips that flag and reports it through OnSelectChanged, while selectAll,
 * unSelectAll and editModeData set every flag and redraw. getSelectAlbum and getAllAlbumIds turn
 * the list into album ids and return null when the list is empty.
 */
package com.fennetec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.modle.response.EmotionAlbumData;
import com.fennetec.ui.album.IEmotionSelectAction;

import common.support.base.adapter.MsBaseRecycleAdapter;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectEmotionsItmeAdapter extends MsBaseRecycleAdapter<EmotionAlbumData> {
    /**
     * getItemViewType returns this value for every position.
     */
    public static final int VIEWTYPE_ALBUM_EMOTION = 0x00000010;
    public static final int VIEWTYPE_SINGLE_EMOTION = 0x00000008;
    boolean isEditorMode = false;
    public boolean isSelectAll = false;
    private OnSelectChanged onSelectChanged;
    public CollectEmotionsItmeAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * The parameter shadows the field, hence this.mDatas for the clear. The raw cast means callers
     * must pass an ArrayList, which is then handed to the base setData.
     */
    public void setNewData(List<EmotionAlbumData> mDatas, boolean isEdit) {
        isEditorMode = isEdit;
        isSelectAll = false;
        this.mDatas.clear();
        super.setData((ArrayList) mDatas);
    }

    public void setOnSelectChanged(OnSelectChanged onSelectChanged)
    {
        this.onSelectChanged=onSelectChanged;

    }
    public void editModeData(boolean isEditMode) {
        isEditorMode = isEditMode;
        isSelectAll = false; //编辑模式，全选按钮必须为false
        // On an empty list no redraw happens, but the mode flags are still updated.
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                EmotionAlbumData emotionBean = mDatas.get(i);
                emotionBean.isSelected = false;
            }

            notifyDataSetChanged();
        }

    }


    /**
     * Returns null when there are no albums at all, but an empty list when albums exist and none
     * is checked.
     */
    public List<Long> getSelectAlbum() {
        if (mDatas.size() > 0) {
            List<Long> albumIds = new ArrayList<>();
            for (EmotionAlbumData data : mDatas) {
                if (data.isSelected) {
                    albumIds.add(data.albumId);
                }
            }
            return albumIds;
        }
        return null;
    }
    public List<Long> getAllAlbumIds() {
        if (mDatas.size() > 0) {
            List<Long> albumIds = new ArrayList<>();
            for (Iterator iterator = mDatas.iterator(); iterator.hasNext();) {
                EmotionAlbumData data = (EmotionAlbumData) iterator.next();
                albumIds.add(data.albumId);
            }
            return albumIds;
        }
        return null;
    }
    public void selectAll( IEmotionSelectAction emotionSelectAction) {
        isSelectAll = true;
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isSelected = true;
        }

        notifyDataSetChanged();
        if(emotionSelectAction!=null)
        {
            emotionSelectAction.selectedAll(mDatas.size());

        }
    }

    public void unSelectAll( IEmotionSelectAction emotionSelectAction) {
        isSelectAll = false;
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isSelected = false;
        }
        notifyDataSetChanged();
        if(emotionSelectAction!=null)
        {
            emotionSelectAction.unSelectAll();

        }
    }

    @Override
    public BaseHolder setViewHolder(View view, int type) {
        return new EmotionCollectItemViewHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int position, Object data) {
        EmotionCollectItemViewHolder holder = (EmotionCollectItemViewHolder) viewHolder;
        // Forces the cover to a 70 dp square whatever the XML says. The same size is reused for
        // the container params built below.
        int width=DisplayUtil.dip2px(70.0F);
        int hight=DisplayUtil.dip2px(70.0F);
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.collectImage.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=hight;
        holder.collectImage.setLayoutParams(layoutParams);
        EmotionAlbumData emotionAlbumData= mDatas.get(position);
        holder.collectImage.display(emotionAlbumData.albumCoverUrl);
        holder.tvCollectName.setText(emotionAlbumData.albumName);
        holder.ivDrag.setVisibility(isEditorMode?View.VISIBLE:View.GONE);
        holder.relaySelect.setVisibility(isEditorMode?View.VISIBLE:View.GONE);
        holder.ivJmp.setVisibility(!isEditorMode?View.VISIBLE:View.GONE);
        // The checked icon follows the item flag; select-all sets every flag.
        holder.ivSelect.setImageResource( emotionAlbumData.isSelected? R.mipmap.ic_emotion_combox_select:R.mipmap.ic_biaoqing_weixuanzhong);
        holder.tvImageNum.setText(String.format("张数: %s",emotionAlbumData.imageNum));
        // An empty collectionNum is shown as 0 instead of a blank count.
        holder.tvCollectPeopNum.setText( TextUtils.isEmpty(emotionAlbumData.collectionNum)?String.format("收藏: %s","0"):String.format("收藏: %s",emotionAlbumData.collectionNum));
        // The listener reads the flag at click time and draws the opposite icon directly instead
        // of rebinding the row. It then stores and reports the new state, using the position
        // captured at bind time.
        holder.relaySelect.setOnClickListener(v->{
            boolean isSelect=emotionAlbumData.isSelected;
            holder.ivSelect.setImageResource( isSelect? R.mipmap.ic_biaoqing_weixuanzhong:R.mipmap.ic_emotion_combox_select);
            emotionAlbumData.isSelected=!isSelect;
            if(onSelectChanged!=null)
            {
                onSelectChanged.onChanged(position,!isSelect);
            }
        });

    // Fresh params are built on each bind. The cover container sits right of the check area and is
    // centered vertically. It gets a 15 dp left margin only outside edit mode, where the check
    // area is hidden.
    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(width,hight);
    lp.addRule(RelativeLayout.RIGHT_OF,R.id.relaySelect);
    lp.addRule(RelativeLayout.CENTER_VERTICAL);
    lp.setMargins(isEditorMode?0:DisplayUtil.dip2px(15.0F),0,0,0);
    holder.relayCollectImg.setLayoutParams(lp);

    }

    @Override
    public void bindEvent(RecyclerView.ViewHolder viewHolder, int position, Object data) {
       EmotionCollectItemViewHolder holder = (EmotionCollectItemViewHolder) viewHolder;


        }


    /**
     * All rows share one view type, so any recycled holder fits EmotionCollectItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEWTYPE_ALBUM_EMOTION;
    }

    class EmotionCollectItemViewHolder extends MsBaseRecycleAdapter.BaseHolder {
        NetImageView collectImage;
        TextView tvCollectName;
        ImageView ivSelect;
        ImageView ivDrag;
        ImageView ivJmp;
        TextView tvImageNum;
        TextView tvCollectPeopNum;
        RelativeLayout relaySelect;
        RelativeLayout relayCollectImg;


         public EmotionCollectItemViewHolder(View view) {
            super(view);
            collectImage = (NetImageView) view.findViewById(R.id.collectImage);
            tvCollectName = (TextView) view.findViewById(R.id.tvCollectName);
            ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
            ivDrag = (ImageView) view.findViewById(R.id.ivDrag);
            ivJmp = (ImageView) view.findViewById(R.id.ivJmp);
            tvImageNum = (TextView) view.findViewById(R.id.tvImageNum);
            tvCollectPeopNum = (TextView) view.findViewById(R.id.tvCollectPeopNum);
            relaySelect = (RelativeLayout) view.findViewById(R.id.relaySelect);
            relayCollectImg = (RelativeLayout) view.findViewById(R.id.relayCollectImg);

        }
    }

    /**
     * Called after each check-box tap with the row position and the new checked state.
     */
    public interface OnSelectChanged
    {
        void onChanged(int position,boolean isSelect);
    }

}
