/*
 * Shows the coin account: the balance, today's and total coins, the coin-to-yuan rate, and a paged
 * list of coin flow records filtered by day. It follows MVP. initData asks the presenter for the
 * summary, and getDetailResult fills both the header and the first list page. Choosing a day or
 * scrolling to the bottom calls requestDetailList(dateType, pageIndex), and the answer arrives in
 * getDetailListResult. dateType and pageIndex are shared between requests and responses: a
 * response for a different day is dropped, and a failed page is rolled back. EventBus registration
 * spans onCreate to onDestroy, and a successful login resets the screen to today.
 */
package com.account.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.account.R;
import com.account.adapter.CoinDetailAdapter;
import com.account.modle.CoinDetailListResponse;
import com.account.modle.CoinDetailResponse;
import com.account.presenter.CoinDetailPresenter;
import com.account.presenter.ICoinDetailView;
import com.gyf.immersionbar.ImmersionBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.base.BaseMvpActivity;
import common.support.model.config.ParameterConfig;
import common.support.model.event.LoginEvent;
import common.support.route.ARouterManager;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.NumberTypefaceHelper;
import common.support.widget.DefineLoadMoreView;
import common.support.widget.RelativePopupWindow;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/account/coindetail")
public class CoinDetailActivity extends BaseMvpActivity<ICoinDetailView, CoinDetailPresenter> implements ICoinDetailView,
        View.OnClickListener {
    private ImageView btBackView;
    private TextView btCash;
    private TextView btDate;
    private TextView tvBalance;
    private TextView tvTodayCoin;
    private TextView tvTotalCoin;
    private TextView tvRate;
    private View emptyView;
    private SwipeRecyclerView coinRecyclerView;
    private TextView coin_detail_balance_label; //金币余额标题
    private DefineLoadMoreView loadMoreView;
    private CoinDetailAdapter coinDetailAdapter;

    /**
     * Day offset: 0 is today, -1 yesterday and -2 the day before. It is set from popup item tags,
     * sent with each list request, and compared with each list response's day.
     */
    private int dateType = 0;
    /**
     * This is a 1-based page number. Page 1 replaces the list and higher pages append to it.
     */
    private int pageIndex = 1;

    /**
     * A new popup is built on each open; the item click lambdas dismiss whichever popup was built
     * last.
     */
    RelativePopupWindow dateSelectPop;//下拉的日期选择
    TextView tvTop;//今天，昨天
    TextView tvBottom;//昨天，前天

    @Override
    protected int getContentView() {
        return R.layout.activity_coin_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initViews() {
        Typeface typeFace = NumberTypefaceHelper.getTypeface(this);

        tvBalance = findViewById(R.id.coin_detail_balance);
        tvTodayCoin = findViewById(R.id.coin_detail_today_coin);
        tvTotalCoin = findViewById(R.id.coin_detail_total_coin);
        tvRate = findViewById(R.id.coin_detail_exchange_rate);
        coin_detail_balance_label = findViewById(R.id.coin_detail_balance_label);
        // getTypeface may return null, in which case the three numbers keep the default font.
        if (typeFace != null) {
            tvBalance.setTypeface(typeFace);
            tvTodayCoin.setTypeface(typeFace);
            tvTotalCoin.setTypeface(typeFace);
        }

        ParameterConfig config = ConfigUtils.getConfig();
        // The label is replaced only when the config flags coin clearing; otherwise the layout's
        // text stays.
        if (config != null && config.isClearCoin()) {
            coin_detail_balance_label.setText("金币余额(连续七日未登录，金币将清零)");
        }

        btBackView = findViewById(R.id.coin_detail_back);
        btBackView.setOnClickListener(this);

        btCash = findViewById(R.id.coin_detail_cash);
        btCash.setOnClickListener(this);

        btDate = findViewById(R.id.coin_detail_date);
        btDate.setOnClickListener(this);

        emptyView = findViewById(R.id.coin_detail_list_no_detail_layout);

        // One view serves as both the footer and the load-more indicator.
        loadMoreView = new DefineLoadMoreView(this);
        coinRecyclerView = findViewById(R.id.coin_detail_recyclerView);
        coinRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        coinRecyclerView.addFooterView(loadMoreView);
        coinRecyclerView.setLoadMoreView(loadMoreView);
        coinRecyclerView.setLoadMoreListener(mLoadMoreListener);
        // The arguments mean not empty and has more, so reaching the bottom can fire onLoadMore.
        coinRecyclerView.loadMoreFinish(false, true);

        coinDetailAdapter = new CoinDetailAdapter(this);
        coinRecyclerView.setAdapter(coinDetailAdapter);

        initStatusBar();
    }

    @Override
    protected void initData() {
        // Only the summary is requested at start. Its list fills page 1, so pageIndex stays 1 and
        // the next scroll asks for page 2.
        mPresenter.requestDetailData();
    }

    @Override
    protected void titleBarLeftClick() {
    }

    @Override
    protected void titleBarRightClick() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == btBackView) {
            finish();
        } else if (view == btCash) {
            jumpCashActivity(this);
            // The show is counted even when the jump throws, because jumpCashActivity swallows the
            // exception.
            CountUtil.doShow(76, 1091);
        } else if (view == btDate) {
            //日期选择框
            showDateSelectPop();
        }
    }

    @Override
    protected CoinDetailPresenter createPresenter() {
        return new CoinDetailPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Waits 150 ms on the view's handler before asking for the next page.
            coinRecyclerView.postDelayed(() -> loadMore(), 150);
        }
    };

    /**
     * The popup is inflated fresh on each open. initDateView sets its two items from the current
     * dateType, and dismissing it restores the down arrow.
     */
    private void showDateSelectPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_date_pop, null);
        tvTop = (TextView) contentView.findViewById(R.id.pop_date_top);
        tvBottom = (TextView) contentView.findViewById(R.id.pop_date_bottom);

        tvTop.setOnClickListener((view) -> {
            dateSelectPop.dismiss();
            dateClick(tvTop);
        });
        tvBottom.setOnClickListener((view) -> {
            dateSelectPop.dismiss();
            dateClick(tvBottom);
        });

        initDateView();

        dateSelectPop = new RelativePopupWindow(this, contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        dateSelectPop.setOnDismissListener(() -> btDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getDrawable(R.mipmap.coin_detail_date_select), null));

        dateSelectPop.showOnAnchor(btDate, RelativePopupWindow.V_BELOW
                , RelativePopupWindow.H_ALIGN_RIGHT, DisplayUtil.dip2px(7), 0);
    }

    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16f)
                .init();
    }

    private void dateClick(View view) {
        // Tags are the Integer day offsets set in initDateView. Any other tag leaves the day and
        // the list unchanged.
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            dateType = (Integer) tag;
        } else {
            return;
        }

        setDateText();

        switchDate();

        Map<String, String> params = new HashMap<>();
        // The stat parameter is sent as a positive number, so -2 becomes "2".
        params.put("type", "" + Math.abs(dateType));
        CountUtil.doClick(1, 1366, params);
    }

    private void setDateText() {
        String data = "今天";
        // Any value other than 0 or -1 shows the day-before label.
        if (dateType == 0) {
            data = "今天";
        } else if (dateType == -1) {
            data = "昨天";
        } else {
            data = "前天";
        }
        btDate.setText(data);
    }

    private void initDateView() {
        // The two items always offer the two days not currently selected. For dateType 0 they are
        // yesterday (-1) and the day before (-2). For -1 they are today (0) and the day before
        // (-2). For -2 they are today (0) and yesterday (-1).
        tvTop.setText(dateType == 0 ? "昨天" : "今天");
        tvTop.setTag(dateType == 0 ? -1 : 0);

        tvBottom.setText(dateType == -2 ? "昨天" : "前天");
        tvBottom.setTag(dateType == -2 ? -1 : -2);

        Map<String, String> params = new HashMap<>();
        params.put("type", "" + Math.abs(dateType));

        // The arrow points up while the popup is open; the dismiss listener turns it back.
        btDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getDrawable(R.mipmap.coin_detail_date_select_up), null);
    }

    private void jumpCashActivity(Context context) {
        // Any failure to open the cash screen is swallowed, so the tap then does nothing visible.
        try {
            ARouterManager.gotoCashActivity(context, 5);
        } catch (Exception e) {

        }
    }

    /**
     * 切换日期
     */
    private void switchDate() {
        // The empty state shows until the new day's first page arrives.
        coinRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        coinDetailAdapter.clear();
        // The adapter is cleared and set again so the old day's rows vanish at once.
        // loadMoreFinish turns paging back on after an earlier "no more" state.
        coinRecyclerView.setAdapter(coinDetailAdapter);
        coinRecyclerView.loadMoreFinish(false, true);

        // Paging restarts from page 1 for the newly chosen day.
        pageIndex = 1;
        mPresenter.requestDetailList(dateType, pageIndex);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The page number is raised before the request; getDetailListResult lowers it again if the
        // response is missing.
        pageIndex++;
        mPresenter.requestDetailList(dateType, pageIndex);
    }

    @Override
    public void getDetailResult(CoinDetailResponse detailResponse) {
        // The summary response brings its own first list page, which replaces the adapter data. An
        // empty or missing list shows the empty view.
        if (detailResponse != null
                && detailResponse.getData() != null
                && detailResponse.getData().getFlow() != null
                && detailResponse.getData().getFlow().getList() != null
                && detailResponse.getData().getFlow().getList().size() != 0) {
            coinRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            coinDetailAdapter.setCoinDetailData(detailResponse.getData().getFlow().getList());
        } else {
            coinRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        if (detailResponse != null && detailResponse.getData() != null) {
            tvBalance.setText("" + detailResponse.getData().getCur());
            tvTodayCoin.setText("" + detailResponse.getData().getToday());
            tvTotalCoin.setText("" + detailResponse.getData().getTotal());

            // Zero is skipped because dividing by it throws ArithmeticException; in that case, or
            // when the rate is null, tvRate keeps its previous text.
            if (detailResponse.getData().getRate() != null
                    && detailResponse.getData().getRate().signum() != 0) {
                // The rate is yuan per coin, so 1/rate is coins per yuan. For example, a rate of
                // 0.0001 gives "10000金币=1元". Any fraction is dropped.
                String gold = String.format("%s金币=1元"
                        , new BigDecimal(1)
                                .divide(detailResponse.getData().getRate(), 0, RoundingMode.DOWN).intValue());
                tvRate.setText(gold);
            }
        }
    }

    @Override
    public void getDetailListResult(CoinDetailListResponse coinDetailListResponse) {
        //日期改变 则不加载 否则数据混乱
        if (coinDetailListResponse != null
                && coinDetailListResponse.getData() != null
                && coinDetailListResponse.getData().getDay() != dateType) {
            return;
        }

        // Page 1 replaces the whole list, or shows the empty view when the list is empty.
        if (pageIndex == 1) {
            if (coinDetailListResponse != null
                    && coinDetailListResponse.getData() != null
                    && coinDetailListResponse.getData().getList() != null
                    && coinDetailListResponse.getData().getList().size() != 0) {
                coinRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                coinDetailAdapter.setCoinDetailData(coinDetailListResponse.getData().getList());
            } else {
                coinRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (coinDetailListResponse != null
                    && coinDetailListResponse.getData() != null) {
                // A non-empty page is appended and paging stays on; an empty page turns paging off
                // with hasMore false.
                if (coinDetailListResponse.getData().getList() != null
                        && coinDetailListResponse.getData().getList().size() > 0) {
                    coinDetailAdapter.addData(coinDetailListResponse.getData().getList());
                    coinRecyclerView.loadMoreFinish(false, true);
                } else {
                    coinRecyclerView.loadMoreFinish(false, false);
                }
            } else {
                // A null response or null data shows the error footer and rolls the page back. For
                // example, a failed page 3 returns pageIndex to 2, so the next scroll asks for
                // page 3 again.
                coinRecyclerView.loadMoreError(-10000, "加载更多失败");
                pageIndex--;
            }
        }
    }

    /**
     * Events are delivered on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        if (event.isLoginOk()) {
            // A successful login resets to today and page 1 and reloads the summary. The views are
            // reset only if initViews has run, which is checked through coinRecyclerView.
            dateType = 0;
            pageIndex = 1;
            mPresenter.requestDetailData();

            if (coinRecyclerView != null) {
                btDate.setText("今天");
                coinRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                coinDetailAdapter.clear();
                coinRecyclerView.setAdapter(coinDetailAdapter);
                coinRecyclerView.loadMoreFinish(false, true);
            }
        }
    }

    /**
     * All base title-bar hooks are off; this screen lays out its own back and date buttons.
     */
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return false;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }
}
