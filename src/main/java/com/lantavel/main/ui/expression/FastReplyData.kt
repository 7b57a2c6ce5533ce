package com.lantavel.main.ui.expression

import java.io.Serializable

/** A fast-reply category and its reply groups. */
data class FastReplyFirstData(
    val title: String,
    val list: List<FastReplySecondData>,
) : Serializable

/** A titled group of replies; [desc] is its first reply; [isCollect] whether the user added it. */
data class FastReplySecondData(
    val title: String,
    val desc: String,
    val list: List<FastReplyThirdData>,
    var isCollect: Boolean = false,
    var isChecked: Boolean = false,
) : Serializable

/** One reply text. */
data class FastReplyThirdData(val content: String) : Serializable
