package com.lantavel.main.ui.skin

import java.io.Serializable

/** A keyboard skin: [previewPic] its picture, [skinUrl] the skin package; [isChecked] its edit-mode tick. */
data class SkinData(
    val id: Int,
    val title: String,
    val previewPic: String,
    val skinUrl: String,
    var isChecked: Boolean = false,
) : Serializable
