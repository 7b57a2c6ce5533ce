/*
 * Builds a popup that offers to open the system accessibility settings, lets the user close it, or
 * stops further hints by storing a preference. The popup registers with EventBus when constructed
 * and unregisters in its dismiss listener, so each instance listens only while alive. While it is
 * registered, a soft-keyboard-hidden event dismisses it. Opening settings also starts a hint
 * screen, immediately on newer Android versions and after a 500 ms delay otherwise.
 */
package com.qualavel.client.pinyin.widiget.popwindows

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView

import com.brinotia.inputmethod.R
import com.qualavel.client.pinyin.utils.InputPermissionUtils

import common.support.base.BasePopupWindow
import common.support.model.event.OnSoftVisibleEvent
import common.support.route.ARouterManager
import common.support.utils.CountUtil
import common.support.utils.SPUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AssistOpenPopWindow constructor(
    private val context: Context,
    width: Int,
    height: Int
) : BasePopupWindow(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_assist_open, null)
        setBackgroundDrawable(null)
        setWidth(width)
        setHeight(height)
        setBackgroundDrawable(null)

        // Outside touches are delivered to the window, and the interceptor below decides what
        // happens to them.
        isOutsideTouchable = true
        isTouchable = true

        // Returning true consumes ACTION_OUTSIDE before the popup's own handling, so a tap outside
        // does not dismiss it; all other events fall through.
        setTouchInterceptor { _, event ->
            val action = event.action
            if (action == MotionEvent.ACTION_OUTSIDE) {
                return@setTouchInterceptor true
            }
            false
        }

        initView()
        // Paired with the unregister in the dismiss listener; a popup that is never dismissed
        // stays registered.
        EventBus.getDefault().register(this)
        setOnDismissListener {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun initView() {
        contentView.findViewById<ImageView>(R.id.iv_close_pop).setOnClickListener {
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.iv_open_setting).setOnClickListener {
            toSetAccessibility()
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_no_more_hint).setOnClickListener {
            CountUtil.doClick(context, 9, 195)
            // Stores -1 under this key when the user declines further hints.
            SPUtils.put(context, "expression_help_setting_open_hint", -1L)
            dismiss()
        }
    }

    private fun toSetAccessibility() {
        // Any exception inside, such as from startActivity, is caught and ignored, and the click
        // handler still dismisses the popup.
        try {
            //如果已经有这个权限,先不跳转
            if (InputPermissionUtils.checkOpenPermission(context)) {
                return
            }

            val intent = Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

            // Above API 23 the hint screen opens at once; on API 23 or lower it is posted 500 ms
            // after the settings screen starts.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                ARouterManager.gotoAssistOpenHintActivity(context)
            } else {
                contentView.postDelayed(
                    { ARouterManager.gotoAssistOpenHintActivity(context) }, 500
                )
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSoftVisible(event: OnSoftVisibleEvent) {
        // Closes only on a hide event while showing, so a popup that is already dismissed is not
        // dismissed again.
        if (!event.isShow && isShowing) {
            dismiss()
        }
    }


}
