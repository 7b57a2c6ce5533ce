/*
 * A RelativeLayout that inflates a header title, label image and RecyclerView, and then lets a
 * subclass create and attach the adapter. The layout is loaded from the constructor, so the
 * subclass's initAdapter runs before the subclass's own constructor body and field initializers.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.jb.hybrids.R;

public abstract class BaseTaskViewComponent extends RelativeLayout {
    protected ImageView ivTaskMdLabel;
    protected TextView tvTaskHeadTitle;
    protected RecyclerView taskRecyclerView;
    protected View mRootView;
    protected BaseTaskAdapter baseTaskAdapter;

    public BaseTaskViewComponent(Context context) {
        this(context, null);
    }

    public BaseTaskViewComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTaskViewComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during super construction, so a subclass field with an initializer is assigned
        // after initAdapter returns and would overwrite any value set there.
        loadTaskLayout();
    }

    protected void loadTaskLayout() {
        // Inflating with this as the root attaches the layout to this view and returns this view.
        mRootView = View.inflate(getContext(), R.layout.layout_mk_task_comon, this);
        tvTaskHeadTitle = mRootView.findViewById(R.id.tvTaskHeadTitle);
        ivTaskMdLabel = mRootView.findViewById(R.id.ivTaskMdLabel);
        taskRecyclerView = mRootView.findViewById(R.id.taskRecyclerView);
        initAdapter();
    }

    /**
     * Each subclass must assign baseTaskAdapter here and attach it to taskRecyclerView.
     */
    abstract void initAdapter();
}
