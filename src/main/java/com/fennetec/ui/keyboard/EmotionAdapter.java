/*
 * Feeds emotion image cells to a RecyclerView grid, sizing each cell from a width fixed at
 * construction and from the bean's dimensions. Data arrives through the refreshData overloads,
 * which replace, prepend or append items. mockData instead shows five color placeholders until
 * real data clears the mock flag. When a word is set and a bean has a text box, onBindViewHolder
 * lays the word over the image via setTextLayout. Taps report the bean, position, word and a size
 * derived from text size and aspect ratio to the listener.
 */
package com.fennetec.ui.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.KeyBoardContext;
import com.fennetec.R;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.widget.AutoResizeTextViewForQ;
import com.fennetec.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.fennetec.widget.refresh.utils.Utils;

import common.support.base.BaseApp;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class EmotionAdapter extends BaseRecyclerAdapter {
    private List<EmotionBean> mDatas = new ArrayList<>();

    /**
     * Cell width in pixels, computed once in the constructor from the screen width.
     */
    int mItemWidth = 0;
    EmotionWidget.OnEmotionListener mListener;
    /**
     * Word drawn over images and passed to the click listener; an empty word hides the overlay
     * text.
     */
    String mWord = "";
    /**
     * Set by mockData and cleared by either refreshData; while true, cells show color resources
     * with no clicks or text.
     */
    boolean mIsMockData = false;
    int mSpanCount = 0;

    public EmotionAdapter(Context context, int spanCount) {
        // Width is the screen minus two outer margins and the gaps between cells, split across
        // columns. Span 4 divides by 4 with three gaps; any other span divides by 4.5 with five
        // gaps. With a 1080px screen and margins of 4px and 3px, span 4 gives (1080-8-9)/4 = 265,
        // and otherwise (1080-8-15)/4.5 = 234.
        int mergin = DisplayUtil.dip2px(BaseApp.getContext(), 2);
        int marginSpacing = DisplayUtil.dip2px(BaseApp.getContext(), 1.5f);
        int width = Utils.getScreenWidth(BaseApp.getContext());
        if (spanCount == 4) {
            mItemWidth = (int) ((width - mergin * 2 - marginSpacing * 3) / 4f);
        } else {
            mItemWidth = (int) ((width - mergin * 2 - marginSpacing * 5) / 4.5f);
        }
        mSpanCount = spanCount;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new EmotionItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        // Inflated with a null parent, so the item root's own layout params are not applied; the
        // image size is set on each bind instead.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.keyboard_emotion_item, null);
        return new EmotionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, boolean isItem) {
        final EmotionBean bean = mDatas.get(position);
        EmotionItemViewHolder holder = (EmotionItemViewHolder) viewHolder;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        // Falls back to new params if the image view has none.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params.width = mItemWidth;
        int newHeight = 0;
        // Span 5 keeps every cell square; otherwise the first four positions are square and later
        // ones take their height from the bean's proportions.
        if (mSpanCount == 5) {
            newHeight = mItemWidth;
        } else {
            if (position < 4) {
                newHeight = mItemWidth;
            } else {
                newHeight = getNewHeight(bean, mItemWidth);
            }
        }
        params.height = newHeight;
        holder.imageView.setLayoutParams(params);
        // Cleared first because a recycled holder may still carry the previous word.
        holder.textView.setText("");
        int placeholder = -1;
        if (mIsMockData) {
            holder.imageView.setImageResource(bean.getResId());
            holder.itemView.setOnClickListener(null);
            holder.textView.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(mWord) && KeyBoardContext.getInstance().isWordEmotionOpen()) {
                placeholder = R.color.white;
                holder.imageView.setImageResource(placeholder);
            } else {
                // Every case picks white, so the placeholder is white on both branches.
                switch (position % 4) {
                    case 0:
                        placeholder = R.color.white;
                        break;
                    case 1:
                        placeholder = R.color.white;
                        break;
                    case 2:
                        placeholder = R.color.white;
                        break;
                    case 3:
                        placeholder = R.color.white;
                        break;
                }
            }
            holder.imageView.displayHolderImage(bean.getUrl(), placeholder, placeholder);
            // Text size scaled by the bean's aspect ratio, e.g. 42px text with ratio 0.5 gives 21;
            // handed to the listener on click.
            final int size = (int) (holder.textView.getTextSize() * bean.getAspectRatio());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClickListener(bean, position, mWord, size);
                    }
                }
            });
            // The word is shown only when the bean has both corners of a text box and a word is
            // set; setTextLayout may still hide it.
            if (bean.start == null || bean.end == null) {
                holder.textView.setVisibility(View.INVISIBLE);
            } else {
                if (!TextUtils.isEmpty(mWord)) {
                    holder.textView.setVisibility(View.VISIBLE);
                    setTextLayout(holder.textView, bean, mItemWidth, newHeight);
                    holder.textView.setText(mWord);
                } else {
                    holder.textView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    public void setOnEmotionListener(EmotionWidget.OnEmotionListener listener) {
        mListener = listener;
    }

    /**
     * Appends data, clearing first when isNeedClear is set; null data adds nothing, but the
     * adapter still notifies.
     */
    public void refreshData(List<EmotionBean> data, boolean isNeedClear) {
        if (isNeedClear) {
            mDatas.clear();
        }
        mIsMockData = false;
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 0: 首页加载
     * 1: 下拉刷新
     * 2: 上拉加载更多
     */
    public void refreshData(List<EmotionBean> data, boolean isNeedClear, int slide) {
        mIsMockData = false;
        if (data != null) {
            // Slide 0 reconciles in place via checkFirstLoad, 1 puts data in front of the current
            // items, and 2 puts it after them; other values and null data leave the items
            // unchanged.
            switch (slide) {
                case 0:
                    checkFirstLoad(isNeedClear, data);
                    break;
                case 1:
                    if (isNeedClear) {
                        mDatas.clear();
                    }
                    mDatas.addAll(0, data);
                    notifyDataSetChanged();
                    break;
                case 2:
                    if (isNeedClear) {
                        mDatas.clear();
                    }
                    mDatas.addAll(data);
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Replaces in place only the items whose imgId differs and notifies each one; with isNeedClear,
     * items past data.size() are removed. A longer new list makes get throw
     * IndexOutOfBoundsException, and a null old imgId throws NullPointerException. Either way the
     * catch adds the whole list; without isNeedClear it first drops the items already matched, so
     * none is listed twice.
     */
    public void checkFirstLoad(boolean isNeedClear, List<EmotionBean> data) {
        // Declared outside the loop so the catch knows how many items were already matched.
        int i = 0;
        try {
            for (; i < data.size(); i++) {
                String oldImgId = mDatas.get(i).getImgId();
                String newImgId = data.get(i).getImgId();
                if (!oldImgId.equals(newImgId)) {
                    mDatas.set(i, data.get(i));
                    notifyItemChanged(i);
                }
            }
            // Trims surplus old items so the list matches a shorter new one, e.g. 8 old and 5 new
            // keeps the first 5.
            if (isNeedClear && mDatas.size() > data.size()) {
                mDatas.subList(data.size(), mDatas.size()).clear();
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            // E.g. with 3 old items, 5 new ones and no isNeedClear, get(3) throws with i = 3; the
            // 3 matched items are removed and all 5 new ones are added.
            if (isNeedClear) {
                mDatas.clear();
            } else {
                mDatas.subList(0, i).clear();
            }
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes made by callers affect binding and need their own
     * notify.
     */
    public List<EmotionBean> getmDatas() {
        return mDatas;
    }

    /**
     * Five fixed color beans flagged as mock; onBindViewHolder shows them by resource id.
     */
    public void mockData() {
        mDatas.clear();
        mIsMockData = true;
        mDatas.add(new EmotionBean(R.color.keyboard_emotion_empty_color, true));
        mDatas.add(new EmotionBean(R.color.keyboard_emotion_empty_color1, true));
        mDatas.add(new EmotionBean(R.color.keyboard_emotion_empty_color2, true));
        mDatas.add(new EmotionBean(R.color.keyboard_emotion_empty_color3, true));
        mDatas.add(new EmotionBean(R.color.keyboard_emotion_empty_color1, true));
        notifyDataSetChanged();
    }

    public boolean isMock() {
        return mIsMockData;
    }

    public void setWord(String word) {
        mWord = word;
    }

    static class EmotionItemViewHolder extends RecyclerView.ViewHolder {
        NetImageView imageView;
        AutoResizeTextViewForQ textView;

        public EmotionItemViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.keyboard_emotion_item);
            textView = view.findViewById(R.id.keyboard_emotion_text);
        }
    }

    /**
     * Returns the cell width for mock beans or for a zero dimension. With no aspect ratio it
     * scales by height over width, multiplying before the integer division: width 265 for a
     * 200x100 image gives 265*100/200 = 132. Otherwise height is width times the ratio.
     */
    public int getNewHeight(EmotionBean bean, int newWidth) {
        if (bean.isMoke || bean.getHeight() == 0 || bean.getWidth() == 0) {
            return mItemWidth;
        }
        if (bean.getAspectRatio() == 0) {
            return newWidth * bean.getHeight() / bean.getWidth();
        } else {
            return (int) (newWidth * bean.getAspectRatio());
        }
    }

    /**
     * Maps the bean's text box from image pixels to cell pixels, with separate x and y scales, as
     * the text view's size and margins. E.g. a 200x100 image in a 265x132 cell gives scales 1.325
     * and 1.32, and a box from (20,10) to (119,49) becomes 133x53 at margins 26,13.
     */
    private void setTextLayout(AutoResizeTextViewForQ tvExpression, EmotionBean item, int cellWidth, int cellHeight) {
        int left = item.start.x;
        int top = item.start.y;
        int right = item.end.x;
        int bottom = item.end.y;
        float imageWidth = item.getWidth();
        float imageHeight = item.getHeight();
        float scale_w = (float) cellWidth / imageWidth;
        float scale_h = (float) cellHeight / imageHeight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvExpression.getLayoutParams();
        int leftMargin = (int) (scale_w * left);
        int topMargin = (int) (scale_h * top);
        // A box whose two y values are both zero, or whose two x values are both zero, counts as
        // missing.
        boolean isValid = true;
        if (bottom == 0 && top == 0) {
            isValid = false;
        } else if (left == 0 && right == 0) {
            isValid = false;
        }
        // 加0.5四舍五入
        params.width = (int) ((right - left + 1) * scale_w + 0.5);
        params.height = (int) ((bottom - top + 1) * scale_h + 0.5);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        tvExpression.setLayoutParams(params);
        tvExpression.setAddEllipsis(false);
        tvExpression.setMaxTextSize(DisplayUtil.dip2px(BaseApp.getContext(), 14));
        // A missing box hides the text and tags the view with 0f; a valid one is tagged with the
        // horizontal scale.
        if (!isValid) {
            tvExpression.setVisibility(View.INVISIBLE);
            tvExpression.setTag(0f);
        } else {
            tvExpression.setTag(scale_w);
        }
    }
}
