/*
 * Backs a watermark list in a RecyclerView that works in two modes. In normal mode the list shows
 * every stored watermark, marks the one whose status is 1, and ends with an extra "add" row. In
 * edit mode the "add" row is dropped, and tapping a row toggles its id in a shared selection set,
 * which clearSelectItem later uses to delete those rows. The data list, the selection set and the
 * edit-mode flag are all read by the item count, the view types, binding and the click handlers,
 * so each change to them is followed by notifyDataSetChanged.
 */
package com.brinotia.jb.makeexpression.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.modle.response.WatermarkData;
import com.fennetec.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.util.AssetsUtils;

import common.support.base.BaseApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WaterMarkManageAdapter extends BaseRecyclerAdapter {

    public static final int TYPE_FIXED_HEADER = 1;
    public static final int TYPE_ADD = 3;

    /**
     * Offset added to adapter positions when indexing mDatas; at 0 an adapter position is also the
     * list index.
     */
    private static final int FIXED_HEADER_COUNT = 0;

    /**
     * Read by item count, view type, binding and clicks; setInEditMode is its only writer after
     * construction.
     */
    private boolean isInEditMode = false;

    /**
     * Row thumbnails, cycled by position so neighbouring rows differ.
     */
    private int[] drawableItem = new int[]{R.drawable.watermark_pic3, R.drawable.watermark_pic4
            , R.drawable.watermark_pic5, R.drawable.watermark_pic6};

    private List<WatermarkData> mDatas = new ArrayList<>();

    /**
     * Ids of the rows ticked in edit mode, kept by id rather than position so a row stays ticked
     * after rebinding.
     */
    private Set<Long> selectedSet = new HashSet<>();

    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new WaterMarkViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The bounds check skips the "add" row, whose position equals mDatas.size(), so only real
        // watermarks are reported.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition >= 0 && adapterPosition < mDatas.size()) {
            MonitorHelper.showMyWatermark(mDatas.get(adapterPosition).getId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean continuingMasterItem) {
        if (viewType == TYPE_ADD) {
            return new AddViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_watermark, null));
        }
        if (viewType == TYPE_FIXED_HEADER) {
            return new WaterMarkSimpleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_water_mark, null));
        }
        return new WaterMarkViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_water_mark, null));
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Edit mode has no "add" row, so every row keeps the base type.
        if (isInEditMode) {
            return super.getAdapterItemViewType(position);
        }
        if (position < 0) {
            return TYPE_FIXED_HEADER;
        }

        // the last item outside edit mode is the "add" entry
        if (position == getAdapterItemCount() - 1) {
            return TYPE_ADD;
        }

        return super.getAdapterItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {

        try {
            // The two holder classes are unrelated, so at most one branch runs for a holder.
            if (viewHolder instanceof WaterMarkSimpleViewHolder) {
                ((WaterMarkSimpleViewHolder) viewHolder).bindView(position);
            }
            if (viewHolder instanceof WaterMarkViewHolder) {
                WatermarkData data = mDatas.get(position + FIXED_HEADER_COUNT);
                ((WaterMarkViewHolder) viewHolder).bindView(data, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends when isNeedClearData is false, as for paging; a null list with clearing set simply
     * empties the adapter.
     */
    public void refreshData(List<WatermarkData> list, boolean isNeedClearData) {
        if (isNeedClearData) {
            this.mDatas.clear();
        }
        if (list != null) {
            this.mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        int count = mDatas.size();
        if (!isInEditMode) {
            count += FIXED_HEADER_COUNT;
            // The extra row is the "add" entry that exists only outside edit mode.
            count += 1;
        }
        return count;
    }

    /**
     * Marks just the matching row with status 1 and resets every other row to 0; an id not in the
     * list leaves none marked.
     */
    public void setSelectWatermark(long id) {
        for (int i = 0; i < mDatas.size(); i++) {
            WatermarkData data = mDatas.get(i);
            if (data.getId() == id) {
                data.setStatus(1);
            } else {
                data.setStatus(0);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelectItem() {
        // Matches are gathered first because removing from mDatas inside the for-each loop would
        // throw ConcurrentModificationException.
        List<WatermarkData> removeDatas = new ArrayList<>();
        for (WatermarkData data : mDatas) {
            if (selectedSet.contains(data.getId())) {
                removeDatas.add(data);
            }
        }
        mDatas.removeAll(removeDatas);
        notifyDataSetChanged();
        // Cleared after removal because the removed ids no longer match any row.
        selectedSet.clear();
    }

    public void setInEditMode(boolean inEditMode) {
        isInEditMode = inEditMode;
        // Each edit session starts with nothing ticked; leaving edit mode keeps the set until the
        // next entry.
        if (isInEditMode) {
            selectedSet.clear();
        }
        // The item count changes by one between modes, so the whole list is rebound.
        notifyDataSetChanged();
    }

    public boolean isInEditMode() {
        return isInEditMode;
    }

    public List<Long> getSelectedSetIds() {
        // A copy, so callers cannot change the selection; its order follows the HashSet and is not
        // defined.
        return new ArrayList<Long>(selectedSet);
    }

    private class WaterMarkViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView selectImageView;
        private TextView textView;

        public WaterMarkViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image_view);
            this.selectImageView = itemView.findViewById(R.id.check_image);
            this.textView = itemView.findViewById(R.id.text_view);

            textView.setTypeface(AssetsUtils.getTypeface(BaseApp.getContext()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row can be clicked while it is being removed or animated, when it has no
                    // adapter position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (!isInEditMode) {
                        if (itemClickListener != null) {
                            int adapterPosition = getAdapterPosition();
                            // In normal mode the listener gets the watermark to apply; in edit
                            // mode the tap toggles the tick and then also notifies the listener.
                            int realPosition = adapterPosition + FIXED_HEADER_COUNT;
                            WatermarkData data = mDatas.get(realPosition);
                            itemClickListener.onItemClick(getItemViewType(), data);
                        }
                    } else {
                        int adapterPosition = getAdapterPosition();
                        WatermarkData data = mDatas.get(adapterPosition);
                        long id = data.getId();
                        // Toggles the id and the row's selected state together so the tick shows
                        // before the next rebind.
                        if (selectedSet.contains(id)) {
                            selectedSet.remove(id);
                            itemView.setSelected(false);
                        } else {
                            selectedSet.add(id);
                            itemView.setSelected(true);
                        }

                        itemClickListener.onItemClick(getItemViewType(), data);
                    }
                }
            });

        }

        public void bindView(WatermarkData data, int position) {
            textView.setText(data.getWatermarkText());
            // Example: position 5 gives 5 % 4 = 1, which is watermark_pic4.
            imageView.setImageResource(drawableItem[position % 4]);

            // Edit mode shows the check box on every row to reflect selectedSet; normal mode shows
            // it only on the applied watermark.
            if (isInEditMode) {
                selectImageView.setVisibility(View.VISIBLE);
                if (selectedSet.contains(data.getId())) {
                    selectImageView.setSelected(true);
                } else {
                    selectImageView.setSelected(false);
                }
            } else {
                if (data.getStatus() == 1) {
                    selectImageView.setVisibility(View.VISIBLE);
                    selectImageView.setSelected(true);
                } else {
                    selectImageView.setVisibility(View.GONE);
                }
            }
        }

    }


    private class WaterMarkSimpleViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        private final ImageView selectImageView;

        public WaterMarkSimpleViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image_view);
            this.selectImageView = itemView.findViewById(R.id.check_image);
            // Sample rows never show a check mark.
            selectImageView.setVisibility(View.GONE);
        }

        public void bindView(int position) {
            // Alternates between two sample images by even and odd position.
            imageView.setImageResource(position % 2 == 0?R.drawable.water_mark_sample1:R.drawable.water_mark_sample2);
        }
    }

    private class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Sends null data; the listener tells this row apart by its TYPE_ADD view
                        // type.
                        itemClickListener.onItemClick(getItemViewType(), null);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int viewType, WatermarkData data);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Leaves selectedSet as it is; only mDatas is emptied.
     */
    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
