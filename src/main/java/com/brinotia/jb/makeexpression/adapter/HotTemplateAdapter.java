/*
 * Displays EmotionBean images in a RecyclerView and tracks a single chosen item by its image id. A
 * tap stores the tapped row's image id in selectId and rebinds every row, so update marks only the
 * rows whose id matches. getSelectData then looks that id up again in the current list. setData
 * either appends to the list or replaces it.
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

import java.util.ArrayList;
import java.util.List;

public class HotTemplateAdapter extends RecyclerView.Adapter<HotTemplateAdapter.InnerViewHolder> {
    private List<EmotionBean> data = new ArrayList<>();
    /**
     * Image id of the chosen item; "0" means nothing is chosen, and update never marks a row while
     * it holds that value.
     */
    private String selectId = "0";

    @Override
    public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_hot_template, parent, false);
        return new InnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position) {
        holder.update(data.get(position));
    }

    /**
     * With clear false the new items are appended after the existing ones; with clear true the
     * list is replaced. selectId is kept either way, so a chosen item that is still present stays
     * marked.
     */
    public void setData(List<EmotionBean> data, boolean clear) {
        if (clear)
            this.data.clear();

        this.data.addAll(data);

        notifyDataSetChanged();
    }




    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Linear scan that returns the first item whose image id equals selectId, or null when none
     * matches, for example after a clearing setData removed the chosen item.
     */
    public EmotionBean getSelectData() {
        for (EmotionBean datum : data) {
            if (datum.getImgId().equals(selectId))
                return datum;
        }
        return null;
    }



    class InnerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final ImageView checkImage;

        public InnerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            checkImage = (ImageView) itemView.findViewById(R.id.check_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is range-checked because getAdapterPosition returns NO_POSITION
                    // (-1) while a layout is pending or after the item was removed.
                    int adapterPosition = getAdapterPosition();
                    if (data != null && adapterPosition >= 0 && adapterPosition < data.size()) {
                        EmotionBean emotionBean = data.get(adapterPosition);
                        selectId = emotionBean.getImgId();
                        // A full refresh clears the previously marked row without needing to know
                        // its position.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public void update(EmotionBean emotionBean) {
            Glide.with(itemView).load(emotionBean.getUrl()).into(image);
            // The else branch is needed because holders are recycled and could still carry the
            // selected state of another item.
            if (!"0".equals(selectId) && emotionBean.getImgId().equals(selectId)) {
                checkImage.setSelected(true);
            } else {
                checkImage.setSelected(false);
            }
        }
    }
}
