/*
 * Screen with a title bar and back button that hosts a RecomExpressionListFragment, passing it the
 * string extra received under ConstantValues.KEY_STRING.
 */
package com.brinotia.jb.makeexpression.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.ui.fragment.RecomExpressionListFragment;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.constant.ConstantValues;
import common.support.utils.ResUtil;

public class RecommedExpressionActivity extends BaseActivity {

    /**
     * Created in initViews and added to the content container.
     */
    RecomExpressionListFragment expressionListFragment;
    private String search_text;

    @Override
    protected int getContentView() {
        return R.layout.activity_recommon_expression;
    }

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
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected void initViews() {
        // The title text comes from string resources through the application context.
        setTitleText(ResUtil.getString(BaseApp.getContext(), R.string.recommon_expression));

        //重写titlebar的shape，让titlebar背景色变色
        titleBar.setBackgroundColor(Color.parseColor("#F4F4F4"));

        Intent intent = getIntent();
        if (intent != null) {
            // With no intent or no extra, search_text stays null, and null is what the fragment
            // receives.
            search_text = intent.getStringExtra(ConstantValues.KEY_STRING);
        }

        expressionListFragment = new RecomExpressionListFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the text in its arguments under the same key the activity was started
        // with.
        bundle.putString(ConstantValues.KEY_STRING, search_text);
        expressionListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.content, expressionListFragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }


}
