/*
 * Shows a four-column, non-scrolling grid of keyboard setting tiles in a popup over the input
 * method, and sends each tap to the action for that tile's engineType key. initView builds the
 * grid from initSettingData and installs one item click listener. That listener first tells
 * onSettingListener about the tap, then branches on engineType to open a child popup, go to a
 * settings screen, flip a stored setting or switch the skin. Toggle tiles keep three things in
 * step: the value stored through Settings, ModeItem.isSelected and the adapter row, which
 * notifyItemChanged redraws. Several handlers cast context to PinyinIME; some return early when it
 * is not one or when its extract area is null.
 */
package com.qualavel.client.pinyin.widiget.popwindows

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.brinotia.inputmethod.R
import com.lib.pinyincore.IMCoreService
import com.lzy.okgo.model.HttpParams
import com.qualavel.client.pinyin.Environment
import com.qualavel.client.pinyin.PinyinIME
import com.qualavel.client.pinyin.Settings
import com.qualavel.client.pinyin.helper.InputMethodPopHelper
import com.qualavel.client.pinyin.inputmode.ModeItem
import com.qualavel.client.pinyin.keyborddimens.VirturalKeybordUtil
import com.qualavel.client.pinyin.utils.InputPermissionUtils
import com.qualavel.client.pinyin.widiget.emoji.EmojiModeSelectPopWindow
import com.qualavel.client.pinyin.widiget.popwindows.chipboard.ClipboardWindow
import com.qualavel.client.popwindow.PopWindowsUtils

import common.support.CancellationCountDownUtils
import common.support.base.BaseApp
import common.support.base.BasePopupWindow
import common.support.model.event.OnSoftVisibleEvent
import common.support.model.response.LoginResponse
import common.support.net.CQRequestTool
import common.support.net.NetUtils
import common.support.route.ARouterManager
import common.support.utils.CountUtil
import common.support.utils.DisplayUtil
import common.support.utils.SPUtils
import common.support.utils.ToastUtils
import common.support.utils.UserUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import skin.support.SkinCompatManager
import skin.support.utils.SkinPreference

/**
 * width and height size this popup; the child popups opened from tiles use the same width and add
 * the candidate bar height to height.
 */
class SettingPopupWindow(private val context: Context, width: Int, height: Int) : BasePopupWindow(context) {
    /**
     * Read from SPUtils with a default of false; checkAndShowAssistHint changes only this
     * in-memory copy and never writes it back.
     */
    private var firstShowOpenHint: Boolean = SPUtils.get(context, "expression_help_once_setting_open_hint", false) as Boolean
    private var inputModeAdapter: SettingModeAdapter? = null
    private var onSettingListener: OnSettingListener? = null
    private var onEmojiModeSelectListener: OnEmojiModeSelectListener? = null
    /**
     * Created once, on the first call to showEmojiModeSeletPop, and reused after that, so it keeps
     * whichever onEmojiModeSelectListener was set at that moment.
     */
    private var emojiModeSelectPopWindow: EmojiModeSelectPopWindow? = null

