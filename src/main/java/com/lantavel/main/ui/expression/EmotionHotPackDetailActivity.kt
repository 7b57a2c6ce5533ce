/*
 * Shows one hot emotion pack. The launcher puts the pack in the Intent, and the screen reads it
 * lazily, fills a header with its cover, title and description, and passes it to the view model.
 * Pictures load page by page into a four-column grid whose header row spans every column. Tapping
 * the use button calls the view model's toggleCollected, and the observer set in initViewModel
 * repaints the button from each collected value it receives.
 */
package com.lantavel.main.ui.expression

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantavel.main.R
import com.lantavel.main.databinding.MainActivityEmotionHotPackDetailBinding
import com.lantavel.main.databinding.MainHeaderActivityEmotionHotPackDetailBinding
import com.lantavel.main.utils.clipRoundCorner
import com.lantavel.main.utils.loadUrl
import com.solroto.base.base.BaseView
import com.solroto.base.base.getActivity
import com.solroto.base.base.go2Next
import com.solroto.base.lce.LceActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.dp
import com.xiaofan.vm_action.loadable.DefaultLceRequest

class EmotionHotPackDetailActivity :
    LceActivity<EmotionHotPackDetailVM, MainActivityEmotionHotPackDetailBinding>() {

    companion object {

        /**
         * The launcher writes the pack under this extra key and data reads it back, so both must
         * use the same key.
         */
        private const val keyData = "key_emotion_hot_pack_data"
        fun launcher(
            baseView: BaseView,
            data: EmotionHotPackData,
            callback: ((Intent) -> Unit)? = null
        ) {
            // The pack must be Serializable, because data reads it back with getSerializableExtra.
            val intent = Intent(baseView.getActivity(), EmotionHotPackDetailActivity::class.java)
            intent.putExtras(bundleOf(keyData to data))
            baseView.go2Next(intent, callback)
        }
    }

    /**
     * The grid and the header's span share this column count, so the header always fills exactly
     * one whole row.
     */
    private val spanCount = 4

    override fun createToolbar(): View {
        return baseToolbar("表情合集")
    }

    override fun onAppAdapterCreated(adapter: AppAdapter) {
        adapter.addItemBinder(EmotionPicData::class.java, EmotionPicBinder())
        adapter.addHeaderView(headerBinding.root)
    }

    override fun requireRecyclerView(): RecyclerView {
        return binding.rv
    }

    override fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The position counts the header too. With one header, position 0 gets all 4
                    // columns and positions 1 to 4 take 1 each and share the next row.
                    val itemViewType = lceDelegate.adapter.getItemViewType(position)
                    // The header spans the full row
                    return if (itemViewType == BaseQuickAdapter.HEADER_VIEW) {
                        spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

    /**
     * It is built lazily, so it exists whenever it is first touched, whether by
     * onAppAdapterCreated or by onCreate.
     */
    private val headerBinding by lazy {
        MainHeaderActivityEmotionHotPackDetailBinding.inflate(layoutInflater)
    }

    private val data: EmotionHotPackData by lazy {
        // This throws if the extra is missing or is not an EmotionHotPackData, so the screen has
        // to be opened through launcher.
        intent.getSerializableExtra(keyData)!! as EmotionHotPackData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        headerBinding.ivCover.loadUrl(data.cover)
        headerBinding.ivCover.clipRoundCorner(10.dp)
        headerBinding.tvTitle.text = data.title
        headerBinding.tvDesc.text = data.desc


        // The view model gets the pack before the first load request is sent below.
        viewModel.setEmotionHotPackData(data)

        // The first request is a refresh built from the paging helpers, so the list starts from
        // the first page.
        loadData(
            DefaultLceRequest(
                pageIndex = pageIndex(),
                pageSize = pageSize(),
                pageStart = pageStart(),
                refresh = true
            )
        )
        binding.tvUse.delayClick {
            viewModel.toggleCollected()
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Every value observed here repaints the button, so the button follows the view model
        // rather than the click.
        viewModel.isCollected().observe {
            renderingUseUI(it)
        }
    }

    /**
     * The background and the label come from one flag, so the two always agree.
     */
    private fun renderingUseUI(isCollected: Boolean) {
        binding.tvUse.setBackgroundResource(if (isCollected) R.drawable.__main_bg_star_layout_collected else R.drawable.__main_bg_star_layout_un_collected)
        binding.tvUse.text = if (isCollected) "已使用" else "免费使用"
    }
}
