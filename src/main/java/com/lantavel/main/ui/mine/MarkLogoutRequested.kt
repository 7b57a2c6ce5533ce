/*
 * Sets KeyBoardSettings.status to 2, the value DeleteAccountActivity treats as pending, and always
 * returns true.
 */
package com.lantavel.main.ui.mine

import com.lantavel.main.utils.KeyBoardSettings

/**
 * 记录已提交注销申请
 */
internal suspend fun markLogoutRequested(): Boolean {
    KeyBoardSettings.status = 2
    return true
}
