/*
 * Binds FeedType entries into item_report_type rows as single-choice tags. The row whose adapter
 * position equals curSelectItem gets the selected background and white text, and every other row
 * gets the unselected style. Tapping a row moves the selection to it and redraws all rows. The
 * activity reads the chosen position through getCurSelectItem.
 */
package com.business.about;

import android.widget.TextView;

import com.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.support.base.BaseApp;

public class FeedTypeListAdapter extends BaseQuickAdapter<FeedType, BaseViewHolder>
{
	/**
	 * Defaults to 0, so the first entry shows as selected before any tap.
	 */
	private int curSelectItem = 0;

	public FeedTypeListAdapter()
	{
		super(R.layout.item_report_type);
	}

	public int getCurSelectItem()
	{
		return curSelectItem;
	}

	@Override
	protected void convert(BaseViewHolder helper, final FeedType pItem)
	{
		if (pItem == null)
			return;
		TextView tv = helper.getView(R.id.txt_type_content);
		tv.setText(pItem.getContent());

		if (getItemPosition(pItem) == curSelectItem)
		{
			tv.setBackgroundResource(R.drawable.feedback_type_bg_selected);
			tv.setTextColor(BaseApp.getContext().getResources().getColor(R.color.white));
		}
		else
		{
			tv.setBackgroundResource(R.drawable.feedback_type_bg_unselected);
			tv.setTextColor(BaseApp.getContext().getResources().getColor(R.color.txt_666666));
		}
		tv.setOnClickListener(v ->{
			curSelectItem = getItemPosition(pItem);
			// A full refresh is needed so the previously selected row is rebound with the
			// unselected style.
			notifyDataSetChanged();
		});
	}
}
