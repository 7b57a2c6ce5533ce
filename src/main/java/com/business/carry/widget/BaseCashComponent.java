/*
 * Base frame view for the cash panels. Its constructors inflate one shared layout and look up the
 * title, the arrow, the jump area and the grid. The subclass then sets the title, decides whether
 * the jump area shows and sets up its adapter. Data arrives later through initData for the first
 * fill and through onRefreshData for updates.
 */
package com.business.carry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.business.R;
import com.business.carry.CashCarryHelper;
import com.business.modle.carry.CarryCashData;
import com.chad.library.adapter.base.BaseQuickAdapter;

import common.support.utils.CountUtil;

public abstract class BaseCashComponent extends FrameLayout {

    protected TextView tvCashTitle;
    protected ImageView ivRightToTitle;
    protected View cashToJumpLayout;
    protected RecyclerView cashCarryRecyclerView;
    protected BaseQuickAdapter baseQuickAdapter;

    public BaseCashComponent(Context context) {
        this(context, null);
    }

    public BaseCashComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCashComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // loadView runs inside the constructor. Subclass overrides of setTitle, isShowJumpTo and
        // initAdapter therefore execute before the subclass constructor body and field
        // initializers, so they may rely only on the views found here.
        loadView(context);
    }

    protected void loadView(Context context) {
        View.inflate(context, R.layout.layout_carry_cash_compent, this);
        tvCashTitle = findViewById(R.id.tvCashTitle);
        ivRightToTitle = findViewById(R.id.ivRightToTitle);
        cashToJumpLayout = findViewById(R.id.cashToJumpLayout);
        cashCarryRecyclerView = findViewById(R.id.cashCarryRecyclerView);
        setTitle();
        cashToJumpLayout.setVisibility(isShowJumpTo() ? VISIBLE : GONE);
        // Tapping the jump area opens the carry middle page and records a click statistic.
        cashToJumpLayout.setOnClickListener(v -> {
            CashCarryHelper.onJumpToCarryMiddle(context);
            CountUtil.doClick(2, 1792);
        });
        initAdapter();
    }

    /**
     * 设置标题
     */
    abstract void setTitle();

    /**
     * 初始化adapter
     */
    abstract void initAdapter();

    /**
     * 显示去中间页
     *
     * @return
     */
    abstract boolean isShowJumpTo();


    /**
     * 当数据能用的时候,更新布局
     */
    abstract void initData(CarryCashData carryCashData);

    abstract void onRefreshData(CarryCashData carryCashData, int type);


}
