/*
 * Checks three things. First, settings and function-code accessors in several packages all read
 * and write one shared store. Second, scan and record saves end up in a single history JSON list
 * in save order. Third, EventBusCore delivers an event only while the observer's lifecycle is at
 * least the requested state. Events posted below that state are dropped rather than held until the
 * state is reached.
 */
package com.mm.scan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mm.app_real.model.ResultHistoryModel
import com.mm.app_real.model.event.RefreshVipEvent
import eventbus.AppViewModels
import eventbus.EventBusCore
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.KVFunUtils
import util.PhotoIdStore

@RunWith(RobolectricTestRunner::class)
class StoreTest {

    @Test
    fun aValuePutUnderOneNameIsReadUnderTheOthers() {
        // A value written through support.SettingsStore is read back through MmkvHelper and
        // through the utils alias, which is given a different default. A match therefore proves
        // they share storage.
        support.SettingsStore.getInstance().put("result_title_fake", "文字提取")
        assertEquals("文字提取", util.MmkvHelper.get().getString("result_title_fake", ""))
        assertEquals("文字提取", utils.SettingsStore.getInstance().getString("result_title_fake", "拍照翻译"))
        // The same holds for booleans written through util.SettingsStore and read through
        // common.SettingsStore.
        util.SettingsStore.instance().putBoolean("individuation", true)
        assertEquals(true, common.SettingsStore.getInstance().getBoolean("individuation"))
    }

    @Test
    fun theStoredCodeIsWhatEveryReaderReturns() {
        // After setCode(7), the four mode readers in the camera, record, scan and state packages
        // must all return 7.
        KVFunUtils.setCode(7)
        assertEquals(
            listOf(7, 7, 7, 7),
            listOf(
                camera.CameraModeHolder.getMode(), record.RecordManager.currentFunctionType(),
                scan.ScanManager.getScanType(), state.ShowTypeHolder.showType()
            )
        )
    }

    @Test
    fun savedResultsAreReadBackAsHistory() {
        KVFunUtils.setCode(2)
        support.SettingsStore.getInstance().put("result_title_fake", "身份证")
        // Seeding ids "a" and "b" shows that the scan save records the current photo ids as a JSON
        // array string.
        PhotoIdStore.ids.apply { clear(); add("a"); add("b") }
        scan.ScanManager.saveResult("/p.jpg", "card")
        record.RecordManager.saveRecord("/q.jpg", "图片转Word", "http://x/doc.docx")
        val list: ArrayList<ResultHistoryModel> = Gson().fromJson(
            KVFunUtils.getHistoryJson(), object : TypeToken<ArrayList<ResultHistoryModel>>() {}.type
        )
        // Entries come back in save order. The scan entry takes its title from result_title_fake
        // and has a null url. The record entry keeps its passed title, its link and code 2.
        assertEquals(listOf("/p.jpg", "/q.jpg"), list.map { it.filePath })
        assertEquals(listOf("身份证", "图片转Word"), list.map { it.title })
        assertEquals(listOf(null, "http://x/doc.docx"), list.map { it.url })
        assertEquals("card", list[0].desc)
        assertEquals(2, list[1].code)
        assertEquals("[\"a\",\"b\"]", list[0].idList)
    }

    @Test
    fun theEventBusDeliversOnlyWhileTheObserverIsAtItsState() {
        // A hand-made LifecycleOwner lets the test set its states directly.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        owner.lifecycle.currentState = Lifecycle.State.CREATED
        val received = ArrayList<Boolean>()
        val bus = AppViewModels.get(EventBusCore::class.java)
        // The "test." prefix gives this event a key separate from the plain RefreshVipEvent name
        // used by the app.
        val name = "test." + RefreshVipEvent::class.java.name
        bus.observeEvent(owner, name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { e: RefreshVipEvent ->
            received.add(e.refresh)
        }
        // This event is posted while the owner is only CREATED. Moving to STARTED afterwards must
        // not deliver it, and neither is the last event posted after dropping back to CREATED, so
        // only true arrives.
        bus.postEvent(name, RefreshVipEvent(false))
        idle()
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        idle()
        bus.postEvent(name, RefreshVipEvent(true))
        idle()
        owner.lifecycle.currentState = Lifecycle.State.CREATED
        bus.postEvent(name, RefreshVipEvent(false))
        idle()
        assertEquals(listOf(true), received)
    }
}
