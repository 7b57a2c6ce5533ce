/*
 * Shows the user's profile page: a rounded avatar, the user name, today's and total input counts,
 * and three rows that each open another screen (skin, expressions, settings). Each row builds an
 * explicit Intent with an empty extras bundle and passes it to go2Next. Avatar, name and counts
 * are read again on every onResume, so values changed on another screen appear when the user
 * returns here.
 */
package com.lantavel.main.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lantavel.main.MainSdk
import com.lantavel.main.R
import com.lantavel.main.databinding.MainFragmentMineBinding
import com.lantavel.main.utils.KeyBoardSettings
import com.lantavel.main.utils.clipRoundCorner
import com.lantavel.main.utils.loadUrl
import com.solroto.base.base.BaseView
import com.solroto.base.base.activity
import com.solroto.base.base.go2Next
import com.solroto.base.binding.BindingFragment
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.dp

class MineFragment : BindingFragment<MainFragmentMineBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rounds the avatar corners with a 30 dp radius.
        binding.ivAvatar.clipRoundCorner(30.dp)
        binding.layoutSkin.delayClick {
            //皮肤
            val baseView: BaseView = this@MineFragment
            val intent = Intent(baseView.activity, MySkinActivity::class.java)
            intent.putExtras(bundleOf())
            baseView.go2Next(intent, null)
        }
        binding.layoutMyExpression.delayClick {
            //我的表情
            val baseView: BaseView = this@MineFragment
            val intent = Intent(baseView.activity, MyEmotionActivity::class.java)
            intent.putExtras(bundleOf())
            baseView.go2Next(intent, null)
        }
        binding.layoutSettings.delayClick {
            //设置
            val baseView: BaseView = this@MineFragment
            val intent = Intent(baseView.activity, SettingsActivity::class.java)
            intent.putExtras(bundleOf())
            baseView.go2Next(intent, null)
        }
    }

    /**
     * Refreshing here instead of in onViewCreated re-reads the stored settings and counts each
     * time the page comes back into view.
     */
    override fun onResume() {
        super.onResume()
        refreshUI()
    }

    private fun refreshUI() {
        // Both fallback drawable arguments are the same pet image.
        binding.ivAvatar.loadUrl(
            KeyBoardSettings.avatar,
            R.drawable.__main_big_pet,
            R.drawable.__main_big_pet
        )
        binding.tvName.text = KeyBoardSettings.userName
        // toString is needed because an Int passed to TextView.setText is treated as a string
        // resource id, not as text.
        binding.tvTodayCount.text = MainSdk.repo.todayInputCount().toString()
        binding.tvTotalCount.text = MainSdk.repo.totalInputCount().toString()
    }

}
