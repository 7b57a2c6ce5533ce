/*
 * Shows one fast-reply group, which arrives in the Intent along with its classification, as a
 * title plus a divided vertical list of its contents. The group object's isCollect flag is the
 * state behind the add button. onCreate paints the button from it, and each tap asks the repo to
 * add or remove the group, then flips the flag and repaints.
 */
package com.lantavel.main.ui.expression

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lantavel.main.MainSdk
import com.lantavel.main.R
import com.lantavel.main.databinding.MainActivityFastReplyDetailBinding
import com.solroto.base.base.BaseView
import com.solroto.base.base.getActivity
import com.solroto.base.base.go2Next
import com.solroto.base.binding.BindingActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.dp
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.coroutines.launch

class FastReplyDetailActivity :
    BindingActivity<MainActivityFastReplyDetailBinding>() {

    companion object {

        /**
         * launcher and onCreate share these extra keys.
         */
        private const val keyData = "key_data"
        private const val keyClassification = "key_classification"


        fun launcher(
            baseView: BaseView,
            classification: String,
            data: FastReplySecondData,
            callback: ((Intent) -> Unit)? = null
        ) {
            // The group must be Serializable, because onCreate reads it back with
            // getSerializableExtra.
            val intent = Intent(baseView.getActivity(), FastReplyDetailActivity::class.java)
            intent.putExtras(bundleOf(keyData to data, keyClassification to classification))
            baseView.go2Next(intent, callback)
        }
    }

    override fun createToolbar(): View {
        return baseToolbar("语弹")
    }

    private val contentAdapter by lazy {
        appAdapter {
            addItemBinder(FastReplyContentBinder())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws if the group extra is missing or of another type, so the screen has to be
        // opened through launcher.
        val data = intent.getSerializableExtra(keyData)!! as FastReplySecondData
        // A missing classification becomes an empty string, and that string is still passed to the
        // repo when the group is added.
        val classification = intent.getStringExtra(keyClassification) ?: ""
        binding.run {
            tvTitle.text = data.title

            rvContent.run {
                layoutManager = LinearLayoutManager(this@FastReplyDetailActivity, LinearLayoutManager.VERTICAL, false)
                adapter = contentAdapter
                addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(this@FastReplyDetailActivity)
                        .size(1.dp)
                        .color(MainSdk.dividerColor)
                        .build()
                )
            }
            // The rows come straight from the group's own list, with no paging.
            contentAdapter.setList(data.list)

            tvAdd.delayClick {
                toggleCollected(data,classification)
            }
        }
        // The button's first state comes from the flag as it arrived in the Intent.
        renderingAddUI(data.isCollect)
    }

    private fun toggleCollected(data:FastReplySecondData,classification:String) {
        // The work runs in the activity's lifecycle scope. The flag and the button change only
        // after the repo call returns, and they stay as they were if that call throws.
        lifecycleScope.launch {
            // The repo stores the choice under the classification; then this object's flag and the
            // button change.
            if (data.isCollect) MainSdk.repo.removeFastReply(data) else MainSdk.repo.addFastReply(classification, data)
            data.isCollect = !data.isCollect
            renderingAddUI(data.isCollect)
        }
    }

    /**
     * When collected, the button gets the disabled-style background and the added label. Otherwise
     * it gets the enabled-style background and the add-to-keyboard label.
     */
    internal fun renderingAddUI(isCollected: Boolean) {
        binding.run {
            tvAdd.setBackgroundResource(if (isCollected) R.drawable.__main_bg_btn_add_disable else R.drawable.__main_bg_btn_add_enable)
            tvAdd.text = if (isCollected) "已添加" else "添加到键盘"
        }
    }
}
