/*
 * Shows a list of input modes in a RecyclerView, one row per ModeItem with its name, its icon and
 * a tick that is visible only on selected items. The caller supplies the list through setDatas and
 * marks one entry with setCurrentSelected, and both calls redraw every row. A tap on a row goes,
 * with its position and item, to the listener set through setItemClickListener; the adapter itself
 * does not change the selection on a tap.
 */
package com.qualavel.client.pinyin.inputmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.inputmethod.R;

import java.util.ArrayList;
import java.util.List;

public class InputModeAdapter extends RecyclerView.Adapter<InputModeAdapter.ModeViewHolder> {

    private Context context;

    private List<ModeItem> modeItems;

    public InputModeAdapter(Context context) {
        this.context = context;
        modeItems = new ArrayList<>();
    }

    public void setDatas(List<ModeItem> items) {
        // The list is kept by reference, so setCurrentSelected later changes the flags on the
        // caller's own ModeItem objects.
        this.modeItems = items;
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every item and sets it only on the one at position; a position outside
     * the list leaves every item unselected.
     */
    public void setCurrentSelected(int position) {

        for (int i = 0; i < modeItems.size(); i++) {
            if (i == position) {
                modeItems.get(i).setSelected(true);
            } else {
                modeItems.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    private ModeItemListener modelItemListener;

    public interface ModeItemListener {
        void onModeSelected(int position, ModeItem modeItem);
    }

    public void setItemClickListener(ModeItemListener symbolItemListener) {
        this.modelItemListener = symbolItemListener;
    }

    @Override
    public InputModeAdapter.ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_inputmode, parent, false);
        return new ModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModeViewHolder modelviewHolder, int position) {
        final ModeItem item = modeItems.get(position);
        modelviewHolder.modeName.setText(item.getModelName());
        modelviewHolder.iconModeIv.setImageResource(item.getIconRes());
        // The tick image is set on each bind and only its visibility changes; INVISIBLE keeps its
        // space, so the names line up across rows.
        modelviewHolder.ivSelectedStatus.setImageResource(R.mipmap.selected);
        //显示选中状态
        if (item.isSelected()) {
            modelviewHolder.ivSelectedStatus.setVisibility(View.VISIBLE);
        } else {
            modelviewHolder.ivSelectedStatus.setVisibility(View.INVISIBLE);
        }
        // The listener field is read at click time, so a listener set after binding still gets
        // taps; the position passed is the one captured at bind time.
        modelviewHolder.itemView.setOnClickListener(v -> {
            if (modelItemListener != null) {
                modelItemListener.onModeSelected(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modeItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ModeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout modeLayout;
        ImageView iconModeIv, ivSelectedStatus;
        TextView modeName;

        public ModeViewHolder(View view) {
            super(view);
            modeLayout = (LinearLayout) view.findViewById(R.id.modeLayout);
            iconModeIv = (ImageView) view.findViewById(R.id.iconModeIv);
            ivSelectedStatus = (ImageView) view.findViewById(R.id.ivSelectedStatus);
            modeName = (TextView) view.findViewById(R.id.modeName);
        }
    }


}
