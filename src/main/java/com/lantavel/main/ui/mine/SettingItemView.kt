package com.lantavel.main.ui.mine

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.lantavel.main.R
import com.xiaofan.extension.dp

/**
 * A settings row: its title (the layout's contentDescription), a text on the right
 * ([setRightText]) ending in a "more" mark, or a [switch] instead once the code asks for it.
 */
class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The row's own views. */
    class Views(val title: TextView, val rightText: TextView)

    val binding = Views(
        TextView(context).apply {
            setTextColor(Color.parseColor("#FF333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        },
        TextView(context).apply {
            setTextColor(Color.parseColor("#FF999999"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            compoundDrawablePadding = 8.dp
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(context, R.drawable.__main_ic_setting_arrow), null
            )
        }
    )

    /** The row's on/off switch; it replaces the "more" mark the first time it is used. */
    val switch: SwitchCompat by lazy {
        binding.rightText.setCompoundDrawablesRelative(null, null, null, null)
        SwitchCompat(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(16.dp, 0, 16.dp, 0)
        setBackgroundColor(Color.WHITE)
        binding.title.text = contentDescription
        addView(binding.title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(binding.rightText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setRightText(text: CharSequence?) {
        binding.rightText.text = text
    }
}
