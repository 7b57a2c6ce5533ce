/*
 * Lets the user pick one of four keyboard layouts and saves the choice. selectLayout starts from
 * the repo's current layout. Each row click sets selectLayout and calls updateUI, which redraws
 * which row is highlighted. The OK button writes selectLayout through repo.switchLayout and then
 * tells the callback. The callback can only be set through newInstance.
 */
package com.lantavel.main.ui.mine

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import com.lantavel.main.MainSdk
import com.lantavel.main.databinding.MainFragmentLayoutSettingsBinding
import com.lantavel.main.utils.KeyBoardSettings
import com.solroto.base.binding.BindingFragment
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.setForegroundColorSpan

class LayoutSettingsFragment : BindingFragment<MainFragmentLayoutSettingsBinding>() {
    private var mCallback: Callback? = null

    companion object {
        fun newInstance(callback: Callback): LayoutSettingsFragment {
            val fragment = LayoutSettingsFragment()
            fragment.mCallback = callback
            return fragment
        }
    }

    /**
     * This value is read once, when the fragment is built, so later changes in the repo are not
     * seen by this instance.
     */
    private var selectLayout = MainSdk.repo.currentLayout()

    interface Callback {
        fun onSaveLayoutSettingsSuccess(layout: Int)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each description colours its named phrase with the same colour int through
        // setForegroundColorSpan.
        binding.tvLayoutContent1.text =
            SpannableString.valueOf("萌宠输入法键盘布局，适合习惯萌宠键位的你")
                .setForegroundColorSpan("萌宠键位", -24789)
        binding.tvLayoutContent2.text =
            SpannableString.valueOf("百度输入法键盘布局，适合习惯百度键位的你")
                .setForegroundColorSpan("百度键位", -24789)
        binding.tvLayoutContent3.text =
            SpannableString.valueOf("讯飞输入法键盘布局，适合习惯讯飞键位的你")
                .setForegroundColorSpan("讯飞键位", -24789)
        binding.tvLayoutContent4.text =
            SpannableString.valueOf("搜狗输入法键盘布局，适合习惯搜狗键位的你")
                .setForegroundColorSpan("搜狗键位", -24789)


        // Rows 1 to 4 set layoutMc, layoutBaiDu, layoutXunFei and layoutSouGou. In the when blocks
        // below, row 1 also stands for layoutDefault.
        binding.ll1.delayClick {
            selectLayout = KeyBoardSettings.layoutMc
            updateUI()
        }
        binding.ll2.delayClick {
            selectLayout = KeyBoardSettings.layoutBaiDu
            updateUI()
        }
        binding.ll3.delayClick {
            selectLayout = KeyBoardSettings.layoutXunFei
            updateUI()
        }
        binding.ll4.delayClick {
            selectLayout = KeyBoardSettings.layoutSouGou
            updateUI()
        }
        // Saves the current selection and then notifies the callback. A fragment built without
        // newInstance has no callback, so it saves without telling anyone.
        binding.tvOk.delayClick {
            MainSdk.repo.switchLayout(selectLayout)
            mCallback?.onSaveLayoutSettingsSuccess(selectLayout)
        }

        // Replays the matching row's click so that the row's own handler sets the selection. A
        // value that matches none of the five cases clicks nothing.
        when (selectLayout) {
            KeyBoardSettings.layoutDefault -> {
                binding.ll1.performClick()
            }

            KeyBoardSettings.layoutSouGou -> {
                binding.ll4.performClick()
            }

            KeyBoardSettings.layoutBaiDu -> {
                binding.ll2.performClick()
            }

            KeyBoardSettings.layoutXunFei -> {
                binding.ll3.performClick()
            }

            KeyBoardSettings.layoutMc -> {
                binding.ll1.performClick()
            }
        }
        // Calls updateUI directly as well, so rows are highlighted even when no case matched.
        updateUI()
    }

    /**
     * Clears all four rows first. As a result, exactly one row ends up selected for the five known
     * values, and none is selected for any other value. layoutDefault and layoutMc both mark ll1.
     */
    private fun updateUI() {
        listOf(binding.ll1, binding.ll2, binding.ll3, binding.ll4).forEach {
            it.isSelected = false
        }
        when (selectLayout) {
            KeyBoardSettings.layoutDefault -> {
                binding.ll1.isSelected = true
            }

            KeyBoardSettings.layoutSouGou -> {
                binding.ll4.isSelected = true
            }

            KeyBoardSettings.layoutBaiDu -> {
                binding.ll2.isSelected = true
            }

            KeyBoardSettings.layoutXunFei -> {
                binding.ll3.isSelected = true
            }

            KeyBoardSettings.layoutMc -> {
                binding.ll1.isSelected = true
            }
        }
    }


}
