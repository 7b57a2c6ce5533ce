/*
 * Expandable-list adapter for withdrawal amounts. Each CashGroup is a header row with exactly one
 * child row, and that child row holds a three-column HeightGridView of the group's
 * WithDrawAmounts. The four-argument setData expects two parallel lists, so group i uses amount
 * list i. It clears the view cache and does not call notifyDataSetChanged. Each grid cell
 * registers its views in viewMap, keyed by the group's cashModuleType and the cell position. A tap
 * uses that cache to select the tapped cell and deselect the other cells of the same type, then
 * reports the choice to IClickItem. The two-argument setData and getList handle a separate
 * CashChange list.
 */
package com.business.getcash;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.business.R;
import com.business.withdrawals.CashGroup;

import common.support.model.cash.CashChange;
import common.support.model.config.WithDrawAmounts;
import common.support.net.CoinHelper;
import common.support.utils.UIUtils;
import common.support.widget.HeightGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Deprecated
public class CashAdapter extends BaseExpandableListAdapter {
    private final int TYPE_HOT_CIRCLE= 0;
    private List<CashChange> cashChanges ;
    private LinkedList<CashGroup> cashModuleArray ;
    private List<List<WithDrawAmounts>> withDrawChildArray ;

    private SparseArray<Boolean> checkItemSparse = new SparseArray<>() ;
    //存储cache
    private Map<Integer, SparseArray<List<View>>> viewMap = new HashMap<>() ;
    private Context context ;
    private boolean isRefreshItemFlag  ;
    private boolean isETypeUser ;
    private int eTkType ;
    private IClickItem iClickItem;

    public CashAdapter(Context context){
        this.context = context ;
        cashChanges = new ArrayList<>() ;
        cashModuleArray = new LinkedList<>() ;
        withDrawChildArray = new ArrayList<>() ;
        checkItemSparse.clear();
    }

    /**
     * A null list keeps the current cashChanges. The adapter is notified either way, so a new
     * eTkType is applied even when the list is unchanged.
     */
    public void setData(List<CashChange> data , int eTkType){
        this.eTkType = eTkType ;
        if(data!=null){
            cashChanges = data ;
        }
        notifyDataSetChanged();
    }

    public void setData(LinkedList<CashGroup> cashgroup , List<List<WithDrawAmounts>> data , int eTkType , boolean isEtypeUser ){
        this.eTkType = eTkType ;
        this.isETypeUser = isEtypeUser ;
        // Clearing viewMap drops the cells registered for the previous data, so later taps only
        // touch cells bound after this call.
        viewMap.clear();
        cashModuleArray.clear();
        withDrawChildArray.clear();
        // addAll copies the element references into the adapter's own lists, so later adds or
        // removals on the caller's lists are not seen here.
        cashModuleArray.addAll(cashgroup) ;
        withDrawChildArray.addAll(data);
    }

    public List<CashChange> getList(){
        return cashChanges ;
    }

    @Override
    public int getGroupCount() {
        // One entry per group in cashModuleArray; an empty group list reports zero groups.
        return cashModuleArray.size() ;
    }

    @Override
    public int getChildrenCount(int groupPosition)  {
        // Each group always has one child, the grid holding all of its amounts, so getChild only
        // ever reaches a group's first amount.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cashModuleArray.get(groupPosition) ;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return withDrawChildArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHoldView holdView ;
        if(convertView==null){
            holdView = new GroupHoldView() ;
            convertView = LayoutInflater.from(context).inflate(R.layout.cash_group_item,parent,false);
            holdView.cashTitle = (TextView) convertView.findViewById(R.id.cashTitle);
            holdView.ivFlag = (ImageView) convertView.findViewById(R.id.ivFlag) ;
            convertView.setTag(holdView);
        }else{
            holdView = (GroupHoldView) convertView.getTag();
        }
        // The flag icon is shown only for groups whose cashModuleType is 1.
        holdView.ivFlag.setVisibility((cashModuleArray.get(groupPosition).cashModuleType==1)?View.VISIBLE : View.GONE);
        holdView.cashTitle.setText(cashModuleArray.get(groupPosition).cashModuleName);
        return convertView;
    }

    
    public void setAllFalse(){
    }

    public void setiClickItem(IClickItem iClickItem) {
        this.iClickItem = iClickItem;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHoldView holderView ;

        if(convertView==null){
            holderView = new ChildHoldView() ;
            convertView = LayoutInflater.from(context).inflate(R.layout.cash_group_child_item,parent,false);
            holderView.gridView = (HeightGridView) convertView.findViewById(R.id.cashGridview);
            convertView.setTag(holderView);
        }else{
            holderView = (ChildHoldView) convertView.getTag();
        }
        // A new GridAdapter is built on every bind, including recycled rows, so the grid always
        // reads the list of the group now being shown.
        holderView.gridAdapter = new GridAdapter(groupPosition,childPosition);
        holderView.gridView.setNumColumns(3);
        holderView.gridView.setVerticalSpacing( UIUtils.dipToPx(10));
        holderView.gridView.setHorizontalSpacing(UIUtils.dipToPx(10));
        holderView.gridView.setAdapter(holderView.gridAdapter);
        holderView.gridView.setOnItemClickListener(new OnItemClick(groupPosition));

        return convertView;
    }

      private  class OnItemClick implements AdapterView.OnItemClickListener {
        private int group ;
        public OnItemClick(int group){
            this.group = group ;
        }

