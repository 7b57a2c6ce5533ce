package com.account.presenter;

import com.account.modle.CoinDetailListResponse;
import com.account.modle.CoinDetailResponse;

import common.support.base.IBaseView;

/** The coin history screen: the pocket summary and one page of ledger entries; null on failure. */
public interface ICoinDetailView extends IBaseView {
    void getDetailResult(CoinDetailResponse detailResponse);

    void getDetailListResult(CoinDetailListResponse coinDetailListResponse);
}
