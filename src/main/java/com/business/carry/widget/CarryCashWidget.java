/*
 * Shows withdrawal tiers in a three-column grid. initData hides the view when no tiers exist;
 * otherwise it may mark a default tier and build the adapter, and onRefreshData puts new tiers
 * into that adapter. The selected tier id, sub id and sub entry live in fields and carry over
 * between refreshes and clicks. A selected tier with a sub-list gets an extra full-width row of
 * itemType 1 in the same list. Sub-entry clicks post AutoCashWithDrawalEvent, while tier clicks
 * change the selection and notify IDailyCashItemClickListener.
 */
package com.business.carry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.business.carry.ICarryLessListener;
import com.business.carry.ICarrySubClickListener;
import com.business.carry.adapter.CarryCashAmountAdapter;
import com.business.carry.event.AutoCashWithDrawalEvent;
import com.business.modle.carry.CarryCashData;
import com.business.modle.carry.CarrySubWithDraw;
import com.business.modle.carry.CarryWithDraw;
import com.business.modle.carry.CarryWithDrawCouponConfig;
import com.business.modle.carry.CashDaily;
import com.business.modle.carry.CoinCashWithDrawal;
import com.business.modle.carry.WithDrawalBody;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import common.support.base.BaseApp;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;
import common.support.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页提现金额布局控件
 */
public class CarryCashWidget extends BaseCashComponent implements OnItemClickListener, ICarrySubClickListener {

    private static final int COLUMN = 3;

    /**
     * Id of the selected tier; 0 means none is selected and lets updateSelectDataStatus pick the
     * first selectable tier.
     */
    private int selectId;

    /**
     * Id of the chosen entry in the selected tier's sub-list, set by getCashSubSelectId and reset
     * to 0 by resetUnSelectStatus.
     */
    private int selectSubId;

    private static final int DEFAULT_INSERT_INDEX = 3;//默认在第三个之后插入二级档位数据
    private CarryCashAmountAdapter carryCashAmountAdapter;

    /**
     * 以金额数量形式提现档位
     */
    private CarrySubWithDraw carrySubWithDraw;


    private IDailyCashItemClickListener dailyCashItemClickListener;

    /**
     * 废弃接口
     */
    @Deprecated
    private ICarryLessListener carryLessListener;

    public CarryCashWidget(Context context) {
        this(context, null);
    }

    public CarryCashWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarryCashWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public int getSelectSubId() {
        return selectSubId;
    }

    public CarrySubWithDraw getCarrySubWithDraw() {
        return carrySubWithDraw;
    }


    public void setDailyCashItemClickListener(IDailyCashItemClickListener dailyCashItemClickListener) {
        this.dailyCashItemClickListener = dailyCashItemClickListener;
    }


    @Deprecated
    public void setCarryLessListener(ICarryLessListener carryLessListener) {
        this.carryLessListener = carryLessListener;
    }

    /**
     * Span lookup. For tiers A, B, C followed by the sub row and then D, the sub row gets 3 spans
     * and fills its own line, so D starts the next line; every other item gets 1 span.
     */
    private int setLayoutManager(int position) {
        CarryWithDraw carryWithDraw = carryCashAmountAdapter.getItem(position);
        // 二级档位占满整行
        if (carryWithDraw != null && carryWithDraw.itemType == 1) {
            return COLUMN;
        }
        return 1;
    }

    @Override
    void setTitle() {
        tvCashTitle.setText("提现金额");
    }

    @Override
    void initAdapter() {

    }

