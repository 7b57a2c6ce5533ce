package com.solroto.base.loading

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.solroto.base.binding.BindingActivity
import com.solroto.base.lce.createViewModel
import com.solroto.base.lce.observeNonNull

/** An activity whose actions run in the view model [VM]; it observes the results in [initViewModel]. */
abstract class LoadingActivity<VM : ViewModel, VB : ViewBinding> : BindingActivity<VB>() {

    lateinit var viewModel: VM
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = createViewModel(this)
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    /** Where subclasses start observing the view model. */
    open fun initViewModel() {}

    fun <T> observe(liveData: LiveData<T>, block: (T) -> Unit) = liveData.observeNonNull(this, block)

    @JvmName("observeThis")
    fun <T> LiveData<T>.observe(block: (T) -> Unit) = observeNonNull(this@LoadingActivity, block)
}
