/*
 * Holds the fixed list of two bottom tabs, each with a key, label, normal and selected icon, and
 * fragment class. MainActivity uses index 0 of this list as the default tab.
 */
package com.lantavel.main.ui.main

import com.lantavel.main.R
import com.lantavel.main.ui.expression.ExpressionFragment
import com.lantavel.main.ui.mine.MineFragment

internal object SpringTabRepo {

    val tabList: List<SpringTabData> by lazy {
        // The lazy list is built once on first access; only fragment classes are stored here, no
        // fragment instances.
        listOf(
            SpringTabData(
                "key_expression",
                "表情",
                R.drawable.__main_ic_tab_expression_normal,
                R.drawable.__main_ic_tab_expression_select,
                ExpressionFragment::class.java
            ),
            SpringTabData(
                "key_mine",
                "我的",
                R.drawable.__main_ic_tab_mine_normal,
                R.drawable.__main_ic_tab_mine_select,
                MineFragment::class.java
            )
        )
    }

}
