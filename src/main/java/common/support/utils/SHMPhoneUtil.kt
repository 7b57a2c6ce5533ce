package common.support.utils

import java.util.UUID

/**
 * Builds the request body for the phone-bill partner's token call: the signed-in user and device,
 * a timestamp and nonce, and an MD5 signature over them in key order.
 */
object SHMPhoneUtil {

    fun generateBody(): HashMap<String, Any> {
        val ctx = PCUtil.getApplicationContext()
        val body = HashMap<String, Any>()
        body["userId"] = UserUtils.getUserId()
        body["deviceId"] = if (ctx == null) "" else DeviceUtils.getDeviceId(ctx)
        body["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        body["nonce"] = UUID.randomUUID().toString().replace("-", "")
        body["sign"] = MD5Util.encode(body.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" })
        return body
    }
}