    init {
        // Inflated with a null parent, so the root view's own layout params are not applied; the
        // size comes from width and height below.
        contentView = LayoutInflater.from(context).inflate(R.layout.input_pop_keyboard_mode, null)
        this.width = width
        this.height = height
        setBackgroundDrawable(null)
        animationStyle = 0
        isOutsideTouchable = true
        isTouchable = true
        // Returning true for ACTION_OUTSIDE consumes the event before PopupWindow's own handling,
        // so a touch outside does not close the window even though isOutsideTouchable is true; all
        // other events pass through.
        touchInterceptor = View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                return@OnTouchListener true
            }
            false
        }
        initView()
        // The subscription is needed for onSoftVisible; the dismiss listener below is the only
        // place it is removed.
        EventBus.getDefault().register(this)
        setOnDismissListener {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Changes the size used at the next show and at the sizes of child popups, which are computed
     * when a tile is tapped, not when the window is built.
     */
    fun setWH(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    private fun initView() {
        val rv = contentView.findViewById<RecyclerView>(R.id.inputModeRv)
        // With four columns, the seven tiles from initSettingData fill two rows (4 + 3); vertical
        // scrolling is turned off, so every row must fit inside the popup height.
        rv.layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        inputModeAdapter = SettingModeAdapter()
        rv.adapter = inputModeAdapter
        val list = mutableListOf<ModeItem>()
        initSettingData(list)
        inputModeAdapter?.setNewData(list)
        // Every tap goes through this one listener; the branch is chosen by the tapped item's
        // engineType string, not by its position.
        inputModeAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val item = inputModeAdapter?.getItem(position)!!
            val engineType = item.engineType
            onSettingListener?.let {
                // Called for every tile before its branch runs, even for tiles that do not toggle
                // or that return early, with the inverse of the current flag, that is, the state a
                // toggle would move to.
                it.onSettingClick(position, engineType, !item.isSelected)
            }
            when (engineType) {
                "setting_expression_new_2" -> {

                    expressionClick(item, position)
                }
                "setting_clipboard" -> {
                    //剪切板
                    if (SPUtils.getBoolean(BaseApp.getContext(), "key_clipboard_enable", true)) {
                        val pinyinIME = context as? PinyinIME ?: return@OnItemClickListener
                        val cviv_extract = pinyinIME.extractAreaContainer
                                ?: return@OnItemClickListener
                        // The child popup is as wide as this one and taller by the candidate bar
                        // height, and it drops down from the extract container with no offset.
                        val clipboardWindow = ClipboardWindow(
                                this.context, width,
                                height + Environment.getInstance().heightForCandidates)
                        clipboardWindow.showAsDropDown(cviv_extract, 0, 0)
                    } else {
                        ToastUtils.showToast(BaseApp.getContext(), "请在权限设置中打开剪切板开关")
                        ARouterManager.gotoSettingActivity(BaseApp.getContext(), "keyboard")
                    }
                }
                "setting_input" -> {


                    // When checkOpenPermission returns true the tap does nothing more; otherwise a
                    // logged-out user goes straight to settings and a logged-in one waits for the
                    // cancellation check.
                    if (InputPermissionUtils.checkOpenPermission(this.context)) {
                        return@OnItemClickListener
                    }
                    if (!UserUtils.isLogin()) {
                        ARouterManager.gotoSettingActivity(BaseApp.getContext(), "keyboard")
                        CountUtil.doClick(BaseApp.getContext(), 33, 401)
                        return@OnItemClickListener
                    }
                    // Runs asynchronously; a cancelled account gets the cancellation dialog on
                    // viewContonal instead of settings, and that path casts context to PinyinIME
                    // without a check.
                    CancellationCountDownUtils.checkCancellationStatus { cancellation, leftSeconds ->
                        if (cancellation) {
                            CancellationCountDownUtils.showCancellationDialogForInputKey((context as PinyinIME).viewContonal, CancellationCountDownUtils.INPUT_KEYBOARD)
                            return@checkCancellationStatus
                        } else {
                            ARouterManager.gotoSettingActivity(BaseApp.getContext(), "keyboard")
                            CountUtil.doClick(BaseApp.getContext(), 33, 401)
                        }
                    }
                }
                "change_height" -> {
                    if (context is PinyinIME) {
                        // Without an extract frame there is nowhere to adjust, so the tap ends
                        // here; the window is sized from the display height (its y) and this
                        // popup's width.
                        if ((context as PinyinIME).extractAreaFrame == null) {
                            return@OnItemClickListener
                        }
                        val expressionService = (context as PinyinIME).expressionService
                        expressionService?.changeFullScreenHeight()
                        val modifyKeyboardHeightWindow = ModifyKeyboardHeightWindow(this.context)
                        modifyKeyboardHeightWindow.setPinYinKeyboard(this.context as PinyinIME)
                        modifyKeyboardHeightWindow.setSize(DisplayUtil.getDisplaySize(this.context).y, width)
                        var navigationBarHeight = 0
                        // Only these two device models get the navigation bar height as a vertical
                        // offset; on all others the window sits at the very bottom with offset 0.
                        if (Build.MODEL == "MI 9" || Build.MODEL == "ELE-AL00") {
                            navigationBarHeight = VirturalKeybordUtil.getNavigationBarHeight(this.context)
                        }
                        modifyKeyboardHeightWindow.showAtLocation((context as PinyinIME).viewContonal, Gravity.BOTTOM, 0, navigationBarHeight)
                        CountUtil.doClick(this.context, 33, 362)
                    }

                }

                "complexit_confs_change_key" -> {
                    // Traditional mode is refused while the emoji setting is on, and then neither
                    // the stored value nor the tile changes.
                    if (Settings.getSetting("setting_emoji")) {
                        ToastUtils.showToast(BaseApp.getContext(), "emoji模式开启状态下不支持简繁体")
                        return@OnItemClickListener
                    }
                    // The stored value is flipped first and then read back, so the engine, toast
                    // and report all use what Settings holds: an off tile becomes true,
                    // changeTradMode(true) runs and state is "1".
                    Settings.setting(item.engineType, !item.isSelected)
                    item.isSelected = !item.isSelected
                    inputModeAdapter?.notifyItemChanged(position)
                    val isSelected = Settings.getSetting("complexit_confs_change_key")
                    IMCoreService.changeTradMode(isSelected)
                    ToastUtils.showToast(BaseApp.getContext(), "繁体输入${if (isSelected) "开启" else "关闭"}")
                    val map = hashMapOf<String, String>()
                    map["state"] = if (isSelected) "1" else "0"
                    CountUtil.doClick(BaseApp.getContext(), 45, 533, map)
                }
                "setting_coin" -> {
                    // Any exception in this branch ends the tap silently. Both the logged-out path
                    // and the logged-in, not-cancelled path open the router activity with type 2,
                    // but only the second one reports a click.
                    try {
                        //金币
                        if (!InputPermissionUtils.checkOpenPermission(this.context)) {
                            if (!UserUtils.isLogin()) {
                                val bundle = Bundle()
                                bundle.putInt("type", 2)
                                ARouterManager.gotoRouterActivity(context, bundle)
                                return@OnItemClickListener
                            }
                            CancellationCountDownUtils.checkCancellationStatus { cancellation, leftSeconds ->
                                if (cancellation) {
                                    CancellationCountDownUtils.showCancellationDialogForInputKey((context as PinyinIME).viewContonal, CancellationCountDownUtils.INPUT_KEYBOARD)
                                    return@checkCancellationStatus
                                } else {
                                    val bundle = Bundle()
                                    bundle.putInt("type", 2)
                                    ARouterManager.gotoRouterActivity(context, bundle)
                                    CountUtil.doClick(33, 1293)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        return@OnItemClickListener
                    }
                }
                "setting_text_font_change" -> {
                    // Needs both a PinyinIME context and its extract container; if either is
                    // missing, nothing is counted or shown.
                    if (context !is PinyinIME) {
                        return@OnItemClickListener
                    }
                    val cviv_extract = (context as PinyinIME).extractAreaContainer
                            ?: return@OnItemClickListener
                    CountUtil.doClick(BaseApp.getContext(), 33, 369)
                    val textSizeSettingPopWindow = TextSizeSettingPopWindow(
                            this.context, width,
                            height + Environment.getInstance().heightForCandidates)
                    textSizeSettingPopWindow.showAsDropDown(cviv_extract, 0, 0)
                }
                "setting_sound_vibrate" -> {
                    InputMethodPopHelper.getInstance().showKeySoundSetPop()
                }
                "setting_night_mode" -> {
                    // nightMode is true when the current skin is not "night", so it is the target
                    // state; the label then switches to the day mode text, which names the way
                    // back.
                    val nightMode = SkinPreference.getInstance().skinName != "night"
                    item.isSelected = !item.isSelected
                    item.modelName = if (nightMode) "日间模式" else "夜间模式"
                    // The clicked view is updated directly as well as through notifyItemChanged,
                    // so the tile shows the new state even before the adapter rebinds it.
                    view.isSelected = item.isSelected
                    view.findViewById<TextView>(R.id.modeName).text = item.modelName
                    changeSkin(nightMode)
                    inputModeAdapter?.notifyItemChanged(position)
                    CountUtil.doClick(BaseApp.getContext(), 33, 255)
                }
                "setting_fast_replay" -> {
                    // The new flag is cleared both on the item and in Settings, so it stays off
                    // after the list is rebuilt; the popup opens only when an extract container
                    // exists, but the row refresh and the count always run.
                    item.showNewFlag = false
                    Settings.setting("is_show_fastreply_new_flag", false)
                    val cviv_extract = (context as? PinyinIME)?.extractAreaContainer
                    if (cviv_extract != null) {
                        InputMethodPopHelper.getInstance().showFastReplyPop(
                            this.context as InputMethodService, width,
                            height + Environment.getInstance().heightForCandidates, cviv_extract
                        )
                    }
                    inputModeAdapter?.notifyItemChanged(position)
                    CountUtil.doClick(this.context, 77, 1093)
                }
            }
        })
    }

    /**
     * Turning the feature on needs confirmation through the permission switch popup (type 3), and
     * only its confirm callback calls expressionSwitch; cancelling leaves everything as it was.
     * Turning it off switches at once. context is cast without a check.
     */
    private fun expressionClick(modeItem: ModeItem, position: Int) {
        val pinyinIME = this.context as PinyinIME
        if (!modeItem.isSelected) {
            PopWindowsUtils.showPermissionSwitchPop(pinyinIME, pinyinIME.viewContonal, width, height, 3
                    , { cancel -> }, { sure ->
                expressionSwitch(modeItem, position)
            })
        } else {
            expressionSwitch(modeItem, position)
        }
    }

    /**
     * Same flip order as the traditional tile: stored value first, then the item flag, then the
     * row. The toast reads back Settings, and when the feature ends up off the candidate view is
     * hidden.
     */
    private fun expressionSwitch(item: ModeItem, position: Int) {
        Settings.setting(item.engineType, !item.isSelected)
        item.isSelected = !item.isSelected
        inputModeAdapter?.notifyItemChanged(position)
        val map = hashMapOf<String, String>()
        map["state"] = if (item.isSelected) "1" else "0"
        CountUtil.doClick(BaseApp.getContext(), 27, 167, map)
        ToastUtils.showToast(BaseApp.getContext(), "表情联想${if (Settings.getSetting("setting_expression_new_2")) "开启" else "关闭"}")
        if (!Settings.getSetting("setting_expression_new_2")) {
            val pinyinIME = context as? PinyinIME ?: return
            pinyinIME.setCandidatesViewShown(false)
        }
    }

    /**
     * Settings is written even when no row has the "setting_emoji" key: indexOfFirst gives -1,
     * getOrNull gives null, the row update is skipped and only the stored value changes.
     * Exceptions are swallowed.
     */
    fun updateEmojiStatus(isOpen: Boolean) {
        try {
            val index = inputModeAdapter?.data?.indexOfFirst { it.engineType == "setting_emoji" } ?: -1
            val modeItem = inputModeAdapter?.data?.getOrNull(index)
            modeItem?.isSelected = isOpen
            Settings.setting("setting_emoji", isOpen)
            if (index >= 0) inputModeAdapter?.notifyItemChanged(index)
        } catch (e: Exception) {

        }
    }

    /**
     * true passes "night" with strategy 1, false passes the other name with strategy -1. A
     * full-size overlay covers the keyboard from onStart until the load succeeds or fails.
     */
    private fun changeSkin(skinCompat: Boolean) {
        val skinStrategy = if (skinCompat) 1 else -1
        val skinName = if (skinCompat) "night" else ""
        val pop = BasePopupWindow(
                LayoutInflater.from(context).inflate(R.layout.pop_update_skin, null),
                width, height + Environment.getInstance().heightForCandidates)
        SkinCompatManager.getInstance().loadSkin(skinName, object : SkinCompatManager.SkinLoaderListener {
            override fun onStart() {
                // 换肤期间盖一层提示
                pop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
            }

            override fun onSuccess() {
                pop.dismiss()
            }

            override fun onFailed(errMsg: String?) {
                pop.dismiss()
            }
        }, skinStrategy)
    }

    /**
     * The hint shows at most once per instance: if it was shown before or accessibility is already
     * on, it stays hidden; otherwise it is made visible and the flag is set.
     */
    private fun checkAndShowAssistHint() {
        if (firstShowOpenHint || InputPermissionUtils.isAccessibilitySettingsOn(context)) {
            contentView?.findViewById<View>(R.id.iv_open_assist)?.visibility = View.GONE
        } else {
            firstShowOpenHint = true
            contentView?.findViewById<View>(R.id.iv_open_assist)?.visibility = View.VISIBLE
        }
    }

    /**
     * Builds exactly the same list as initSettingData, so updateMenus gives the same tiles whether
     * or not trial mode is on.
     */
    private fun initTrialModeSettingData(list: MutableList<ModeItem>) {
        initSettingData(list)
    }

    private fun initSettingData(list: MutableList<ModeItem>) {
        // The order in which items are added fixes the adapter positions: clipboard 0, keyboard
        // height 1, sound 2, night mode 3, font size 4, traditional 5, input settings 6.
        // updateSoundVibrationIconStatus and refreshLoginInfo address rows by fixed index, so
        // reordering changes which row they touch.
        var modeItem = ModeItem()
        modeItem.iconRes = R.mipmap.ic_keyboard_settings_clipboard
        modeItem.modelName = "剪切板"
        modeItem.engineType = "setting_clipboard"
        modeItem.isSelected = false
        list.add(modeItem)
        modeItem = ModeItem()
        modeItem.iconRes = R.mipmap.ic_keyboard_settings_adjust_keyboard
        modeItem.modelName = "键盘调节"
        modeItem.engineType = "change_height"
        modeItem.isSelected = false
        list.add(modeItem)
        modeItem = ModeItem()
        modeItem.iconRes = R.mipmap.ic_keyboard_settings_sound
        modeItem.engineType = "setting_sound_vibrate"
        modeItem.modelName = "声音和震动"
        modeItem.isSelected = false
        list.add(modeItem)
        modeItem = ModeItem()
        modeItem.iconRes = R.mipmap.ic_keyboard_settings_night_mode
        modeItem.isSelected = SkinPreference.getInstance().skinName == "night"
        modeItem.modelName = "夜间模式"
        modeItem.engineType = "setting_night_mode"
        list.add(modeItem)
        modeItem = ModeItem()
        modeItem.iconRes = R.mipmap.ic_keyboard_settings_font_size
        modeItem.modelName = "字体大小"
        modeItem.engineType = "setting_text_font_change"
        modeItem.isSelected = false
        list.add(modeItem)
        modeItem = ModeItem()
        modeItem.iconRes = R.mipmap.ic_keyboard_settings_traditional_chinese
        modeItem.modelName = "繁体"
        modeItem.engineType = "complexit_confs_change_key"
        modeItem.isSelected = Settings.getSetting(modeItem.engineType)
        list.add(modeItem)
        modeItem = ModeItem()
        modeItem.iconRes = R.mipmap.ic_keyboard_settings_input_settings
        modeItem.isSelected = false
        modeItem.modelName = "输入设置"
        modeItem.engineType = "setting_input"
        list.add(modeItem)

    }



    /**
     * Replaces the adapter data with new ModeItem objects. Flags are read again from the skin and
     * from Settings, and in-memory edits such as the night tile's label go back to the defaults
     * from initSettingData.
     */
    fun updateMenus(isTrialMode: Boolean) {
        if (isTrialMode) {
            val data = mutableListOf<ModeItem>()
            initTrialModeSettingData(data)
            inputModeAdapter?.setNewData(data)
        } else {
            val data = mutableListOf<ModeItem>()
            initSettingData(data)
            inputModeAdapter?.setNewData(data)
        }
    }

    fun updateSoundVibrationIconStatus(isAllOpen: Boolean) {
        // The local name hides the field of the same name: it holds the ModeItem at row 2, while
        // this.inputModeAdapter on the next line is the adapter.
        val inputModeAdapter = inputModeAdapter?.getItem(2)
        inputModeAdapter?.isSelected = isAllOpen
        this.inputModeAdapter?.notifyItemChanged(2)
    }


    /**
     * Only refreshLoginInfo does network work, and its row update arrives later in a callback; the
     * other two steps act on the current rows right away.
     */
    fun refreshSettingShow() {
        updateMoonMode()
        refreshLoginInfo()
        refreshExpressionStatus()
    }

    private fun refreshExpressionStatus() {
        // The adapter is always set during init, so the non-null assertion holds. Only the first
        // row with this key is updated; if no row has it, nothing changes.
        for (item in inputModeAdapter?.data!!) {
            if (item.engineType != "setting_expression_new_2") {
                continue
            }
            item.isSelected = Settings.getSetting("setting_expression_new_2")
            val indexOf = inputModeAdapter?.data!!.indexOf(item)
            inputModeAdapter?.notifyItemChanged(indexOf)
            break
        }
    }

    private fun refreshLoginInfo() {
        // A failure is ignored. On success, user data is saved only when present, and then row 0
        // is redrawn so it binds again from the saved data.
        CQRequestTool.updateUserInfo(BaseApp.getContext(), LoginResponse::class.java, object : NetUtils.OnGetNetDataListener<LoginResponse> {
            override fun onFail(status: Int, msg: String?, response: LoginResponse?) {}

            override fun onSuccess(response: LoginResponse) {
                val userInfo = response.data
                if (userInfo != null) {
                    UserUtils.saveUserData(userInfo)
                    inputModeAdapter?.notifyItemChanged(0)
                }
            }

            // Sends the request parameters through unchanged.
            override fun onParams(params: HttpParams): HttpParams {
                return params
            }
        })
    }

    private fun updateMoonMode() {
        val menuItem = inputModeAdapter?.data?.getOrNull(5) ?: return
    }

    /**
     * Works as a toggle: a second call while the emoji popup is showing dismisses it. It needs a
     * PinyinIME context with an extract container, or it does nothing.
     */
    fun showEmojiModeSeletPop() {
        val pinyinIME = context as? PinyinIME ?: return
        val cviv_extract = pinyinIME.extractAreaContainer ?: return
        if (emojiModeSelectPopWindow == null) {
            emojiModeSelectPopWindow = EmojiModeSelectPopWindow(
                    this.context, width,
                    height + Environment.getInstance().heightForCandidates, onEmojiModeSelectListener)
        }
        if (emojiModeSelectPopWindow != null) {
            if (emojiModeSelectPopWindow?.isShowing!!) {
                emojiModeSelectPopWindow?.dismiss()
            } else {
                emojiModeSelectPopWindow?.showAsDropDown(cviv_extract, 0, 0)
            }
        }
    }

    /**
     * Must be set before the first tap for onSettingClick to run; with no listener the tile
     * actions still run.
     */
    fun setOnSettingListener(onSettingListener: OnSettingListener) {
        this.onSettingListener = onSettingListener
    }

    /**
     * Must be called before the first showEmojiModeSeletPop, because the emoji popup receives the
     * listener only when it is created.
     */
    fun setOnEmojiModeSelectListener(onEmojiModeSelectListener: OnEmojiModeSelectListener) {
        this.onEmojiModeSelectListener = onEmojiModeSelectListener
    }

    interface OnSettingListener {
        /**
         * position is the adapter row, mode is the tile's engineType, and isSelected is the
         * inverse of the tile's flag at the time of the tap.
         */
        fun onSettingClick(position: Int, mode: String, isSelected: Boolean)
    }

    interface OnEmojiModeSelectListener {
        fun onEmojiModeSelect(mode: Int, isOpen: Boolean)
    }

    /**
     * Runs on the main thread; a hide event closes the window only while it is showing, and that
     * dismiss also unregisters this object from EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSoftVisible(event: OnSoftVisibleEvent) {
        if (!event.isShow && isShowing) {
            dismiss()
        }
    }
}
