package com.lantavel.main.ui.mine

/** A page with an edit mode in which items can be ticked and deleted. */
interface IEditable {
    fun isEditMode(): Boolean

    fun onEditModeChanged(isEditMode: Boolean)

    fun exitEditMode()

    /** The items ticked for deletion. */
    fun selectList(): List<Any>?

    /** Deletes the ticked items, then leaves edit mode. */
    fun delete()
}
