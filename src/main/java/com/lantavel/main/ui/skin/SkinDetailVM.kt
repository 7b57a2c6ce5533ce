/*
 * Keeps the detail screen's in-use flag in step with the repository. checkInUse remembers the skin
 * on screen and posts whether its id matches the skin in use; useSkin later compares against that
 * remembered skin. Both coroutines run on the main thread, and onCleared cancels them.
 */
package com.lantavel.main.ui.skin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lantavel.main.MainSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Whether a skin is the one in use; [useSkin] applies one (adding it to my skins) or, with null, none. */
class SkinDetailVM : ViewModel() {
    val inUse = MutableLiveData<Boolean>()

    private var current: SkinData? = null
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun checkInUse(data: SkinData) {
        current = data
        mainScope.launch { inUse.value = MainSdk.repo.currentUseSkin()?.id == data.id }
    }

    fun useSkin(data: SkinData?, onDone: () -> Unit) {
        mainScope.launch {
            val repo = MainSdk.repo
            if (data != null) repo.addSkinData(data)
            // When updateUseSkin returns false, inUse keeps its value and onDone is not called.
            if (repo.updateUseSkin(data)) {
                inUse.value = data != null && data.id == current?.id
                onDone()
            }
        }
    }

    override fun onCleared() {
        mainScope.cancel()
    }
}
