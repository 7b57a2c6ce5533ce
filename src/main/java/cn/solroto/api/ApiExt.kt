package cn.solroto.api

import android.util.Log

/** Blank strings are sent as JSON null rather than "". */
internal fun String?.emptyToNull(): String? = if (this.isNullOrBlank()) null else this

/** Logs only while [ApiManager.isDebug] is on. */
internal fun debug(tag: String, msg: String) {
    if (ApiManager.isDebug) Log.d(tag, msg)
}

// Property views of ApiManager's stored values, read as properties by HeaderInterceptor and
// HeaderUtils.
internal val ApiManager.riskLevel: Int? get() = getRiskLevel()
internal val ApiManager.BDID: String get() = getBDID()
internal val ApiManager.ATID: String get() = getATID()
internal val ApiManager.dmid: String get() = getDmid()
internal val ApiManager.installTime: String get() = getInstallTime()
internal val ApiManager.antiCode: String get() = getAntiCode()
internal val ApiManager.riskAdvice: String get() = getRiskAdvice()
internal val ApiManager.riskScore: Int? get() = getRiskScore()
internal val ApiManager.riskTags: String get() = getRiskTags()
internal val ApiManager.alyTags: String get() = getAlyTags()
internal val ApiManager.alyScore: String get() = getAlyScore()
internal val ApiManager.mediationType: Int get() = getMediationType()
internal val ApiManager.UDID: String get() = getUDID()
