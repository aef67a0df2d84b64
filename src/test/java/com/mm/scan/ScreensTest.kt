/*
 * Robolectric tests of individual screens. They cover the home buttons, the history list,
 * RefreshVipEvent handling, the result screens, the mine rows, and the individuation and ad
 * toggles. Most tests act through views, then inspect the next started activity, the settings
 * store, the clipboard, or the history JSON kept by KVFunUtils. Shared helpers read the store and
 * clipboard fresh on every access, count history entries, and search a window for shown text.
 */
package com.mm.scan

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.app_real.activity.RealCameraActivity
import com.mm.app_real.model.event.RefreshVipEvent
import com.mm.common.activity.AboutActivity
import com.mm.common.activity.PrivacyActivity
import com.mm.scan.activity.IndividuationActivity
import com.mm.scan.activity.MineActivity
import com.mm.scan.activity.TextResultActivity
import com.mm.scan.activity.UniversalResultActivity
import common.SettingsStore
import eventbus.AppViewModels
import eventbus.EventBusCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import record.RecordManager
import scan.ScanManager
import storage.KVFunUtils
import util.BitmapCache

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Both are getters, so every read fetches the current instance or the clipboard text at that
     * moment.
     */
    private val store get() = SettingsStore.getInstance()
    private val clipboard get() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString()
    private fun nextScreen() = shadowOf(app).nextStartedActivity
    /**
     * Counts history entries by how often the "filePath" key appears in the stored JSON. One entry
     * splits the text into two pieces, giving 1.
     */
    private fun entries() = KVFunUtils.getHistoryJson().split("\"filePath\"").size - 1
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * True if any view in the window shows text containing this string. Android's text matching
     * here ignores case.
     */
    private fun Activity.shows(text: String) =
        ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    @Test
    fun homeButtonsStoreTitleAndCodeThenOpenTheCamera() {
        val home = launchApp().get()
        // Each home button must store its title under result_title_fake and its function code,
        // then start the camera. Each loop pass consumes one started activity.
        for ((id, title, code) in listOf(
            Triple(R.id.btn_recognize, "万物识别", 5), Triple(R.id.btn_to_word, "图片转word", 9),
            Triple(R.id.btn_extract_text, "文字提取", 4), Triple(R.id.btn_translate, "英语翻译", 3)
        )) {
            home.findViewById<View>(id).performClick()
            assertEquals(title, store.getString("result_title_fake", ""))
            assertEquals(code, KVFunUtils.getCode())
            assertEquals(RealCameraActivity::class.java.name, nextScreen().component!!.className)
        }
    }

    @Test
    fun historyIsListedReopenedAndDeleted() {
        // Two history entries are created: a code 5 scan result and a code 9 record that carries a
        // document link.
        KVFunUtils.setCode(5)
        ScanManager.saveResult("/p.jpg", "a cat")
        KVFunUtils.setCode(9)
        RecordManager.saveRecord("/q.jpg", "图片转Word", "http://127.0.0.1/doc.docx")
        val list = launchApp().get().findViewById<RecyclerView>(R.id.rv_history)
        waitFor { list.childCount == 2 }

        // Tapping the scan entry reopens UniversalResultActivity with is_fast_jump and the saved
        // text, and switches the current code back from 9 to 5.
        list.getChildAt(0).performClick()
        val reopened = nextScreen()
        assertEquals(UniversalResultActivity::class.java.name, reopened.component!!.className)
        assertTrue(reopened.getBooleanExtra("is_fast_jump", false))
        assertEquals("a cat", reopened.getStringExtra("extra_description"))
        assertEquals(5, KVFunUtils.getCode())
        // Tapping the record entry opens a chooser around its link rather than a result screen.
        list.getChildAt(1).performClick()
        val chooser = nextScreen()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("http://127.0.0.1/doc.docx", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)

        // Deleting row 0 removes it from both the adapter and the stored JSON, leaving one
        // filePath.
        list.getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
        assertEquals(1, list.adapter!!.itemCount)
        assertFalse(KVFunUtils.getHistoryJson().contains("a cat"))
        assertEquals(1, entries())
    }

    @Test
    fun aRefreshEventOpensTheCameraWhileHomeIsStarted() {
        launchApp()
        // Posting RefreshVipEvent on the shared EventBusCore while the home screen is started must
        // make it open the camera.
        AppViewModels.get(EventBusCore::class.java).postEvent(RefreshVipEvent::class.java.name, RefreshVipEvent(true))
        idle()
        assertEquals(RealCameraActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun universalResultShowsEachType() {
        KVFunUtils.setCode(5)
        UniversalResultActivity.start("/p.jpg", "万物识别", "a red square", false, "")
        val five = launchNext<UniversalResultActivity>().get()
        assertEquals("a red square", five.text(R.id.tv_content))
        assertEquals(View.VISIBLE, five.findViewById<View>(R.id.tv_look).visibility)
        // Under code 5, Save copies the description to the clipboard and adds one history entry.
        five.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("a red square", clipboard)
        assertEquals(1, entries())

        // Under code 2, the screen shows one image per key listed in the id JSON, taken from
        // BitmapCache, and hides the text. The entry count staying at 1 shows that opening this
        // screen saved nothing.
        KVFunUtils.setCode(2)
        val card = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888)
        BitmapCache.put("front", card)
        BitmapCache.put("back", card)
        UniversalResultActivity.start("/p.jpg", "身份证", "", true, "[\"front\",\"back\"]")
        val two = launchNext<UniversalResultActivity>().get()
        assertEquals(2, two.findViewById<LinearLayout>(R.id.ll_image_container).childCount)
        assertEquals(View.GONE, two.findViewById<View>(R.id.tv_content).visibility)
        assertEquals(1, entries())
    }

    @Test
    fun textResultShowsContentAndTitleAndCopies() {
        val intent = Intent(app, TextResultActivity::class.java).putExtra("extra_file_path", "/p.jpg").putExtra("content", "recognised")
        // Before result_title_fake is stored in this test the title reads "拍照翻译". A new instance
        // built after storing a title shows that title instead.
        assertEquals("拍照翻译", Robolectric.buildActivity(TextResultActivity::class.java, intent).setup().get().text(R.id.tv_title))
        store.put("result_title_fake", "文字提取")
        val screen = Robolectric.buildActivity(TextResultActivity::class.java, intent).setup().get()
        assertEquals("文字提取", screen.text(R.id.tv_title))
        assertEquals("recognised", screen.text(R.id.tv_content))
        screen.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("recognised", clipboard)
    }

    @Test
    fun mineRowsOpenTheirScreens() {
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        idle()
        // Each row must open its screen, and that screen must show the expected text somewhere in
        // its window. The text also serves as the failure message.
        for ((id, screen, text) in listOf(
            Triple(R.id.tv_about, AboutActivity::class.java, app.getString(R.string.app_name)),
            Triple(R.id.tv_custom, IndividuationActivity::class.java, "个性化推荐"),
            Triple(R.id.tv_user_protocol, PrivacyActivity::class.java, "用户协议"),
            Triple(R.id.tv_privacy_policy, PrivacyActivity::class.java, "隐私政策")
        )) {
            mine.findViewById<View>(id).performClick()
            val next = nextScreen()
            assertEquals(screen.name, next.component!!.className)
            assertTrue(text, launchNext<Activity>(next).get().shows(text))
        }
    }

    @Test
    fun individuationTogglesItsFlag() {
        IndividuationActivity.start()
        val toggle = launchNext<IndividuationActivity>().get().findViewById<View>(R.id.iv_individuation)
        // Each tap flips the stored individuation flag.
        toggle.performClick()
        assertTrue(store.getBoolean("individuation"))
        toggle.performClick()
        assertFalse(store.getBoolean("individuation"))
    }

    @Test
    fun loadingDialogAndDebugAdSwitch() {
        // FLAG_DEBUGGABLE is set on the application before the screen is built, so the ad switch
        // is exercised as in a debuggable build.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val screen = Robolectric.buildActivity(IndividuationActivity::class.java).setup().get()
        screen.showLoadingDialog()
        assertTrue(screen.loadingDialog!!.isShowing)
        screen.hideLoadingDialog()
        // hideLoadingDialog also clears the loadingDialog field, not only dismisses it.
        assertNull(screen.loadingDialog)

        // The label starts at "广告开关：开". Each tap flips both the stored private_is_open_ad flag and
        // the label.
        assertEquals("广告开关：开", screen.text(R.id.ad_text))
        screen.findViewById<View>(R.id.ad_switch).performClick()
        assertFalse(store.getBoolean("private_is_open_ad"))
        assertEquals("广告开关：关", screen.text(R.id.ad_text))
        screen.findViewById<View>(R.id.ad_switch).performClick()
        assertTrue(store.getBoolean("private_is_open_ad"))
    }
}
