package com.lantavel.main.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.lantavel.main.MainSdk

/** Shows [msg] briefly. */
fun toast(msg: CharSequence) {
    Toast.makeText(MainSdk.context, msg, Toast.LENGTH_SHORT).show()
}

/** Clips this view to a rounded rectangle of corner [radius] (px). */
fun View.clipRoundCorner(radius: Int) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
    clipToOutline = true
}

/**
 * Loads [url] with Glide, showing [placeholder] while loading and [error] when the url is empty
 * or fails (0 = none).
 */
fun ImageView.loadUrl(url: String?, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = 0) {
    if (url.isNullOrEmpty()) {
        if (error != 0) setImageResource(error) else setImageDrawable(null)
        return
    }
    var request = Glide.with(this).load(url)
    if (placeholder != 0) request = request.placeholder(placeholder)
    if (error != 0) request = request.error(error)
    request.into(this)
}
