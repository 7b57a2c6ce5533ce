package com.mc.speech

/** A speech-service token and the time (milliseconds) it stays valid for. */
data class SpeechAliToken(val token: String, val expireTime: Long)

/** Where the speech input gets its service token. */
interface SpeechRepo {
    suspend fun getAliToken(): SpeechAliToken
}

/** Holds the speech token repository; [repo] throws until init() has run. */
object SpeechSdk {
    private var repoValue: SpeechRepo? = null
    val repo: SpeechRepo get() = repoValue ?: throw Exception("请先调用 SpeechSdk.init()")

    fun init(repo: SpeechRepo) {
        repoValue = repo
    }
}
