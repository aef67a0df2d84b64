/*
 * Deletes a history entry by position: drops it from the home screen's adapter and the shared
 * list, then saves the remaining list as JSON.
 */
package com.mm.scan.fragment

import adapter.HistoryAdapter
import com.blankj.utilcode.util.GsonUtils
import com.mm.app_real.model.ResultHistoryModel
import java.util.ArrayList
import storage.KVFunUtils

class HistoryDeleteListener(
    private val list: ArrayList<ResultHistoryModel>,
    private val fragment: HomeFragment
) :
    HistoryAdapter.DeleteListener {
    override fun delete(i: Int) {
        // The item is read by index before any removal, so both removals below target the same
        // object.
        val deleteItem = list[i]
        fragment.historyAdapter?.remove(deleteItem)
        list.remove(deleteItem)
        KVFunUtils.setHistoryJson(GsonUtils.toJson(list))
    }
}
