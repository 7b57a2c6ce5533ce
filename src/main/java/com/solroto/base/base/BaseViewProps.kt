package com.solroto.base.base

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** Property form of [getActivity]. */
val BaseView.activity: FragmentActivity
    get() = getActivity()

/** Property form of [getFm]. */
val BaseView.fm: FragmentManager
    get() = getFm()
