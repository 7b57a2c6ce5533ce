/*
 * Binds settings menu entries into rows that hold a title, an optional subtitle, a jump arrow and
 * an optional status icon. Each part's visibility follows the entry's data.
 */
package com.account.adapter;

import android.text.TextUtils;
import android.view.View;

import com.account.R;
import com.account.modle.SettingMenuData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SettingAdapter extends BaseQuickAdapter<SettingMenuData, BaseViewHolder> {

    public SettingAdapter() {
        super(R.layout.adapter_linear_setting);
    }

    @Override
    protected void convert(BaseViewHolder holder, SettingMenuData settingMenuData) {

        holder.setText(R.id.txtSettingMenu,settingMenuData.getMenuText());
        holder.setText(R.id.txtSettingSub,settingMenuData.getMenuSubText());
        // The subtitle is hidden whenever its text is null or empty.
        holder.getView(R.id.txtSettingSub).setVisibility(TextUtils.isEmpty(settingMenuData.getMenuSubText())?View.GONE:View.VISIBLE);
        // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without it stay
        // aligned.
        holder.getView(R.id.ivJP).setVisibility(settingMenuData.isJump()?View.VISIBLE:View.INVISIBLE);

        // 0 means no icon, since 0 is never a valid Android resource id.
        if(settingMenuData.getStatusIcon()!=0){
            holder.setImageResource(R.id.statusSettingMenu,settingMenuData.getStatusIcon());
            holder.getView(R.id.statusSettingMenu).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.statusSettingMenu).setVisibility(View.GONE);
        }
    }

}
