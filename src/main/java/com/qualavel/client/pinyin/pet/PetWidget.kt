package com.qualavel.client.pinyin.pet

import com.qualavel.client.pinyin.PinyinIME
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The keyboard pet: each time the keyboard starts on an editor it asks the backend for the pet's
 * line of the moment; the line is kept for the toolbar to show.
 */
class PetWidget(private val ime: PinyinIME) {

    interface Repo {
        suspend fun petInteraction(): String
    }

    private var repo: Repo? = null
    private val mainScope = CoroutineScope(Dispatchers.Main)

    var interaction: String = ""
        private set

    fun bindRepo(repo: Repo) {
        this.repo = repo
    }

    fun refreshData() {
        val r = repo ?: return
        mainScope.launch {
            interaction = try {
                r.petInteraction()
            } catch (e: Exception) {
                ""
            }
        }
    }
}
