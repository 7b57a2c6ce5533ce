/*
 * Shows phrase rows built from plain strings, each with a selection flag, and follows an edit-mode
 * switch that shows or hides each row's select area and drag handle. deletCount holds the number
 * of selected rows. It changes on row taps, select-all, edit-mode changes and clearDeleteCount,
 * and each tap reports it through OnSelectChanged. The caller saves the text with getContents and,
 * for bulk delete, takes the survivors from getUnselectedItems.
 */
package com.norvotro.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvotro.data.FastReplyManagerItemData;
import com.java.fast_reply.R;

import java.util.ArrayList;
import java.util.List;

public class FastReplyManagerAdapter extends BaseQuickAdapter<FastReplyManagerItemData, BaseViewHolder> {


    /**
     * Meant to equal the number of rows with isSelected true; the caller resets it after replacing
     * the rows.
     */
    private int deletCount;
    private boolean isEditorMode;
    private OnSelectChanged onSelectChanged;
    public OnDragFlagClickListener onDragFlagClickListener;

    public void setOnSelectChanged(OnSelectChanged onSelectChanged) {
        this.onSelectChanged = onSelectChanged;
    }

    public void setOnDragFlagClickListener(OnDragFlagClickListener onDragFlagClickListener) {
        this.onDragFlagClickListener = onDragFlagClickListener;
    }

    public FastReplyManagerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FastReplyManagerItemData item) {
        helper.setText(R.id.tv_content, item.content);
        helper.getView(R.id.relaySelect).setVisibility(isEditorMode ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ivDrag).setVisibility(isEditorMode ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ivSelect).setSelected(item.isSelected);
        helper.getView(R.id.ivDrag).setOnTouchListener((v, event) -> { //按下拖动图标时开始拖拽
            if (event.getAction() == MotionEvent.ACTION_DOWN) {//单纯的拖拽
                if (onDragFlagClickListener != null) {
                    onDragFlagClickListener.onDragFlagClick(helper);
                }
            }
            // Returning false leaves the touch unconsumed.
            return false;
        });
        helper.getView(R.id.relaySelect).setOnClickListener(v -> {
            // Toggling updates the icon at once and moves the count by one. For example, selecting
            // two rows and clearing one reports 1.
            item.isSelected = !item.isSelected;
            helper.getView(R.id.ivSelect).setSelected(item.isSelected);
            //删除数量改变
            if (item.isSelected) {
                deletCount++;
            } else {
                deletCount--;
            }
            if (onSelectChanged != null) {
                onSelectChanged.onChanged(getItemPosition(item), item.isSelected, deletCount);
            }
        });
    }

    /**
     * 全选或取消全选
     */
    public void selectAllOrNot(boolean isSelectAll) {
        // The count is set straight to the row count or to zero, matching the flags set below.
        this.deletCount = isSelectAll ? getData().size() : 0;
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).isSelected = isSelectAll;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list holding the same item objects that are not selected, in display order.
     */
    public List<FastReplyManagerItemData> getUnselectedItems() {
        List<FastReplyManagerItemData> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (!getData().get(i).isSelected) {
                list.add(getData().get(i));
            }
        }
        return list;
    }

    /**
     * 切换编辑模式，并清空选中状态
     */
    public void editModeData(boolean isEditorMode) {
        // Switching mode either way clears every selection and the count, then redraws so the
        // controls show or hide.
        this.isEditorMode = isEditorMode;
        this.deletCount = 0;
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).isSelected = false;
        }
        notifyDataSetChanged();
    }

    public List<String> getContents() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            list.add(getData().get(i).content);
        }
        return list;
    }

    /**
     * Builds fresh, unselected items from the strings and replaces the whole data set; deletCount
     * is not changed here.
     */
    public void setData(List<String> phraseContents, boolean isEditorMode) {
        this.isEditorMode = isEditorMode;
        List<FastReplyManagerItemData> list = new ArrayList<>();
        for (String s : phraseContents) {
            list.add(new FastReplyManagerItemData(s, false));
        }
        setNewData(list);
    }

    public void clearDeleteCount() {
        this.deletCount = 0;
    }


    public interface OnSelectChanged {
        void onChanged(int pos, boolean isSelected, int selectCount);
    }


    public interface OnDragFlagClickListener {
        void onDragFlagClick(RecyclerView.ViewHolder viewHolder);
    }
}
