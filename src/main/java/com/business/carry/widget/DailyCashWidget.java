/*
 * Shows the daily withdrawal tiers in a two-column grid that does not scroll, and keeps track of
 * which tier is selected. The choice is held in selectId and selectCashDaily and mirrored into
 * each CashDaily.isSelected flag. updateSelectStatus reconciles these whenever a new list is
 * loaded or an item is tapped. Tiers with status 1 are never selected, and if no tier is
 * selectable the choice is cleared to 0 and null. A tap on a different selectable tier logs a
 * click event, reselects, redraws the grid and then calls the ICarryCashItemClickListener.
 */
package com.business.carry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.business.R;
import com.business.carry.ICarryLessListener;
import com.business.carry.adapter.DailyCashAdapter;
import com.business.modle.carry.CarryCashData;
import com.business.modle.carry.CarryWithDrawCouponConfig;
import com.business.modle.carry.CashDaily;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.widget.decoration.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日提现：档位列表可能变化，之前选中的档位可能已不存在，
 * 此时默认选中第一个可选的档位。
 * */
public class DailyCashWidget extends BaseCashComponent implements OnItemClickListener {

    /**
     * One constant feeds both the layout manager and the spacing decoration, so the spacing always
     * matches the column count.
     */
    private static final int COLUMN = 2;

    private ICarryCashItemClickListener carryCashItemClickListener;
    private ICarryLessListener carryLessListener;
    /**
     * Id of the chosen tier, where 0 means nothing is chosen yet. It can be preset through
     * setSelectId before any list arrives, and updateSelectStatus then looks for that id.
     */
    private int selectId;
    private CashDaily selectCashDaily ;

    public DailyCashWidget(Context context) {
        this(context, null);
    }

    public DailyCashWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyCashWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Prefers the id of the matched CashDaily object. It falls back to the raw selectId only while
     * no object has been matched, for example after setSelectId but before any data is loaded.
     */
    public int getSelectId() {
        if( selectCashDaily!=null ){
            return selectCashDaily.id;
        }
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public CashDaily getSelectCashDaily(){
        return selectCashDaily;
    }

    public void setCarryCashItemClickListener(ICarryCashItemClickListener l) {
        carryCashItemClickListener = l;
    }

    public void setCarryLessListener(ICarryLessListener l) {
        carryLessListener = l;
    }

    @Override
    void initAdapter() {
        baseQuickAdapter = new DailyCashAdapter(R.layout.layout_item_cash_common);
        // Vertical scrolling is switched off, so the grid never scrolls by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMN) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        cashCarryRecyclerView.setLayoutManager(layoutManager);
        cashCarryRecyclerView.addItemDecoration(new GridSpacingItemDecoration(COLUMN, DisplayUtil.dip2px(9.0f), false));
        cashCarryRecyclerView.setAdapter(baseQuickAdapter);
        // Item taps are handled by this widget's own onItemClick.
        baseQuickAdapter.setOnItemClickListener(this);
    }

    @Override
    void setTitle() {
        tvCashTitle.setText("每日提现");
    }

    @Override
    public void initData(CarryCashData carryCash) {
        CarryWithDrawCouponConfig couponConfig = carryCash.withdrawCouponConfig;
        if (couponConfig != null &&
                couponConfig.dailyList != null &&
                couponConfig.dailyList.size() != 0) {
            setVisibility(VISIBLE);
            updateSelectStatus(couponConfig.dailyList);
            baseQuickAdapter.setNewData(couponConfig.dailyList);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onRefreshData(CarryCashData carryCash, int type) {
        CarryWithDrawCouponConfig couponConfig = carryCash.withdrawCouponConfig;
        if (couponConfig != null &&
                couponConfig.dailyList != null &&
                couponConfig.dailyList.size() != 0) {
            setVisibility(VISIBLE);
            List<CashDaily> databases = baseQuickAdapter.getData();
            databases.clear();
            if( type==0 ) {
                updateSelectStatus(couponConfig.dailyList);
            }
            baseQuickAdapter.setNewData(couponConfig.dailyList);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 更新提现档位的选中状态
     */
    private void updateSelectStatus(List<CashDaily> list) {
        // selectCount counts the status 1 items that are skipped. If it reaches size, no tier can
        // be chosen.
        int size = list.size();
        int selectCount = 0;
        boolean ifSelect = false;
        for(CashDaily item: list){
            if ( item.status == 1 ){ //status 为 1 的档位不参与选中
                selectCount++;
                item.isSelected = false;
                continue;
            }
            // With no prior choice, the first selectable tier is taken and the loop stops. For
            // example, ids 7 (status 1), 8 and 9 with selectId 0 skip 7 and select 8. The fallback
            // below then picks 8 again, so 8 ends up selected.
            if( selectId == 0 ){
                selectCashDaily = item ;
                selectId = item.id;
                item.isSelected = true;
                break;
            }
            // Every selectable item is visited and flagged by whether it matches, which clears the
            // flag on the previously chosen tier. For example, selectId 9 over ids 8 and 9 flags
            // only 9.
            boolean isMatch = item.id == selectId ;
            if( isMatch ){
                selectCashDaily = item;
                ifSelect = true;
            }
            item.isSelected = isMatch ;
        }
        if( size == selectCount ){ //全部档位都不可选 , 则清空选中；
            selectId = 0 ; selectCashDaily = null ;
        }else if( !ifSelect ){ //未找到已选中的档位 ,默认选中第一个可选档位
            // Reached when selectId matched no selectable tier. For example, selectId 5 over ids 8
            // and 9 selects 8.
            chooseOneCashDoSelect(list);
        }
    }

    /**
     * 获取可点击的档位 ， 默认选中
     * */
    private void chooseOneCashDoSelect(List<CashDaily> list ){
        // Only reached when at least one item is not status 1, so this loop always selects exactly
        // one tier.
        for(CashDaily item: list){
            if ( item.status == 1 ){ //status 为 1 的档位不参与选中
                continue;
            }
            selectId = item.id;
            selectCashDaily = item ;
            item.isSelected = true ;
            break;
        }
    }

    /**
     * Clears both selection fields and every item flag, then redraws. If the adapter holds no
     * items, only the fields are reset.
     */
    public void resetUnSelectStatus() {
        selectId = 0;
        selectCashDaily = null ;
        List<CashDaily> databases = baseQuickAdapter.getData();
        if (databases.size() == 0) {
            return;
        }

        for (CashDaily cashDaily : databases) {
            cashDaily.isSelected = false;
        }

        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CashDaily cashWithDrawal = (CashDaily) baseQuickAdapter.getItem(position);
        // Ignoring a tap on the already selected tier or on a status 1 tier means the listener
        // fires only when the chosen tier actually changes.
        if (cashWithDrawal == null || cashWithDrawal.isSelected || cashWithDrawal.status == 1) { //已选中或不可选的档位不操作
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The tier's amount is sent under the key "type" with the click event.
        params.put("type", String.valueOf(cashWithDrawal.amount));
        CountUtil.doClick(2, 1793, params);
        // Setting selectId first lets the reconcile pass flag the tapped tier and unflag the old
        // one. notifyDataSetChanged then redraws all cells.
        selectId = cashWithDrawal.id;
        updateSelectStatus(adapter.getData());
        baseQuickAdapter.notifyDataSetChanged();
        if (carryCashItemClickListener != null) {
            carryCashItemClickListener.onCarryCashItemClick();
        }
    }

    @Override
    boolean isShowJumpTo() {
        return true;
    }
}