        @Override
        public void onItemClick(AdapterView<?> parent , View view, int position , long id  ) {
            Intent intent = new Intent() ;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Receives the cell's position within its group, the tapped amount and the group's
     * cashModuleType.
     */
    public interface IClickItem{
        void onCashSelectItem(int position, WithDrawAmounts amount,int type);
    }

    public class ChildHoldView{
        HeightGridView gridView ;
        GridAdapter gridAdapter ;
    }

    public class GroupHoldView {
        TextView cashTitle ;
        ImageView ivFlag ;
    }

    public  class GridAdapter extends BaseAdapter {
        private int groupPosition ;
        private int childPosition ;
        public GridAdapter(int groupPosition,int childPosition){
            this.groupPosition = groupPosition ;
            this.childPosition = childPosition ;
        }

        @Override
        public int getCount() {
            // The cell count is the size of this grid's group amount list.
            return withDrawChildArray.get(groupPosition).size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class HotCircleViewHolder{
            ConstraintLayout rootView ;
            TextView cashMoney ;
            TextView cashNumber ;
            ImageView ivAmountFlag;
        }

        /**
         * The first holder registered for a given type and position wins. Binding the same
         * position again, whether with a recycled or a new holder, leaves the cached views
         * unchanged until setData clears viewMap.
         */
        private void addViewCache(HotCircleViewHolder holderView, int type , int position) {
            if (viewMap.get(type)==null) {
                SparseArray<List<View>> innerMap = new SparseArray<>();
                List<View> innerList = new ArrayList<>();
                innerList.add(holderView.cashMoney);
                innerList.add(holderView.cashNumber);
                innerList.add(holderView.rootView);
                innerMap.put(position, innerList);
                viewMap.put(type, innerMap);
            }else{
                SparseArray<List<View>> innerMap =  viewMap.get(type);
                if (innerMap.get(position)==null) {
                    List<View> innerList = new ArrayList<>() ;
                    innerList.add(holderView.cashMoney);
                    innerList.add(holderView.cashNumber);
                    innerList.add(holderView.rootView);
                    innerMap.put(position , innerList) ;
                    viewMap.get(type).put(position , innerList) ;
                }
            }
        }
        /**
         * 更新对应的view
         */
        private void updateViewCache(int group , int index){
            // Walks positions 0 to size-1 of the inner map for the given type, selecting the views
            // at index and deselecting all others. For example, with cells 0, 1 and 2 cached and
            // index 1, only cell 1 ends up selected. The group argument is the module type that
            // the click handler passes in.
            if (viewMap.size()>0) {
                for (int i = 0 ; i < viewMap.get(group).size(); i++) {
                    if (i==index) {
                        for (View view : viewMap.get(group).get(index)) {
                            view.setSelected(true);
                        }
                    }else{
                        for (View view : viewMap.get(group).get(i)) {
                            view.setSelected(false);
                        }
                    }
                }
            }
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HotCircleViewHolder holder ;

            if(convertView==null){
                holder = new HotCircleViewHolder() ;
                convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawal_amount,parent,false);
                holder.cashMoney = convertView.findViewById(R.id.tvAmount) ;
                holder.cashNumber = convertView.findViewById(R.id.tvAmountDescription) ;
                holder.rootView = convertView.findViewById(R.id.withdrawalItem) ;
                holder.ivAmountFlag = convertView.findViewById(R.id.ivAmountFlag) ;
                convertView.setTag(holder);
            }else{
                holder = (HotCircleViewHolder) convertView.getTag();
            }

            final WithDrawAmounts amount = withDrawChildArray.get(groupPosition).get(position) ;
            // A non-numeric amount string throws NumberFormatException. The money text uses
            // Double.toString, so an amount of "1" shows as "1.0元".
            double money = Double.parseDouble(amount.amount);
            // The coin value gets grouping separators, so 12345 coins shows as "12,345" in a
            // locale that groups digits with commas.
            String price = new DecimalFormat(",###").format(CoinHelper.moneyConvertToCoin(money));
            holder.cashMoney.setText(money+"元");
            holder.cashNumber.setText("抵"+price+"金币");
            final int type =  cashModuleArray.get(groupPosition).cashModuleType;
            addViewCache(holder , type , position);

            // The amount flag icon is always hidden for these cells.
            holder.ivAmountFlag.setVisibility(View.GONE);

            final HotCircleViewHolder clickHolder = holder;
            // The handler captures this bind's position, amount and type. The cache pass runs
            // first, then this holder's three views are selected directly, because they may not be
            // the views stored in the cache for this position.
            holder.rootView.setOnClickListener(v -> {
                updateViewCache(type, position);
                clickHolder.rootView.setSelected(true);
                clickHolder.cashMoney.setSelected(true);
                clickHolder.cashNumber.setSelected(true);
                if (iClickItem != null) {
                    iClickItem.onCashSelectItem(position, amount, type);
                }
            });
            return convertView;
        }


        /**
         * 根据 position 项的选中状态设置其他项的选中状态
         * @param position 参数
         */
        private void setOtherData(int position) {
            for(int i = 0 ; i<cashChanges.size() ; i++){
                boolean selected = cashChanges.get(position).isSelected();
                if(i!=position){
                    cashChanges.get(i).setSelected(!selected) ;
                }
            }
        }
    }

}
