/*
 * Top-level helpers that build a tracking event for page, component, button, slide, exception and
 * behavior actions and pass it to TrackHelper.trackEvent. Each TrackEventParam takes a category
 * and an action string, then the caller's label and value, plus an OptExtra stamped with the
 * current time in milliseconds. The helpers differ only in these fixed strings and in which value
 * they pass.
 */
package cn.solroto.api

import cn.solroto.api.model.TrackEventParam

//==========【page】页面相关操作==========
fun trackPageShow(optLabel: String, optValue: Long? = null) {
    TrackHelper.trackEvent(
        TrackEventParam(
            "page", "show", optLabel, null,
            opt_extra = TrackEventParam.OptExtra(System.currentTimeMillis())
        )
    )
}

fun trackPageStart(optLabel: String, optValue: Long? = null) {
    // The caller's optValue is passed through unchanged, and may be null.
    TrackHelper.trackEvent(
        TrackEventParam(
            "page", "start", optLabel, optValue,
            opt_extra = TrackEventParam.OptExtra(System.currentTimeMillis())
        )
    )
}

fun trackPageStop(optLabel: String, optValue: Long? = null) {
    TrackHelper.trackEvent(
        TrackEventParam(
            "page", "stop", optLabel, optValue,
            opt_extra = TrackEventParam.OptExtra(System.currentTimeMillis())
        )
    )
}

/**
 * Page clicks share the page category, while button clicks below use their own button category
 * with the same click action.
 */
fun trackPageClick(optLabel: String, optValue: Long? = null) {
    TrackHelper.trackEvent(
        TrackEventParam(
            "page", "click", optLabel, optValue,
            opt_extra = TrackEventParam.OptExtra(System.currentTimeMillis())
        )
    )
}


//==========【component】组件相关操作==========
fun trackComponentShow(optLabel: String, optValue: Long? = null) {
    TrackHelper.trackEvent(
        TrackEventParam(
            "component", "show", optLabel, null,
            opt_extra = TrackEventParam.OptExtra(
                System.currentTimeMillis()
            )
        )
    )
}

//==========【button】按钮相关操作==========
fun trackButtonClick(optLabel: String, optValue: Long? = null) {
    // OptExtra is passed positionally here, while the page helpers name it opt_extra.
    TrackHelper.trackEvent(
        TrackEventParam(
            "button", "click", optLabel, optValue,
            TrackEventParam.OptExtra(System.currentTimeMillis())
        )
    )
}

//==========【slide】滑动相关操作==========
fun trackSlide(optLabel: String, optValue: Long? = null) {
    TrackHelper.trackEvent(
        TrackEventParam(
            "slide", "slide", optLabel, optValue,
            TrackEventParam.OptExtra(System.currentTimeMillis())
        )
    )
}

//==========【exception】异常相关操作==========
fun trackExceptionError(optLabel: String) {
    // Exception events carry only a label and a null value.
    TrackHelper.trackEvent(
        TrackEventParam(
            "exception", "error", optLabel, null,
            opt_extra = TrackEventParam.OptExtra(System.currentTimeMillis())
        )
    )
}


//==========【behavior】行为相关操作==========
fun trackBehavior(optValue: Long) {
    // The label is always key_action, so only optValue tells one behavior trigger from another.
    TrackHelper.trackEvent(
        TrackEventParam(
            "behavior", "trigger", "key_action", optValue,
            TrackEventParam.OptExtra(System.currentTimeMillis())
        )
    )
}
