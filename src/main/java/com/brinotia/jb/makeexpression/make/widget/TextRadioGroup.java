/*
 * Lays out adapter-made views in a row of equal widths and keeps exactly one of them selected.
 * Clicking a view selects it, clears the previously selected one and reports the clicked item's
 * data and its child index to the listener.
 */
package com.brinotia.jb.makeexpression.make.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TextRadioGroup<T> extends LinearLayout {
    private View lastestCheckedView;
    private OnCheckedChangeListener<T> onCheckedChangeListener;

    public TextRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SafeVarargs
    public final void setItems(ViewAdapter<T> viewAdapter, T... data) {
        for (int i = 0; i < data.length; i++) {
            final T d = data[i];
            final View view = viewAdapter.getView(this, d, i);
            // Only the very first view this group creates starts out selected; a later setItems
            // call adds views after the existing ones without clearing them and selects none of
            // the new ones.
            if (lastestCheckedView == null) {
                lastestCheckedView = view;
                view.setSelected(true);
            }
            // Zero width with weight 1 splits the row equally, e.g. four items each get a quarter.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            view.setLayoutParams(lp);
            addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(true);
                    // Clicking the view that is already selected keeps it selected and still
                    // notifies the listener.
                    if (lastestCheckedView != null && lastestCheckedView != v) {
                        lastestCheckedView.setSelected(false);
                    }

                    if (onCheckedChangeListener != null) {
                        // The position reported is the index among all children, which can differ
                        // from the data index if the group holds other views.
                        onCheckedChangeListener.onItemChecked(d, indexOfChild(v));
                    }

                    lastestCheckedView = v;
                }
            });
        }
        requestLayout();
    }

    public void setOnCheckChangeListener(OnCheckedChangeListener<T> onCheckChangeListener) {
        this.onCheckedChangeListener = onCheckChangeListener;
    }

    public interface ViewAdapter<T> {
        public View getView(ViewGroup parent, T data, int position);
    }

    public interface OnCheckedChangeListener<T> {
        public void onItemChecked(T data, int position);
    }
}
