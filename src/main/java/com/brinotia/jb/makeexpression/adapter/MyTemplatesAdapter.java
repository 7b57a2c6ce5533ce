/*
 * Lists the user's own templates, followed by one fixed entry for making a new expression that
 * always takes the last position. getItemCount adds one to the template count, and getItemViewType
 * gives the last position the make type, so myTemplateList is read only at earlier positions. Both
 * holder kinds report taps through OnItemClickListener with a position, a bean (null for the make
 * entry) and the view type. The caller decides what each tap opens.
 */
package com.brinotia.jb.makeexpression.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennetec.modle.bean.EmotionBean;
import com.brinotia.jb.makeexpression.R;

import java.util.ArrayList;
import java.util.List;

public class MyTemplatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EmotionBean> myTemplateList = new ArrayList<>();
    /**
     * The view types returned by getItemViewType; they are also passed back to the click listener
     * so the caller can tell a template tap from the make entry.
     */
    public final static int TYPE_EXPRESSION_NORMAL = 0;
    public final static int TYPE_EXPRESSION_MAKE = 1;
    private OnItemClickListener onItemClickListener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EXPRESSION_MAKE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_template_make, parent, false);
            return new ExpressionViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_template, parent, false);
            return new TemplateViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only template holders index myTemplateList, and their position is always below its size
        // because the last position belongs to the make entry.
        if (holder instanceof TemplateViewHolder) {
            ((TemplateViewHolder) holder).bindView(position, myTemplateList.get(position));
        }
        if (holder instanceof ExpressionViewHolder) {
            ((ExpressionViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = getItemCount();
        // Example: with 3 templates the count is 4, positions 0 to 2 are templates and position 3
        // is the make entry; with no templates, position 0 is the make entry.
        if (position == itemCount - 1) {//最后一个是固定入口
            return TYPE_EXPRESSION_MAKE;
        } else {
            return TYPE_EXPRESSION_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the make entry, so the list shows one cell even when there are no
        // templates.
        return myTemplateList.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces all templates; the make entry stays last because it comes from the count, not from
     * the list.
     */
    public void setData(List<EmotionBean> expressionTemplates) {
        myTemplateList.clear();
        myTemplateList.addAll(expressionTemplates);
        notifyDataSetChanged();
    }

    //=======我的模板数据===================
    class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.text);
        }

        public void bindView(int position, EmotionBean expressionTemplate) {
            Glide.with(imageView).load(expressionTemplate.getUrl()).into(imageView);
            // The listener is set on the image, not the whole row, and is rebuilt on each bind so
            // it captures this bind's position and bean; it reports the position given at bind
            // time, not a fresh getAdapterPosition.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, expressionTemplate, getItemViewType());
                    }
                }
            });
            // The label is shown only for templates still awaiting audit; visibility is set both
            // ways because holders are reused.
            if (expressionTemplate.isAuditPending()) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

    }

    //========我要制作表情========================
    class ExpressionViewHolder extends RecyclerView.ViewHolder {
        private View conlAdd;

        public ExpressionViewHolder(View itemView) {
            super(itemView);
            conlAdd = itemView.findViewById(R.id.conlAdd);
            // The whole row is clickable here, and the bean passed is null, so listeners must
            // check the view type before using it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int adapterPosition = getAdapterPosition();
                        onItemClickListener.onItemClick(adapterPosition, null, getItemViewType());
                    }
                }
            });
        }

        public void bindView(int position) {
        }

        public void setControlStatus(boolean show) {

        }

    }

    public interface OnItemClickListener {
        /**
         * viewType is TYPE_EXPRESSION_NORMAL with a template bean, or TYPE_EXPRESSION_MAKE with
         * null.
         */
        void onItemClick(int position, EmotionBean expressionTemplate, int viewType);
    }

}
