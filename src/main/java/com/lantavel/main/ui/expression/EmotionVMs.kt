package com.lantavel.main.ui.expression

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lantavel.main.MainSdk
import com.solroto.base.lce.LceViewModel
import com.xiaofan.vm_action.loadable.LceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** The expression home: titles, hot dou-tu and packs in one list (a single page). */
class EmotionLceVM : LceViewModel() {
    override suspend fun loadData(lceRequest: LceRequest): List<Any> =
        if (lceRequest.isLoadMore()) emptyList() else MainSdk.repo.emotionPageData()
}

/** The hot dou-tu list, page by page. */
class EmotionDouTuVM : LceViewModel() {
    override suspend fun loadData(lceRequest: LceRequest): List<Any> =
        MainSdk.repo.emotionDouTuList(lceRequest.pageIndex(), lceRequest.pageSize())
}

/** The packs not yet added, page by page. */
class EmotionHotPackVM : LceViewModel() {
    override suspend fun loadData(lceRequest: LceRequest): List<Any> =
        MainSdk.repo.emotionHotPackList(lceRequest.pageIndex(), lceRequest.pageSize())
}

/** A pack's pictures (one page), and whether the pack is added to the keyboard. */
class EmotionHotPackDetailVM : LceViewModel() {
    private var data: EmotionHotPackData? = null
    private val collected = MutableLiveData<Boolean>()

    fun setEmotionHotPackData(data: EmotionHotPackData) {
        this.data = data
    }

    fun isCollected(): LiveData<Boolean> = collected

    override suspend fun loadData(lceRequest: LceRequest): List<Any> {
        val pack = data ?: return emptyList()
        collected.value = MainSdk.repo.isEmotionHotPackCollected(pack)
        if (lceRequest.isLoadMore()) return emptyList()
        val pictures = MainSdk.repo.emotionHotPackDetail(pack.id)
        pack.list = pictures
        return pictures
    }

    /** Adds the pack (with its pictures) to the keyboard, or removes it when it is added. */
    fun toggleCollected() {
        val pack = data ?: return
        mainScope.launch {
            val repo = MainSdk.repo
            if (repo.isEmotionHotPackCollected(pack)) {
                repo.removeEmotionHotPack(pack)
            } else {
                if (pack.list.isEmpty()) pack.list = repo.emotionHotPackDetail(pack.id)
                repo.addEmotionHotPack(pack)
            }
            collected.value = repo.isEmotionHotPackCollected(pack)
        }
    }

    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        mainScope.cancel()
    }
}

/** Whether a dou-tu image is collected; [toggleCollected] collects or uncollects it. */
class EmotionDouTuDetailVM : ViewModel() {
    val isCollected = MutableLiveData<Boolean>()

    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun refreshStatus(data: EmotionDouTuData) {
        mainScope.launch { isCollected.value = MainSdk.repo.isEmotionDouTuCollected(data) }
    }

    fun toggleCollected(data: EmotionDouTuData) {
        mainScope.launch {
            val repo = MainSdk.repo
            if (repo.isEmotionDouTuCollected(data)) repo.removeEmotionDouTu(data) else repo.addEmotionDouTu(data)
            isCollected.value = repo.isEmotionDouTuCollected(data)
        }
    }

    override fun onCleared() {
        mainScope.cancel()
    }
}
