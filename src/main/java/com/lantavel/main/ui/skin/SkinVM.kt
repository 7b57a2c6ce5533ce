/*
 * Answers each list request by passing its page index and size to MainSdk.repo.skinList and
 * returning that page's items.
 */
package com.lantavel.main.ui.skin

import com.lantavel.main.MainSdk
import com.solroto.base.lce.LceViewModel
import com.xiaofan.vm_action.loadable.LceRequest

class SkinVM : LceViewModel() {

    override suspend fun loadData(lceRequest: LceRequest): List<Any> {
        return MainSdk.repo.skinList(
            lceRequest.pageIndex(),
            lceRequest.pageSize()
        )
    }
}
