/*
 * Shows a list of coin records in a RecyclerView. Each row displays a description, a time and an
 * amount: type 1 records get a "+" sign and one colour, and all others are shown unsigned in
 * another colour. The adapter owns its own list: setCoinDetailData replaces it, addData appends a
 * page of records and clear empties it. Each of these notifies the RecyclerView.
 */
package com.account.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.account.R;
import com.account.modle.CoinDetail;

import common.support.utils.NumberTypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class CoinDetailAdapter extends RecyclerView.Adapter<CoinDetailAdapter.CoinDetailViewHolder> {

    private Context context;

    private List<CoinDetail> list;

    /**
     * This typeface is used for the amount text; it may be null, in which case the row's default
     * font stays.
     */
    private Typeface typeface;


    public CoinDetailAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        typeface = NumberTypefaceHelper.getTypeface(context);
    }

    public void setCoinDetailData(List<CoinDetail> coins) {
        // The records are copied into the adapter's own list, so later changes to the caller's
        // list do not show until the next call.
        list.clear();
        list.addAll(coins);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addData(List<CoinDetail> coins) {
        int start = list.size();
        list.addAll(coins);
        // Only the new range is announced. For example, 10 existing records plus 5 new ones gives
        // positions 10 to 14.
        notifyItemRangeInserted(start, coins.size());
    }

    @Override
    public CoinDetailViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.coin_detail_item, parent, false);
        return new CoinDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoinDetailViewHolder coinDetailViewHolder, int i) {
        CoinDetail coin = list.get(i);
        if (coin != null) {
            if (typeface != null) {
                coinDetailViewHolder.coin.setTypeface(typeface);
            }
            coinDetailViewHolder.coinDesc.setText(coin.getSubTypeDesc());
            coinDetailViewHolder.coinDate.setText(coin.getTime());
            // Type 1 gets an explicit "+" and the bg_default colour. Every other type prints the
            // value exactly as it converts to text, with no sign added.
            if (coin.getType() == 1) {
                coinDetailViewHolder.coin.setText("+" + coin.getCoin());
                coinDetailViewHolder.coin.setTextColor(context.getResources().getColor(R.color.bg_default));
            } else {
                coinDetailViewHolder.coin.setText("" + coin.getCoin());
                coinDetailViewHolder.coin.setTextColor(context.getResources().getColor(R.color.txt_333333));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever records shift.
        return position;
    }

    public class CoinDetailViewHolder extends RecyclerView.ViewHolder {

        TextView coinDesc;
        TextView coinDate;
        TextView coin;

        public CoinDetailViewHolder(View itemView) {
            super(itemView);
            coinDesc = (TextView) itemView.findViewById(R.id.coin_detail_item_desc);
            coinDate = (TextView) itemView.findViewById(R.id.coin_detail_item_date);
            coin = (TextView) itemView.findViewById(R.id.coin_detail_item_coin);
        }
    }

}
