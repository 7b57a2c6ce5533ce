/*
 * Fetches a speech access token through launcherApiSafe and wraps it as a SpeechAliToken. A null
 * response does not throw; its missing fields go through nonNull instead.
 */
package com.mc.repo

import com.mc.net.launcherApiSafe
import com.mc.speech.SpeechAliToken
import com.mc.speech.SpeechRepo
import com.xiaofan.extension.nonNull

class McSpeechRepo : SpeechRepo {

    override suspend fun getAliToken(): SpeechAliToken {
        val resp = launcherApiSafe(getAliTokenData())
        // expireTime is in seconds, the token expects milliseconds
        return SpeechAliToken(
            resp?.accessToken.nonNull(),
            resp?.expireTime.nonNull() * 1000
        )
    }
}
