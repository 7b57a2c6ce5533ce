/*
 * Pack record; list is reassigned with fetched pictures, and isChecked defaults false.
 */
package com.lantavel.main.ui.expression

import java.io.Serializable

data class EmotionHotPackData(
	val id: Int,
	val cover: String,
	val title: String,
	val desc: String,
	var list:List<EmotionPicData>,
    var isChecked: Boolean = false,
) : Serializable
