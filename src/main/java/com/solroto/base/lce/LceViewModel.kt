package com.solroto.base.lce

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import com.xiaofan.vm_action.loadable.LceRequest
import kotlinx.coroutines.launch

/** A page of a list as loaded for [request]: its [items], or the [error] that stopped it. */
class LceResult(val request: LceRequest, val items: List<Any>, val error: Throwable? = null)

/**
 * Loads the pages of a list ([loadData]); each answer (or failure) is posted to [result] for the
 * page to show.
 */
abstract class LceViewModel : ViewModel() {

    val result = MutableLiveData<LceResult>()

    /** True while a page is loading. */
    val loading = MutableLiveData(false)

    abstract suspend fun loadData(lceRequest: LceRequest): List<Any>

    /** Loads run here, on the main thread, until the view model is cleared. */
    protected val vmScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        vmScope.cancel()
    }

    fun request(lceRequest: LceRequest) {
        loading.value = true
        vmScope.launch {
            val answer = try {
                LceResult(lceRequest, loadData(lceRequest))
            } catch (e: Throwable) {
                LceResult(lceRequest, emptyList(), e)
            }
            loading.value = false
            result.value = answer
        }
    }
}
