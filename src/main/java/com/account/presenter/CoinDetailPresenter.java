/*
 * Loads the coin pocket summary and its monthly, paged coin list for the coin detail view. Both
 * requests send the fixed page size and report back through view callbacks. On failure they hand
 * null to the same callback, so the view must treat a null response as an error.
 */
package com.account.presenter;

import com.account.modle.CoinDetailListResponse;
import com.account.modle.CoinDetailResponse;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BasePresenter;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;

public class CoinDetailPresenter extends BasePresenter<ICoinDetailView> {

    /**
     * Page size sent with both requests.
     */
    private static final int PAGE_SIZE = 20;

    public void requestDetailData() {
        CQRequestTool.getPocketInfo(getActivity(), CoinDetailResponse.class,
                new NetUtils.OnGetNetDataListener() {

                    @Override
                    public HttpParams onParams(HttpParams params) {
                        // Request values travel as the tool's extra arguments, not through these
                        // params.
                        return params;
                    }

                    @Override
                    public void onSuccess(Object entity) {
                        if (getView() != null) {
                            getView().getDetailResult((CoinDetailResponse) entity);
                        }
                    }

                    @Override
                    public void onFail(int status, String msg, Object entity) {
                        if (getView() != null) {
                            // Null signals failure to the view.
                            getView().getDetailResult(null);
                        }
                    }
                }, PAGE_SIZE);
    }

    /**
     * The tool takes its arguments as page, size, month, unlike this method's month-then-page
     * order.
     */
    public void requestDetailList(int month, int page) {
        CQRequestTool.getPocketCoinList(getActivity(), CoinDetailListResponse.class,
                new NetUtils.OnGetNetDataListener() {

                    @Override
                    public HttpParams onParams(HttpParams params) {
                        return params;
                    }

                    @Override
                    public void onSuccess(Object entity) {
                        if (getView() != null) {
                            getView().getDetailListResult((CoinDetailListResponse) entity);
                        }
                    }

                    @Override
                    public void onFail(int status, String msg, Object entity) {
                        if (getView() != null) {
                            getView().getDetailListResult(null);
                        }
                    }
                }, page, PAGE_SIZE, month);
    }


}
