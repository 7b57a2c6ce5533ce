/*
 * Shows a four-column grid of single emotion images, with an optional leading tile and an edit
 * mode in which images can be checked. Outside edit mode, position 0 holds a tile built from a
 * local icon: the add icon for collections, or the make icon when
 * ConfigUtils.showExpressionMakeEnter allows it. setNewData and editModeData add or remove that
 * tile to match the mode. Selection lives in each bean's isSelect flag plus the isSelectAll field.
 * Toggles and select-all report through IEmotionSelectAction, and getSelectEmotions gathers the
 * image ids of checked beans whose isMoke flag is false. Taps on any tile go to the
 * CollectItemClick listener.
 */
package com.fennetec.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.ui.album.IEmotionSelectAction;
import com.fennetec.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.fennetec.widget.refresh.utils.Utils;

import common.support.base.BaseApp;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.ConfigUtils;
import common.support.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectEmotionSingleAdapter extends BaseRecyclerAdapter {
    /**
     * Width of one grid column in pixels. getNewHeight uses it as the height for isMoke or unsized
     * beans.
     */
    int mItemWidth = 0;
    private Context _context;
    boolean isEditorMode = false;
    public boolean isSelectAll = false;
    private CollectItemClick collectItemClick;
    /**
     * This adapter keeps its own list; getAdapterItemCount and onBindViewHolder both read only
     * this list.
     */
    private List<EmotionBean> mDatas = new ArrayList<>(2);
    /**
     * Decides which leading tile is used: the add tile when true, or the make tile (if config
     * allows it) when false.
     */
    private boolean isCollection;

    public CollectEmotionSingleAdapter(Context context,boolean isCollection) {

        this._context = context;
        int padding = DisplayUtil.dip2px(BaseApp.getContext(), 2.0F);
        int gap = DisplayUtil.dip2px(BaseApp.getContext(), 1.5F);
        // Screen width minus two 2 dp outer paddings and three 1.5 dp gaps, shared by four
        // columns. Example: on a 1080 px screen with padding 6 px and gap 4 px, (1080 - 12 - 12) /
        // 4 = 264.
        mItemWidth = (int) ((Utils.getScreenWidth(BaseApp.getContext()) - padding * 2 - gap * 3) / 4.f);
        this.isCollection=isCollection;
    }

    public void setCollectItemClick(CollectItemClick collectItemClick) {
        this.collectItemClick = collectItemClick;
    }

    /**
     * Resets select-all and swaps in the new beans. In edit mode no leading tile is inserted,
     * which matches editModeData removing it when edit mode starts.
     */
    public void setNewData(List<EmotionBean> emotionBeans, boolean isEdit) {
        isEditorMode = isEdit;
        isSelectAll = false;
        mDatas.clear();
        mDatas.addAll(emotionBeans);
        if (!isEdit) {
            if(isCollection){
                // Inserted at index 0, so every real image shifts one position to the right.
                mDatas.add(0, new EmotionBean(R.mipmap.ic_jianpan_add_emotion, true));

            }else{
                //如果配置接口中返回是否展示，如果有展示，没有不展示
                if (ConfigUtils.showExpressionMakeEnter()){
                    mDatas.add(0, new EmotionBean(R.mipmap.ic_jianpan_make_emotion, true));

                }

            }

        }
        notifyDataSetChanged();
    }

    /**
     * Appends without any notify call, so the caller must trigger the redraw. A leading tile, if
     * present, stays at index 0.
     */
    public void addDatas(List<EmotionBean> emotionBeans) {
        mDatas.addAll(emotionBeans);
    }


    public void editModeData(boolean isEditMode) {
        isEditorMode = isEditMode;
        isSelectAll = false; //编辑模式，全选按钮必须为false
        // On an empty list the mode flags still change, but no tile is removed or inserted and
        // nothing is redrawn.
        if (mDatas != null && mDatas.size() > 0) {
            if (isEditMode) {
                if(isCollection){
                    // Relies on index 0 holding the leading tile, as setNewData leaves it outside
                    // edit mode. This branch must therefore run only when switching from normal
                    // mode into edit mode.
                    mDatas.remove(0);
                    notifyItemRemoved(0);

                }else{
                    //如果配置接口中返回是否展示，如果有展示，没有不展示
                    if (ConfigUtils.showExpressionMakeEnter()){
                        mDatas.remove(0);
                        notifyItemRemoved(0);

                    }

                }

            } else {
                if(isCollection){
                    mDatas.add(0, new EmotionBean(R.mipmap.ic_jianpan_add_emotion, true));
                }else{
                    //如果配置接口中返回是否展示，如果有展示，没有不展示
                    if (ConfigUtils.showExpressionMakeEnter()){
                        mDatas.add(0, new EmotionBean(R.mipmap.ic_jianpan_make_emotion, true));
                    }
                }
                notifyItemInserted(0);
            }
            // Unchecks every bean whose isMoke flag is false and leaves the others as they are.
            // The full redraw after this loop covers the positional notices above.
            for (int i = 0; i < mDatas.size(); i++) {
                EmotionBean emotionBean = mDatas.get(i);
                if(!emotionBean.isMoke)
                {
                    emotionBean.isSelect = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Flips one bean and drops select-all, because a single change means not all beans are
     * checked. The callback tells the caller which way the toggle went.
     */
    public void updateEmotionSelectStatus(EmotionBean emotionBean,int position, IEmotionSelectAction iEmotionSelectAction)
    {
       emotionBean.isSelect = !emotionBean.isSelect;
       isSelectAll=false;
       notifyItemChanged(position);
       if(iEmotionSelectAction!=null)
       {
           if(emotionBean.isSelect)
           {
               iEmotionSelectAction.selected();

           }else{
               iEmotionSelectAction.unSelected();
           }

       }
    }

    /**
     * Sets the flag on every bean in the list and reports mDatas.size() as the count.
     * getSelectEmotions still leaves out beans with isMoke set.
     */
    public void selectAll(IEmotionSelectAction emotionSelectAction) {
        isSelectAll = true;
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isSelect = true;
        }
        notifyDataSetChanged();
        if(emotionSelectAction!=null)
        {
            emotionSelectAction.selectedAll(mDatas.size());

        }
    }

    public void unSelectAll(IEmotionSelectAction emotionSelectAction) {
        isSelectAll = false;
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isSelect = false;
        }

        notifyDataSetChanged();
        if(emotionSelectAction!=null)
        {
            emotionSelectAction.unSelectAll();

        }
    }

    /**
     * Returns an empty list, never null, when nothing is checked.
     */
    public List<Integer> getSelectEmotions() {
        List<Integer> selectEmotions=new ArrayList<>();
        if(mDatas!=null&&mDatas.size()>0)
        {
            for (int i=0;i<mDatas.size();i++)
            {
                EmotionBean emotionBean=mDatas.get(i);
                if(!emotionBean.isMoke&&emotionBean.isSelect)
                {
                    selectEmotions.add(Integer.valueOf(emotionBean.getImgId()));
                }

            }

        }

        return selectEmotions;
    }
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new EmotionCollectItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        // Inflated without a parent, so the root's XML layout size is dropped. This is why
        // onBindViewHolder checks the layout params for null before squaring the tile.
        View view = LayoutInflater.from(_context).inflate(R.layout.item_collect_emotion, null);
        return new EmotionCollectItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {

        // The position indexes mDatas directly, so outside edit mode index 0 is the leading tile
        // and real images start at 1.
        final EmotionBean item = this.mDatas.get(position);
        EmotionCollectItemViewHolder holder = (EmotionCollectItemViewHolder) viewHolder;
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null) {
            // Copies the height into the width so that each tile is square.
            lp.width = lp.height;
            holder.itemView.setLayoutParams(lp);
        }
        if (item.isMoke) {
            holder.auditTextView.setVisibility(View.GONE);
            holder.ivemotionSelect.setVisibility(View.GONE);
            holder.ivMengLayer.setVisibility(View.GONE);
            holder.relayImage.setBackground(null);
            holder.collect_emotion_item.setImageResource(item.getResId());

            // The lambda captures the position and item at bind time, so the listener reports the
            // values from this row's latest bind.
            holder.itemView.setOnClickListener(view -> {
                if (collectItemClick != null) {
                    collectItemClick.itemClick(view, position, item);

                }
            });

        } else {
            holder.relayImage.setBackground(_context.getResources().getDrawable(R.drawable.shape_border_emotion_img));
            holder.collect_emotion_item.displayHolderImage(item.getUrl(),R.color.white,R.color.white);
            // The overlay and the check icon both count an item as checked when either its own
            // flag or isSelectAll is set.
            holder.ivMengLayer.setVisibility((item.isSelect || isSelectAll) ? View.VISIBLE : View.GONE);
            holder.ivemotionSelect.setVisibility(isEditorMode ? View.VISIBLE : View.GONE);
            holder.ivemotionSelect.setImageResource((item.isSelect || isSelectAll) ? R.mipmap.ic_emotion_combox_select : R.mipmap.ic_emotion_weixuanzhong);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.collect_emotion_item.getLayoutParams();
            // The overlay is given the image's own layout params object, so it covers the same
            // area as the image.
            holder.ivMengLayer.setLayoutParams(params);
            holder.itemView.setOnClickListener(view -> {
                if (collectItemClick != null) {
                    collectItemClick.itemClick(view, position, item);

                }
            });
            // The audit label is shown only on images whose audit is pending; the isMoke branch
            // above always hides it.
            holder.auditTextView.setVisibility(item.isAuditPending()? View.VISIBLE : View.GONE);
        }



    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    /**
     * Height for a tile of newWidth. Beans with isMoke set, or with a zero width or height, get
     * mItemWidth. Otherwise the stored aspect ratio scales the width, and if that ratio is 0 the
     * raw height and width are used with integer division. Example: newWidth 264 with an image 200
     * wide and 300 high and ratio 0 gives 264 * 300 / 200 = 396.
     */
    public int getNewHeight(EmotionBean bean, int newWidth) {
        if (bean.isMoke || bean.getHeight() == 0 || bean.getWidth() == 0) {
            return mItemWidth;
        } else {
            //原图的宽高比
            if (bean.getAspectRatio() == 0) {
                return newWidth * bean.getHeight() / bean.getWidth();
            }
            return (int) (newWidth * bean.getAspectRatio());
        }
    }

    class EmotionCollectItemViewHolder extends RecyclerView.ViewHolder {
        NetImageView collect_emotion_item;
        ImageView ivemotionSelect;
        ImageView ivMengLayer;
        RelativeLayout relayImage;
        TextView auditTextView;

        public EmotionCollectItemViewHolder(View view) {
            super(view);
            collect_emotion_item = (NetImageView) view.findViewById(R.id.collect_emotion_item);
            // Clips the image to corners of 5 dp radius. The outline is worked out from the view's
            // current size each time it is needed.
            collect_emotion_item.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(5f));
                }
            });
            collect_emotion_item.setClipToOutline(true);
            ivemotionSelect = (ImageView) view.findViewById(R.id.ivemotionSelect);
            ivMengLayer = (ImageView) view.findViewById(R.id.ivMengLayer);
            relayImage = (RelativeLayout) view.findViewById(R.id.relayImage);
            auditTextView = (TextView) view.findViewById(R.id.audit_text);
        }
    }

    /**
     * Receives taps on both the leading tile and real images. The receiver can tell them apart by
     * the bean's isMoke flag.
     */
    public interface CollectItemClick {
        void itemClick(View view, int position, EmotionBean emotionBean);
    }
}
