/*
 * Backs the expression-management grid. Each row shows an EmotionBean image loaded with Glide,
 * shows a check mark while edit mode is on, and shows a label for beans awaiting audit. The
 * selection is a set of integer image ids parsed from getImgId, not row positions. Row clicks
 * toggle ids in that set, selectAll fills it, and removeSelectData drops the beans whose ids
 * match. Callers set data, switch editable, then read getSelectIds or getAllIds to act on the
 * result.
 */
package com.brinotia.jb.makeexpression.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennetec.modle.bean.EmotionBean;
import com.brinotia.jb.makeexpression.R;

import common.support.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * description:表情管理
 */

public class ExpressionMangeAdapter extends RecyclerView.Adapter<ExpressionMangeAdapter.InnerViewHolder> {

    /**
     * getData returns this same list, so a caller changing it changes the rows without any notify.
     */
    private List<EmotionBean> mData = new ArrayList<>();
    /**
     * While false, each bind hides the check marks and empties selectIds, so leaving edit mode
     * discards the selection.
     */
    private boolean editable = false;
    /**
     * Ids are parsed with Integer.parseInt wherever they are added or tested, so an id that is not
     * a decimal int throws NumberFormatException there.
     */
    private Set<Integer> selectIds = new HashSet<>();
    private OnItemClickListener listener;

    @Override
    public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_expression_manage, parent, false);
        return new InnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<EmotionBean> data, boolean forceUpdate) {
        {
            // Only logs the incoming ids under "before" and leaves mData unchanged.
            List<String> list = new ArrayList<>();
            for (EmotionBean bean : data) {
                list.add(bean.getImgId());
            }
            Logger.i("ExpressionManage", "before:" + Arrays.toString(list.toArray()));
        }
        // Without forceUpdate the beans are appended, e.g. 3 rows plus setData of 2 gives 5 rows;
        // with it the list is replaced.
        if (forceUpdate) {
            mData.clear();
        }
        mData.addAll(data);
        notifyDataSetChanged();

    }

    public void setEditable(boolean edtable) {
        this.editable = edtable;
        notifyDataSetChanged();
    }

    /**
     * Matches are collected first and removed with removeAll, because removing from mData while
     * iterating it throws ConcurrentModificationException. The selection is cleared even if
     * nothing matched.
     */
    public void removeSelectData(Set<Integer> removeId) {
        List<EmotionBean> list = new ArrayList<>();
        for (EmotionBean bean : mData) {
            if (removeId.contains(Integer.parseInt(bean.getImgId()))) {
                list.add(bean);
            }
        }
        selectIds.clear();
        mData.removeAll(list);
        notifyDataSetChanged();
    }

    /**
     * No notify, so check marks already drawn stay until those rows are bound again.
     */
    public void clearSelectId() {
        selectIds.clear();
    }

    /**
     * Ids in current row order, parsed as longs and logged under "after" to pair with the log in
     * setData.
     */
    public List<Long> getAllIds() {
        List<Long> list = new ArrayList<>();
        for (EmotionBean bean : mData) {
            list.add(Long.parseLong(bean.getImgId()));
        }
        Logger.i("ExpressionManage", "after:" + Arrays.toString(list.toArray()));
        return list;
    }

    /**
     * If editable is false, the next bind clears these ids again.
     */
    public void selectAll() {
        for (EmotionBean bean : mData) {
            selectIds.add(Integer.parseInt(bean.getImgId()));
        }
        notifyDataSetChanged();

    }

    public List<EmotionBean> getData() {
        return mData;
    }

    /**
     * Returns a copy, so callers can't change the selection through it; the order follows the
     * HashSet, not the rows.
     */
    public List<Integer> getSelectIds() {
        ArrayList<Integer> list = new ArrayList<>();
        for (Integer integer : selectIds) {
            list.add(integer);
        }
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class InnerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final ImageView checkImage;
        private final View text;

        public InnerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            checkImage = (ImageView) itemView.findViewById(R.id.check_image);
            text = (View) itemView.findViewById(R.id.text);
            // Reads the position at click time, because this holder is rebound to other rows as
            // the list scrolls.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    // Returned while the row is being removed or not yet laid out; mData.get(-1)
                    // would throw.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    EmotionBean bean = mData.get(adapterPosition);
                    if (editable){
                        // Toggles from the check view's own selected state, which update set from
                        // selectIds, and changes only this row without a notify.
                        if (checkImage.isSelected()) {
                            selectIds.remove(Integer.parseInt(bean.getImgId()));
                            checkImage.setSelected(false);
                        } else {
                            selectIds.add(Integer.parseInt(bean.getImgId()));
                            checkImage.setSelected(true);
                        }
                    }

                    // The listener is called on every click, in or out of edit mode, after any
                    // toggle.
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });
        }

        public void update(EmotionBean bean) {
            Glide.with(image)
                    .load(bean.getUrl())
                    .into(image);
            if (editable) {
                checkImage.setVisibility(View.VISIBLE);
                if (selectIds.contains(Integer.parseInt(bean.getImgId()))) {
                    checkImage.setSelected(true);
                } else {
                    checkImage.setSelected(false);
                }
            } else {
                checkImage.setVisibility(View.GONE);
                checkImage.setSelected(false);
                // This clears the whole shared set, not just this row's id, so any bind outside
                // edit mode empties the selection.
                selectIds.clear();
            }
            if (bean.isAuditPending()) {
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);

            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(EmotionBean bean);
    }


}
