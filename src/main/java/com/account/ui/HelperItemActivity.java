/*
 * Shows the questions of one help category, using the same layout as the help list. initViews
 * reads the HelperData passed in the "helper_item_data" extra, uses its title as the screen title
 * and loads its questions into the list. Without that extra the list stays empty and the title is
 * not set. The feedback button routes and records a click the same way as on the list screen.
 */
package com.account.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.account.R;
import com.account.adapter.HelperItemAdapter;
import com.account.modle.HelperData;
import com.alibaba.android.arouter.launcher.ARouter;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.utils.CountUtil;

@Route(path = "/setting/helper/item")
public class HelperItemActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private HelperItemAdapter adapter;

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
        // Reuses the help list layout, so the same feedback button and RecyclerView ids are
        // present.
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
    protected void onCreate(Bundle savedInstanceState) {
        // Only calls super, and the views are set up in initViews.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.helper_feedback).setOnClickListener(this);
        recyclerView = findViewById(R.id.helper_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new HelperItemAdapter();
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        if (intent != null) {
            // Reads the extra under the same key HelperActivity uses when it starts this screen.
            HelperData helperData = (HelperData) intent.getSerializableExtra("helper_item_data");
            if (helperData != null) {
                setTitleText(helperData.title);
                adapter.setNewData(helperData.questions);
            }
        }

    }

    /**
     * Left empty, because all data is loaded from the intent in initViews.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the feedback route and records the same click as HelperActivity's feedback button.
        if (v.getId() == R.id.helper_feedback) {
            ARouter.getInstance().build("/business/setting/feedback").navigation();
            CountUtil.doClick(BaseApp.getContext(), 1, 519);
        }
    }
}
