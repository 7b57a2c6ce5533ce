package com.xiaofan.extension

import android.graphics.Color
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

private const val DELAY_CLICK_MILLIS = 500L

/**
 * Click listener that drops a second tap arriving within [delayMillis] of the last accepted one,
 * so a double tap opens a screen once.
 */
fun <T : View> T.delayClick(delayMillis: Long = DELAY_CLICK_MILLIS, block: (T) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= delayMillis) {
            last = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}

/** Loads [url] into this view with Glide; an empty url clears the view. */
fun ImageView.loadUrl(url: String?) {
    if (url.isNullOrEmpty()) {
        setImageDrawable(null)
        return
    }
    Glide.with(this).load(url).into(this)
}

/**
 * Makes every occurrence of [text] clickable in [color]; [underline] draws the link line and
 * [textScale] scales its size. Show it with [TextView.setClickSpan].
 */
fun Spannable.setClickSpan(
    text: String,
    color: Int,
    underline: Boolean = false,
    textScale: Float = 1f,
    onClick: (View) -> Unit
): Spannable {
    var start = indexOf(text)
    while (start >= 0) {
        val end = start + text.length
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(widget)
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = underline
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (textScale != 1f) {
            setSpan(RelativeSizeSpan(textScale), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        start = indexOf(text, end)
    }
    return this
}

/** Shows a text carrying click spans: links become tappable and keep no highlight. */
fun TextView.setClickSpan(spannable: Spannable) {
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
    text = spannable
}

/** Colours every occurrence of [text] with [color]. */
fun SpannableString.setForegroundColorSpan(text: String, color: Int): SpannableString {
    var start = indexOf(text)
    while (start >= 0) {
        setSpan(ForegroundColorSpan(color), start, start + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = indexOf(text, start + text.length)
    }
    return this
}
