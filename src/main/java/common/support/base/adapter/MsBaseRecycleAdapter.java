package common.support.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over {@link #mDatas}: every item uses the layout given to the constructor; a
 * subclass makes the holder ({@link #setViewHolder}), fills it ({@link #bindView}) and wires its
 * clicks ({@link #bindEvent}). T is the item type (raw subclasses get Object items). An optional
 * header view sits above the items; positions handed to the subclass and the click listener are
 * item positions (the header not counted).
 */
public abstract class MsBaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    protected Context context;
    public ArrayList<T> mDatas = new ArrayList<>();
    private final int layoutId;
    private View headerView;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;

    public MsBaseRecycleAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract BaseHolder setViewHolder(View view, int viewType);

    public abstract void bindView(RecyclerView.ViewHolder holder, int position, Object data);

    public abstract void bindEvent(RecyclerView.ViewHolder holder, int position, Object data);

    /** Replaces the items. */
    @SuppressWarnings("unchecked")
    public void setData(List<T> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Appends items after the current ones. */
    @SuppressWarnings("unchecked")
    public void addDatas(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mDatas.size() + (hasHeader() ? 1 : 0);
        mDatas.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Inserts one item at the item position (at the end when the list is shorter). */
    public void addData(T data, int position) {
        int at = Math.max(0, Math.min(position, mDatas.size()));
        mDatas.add(at, data);
        notifyItemInserted(at + (hasHeader() ? 1 : 0));
        // The rows below moved down one: rebound, so their clicks hand on their new positions.
        notifyItemRangeChanged(at + 1 + (hasHeader() ? 1 : 0), mDatas.size() - at - 1);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        if (headerView != null) {
            headerView = null;
            notifyDataSetChanged();
        }
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? TYPE_HEADER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && headerView != null) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new BaseHolder(headerView);
        }
        View view = LayoutInflater.from(context != null ? context : parent.getContext())
                .inflate(layoutId, parent, false);
        return setViewHolder(view, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int adapterPosition) {
        if (hasHeader() && adapterPosition == 0) {
            return;
        }
        final int position = hasHeader() ? adapterPosition - 1 : adapterPosition;
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        final T data = mDatas.get(position);
        // Only with a listener of its own: otherwise a list (SwipeRecyclerView) keeps its row clicks.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position, data));
        }
        bindView(holder, position, data);
        bindEvent(holder, position, data);
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (hasHeader() ? 1 : 0);
    }

    public static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }
}
