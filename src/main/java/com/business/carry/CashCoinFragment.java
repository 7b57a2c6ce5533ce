/*
 * Shows coin withdrawal tiers in a three-column grid that does not scroll vertically, tracks the
 * selected tier, and turns it into a WithDrawalBody. Tier data comes from the fragment arguments
 * at creation or from onCarryCashRefresh, and showData reapplies it when the fragment is visible.
 * LIMIT_RED_AMOUNT tiers are gated by cashWithdrawStatus: 1 needs a CPC ad through CashCPCHelper
 * first, 2 withdraws at once, 3 is locked and cannot stay selected. When the ad listener reports a
 * finished ad, the fragment reports completion to the server and posts AutoCashWithDrawalEvent.
 * getCashBody gives the host a body only when no ad or lock stands in the way.
 */
package com.business.carry;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.R;
import com.business.carry.adapter.CarryCoinAdapter;
import com.business.carry.event.AutoCashWithDrawalEvent;
import com.business.carry.event.AutoRefreshCashEvent;
import com.business.getcash.CashCPCHelper;
import com.business.modle.carry.CarryCashData;
import com.business.modle.carry.CoinCashWithDrawal;
import com.business.modle.carry.WithDrawalBody;

import common.support.base.BaseApp;
import common.support.base.BaseFragment;
import common.support.base.adapter.BaseRecyclerAdapter;
import common.support.model.BaseResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.ToastUtils;
import common.support.widget.decoration.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CashCoinFragment extends BaseFragment implements ICashRefreshListener, IGetCashWithdrawData {

    private static final String CASH_INFO_KEY = "cash_info_key";

    private RecyclerView recyclerView;
    /**
     * Used by both the layout manager and the spacing decoration, so the two stay in step.
     */
    private final static int COLUMN = 3;
    private CarryCashData carryCashData;

    private CarryCoinAdapter amountAdapter;

    //记录当前选择的档位
    private CoinCashWithDrawal selectWithdrawal;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coin_cash;
    }

    /**
     * A preload result opens the real ad only when dsp_cpm beats the tier's cpm times 100. For
     * example cpm 5 gives a threshold of 500, so dsp_cpm 620 passes, and ClickCpm is recorded as
     * "6" because of integer division. Otherwise a busy toast is shown. A non-preload result
     * reports completion and then withdraws.
     */
    private CashCPCHelper.CashCpcListener cashCpcListener = new CashCPCHelper.CashCpcListener() {
        @Override
        public void taskComplete(String adCode, int adScene, double amount, int dsp_cpm, boolean isPreload) {
            Map<String, String> countMap = new HashMap<>();
            countMap.put("ClickCpm", String.valueOf(dsp_cpm / 100));
            countMap.put("ClickState", "1");
            if (isPreload) {
                if (selectWithdrawal != null && dsp_cpm > selectWithdrawal.cpm * 100) {
                    CashCPCHelper.getInstance().gotoCpcAd(getContext(), selectWithdrawal.adCode, selectWithdrawal.amount, selectWithdrawal.cashWithdrawInspireCoin, false);
                    // Turned back on only when cpcTaskFinish succeeds.
                    CashCPCHelper.getInstance().setNeedPreload(false);
                } else {
                    ToastUtils.showSafeToast(BaseApp.getContext(), "当前提现人数过多，请尝试其他档位");
                }
                countMap.put("ClickState", "0");
            } else {
                cpcTaskFinish(adCode, adScene, amount);
                cpcWithdrawal();
            }
            CountUtil.doClick(2, 1730, countMap);
        }
    };

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are filled by getInstance; without them carryCashData stays null until
            // onCarryCashRefresh.
            carryCashData = bundle.getParcelable(CASH_INFO_KEY);
        }
        recyclerView = mRootView.findViewById(R.id.coin_recycler_view);
        GridLayoutManager manager = new GridLayoutManager(getContext(), COLUMN) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(COLUMN, DisplayUtil.dip2px(9.0F), false));
        amountAdapter = new CarryCoinAdapter(getContext(), R.layout.item_coin_withdrawal_amount);
        recyclerView.setAdapter(amountAdapter);
        amountAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The selection changes before the null check, so a null item clears it without
                // updating the adapter.
                CoinCashWithDrawal withdrawal = (CoinCashWithDrawal) data;
                CoinCashWithDrawal lastWithdrawal = selectWithdrawal;
                selectWithdrawal = withdrawal;
                if (withdrawal == null || amountAdapter == null) {
                    return;
                }
                if (withdrawal.type == CarryCoinAdapter.LIMIT_RED_AMOUNT) {
                    if (withdrawal.cashWithdrawStatus == 1) {
                        // A preload is asked for only when the tier has a positive cpm and the
                        // helper reports one is needed.
                        boolean isPreload = ((withdrawal.cpm > 0) ? CashCPCHelper.getInstance().needPreload() : false);
                        CashCPCHelper.getInstance().gotoCpcAd(getContext(), withdrawal.adCode, withdrawal.amount, withdrawal.cashWithdrawInspireCoin, isPreload);
                        cashWithdrawClickCount(isPreload, false);
                    } else if (withdrawal.cashWithdrawStatus == 2) {
                        //已完成点击直接提现
                        cpcWithdrawal();
                        cashWithdrawClickCount(false, true);
                    } else if (withdrawal.cashWithdrawStatus == 3) {
                        // Locked tiers cannot stay selected: the old selection comes back and the
                        // highlight is not moved.
                        selectWithdrawal = lastWithdrawal;
                        return;
                    }
                }
                // Runs for non-limit tiers and for limit tiers with status 1 or 2, so the tapped
                // item is highlighted.
                amountAdapter.updateItemStatus(withdrawal.id, false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only when the fragment is the visible page.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity guards against calls made before the fragment is attached.
        if (getActivity() != null && isVisibleToUser) {
            Map<String, String> countKey = new HashMap<>(1);
            countKey.put("tab", "1");
            showData();
        }
    }

    /**
     * Passes the data through arguments so afterCreate can read it back.
     */
    public static CashCoinFragment getInstance(CarryCashData cashData) {
        CashCoinFragment fragment = new CashCoinFragment();
        Bundle args = new Bundle();
        args.putParcelable(CASH_INFO_KEY, cashData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCarryCashRefresh(CarryCashData carryCashData) {
        this.carryCashData = carryCashData;
        showData();
    }

    /**
     * Does nothing until the adapter and the tier list exist. A selection that is no longer in the
     * list (checked with contains, so equals decides) is replaced by the first tier, or by the
     * second when the first is a locked limit tier and a second exists. An exception while
     * choosing the default is ignored.
     */
    private void showData() {
        if (amountAdapter == null || carryCashData == null || carryCashData.normalWithdrawAmountList == null) {
            return;
        }
        int selectItemId = 0;
        int size = carryCashData.normalWithdrawAmountList.size();
        if (size > 0) {
            try {
                if (selectWithdrawal == null || !carryCashData.normalWithdrawAmountList.contains(selectWithdrawal)) {
                    //默认选中第一个档位，锁定的cpc档位不选中
                    this.selectWithdrawal = carryCashData.normalWithdrawAmountList.get(0);
                    if (selectWithdrawal.type == CarryCoinAdapter.LIMIT_RED_AMOUNT
                            && selectWithdrawal.cashWithdrawStatus == 3
                            && carryCashData.normalWithdrawAmountList.size() > 1) {
                        this.selectWithdrawal = carryCashData.normalWithdrawAmountList.get(1);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (selectWithdrawal != null) {
            // The tier id must parse as an integer; with no selection 0 is passed to the adapter.
            selectItemId = Integer.parseInt(selectWithdrawal.id);
        }
        amountAdapter.setData(carryCashData.normalWithdrawAmountList, selectItemId);
    }

    @Override
    public WithDrawalBody getCashBody() {
        WithDrawalBody body = null;
        if (selectWithdrawal != null) {
            if (selectWithdrawal.type == CarryCoinAdapter.LIMIT_RED_AMOUNT) {
                if (selectWithdrawal.cashWithdrawStatus == 1) {
                    boolean isPreload = ((selectWithdrawal.cpm > 0) ? CashCPCHelper.getInstance().needPreload() : false);
                    CashCPCHelper.getInstance().gotoCpcAd(getContext(), selectWithdrawal.adCode, selectWithdrawal.amount, selectWithdrawal.cashWithdrawInspireCoin, isPreload);
                    return null;
                } else if (selectWithdrawal.cashWithdrawStatus == 3) {
                    return null;
                }
            }
            body = new WithDrawalBody();
            body.cashType = CashGearStatus.COIN_WITHDRAWAL_TYPE;
            // amount and id are strings and must parse as numbers.
            body.amount = Double.parseDouble(selectWithdrawal.amount);
            body.id = Integer.parseInt(selectWithdrawal.id);
            body.coinType = selectWithdrawal.type;
        }
        return body;
    }

    /**
     * Builds the same body getCashBody would build for a cleared tier, but posts it as an event so
     * a subscriber submits it.
     */
    private void cpcWithdrawal() {
        if (selectWithdrawal != null) {
            WithDrawalBody body = new WithDrawalBody();
            body.cashType = CashGearStatus.COIN_WITHDRAWAL_TYPE;
            body.amount = Double.parseDouble(selectWithdrawal.amount);
            body.id = Integer.parseInt(selectWithdrawal.id);
            body.coinType = selectWithdrawal.type;
            EventBus.getDefault().post(new AutoCashWithDrawalEvent(body));
        }
    }

    private void cashWithdrawClickCount(boolean isPreload, boolean isFinish) {
        Map<String, String> countMap = new HashMap<>();
        countMap.put("ClickState", isFinish ? "1" : "0");
        countMap.put("ClickBef", isPreload ? "0" : "1");
    }

    /**
     * Cpc完成接口回调
     */
    private void cpcTaskFinish(final String adCode, final int adScene, final double amount) {
        // Sends the ad code, scene, amount and the limit tier type. On success it refreshes the
        // cash data and re-enables preloading. Failures are ignored, so selection and preload
        // state stay unchanged.
        BaseApp context = BaseApp.getContext();
        NetUtils.OnPostNetDataListener dataListener = new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                params.put("adCode", adCode);
                params.put("adScene", adScene);
                params.put("amount", amount);
                params.put("withdrawType", CarryCoinAdapter.LIMIT_RED_AMOUNT);
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                EventBus.getDefault().post(new AutoRefreshCashEvent());
                CashCPCHelper.getInstance().setNeedPreload(true);
            }

            @Override
            public void onFail(int statusCode, String response, Object data) {
            }
        };
        CQRequestTool.cpcTaskFinish(context, BaseResponse.class, dataListener);
    }

}
