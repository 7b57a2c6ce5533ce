/*
 * Shows a guide screen for the basic user mode, whose two buttons both open the fast main screen
 * in a new task and close the guide. Only the start button marks the complete user mode first.
 * initViews wires the buttons and assigns the content TextView, which initData then restyles, so
 * initData must run after initViews. Each resume refreshes the user mode and closes the guide if
 * the complete mode is already set.
 */
package com.qualavel.client.pinyin.guide

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.brinotia.inputmethod.R

import common.support.base.BaseActivity
import common.support.route.ARouterManager
import common.support.utils.CountUtil
import common.support.utils.UserModeUtils

class BasicUserModeGuideActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_basic_mode_guide
    }

    override fun initViews() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .autoStatusBarDarkModeEnable(true, 0.16f)
            .init()
        mContentTv = findViewById(R.id.id_content_tv)
        findViewById<TextView>(R.id.id_start_tv).setOnClickListener {
            // Recorded before navigating, so if this screen resumes again, onResume's check finds
            // the complete mode and closes it.
            UserModeUtils.setCompleteUserMode(applicationContext)
            ARouterManager.gotoFastMain()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
            finish()
            CountUtil.doClick(1, 3303)
        }

        findViewById<TextView>(R.id.id_finish_tv).setOnClickListener {
            ARouterManager.gotoFastMain()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
            finish()
            CountUtil.doClick(1, 3304)
        }
        CountUtil.doShow(1, 3302)
    }

    override fun initData() {
        val source = mContentTv.text
        mContentTv.text = SpannableString(source).apply {
            // Bolds indices 4 through 15, since the end index 16 is exclusive; the layout's text
            // must hold at least 16 characters or setSpan throws.
            setSpan(StyleSpan(Typeface.BOLD),4,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Uses the same range as the bold span, so that stretch is both bold and black.
            setSpan(ForegroundColorSpan(Color.BLACK),4,16,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    }

    /**
     * Assigned in initViews; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mContentTv: TextView

    override fun hasTitleBar(): Boolean = false
    override fun needFullScreen(): Boolean =false
    override fun onResume() {
        super.onResume()
        // Refreshed before the check so a mode changed elsewhere while this screen was hidden
        // still closes it on return.
        UserModeUtils.refreshUserMode(applicationContext)
        if (UserModeUtils.isCompleteUserMode(applicationContext)) {
            finish()
        }
    }
    override fun hasTitleBarRightBtn(): Boolean =false
    override fun hasTitleBarLeftBtn(): Boolean =false
    override fun titleBarLeftClick() {

    }
    override fun titleBarRightClick() {
    }

}