    /**
     * 首次打开提现组件时，初始化数据如果满足档位条件需要默认选中
     *
     * @param carryCashData
     */
    @Override
    public void initData(CarryCashData carryCashData) {
        // Without tiers the widget is hidden and no adapter is built, so a later onRefreshData can
        // only change visibility until initData succeeds.
        CarryWithDrawCouponConfig couponConfig = carryCashData.withdrawCouponConfig;
        if (couponConfig == null|| couponConfig.withdrawList== null||couponConfig.withdrawList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        cashToJumpLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        //放开默认选中，并且设置状态
        if (!hasCpcCashWithdrawal(carryCashData.cashWithdrawConfig)) {
            // A tier is only marked here when CPC withdrawal is unavailable; with CPC available,
            // the selection flags are left untouched.
            updateSelectDataStatus(couponConfig.withdrawList, true);
        }
        this.setAdapter(couponConfig);

    }

    /**
     * 每日提现，更新数据
     *
     * @param carryCashData
     */
    @Override
    public void onRefreshData(CarryCashData carryCashData, int otherSelectId) {
        CarryWithDrawCouponConfig couponConfig = carryCashData.withdrawCouponConfig;
        if (couponConfig == null ||couponConfig.withdrawList == null|| couponConfig.withdrawList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        cashToJumpLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);

        // Refresh only updates an adapter that initData already created; before that, only
        // visibility changes.
        if (carryCashAmountAdapter != null) {
            carryCashAmountAdapter.getData().clear();

            // Selection is recomputed when CPC withdrawal is unavailable or the caller passes 0.
            // Because selectId still holds the earlier choice, that tier stays selected if it is
            // present and not status 1.
            if (!hasCpcCashWithdrawal(carryCashData.cashWithdrawConfig) || otherSelectId == 0) {
                updateSelectDataStatus(couponConfig.withdrawList, false);
            }
            carryCashAmountAdapter.setNewData(couponConfig.withdrawList);
        }

    }

    /**
     * 每日提现档位满足提现条件，
     *
     * @return
     */
    private boolean isAvailableDailyCash(CarryWithDrawCouponConfig couponConfig) {
        // Returns true as soon as one daily entry has status 0; a null or empty dailyList gives
        // false.
        boolean isTrue = false;
        List<CashDaily> dailyList = couponConfig.dailyList;
        if (dailyList == null || couponConfig.dailyList.size() == 0) return isTrue;
        for (CashDaily cashDaily : couponConfig.dailyList) {
            if (cashDaily.status == 0) {
                isTrue = true;
                break;
            }
        }
        return isTrue;
    }

    /**
     * 判断是否满足CPC提现
     *
     * @param coinCash
     * @return
     */
    private boolean hasCpcCashWithdrawal(CoinCashWithDrawal coinCash) {
        // Needs a config with totalNum above 0 and cashWithdrawStatus other than 3: totalNum 2
        // with status 1 is true, while totalNum 0 or status 3 is false.
        return coinCash != null && coinCash.totalNum > 0 && coinCash.cashWithdrawStatus
                != 3;
    }

    /**
     * 设置选中状态，
     *
     * @param withdrawList
     * @param autoSelect
     */
    private void updateSelectDataStatus(List<CarryWithDraw> withdrawList, boolean autoSelect) {
        if (withdrawList == null || withdrawList.size() == 0) return;
        for (int i = 0; i < withdrawList.size(); i++) {
            CarryWithDraw carryWithDraw = withdrawList.get(i);
            // Status 1 tiers are always cleared and never chosen, even when their id equals
            // selectId.
            if (carryWithDraw.status == 1) {
                carryWithDraw.isSelected = false;
                continue;
            }
            // With no current selection, the first tier that is not status 1 is chosen and the
            // loop stops, so the tiers after it keep their existing flags.
            if (selectId == 0) {
                //查找第一个为满足
                carryWithDraw.isSelected = true;
                selectId = carryWithDraw.id;
                buildSubCashData(withdrawList, carryWithDraw);
                break;
            } else {
                //存在选中
                carryWithDraw.isSelected = carryWithDraw.id == selectId;
                // With a current selection, each scanned tier is flagged by id match, and only the
                // match gets a sub row built.
                if (carryWithDraw.isSelected) {
                    buildSubCashData(withdrawList, carryWithDraw);
                }
            }
        }
    }

    /**
     * 构建二级提现数据
     *
     * @param carryWithDraw
     */
    private void buildSubCashData(List<CarryWithDraw> withdrawList, CarryWithDraw carryWithDraw) {
        //移除子提现
        checkIsHaveSubItem(withdrawList);

        List<CarrySubWithDraw> list = carryWithDraw.list;
        if (list != null && list.size() > 0) {
            // The earlier sub row was removed above, so reselecting a tier replaces that row
            // instead of adding a second one. The new row copies the parent's totals and shares
            // its sub-list.
            CarryWithDraw subCarryWithDraw = new CarryWithDraw();
            subCarryWithDraw.itemType = 1;
            subCarryWithDraw.totalAmount = carryWithDraw.totalAmount;
            subCarryWithDraw.totalDay = carryWithDraw.totalDay;
            subCarryWithDraw.parentAmount = carryWithDraw.parentAmount;
            subCarryWithDraw.list = list;

            //插入
            if (DEFAULT_INSERT_INDEX >= withdrawList.size()) {
                // Example: with five tiers the row goes to index 3, between the third and the
                // fourth tier; with two tiers it is appended at index 2.
                withdrawList.add(subCarryWithDraw);
            } else {
                withdrawList.add(DEFAULT_INSERT_INDEX, subCarryWithDraw);
            }
            // The first sub entry with status 0 becomes the sub selection. If none has status 0,
            // or the tier has no sub-list, selectSubId and carrySubWithDraw keep their earlier
            // values.
            getCashSubSelectId(list);
        }
    }

    /**
     * 获取子级选中id
     *
     * @param carrySubWithDrawList
     */
    private void getCashSubSelectId(List<CarrySubWithDraw> carrySubWithDrawList) {
        for (CarrySubWithDraw carrySubWithDraw : carrySubWithDrawList) {
            if (carrySubWithDraw.status == 0) {
                selectSubId = carrySubWithDraw.id;
                this.carrySubWithDraw = carrySubWithDraw;
                break;
            }
        }

    }

    /**
     * 重置当前选中数据状态
     */
    public void resetUnSelectStatus() {
        // A zero selectId returns at once and leaves the list and its flags as they are.
        if (selectId == 0) {
            return;
        }
        selectId = 0;
        selectSubId = 0;
        this.carrySubWithDraw = null;
        List<CarryWithDraw> dataList = carryCashAmountAdapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).itemType == 1) {
                // After a removal, i steps back so the item that shifted into index i is still
                // checked.
                dataList.remove(i);
                i--;
            } else {
                dataList.get(i).isSelected = false;
            }
        }
        //全不选中，不需要默认选中数据
        carryCashAmountAdapter.notifyDataSetChanged();
    }

    /**
     * 检测是否存在二级提现
     *
     * @param withdrawList
     */
    public void checkIsHaveSubItem(List<CarryWithDraw> withdrawList) {
        // Only the first itemType 1 row is removed, then the scan stops.
        for (int i = 0; i < withdrawList.size(); i++) {
            if (withdrawList.get(i).itemType == 1) {
                withdrawList.remove(i);
                break;
            }
        }
    }

    /**
     * 设置adapter
     *
     * @param withDrawCouponConfig
     */
    private void setAdapter(CarryWithDrawCouponConfig withDrawCouponConfig) {
        // The adapter is built once from the first tier list and then reused; later calls only
        // rebind it and set a new layout manager.
        if (carryCashAmountAdapter == null) {
            carryCashAmountAdapter = new CarryCashAmountAdapter(withDrawCouponConfig.withdrawList, this);
            carryCashAmountAdapter.setAdapterAnimation(new AlphaInAnimation());
            carryCashAmountAdapter.setHasStableIds(true);
        }
        cashCarryRecyclerView.setAdapter(carryCashAmountAdapter);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), COLUMN) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //设置跨度大小
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return setLayoutManager(position);
            }
        });
        // The item spacing is a quarter of 15dp in pixels: at density 2, 15dp is 30 px, and 30 >>
        // 2 gives 7.
        cashCarryRecyclerView.addItemDecoration(new ItemOffsetDecoration(UIUtils.dipToPx(15) >> 2));
        cashCarryRecyclerView.setLayoutManager(mGridLayoutManager);

        carryCashAmountAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Logger.i("logCarry----->", "position:" + position + ";viewType:" + adapter.getItemViewType(position));
        // View type 1 is the full-width sub row; clicks on that row leave the tier selection
        // unchanged.
        if (adapter.getItemViewType(position) == 1) {
            return;
        }
        //走前置设置好的分级提现档位
        CarryWithDraw carryWithDraw = carryCashAmountAdapter.getItem(position);
        if (carryWithDraw == null) return;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", String.valueOf(carryWithDraw.amount));
        // The click is counted before the status checks, so locked and already selected tiers are
        // still recorded.
        CountUtil.doClick(2, 1794, paramsMap);
        // Status 3 marks a locked tier: a toast asks the user to finish the previous tier first,
        // and the selection is kept.
        if (carryWithDraw.status == 3) {
            ToastUtils.showSafeToast(BaseApp.getContext(), "需完成前一个档位提现进行解锁~");
            return;
        }
        if (carryWithDraw.isSelected) {
            return;
        }
        // Status 1 marks a tier that cannot be selected, so the current selection is kept.
        if (carryWithDraw.status == 1) {
            return;
        }
        // selectId is set before updateSelectDataStatus, so the scan flags this tier and rebuilds
        // its sub row. notifyDataSetChanged then redraws the whole grid, because rows may have
        // shifted.
        this.selectId = carryWithDraw.id;

        //更新档位数据值
        updateSelectDataStatus(carryCashAmountAdapter.getData(), false);
        carryCashAmountAdapter.notifyDataSetChanged();
        if (dailyCashItemClickListener != null) {
            dailyCashItemClickListener.onDailyCashItemClick();
        }
    }

    @Override
    public void onCarrySubClick(int subId, double amount, int couponNum) {
        // A sub-entry click leaves the selection unchanged; it posts AutoCashWithDrawalEvent
        // carrying the sub id, amount and coupon count to subscribers of that event.
        WithDrawalBody withDrawalBody = new WithDrawalBody();
        withDrawalBody.amount = amount;
        withDrawalBody.carryCount = couponNum;
        withDrawalBody.id = subId;
        withDrawalBody.cashType = 0;//档位提现类型
        withDrawalBody.cashCarryType = 1;//档位类型
        EventBus.getDefault().post(new AutoCashWithDrawalEvent(withDrawalBody));
    }

    @Override
    boolean isShowJumpTo() {
        return true;
    }
}
