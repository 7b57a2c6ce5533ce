/*
 * Adds a Client-Info header to every OkHttp request, built from device identifiers, values stored
 * in MMKV, ApiManager settings and package info. These are gathered into a HeaderBean and
 * serialized by Gson. In debug mode the JSON is logged and only Base64 encoded. Otherwise it is
 * encrypted with AESUtils, and a Protocol header plus the SignatureUtils sign headers are added.
 * headerMap entries are applied first, and the HeaderBean is rebuilt on each getClientInfo call,
 * up to twice per request.
 */
package cn.solroto.api

import android.content.pm.PackageInfo
import android.util.Base64
import android.util.Log

import cn.solroto.api.encrypt.AESUtils
import cn.solroto.api.encrypt.SignatureUtils
import cn.solroto.api.model.HeaderBean

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tencent.mmkv.MMKV

import okhttp3.Interceptor
import okhttp3.Response

object HeaderInterceptor : Interceptor {

    /**
     * Extra headers applied to every request. header() replaces values of the same name, so a
     * later Client-Info, Protocol, User-Agent or sign header overrides an entry here.
     */
    val headerMap: MutableMap<String, String> = mutableMapOf()

    /**
     * serializeNulls keeps missing identifiers as explicit null keys in the JSON instead of
     * dropping them.
     */
    private val gson: Gson = GsonBuilder().serializeNulls().create()

    fun getHeaderBean(): HeaderBean {
        // Multi-process mode lets values written by any of the app's processes be read here.
        val mmkv = MMKV.mmkvWithID("cn.solroto.api", MMKV.MULTI_PROCESS_MODE)
        val imei = DeviceUtils.getImei(ApiManager.context).emptyToNull()
        val oaid = mmkv.decodeString("oaid").emptyToNull()
        // Two MAC values are sent: this one from the wlan0 scan in DeviceUtils, the next one from
        // MacLoader.
        val macManager = DeviceUtils.getMac().emptyToNull()
        val mac = MacLoader.getMac().emptyToNull()
        val androidId = DeviceUtils.getAndroidId(ApiManager.context).emptyToNull()
        val deviceId = mmkv.decodeString("deviceId").emptyToNull()
        val bid = mmkv.decodeString("bid").emptyToNull()
        // If package info cannot be read, the app version falls back to "0" and the version number
        // to 0.
        val packageInfo: PackageInfo? = try {
            ApiManager.context.packageManager.getPackageInfo(ApiManager.context.packageName, 0)
        } catch (e: Exception) {
            null
        }
        // With no stored location, a Location whose fields are all null is sent rather than a null
        // location.
        val gps = mmkv.decodeParcelable("location", HeaderBean.Location::class.java)
            ?: HeaderBean.Location(null, null, null, null, null, null)
        val activationTime = mmkv.decodeString("activation_time").emptyToNull()
        val marketCode = mmkv.decodeString("market_code").emptyToNull()
        val riskLv = ApiManager.riskLevel
        val market = HeaderBean.Market(channel = ApiManager.channel, marketCode = marketCode)
        val bdId = ApiManager.BDID.emptyToNull()
        val atId = ApiManager.ATID.emptyToNull()
        val dmId = ApiManager.dmid.emptyToNull()
        val installTime = ApiManager.installTime.emptyToNull()
        val permission = ApiManager.antiCode.emptyToNull()
        val advice = ApiManager.riskAdvice.emptyToNull()
        val score = ApiManager.riskScore
        val riskTags = ApiManager.riskTags.emptyToNull()
        val aly_tags = ApiManager.alyTags.emptyToNull()
        val aly_score = ApiManager.alyScore.emptyToNull()
        val device = HeaderBean.Device(
            imei, oaid, macManager, mac, androidId, deviceId, bid,
            bdId = bdId, atId = atId, dmId = dmId
        )
        val adConf = HeaderBean.Ad(ApiManager.mediationType)
        val appConf = HeaderBean.App(
            packageId = ApiManager.appId,
            appName = ApiManager.context.packageName,
            appVer = packageInfo?.versionName ?: "0",
            appVerNo = packageInfo?.versionCode ?: 0,
            installTs = activationTime,
            updateTs = installTime,
        )
        val risk = HeaderBean.Risk(riskLv, permission, advice, score, riskTags, aly_tags, aly_score)
        return HeaderBean(device, ad = adConf, app = appConf, market = market, location = gps, risk = risk)
    }

    fun getClientInfo(): String {
        return gson.toJson(getHeaderBean())
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Each getClientInfo call below rebuilds the HeaderBean, re-reading MMKV and device
        // identifiers. The logged JSON can therefore differ from the one sent if a value changes
        // in between.
        if (ApiManager.isDebug) {
            Log.d("HeaderInterceptor", getClientInfo())
        }
        //加密
        val encrypt = if (ApiManager.isDebug) {
            Base64.encode(
                getClientInfo().toByteArray(),
                Base64.NO_WRAP
            ).toString(Charsets.UTF_8)
        } else {
            AESUtils.encrypt(getClientInfo().toByteArray()).toString(Charsets.UTF_8)
        }

        // headerMap is applied before the fixed headers, so the fixed headers win any name clash.
        val request = chain.request().newBuilder().apply {
            headerMap.entries.forEach {
                header(it.key, it.value)
            }
            header("Client-Info", encrypt)
            if (!ApiManager.isDebug) {
                header("Protocol", "MCTLS/1.0")
            }
            header("User-Agent", HeaderUtils.customizeUserAgent(ApiManager.context))
            // Signature headers are added only outside debug mode, like the Protocol header above.
            if (!ApiManager.isDebug) {
                SignatureUtils.createSign().forEach { (k, v) ->
                    header(k, v)
                }
            }
        }.build()
        return chain.proceed(request)
    }
}
