package cn.solroto.api

import android.util.Base64
import cn.solroto.api.encrypt.AESUtils
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Reads what the server hands back about this device and opens encrypted answers:
 * - a "Device-Info" header (AES text, Base64 in debug) holding JSON with deviceId, bid,
 *   activation_time, market_code and risk_level is stored through ApiManager, and the device counts
 *   as registered;
 * - a body sent with "Protocol: MCTLS/1.0" is decrypted, so callers see plain JSON.
 */
object ResponseInterceptor : Interceptor {

    const val DEVICE_INFO = "Device-Info"

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        response.header(DEVICE_INFO)?.let { storeDeviceInfo(it) }
        if (response.header("Protocol") != null && response.body != null) {
            val body = response.body!!
            val text = body.string()
            val plain = try {
                AESUtils.decrypt(text)
            } catch (e: Exception) {
                debug("__debug_http", "undecryptable body: ${e.message}")
                text
            }
            return response.newBuilder().body(plain.toResponseBody(body.contentType())).build()
        }
        return response
    }

    private fun storeDeviceInfo(value: String) {
        try {
            val json = if (ApiManager.isDebug) {
                String(Base64.decode(value, Base64.NO_WRAP), Charsets.UTF_8)
            } else {
                AESUtils.decrypt(value)
            }
            val obj = JsonParser.parseString(json).asJsonObject
            fun str(k: String): String? = obj.get(k)?.takeIf { !it.isJsonNull }?.asString
            val deviceId = str("deviceId")
            if (!deviceId.isNullOrEmpty()) {
                ApiManager.setDeviceId(deviceId, str("bid") ?: "")
                ApiManager.setRegistered(true)
            }
            str("activation_time")?.let { ApiManager.setActivationTime(it) }
            if (obj.has("market_code")) ApiManager.setMarketCode(str("market_code"))
            obj.get("risk_level")?.takeIf { !it.isJsonNull }?.let { ApiManager.setRiskLevel(it.asInt) }
        } catch (e: Exception) {
            debug("__debug_http", "bad $DEVICE_INFO: ${e.message}")
        }
    }
}
