package com.lantavel.main.ui.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lantavel.main.MainSdk
import com.lantavel.main.ui.expression.FastReplySecondData
import com.lantavel.main.ui.skin.SkinData
import com.solroto.base.lce.LceViewModel
import com.xiaofan.vm_action.loadable.LceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** My skins (one page) and the skin in use. */
class MySkinVM : LceViewModel() {
    val inUseSkinData = MutableLiveData<SkinData?>()

    override suspend fun loadData(lceRequest: LceRequest): List<Any> {
        if (lceRequest.isLoadMore()) return emptyList()
        inUseSkinData.value = MainSdk.repo.currentUseSkin()
        return MainSdk.repo.mySkinList()
    }
}

/** My collected dou-tu images. */
class MyDouTuTabVM : LceViewModel() {
    override suspend fun loadData(lceRequest: LceRequest): List<Any> =
        if (lceRequest.isLoadMore()) emptyList() else MainSdk.repo.myEmotionDouTuList()
}

/** The packs I added. */
class MyEmotionTabVM : LceViewModel() {
    override suspend fun loadData(lceRequest: LceRequest): List<Any> =
        if (lceRequest.isLoadMore()) emptyList() else MainSdk.repo.myEmotionHotPackList()
}

/** The reply groups I added, each remembered with its category. */
class MyFastReplyTabVM : LceViewModel() {
    private val categories = HashMap<String, String>()

    override suspend fun loadData(lceRequest: LceRequest): List<Any> {
        if (lceRequest.isLoadMore()) return emptyList()
        val firsts = MainSdk.repo.myFastReplyList()
        categories.clear()
        firsts.forEach { first -> first.list.forEach { categories[it.title] = first.title } }
        return firsts.flatMap { it.list }
    }

    /** The category a shown group was added under ("" when unknown). */
    fun classification(data: FastReplySecondData): String = categories[data.title] ?: ""
}

/** Asks for the account's deletion; [logoutResult] says whether the request was recorded. */
class DeleteAccountVM : ViewModel() {
    val logoutResult = MutableLiveData<Boolean>()

    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun askLogout() {
        mainScope.launch { logoutResult.value = markLogoutRequested() }
    }

    override fun onCleared() {
        mainScope.cancel()
    }
}
