package com.mc.repo

import android.content.Context
import com.lantavel.main.MainSdk
import com.lantavel.main.ui.skin.SkinData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import skin.support.SkinCompatManager
import skin.support.load.SkinSDCardLoader
import skin.support.utils.SkinPreference
import java.io.File

/**
 * The shell's skins on the keyboard: applying one downloads its package (SkinRepo.updateUseSkin);
 * the keyboard's process loads the skin in use through skin-support when the keyboard shows, or
 * goes back to the default skin when none is in use any more.
 */
object KeyboardSkin {

    /** skin-support's loader of downloaded skin packages, named by skin id. */
    object FileLoader : SkinSDCardLoader() {
        const val TYPE = Int.MAX_VALUE

        override fun getSkinPath(context: Context, skinName: String): String = file(context, skinName).path

        override fun getType(): Int = TYPE
    }

    private fun file(context: Context, skinName: String) = File(context.filesDir, "skins/$skinName.skin")

    private val client by lazy { OkHttpClient() }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The id of the shell's skin last loaded (0: none), with the process's skin manager it went to. */
    private var shown: Pair<SkinCompatManager, Int>? = null

    /** Downloads [data]'s skin package; false when it can't be had. */
    suspend fun download(data: SkinData): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            client.newCall(Request.Builder().url(data.skinUrl).build()).execute().use { res ->
                if (!res.isSuccessful) return@use false
                val target = file(MainSdk.context, data.id.toString())
                target.parentFile?.mkdirs()
                target.writeBytes(res.body!!.bytes())
                true
            }
        }.getOrDefault(false)
    }

    /** On keyboard show: loads the skin in use when it changed since this process last loaded one. */
    fun sync() {
        val manager = SkinCompatManager.getInstance() ?: return
        scope.launch {
            val id = SkinRepo.currentUseSkin()?.id ?: 0
            if (shown?.first === manager && shown?.second == id) return@launch
            shown = manager to id
            if (id != 0) {
                manager.addStrategy(FileLoader).loadSkin(id.toString(), null, FileLoader.TYPE)
            } else if (SkinPreference.getInstance().skinStrategy == FileLoader.TYPE) {
                manager.loadSkin("", null, SkinCompatManager.SKIN_LOADER_STRATEGY_NONE)
            }
        }
    }
}
