package com.qualavel.client.pinyin.widiget.popwindows

/** One fast reply phrase. */
data class FastReplyItem(val content: String)

/** A group of phrases under a title, e.g. one topic. */
data class FastReplyList(val title: String, val desc: String, val list: List<FastReplyItem>) {
    /** Whether the user keeps this group among their own replies. */
    var collect: Boolean = false

    val isCollect: Boolean get() = collect
}

/** A tab of the fast replies popup: its title and its groups. */
data class FastReplyClassification(val title: String, val list: List<FastReplyList>)
