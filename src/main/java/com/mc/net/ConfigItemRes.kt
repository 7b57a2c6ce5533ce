/*
 * Models one key/value configuration entry returned by the config list endpoint. The companion
 * constants are values to match against configKey.
 */
package com.mc.net

/**
 * Every field is nullable, so entries with missing JSON fields still parse.
 */
data class ConfigItemRes(
    val configKey: String?,
    val configValue: String?,
    val configDesc: String?,
) {
    companion object {
        // 【键盘配置】斗图文字输入频率（毫秒）
        const val keyboardDoutuTypingInterval = "keyboard_doutu_typing_interval"

        // 【键盘配置】斗图关闭时间
        const val keyboardDoutuCloseTime = "keyboard_doutu_close_time"

        // 【键盘配置】最大输入字数
        const val keyboardDoutuShowMaxWord = "keyboard_doutu_show_max_word"
    }
}
