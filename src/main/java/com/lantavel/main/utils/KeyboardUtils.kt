package com.lantavel.main.utils

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

/** Whether this app's keyboard is enabled / chosen, and the system screens that change that. */
object KeyboardUtils {

    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** True when one of this app's input methods is enabled in the system settings. */
    fun isInputEnabled(context: Context): Boolean =
        imm(context).enabledInputMethodList.any { it.packageName == context.packageName }

    /** True when the system's current input method is one of this app's. */
    fun isDefaultInput(context: Context): Boolean {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        return !id.isNullOrEmpty() && id.substringBefore('/') == context.packageName
    }

    /** Opens the system's list of input methods, where the user enables the keyboard. */
    fun goSysInputSettings(context: Context) {
        val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Shows the system's input method picker. */
    fun showInputMethodPicker(context: Context) {
        imm(context).showInputMethodPicker()
    }
}
