/*
 * Shows help categories from HelperDataUtil in a list, with a button that routes to the feedback
 * page. Tapping a category passes its HelperData to HelperItemActivity as the "helper_item_data"
 * extra, which that screen reads back. Feedback taps and item taps are both recorded through
 * CountUtil.
 */
package com.account.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.account.HelperDataUtil;
import com.account.R;
import com.account.adapter.HelperAdapter;
import com.account.modle.HelperData;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.utils.CountUtil;

import java.util.HashMap;

@Route(path = "/setting/helper")
public class HelperActivity extends BaseActivity implements OnItemClickListener {


    private RecyclerView recyclerView;
    private HelperAdapter adapter;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return true;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_helper;
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected void initViews() {
        // Routes the feedback button to this activity's onClick.
        findViewById(R.id.helper_feedback).setOnClickListener(this);
        recyclerView = findViewById(R.id.helper_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new HelperAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Fills the list once, when the views are built.
        adapter.setNewData(HelperDataUtil.getHelperData());
    }


    @Override
    protected void initData() {
        // Only sets the title, because the list is filled in initViews.
        setTitleText("帮助与反馈");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.helper_feedback) {
            ARouter.getInstance().build("/business/setting/feedback").navigation();
            CountUtil.doClick(BaseApp.getContext(), 1, 519);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Casts the clicked item to the serializable HelperData that HelperItemActivity reads from
        // the extra.
        HelperData data = (HelperData) adapter.getItem(position);
        if (data != null) {
            Intent itemIntent = new Intent();
            itemIntent.putExtra("helper_item_data", data);
            itemIntent.setClass(this, HelperItemActivity.class);
            startActivity(itemIntent);
        }
        // The tap is recorded with its position as QAtype, even when no item is found and nothing
        // opens.
        HashMap<String, String> map = new HashMap<>();
        map.put("QAtype", String.valueOf(position));
        CountUtil.doClick(1, 1345, map);
    }
}
