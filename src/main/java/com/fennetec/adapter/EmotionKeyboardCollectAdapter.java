/*
 * Feeds a keyboard grid of collected emotions, whose beans are kept in mDatas. Depending on type,
 * a leading cell sits at position 0 ahead of the beans, and getItemCount, getAdapterItemViewType
 * and onBindViewHolder must agree on it so that adapter positions map back to mDatas indexes. Type
 * 0 always shows an add cell, type 1 shows a make cell only when
 * ConfigUtils.showExpressionMakeEnter() is true, and other types count one extra cell. refreshData
 * and checkFirstLoad change mDatas and notify the adapter. Clicks on either kind of cell go to the
 * listener set by setOnEmotionListener, together with the current word.
 */
package com.fennetec.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.KeyBoardContext;
import com.fennetec.R;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.ui.keyboard.EmotionWidget;
import com.fennetec.widget.refresh.recyclerview.BaseRecyclerAdapter;

import common.support.thrid.img.widget.NetImageView;
import common.support.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class EmotionKeyboardCollectAdapter extends BaseRecyclerAdapter {
    /**
     * Reserved view types for the leading cell at position 0; getAdapterItemViewType returns them,
     * and onCreateViewHolder inflates the make or add layout for them.
     */
    private static final int TYPE_EMOTION_MAKE = -100;
    private static final int TYPE_EMOTION_ADD = -200;
    private List<EmotionBean> mDatas = new ArrayList<EmotionBean>();
    private EmotionWidget.OnEmotionCollectClickListener mListener;
    /**
     * Current typed word, passed to every click callback. When it is non-empty and word emotions
     * are switched on, the white placeholder is set straight away, before the image loads.
     */
    private String mWord = "";
    /**
     * Chooses the leading cell: 0 for add, 1 for a config-gated make cell; any other value still
     * counts one extra cell in getItemCount.
     */
    private int type;
    /**
     * Both refreshData overloads reset this to false; while it is true, handleEmotionItem shows
     * each bean's local resource instead of loading its URL.
     */
    private boolean mIsMockData = false;//是否使用模拟数据

    private OnAddClickListener onAddClickListener;

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    /**
     * Returns the backing list itself rather than a copy, so a caller that changes it must also
     * notify the adapter.
     */
    public List<EmotionBean> getDatas() {
        return mDatas;
    }

    public EmotionKeyboardCollectAdapter(int type) {
        super();
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new EmotionItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_EMOTION_MAKE) {
            View emotionMakeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emotion_make, parent, false);
            holder = new EmotionMakeViewHolder(emotionMakeView);
        } else if (viewType == TYPE_EMOTION_ADD) {
            // Unlike the make cell, the add and bean layouts are inflated with no parent, so their
            // root layout attributes are dropped and layout params may be absent when bound;
            // handleEmotionItem skips resizing when params are null.
            View emotionMakeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emotion_add, null);
            holder = new EmotionMakeViewHolder(emotionMakeView, viewType);
        } else {
            View emotionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emotion_collect, null);
            holder = new EmotionItemViewHolder(emotionView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Adds the leading cell to the bean count. With 5 beans, type 0 gives 6; type 1 gives 6
        // with the make entry enabled and 5 without it.
        int itemCount = super.getItemCount();
        if (this.type == 1) {
            itemCount = ConfigUtils.showExpressionMakeEnter() ? itemCount + 1 : itemCount;
        } else if (this.type == 0) {
            itemCount += 1;
        } else {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Only position 0 can be a leading cell. Type 0 always gets the add type, and other types
        // get the make type only when the config allows it; otherwise the position falls through
        // to the base adapter's item type.
        if (position == 0) {
            if (this.type == 0) {
                return TYPE_EMOTION_ADD;
            }
            if (ConfigUtils.showExpressionMakeEnter()) {
                return TYPE_EMOTION_MAKE;
            }
        }
        return super.getAdapterItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        try {
            if (holder instanceof EmotionMakeViewHolder) {
                handleEmotionMake(holder, position);
            }
            if (holder instanceof EmotionItemViewHolder) {
                // The offset passed here is the leading-cell count. It is 0 only for type 1
                // without the make entry and 1 otherwise, so with a leading cell, position 3 reads
                // mDatas index 2.
                if (type == 1 && !ConfigUtils.showExpressionMakeEnter()) {
                    handleEmotionItem(holder, position);
                } else {
                    handleEmotionItem(holder, position, 1);
                }
            }
        } catch (Exception e) {
            // Any binding failure, such as an index outside mDatas, is printed and leaves the cell
            // as it was.
            e.printStackTrace();
        }
    }

    private void handleEmotionMake(RecyclerView.ViewHolder holder, int position) {
        // The listener is attached once per item view and captures the position from that first
        // bind; a reused view keeps the old listener. The callback gets a fresh empty EmotionBean
        // and click type 0.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        try {
                            mListener.onItemClickListener(new EmotionBean(), position, mWord, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void handleEmotionItem(final RecyclerView.ViewHolder holder, final int position) {
        handleEmotionItem(holder, position, 0);
    }

    /**
     * leadingCellCount is the number of leading cells in front of the beans, and it is subtracted
     * to get the mDatas index.
     */
    private void handleEmotionItem(final RecyclerView.ViewHolder holder, final int position, int leadingCellCount) {
        EmotionItemViewHolder itemHolder = (EmotionItemViewHolder) holder;
        itemHolder.imageView.setVisibility(View.VISIBLE);
        final EmotionBean emotionBean = mDatas.get(position - leadingCellCount);
        String url = emotionBean.getUrl();
        itemHolder.auditTextView.setVisibility(emotionBean.isAuditPending() ? View.VISIBLE : View.GONE);
        // In mock mode the local resource is shown, and the method returns before any click
        // listener is attached.
        if (mIsMockData) {
            itemHolder.imageView.setImageResource(emotionBean.getResId());
            return;
        } else {
            int id = -1;
            // With a non-empty word and word emotions open, the white placeholder is applied
            // immediately. Otherwise every branch of the switch on position % 4 also picks white,
            // so id is always R.color.white on this path.
            if (!TextUtils.isEmpty(this.mWord) && KeyBoardContext.getInstance().isWordEmotionOpen()) {
                id = R.color.white;
                itemHolder.imageView.setImageResource(id);
            } else {
                switch (position % 4) {
                    case 0:
                        id = R.color.white;
                        break;
                    case 1:
                        id = R.color.white;
                        break;
                    case 2:
                        id = R.color.white;
                        break;
                    case 3:
                        id = R.color.white;
                        break;
                }
            }
            // Setting width to height keeps the cell square; for example, a 120px-high cell
            // becomes 120px wide. Nothing is resized when the view has no layout params yet.
            ViewGroup.LayoutParams params = itemHolder.itemView.getLayoutParams();
            if (params != null) {
                params.width = params.height;
                itemHolder.itemView.setLayoutParams(params);
            }

            // Passes the chosen color resource as both extra arguments alongside the URL.
            itemHolder.imageView.displayHolderImage(url, id, id);
        }
        // Reattached on every bind, so a click reports this bean and position rather than those of
        // an earlier bind of the same view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClickListener(emotionBean, position, mWord, 0);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    public void setOnEmotionListener(EmotionWidget.OnEmotionCollectClickListener listener) {
        this.mListener = listener;
    }

    /**
     * With needClear the list is replaced, otherwise data is appended. A null data list only
     * clears (when asked) and refreshes. Every call ends with a full notifyDataSetChanged.
     */
    public void refreshData(List<EmotionBean> data, boolean needClear) {
        if (needClear) {
            mDatas.clear();
        }
        mIsMockData = false;
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * slide selects the merge: 0 diffs in place through checkFirstLoad, 1 prepends and 2 appends,
     * and each of the latter two clears first when needClear is set. A null data list or any other
     * slide value changes nothing but the mock flag.
     */
    public void refreshData(List<EmotionBean> data, boolean needClear, int slide) {

        mIsMockData = false;

        if (data == null) {
            return;
        }
        switch (slide) {
            case 0:
                //注意优化，如果是最新的就不那么去替换的，

                checkFirstLoad(needClear, data);

                break;
            case 1://upload up

                if (needClear) {
                    mDatas.clear();
                }
                mDatas.addAll(0, data);
                notifyDataSetChanged();

                break;
            case 2://upload down

                if (needClear) {
                    mDatas.clear();
                }

                int count = mDatas.size();
                mDatas.addAll(data);

                notifyDataSetChanged();

                break;
        }
    }

    /**
     * Replaces, position by position, each bean whose imgId differs, and notifies only that row.
     * Any exception, such as data longer than the current list, falls back to a clear when
     * needClear is set (else to dropping the rows already matched), then an append and a full
     * refresh.
     */
    public void checkFirstLoad(boolean needClear, List<EmotionBean> data) {
        int count = 0;
        try {
            for (EmotionBean chatEmotionBean : data) {
                // A null imgId on an existing bean throws NullPointerException here, which the
                // catch handles the same way as a length mismatch.
                if (!mDatas.get(count).getImgId().equals(data.get(count).getImgId())) {
                    mDatas.set(count, data.get(count));
                    notifyItemChanged(count);
                }
                count++;
            }
            // After the loop, with needClear set, rows past the new data are dropped: 5 current
            // beans and 3 new ones leave indexes 0 to 2.
            if (needClear && mDatas.size() > data.size()) {
                mDatas.subList(data.size(), mDatas.size()).clear();
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            if (needClear) {
                mDatas.clear();
            } else {
                mDatas.subList(0, count).clear();
            }
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setWord(String word) {
        mWord = word;
    }

    /**
     * Holder for a bean cell, holding the emotion image and the audit-pending label.
     */
    static class EmotionItemViewHolder extends RecyclerView.ViewHolder {
        NetImageView imageView;
        TextView auditTextView;

        public EmotionItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.keyboard_emotion_item);
            auditTextView = itemView.findViewById(R.id.audit_text);
        }
    }

    /**
     * Holder for the leading make or add cell; only the two-argument constructor, used for the add
     * layout, looks up collectAddLay.
     */
    static class EmotionMakeViewHolder extends RecyclerView.ViewHolder {

        private View collectAddLay;

        public EmotionMakeViewHolder(View itemView) {
            super(itemView);
        }

        public EmotionMakeViewHolder(View itemView, int status) {
            super(itemView);

            try {
                collectAddLay = itemView.findViewById(R.id.collectAddLay);
            } catch (Exception ex) {
            }

        }

        public void setConstrStatus(boolean isShowJddIcon) {

        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
