/*
 * Shows an album grid of MediaBean photos. A take-photo cell comes first, and when a hot emotion
 * list has been set, a horizontal strip of hot emotions sits above it. Positions map to photos by
 * subtracting a header offset of 1 or 2, and getItemCount, getItemViewType, onBindViewHolder and
 * the photo click handler each compute it the same way from hotEmotion. Tapping a photo toggles it
 * in selectData up to AlbumActivity.MAX_AMOUNT, and every bind restores the check state from that
 * list. The listener receives a tapped photo's adapter position, or -1 for the take-photo cell.
 */
package com.brinotia.jb.makeexpression.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennetec.modle.bean.EmotionBean;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.model.bean.MediaBean;
import com.brinotia.jb.makeexpression.ui.AlbumActivity;
import com.brinotia.jb.makeexpression.util.DensityUtil;

import common.support.utils.DisplayUtil;
import common.support.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder treats any view type other than TYPE_HOT and TYPE_TAKE_PHOTO as a photo
     * cell.
     */
    public static final int TYPE_PHOTO = -2;
    public static final int TYPE_TAKE_PHOTO = -1;
    public static final int TYPE_HOT = 3;
    private List<MediaBean> data = new ArrayList<>();
    private List<MediaBean> selectData = new ArrayList<>();
    private OnItemClickListener listener;
    public static int NO_SELECT = -1;
    private int lastSelectedIndex = NO_SELECT;
    /**
     * Handed to the hot strip's adapter together with the hot list whenever the strip binds; set
     * through setFrom.
     */
    private int from;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HOT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_rec, parent, false);
            return new HotHolder(view);
        }
        if (viewType == TYPE_TAKE_PHOTO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            return new TakePhotoHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new ItemViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // The hot strip is rebound with the current hotEmotion and from each time position 0
        // binds.
        if (getItemViewType(pos) == TYPE_HOT) {
            ((HotHolder) holder).setData(from);
            return;
        }
        if (getItemViewType(pos) == TYPE_PHOTO) {
            ((ItemViewHolder) holder).bindView(data.get(pos - (hotEmotion == null ? 1 : 2)));
            return;
        }
        if (holder instanceof TakePhotoHolder) {
            TakePhotoHolder takePhotoHolder = (TakePhotoHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // One or two header cells plus the photos; for example, 5 photos with a hot list give 7
        // items.
        return data.size() + (hotEmotion == null ? 1 : 2);
    }

    @Override
    public int getItemViewType(int position) {
        // The header depends only on hotEmotion being non-null, not on it having entries, so an
        // empty hot list still takes position 0.
        if (hotEmotion != null) {
            if (position == 0) {
                return TYPE_HOT;
            }
            if (position == 1) {
                return TYPE_TAKE_PHOTO;
            }
            return TYPE_PHOTO;
        }

        if (position == 0) {
            return TYPE_TAKE_PHOTO;
        }
        return TYPE_PHOTO;

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Besides feeding the hot strip, this decides whether the hot header cell exists and so shifts
     * every photo position by one.
     */
    List<EmotionBean> hotEmotion;

    /**
     * Does not notify the RecyclerView, so the header change appears on the next refresh, such as
     * setData or clearSelectIndex.
     */
    public void setHotEmotion(List<EmotionBean> hot) {
        hotEmotion = hot;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Replaces the photos but keeps selectData, so photos still in the list stay checked when
     * bindView matches them with contains.
     */
    public void setData(List<MediaBean> mediaBeen) {
        data.clear();
        data.addAll(mediaBeen);
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {


        private ImageView thumbnail;
        private ImageView checkIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkIcon = itemView.findViewById(R.id.checkicon);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int adapterPosition = getAdapterPosition();
                    // Converts the adapter position back to a data index with the same header
                    // offset; a position outside the list, such as NO_POSITION, gives null.
                    int i = adapterPosition - (hotEmotion == null ? 1 : 2);
                    MediaBean data;
                    if (i >= 0 && i < PhotoAlbumAdapter.this.data.size()) {
                        data = PhotoAlbumAdapter.this.data.get(i);
                    } else {
                        data = null;
                    }
                    // The row's selected state decides whether this tap adds or removes, so
                    // bindView must keep that state in step with selectData.
                    if (itemView.isSelected()) {
                        itemView.setSelected(false);
                        selectData.remove(data);
                    } else {
                        // At the cap the tap is refused with a toast, and the listener is not
                        // called.
                        if (selectData.size() >= AlbumActivity.MAX_AMOUNT) {
                            ToastUtils.showSafeToast(v.getContext(), "一次最多上传10张表情");
                            return;
                        }
                        itemView.setSelected(true);

                        selectData.add(data);
                    }
                    // Called after the selection has changed, so the listener can read
                    // getSelectData or isSelected for the new state.
                    if (listener != null) {
                        listener.onItemClick(adapterPosition);
                    }

                }
            });
        }

        public void bindView(MediaBean mediaBean) {
            Glide.with(itemView).load(mediaBean.path).centerCrop().into(thumbnail);
            // contains uses MediaBean equality; the else branch clears any state a recycled holder
            // carries from another photo.
            if (selectData.contains(mediaBean)) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
    }

    class TakePhotoHolder extends RecyclerView.ViewHolder {


        private ImageView thumbnail;
        private ImageView checkIcon;

        public TakePhotoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkIcon = itemView.findViewById(R.id.checkicon);
            checkIcon.setVisibility(View.GONE);
            thumbnail.setBackgroundColor(Color.BLACK);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The camera icon is sized to 32 by 30.5 dp and centered on black; the check icon is
            // hidden because this cell is never selectable.
            Drawable drawable = itemView.getResources().getDrawable(R.drawable.ic_paishe);
            float width = DensityUtil.dip2px(32f);
            float height = DensityUtil.dip2px(30.5f);
            drawable.setBounds(0, 0, Math.round(width), Math.round(height));
            thumbnail.setImageDrawable(drawable);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        // -1 tells the listener this is the take-photo cell rather than a photo
                        // position.
                        listener.onItemClick(-1);
                    }
                }
            });
        }

    }

    class HotHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        AlbumHotAdapter adapter;

        public HotHolder(View itemView) {
            super(itemView);
            // The item layout's root view is itself a RecyclerView, used as a horizontal strip
            // with its own adapter.
            recyclerView = (RecyclerView) itemView;
            adapter = new AlbumHotAdapter();
            recyclerView.setAdapter(adapter);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            // Adds 4 dp on each side of every hot item, so neighbouring items sit 8 dp apart.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = DisplayUtil.dip2px(4f);
                    outRect.right = DisplayUtil.dip2px(4f);
                }
            });

        }

        public void setData(int from) {
            adapter.setData(hotEmotion, from);
        }


    }

    /**
     * Drops every selection and rebinds all cells so every check mark clears.
     */
    public void clearSelectIndex() {
        selectData.clear();
        notifyDataSetChanged();
    }

    public boolean isSelected() {
        return !selectData.isEmpty();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect what the cells show and what
     * the cap counts.
     */
    public List<MediaBean> getSelectData() {
        return selectData;
    }
}
