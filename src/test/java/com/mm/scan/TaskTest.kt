/*
 * Exercises the reward-task glue (TaskSdkBridge, TaskManager) and one result screen under
 * Robolectric. TaskSdkBridge and TaskManager are reached through static members, so each test
 * first sets the fields it reads. The bridge test runs against the local servers of TestSupport
 * and waits for the "task-io" threads before reading the authorisation flag. The SettingsStore,
 * the "task_file" preferences and the JVM default time zone are shared; the time zone is put back
 * in a finally block.
 */
package com.mm.scan

import android.content.Context
import android.content.Intent
import app.task.TaskManager
import com.jxzy.task.api.models.Config
import com.jxzy.task.api.models.QueryConfigRes
import com.mm.scan.activity.TextResultActivity
import common.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import task.TaskSdkBridge
import utils.MainInitializer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TaskTest {

    /**
     * The stub Manager.runIo names its worker threads "task-io", so this is true once no
     * background work started through it is still running.
     */
    private fun taskIoDone() = Thread.getAllStackTraces().keys.none { it.name == "task-io" && it.isAlive }

    /**
     * Builds one row of the server's gold table from its three string fields.
     */
    private fun gold(type: String, num: String, gold: String) =
        QueryConfigRes.Gold().also { it.type = type; it.num = num; it.gold = gold }

    @Test
    fun bridgeStartsOnlyWhenGenuineAndServerRefusalRevokes() {
        startServers()
        // With both fields cleared and isGenuine not yet stored as true, initialize must leave
        // host and authorized untouched.
        TaskSdkBridge.host = ""
        TaskSdkBridge.authorized = false
        MainInitializer.initialize()
        assertEquals("", TaskSdkBridge.host)
        assertFalse(TaskSdkBridge.authorized)

        SettingsStore.getInstance().putBoolean("isGenuine", true)
        // Stopping only the app server lets initialize authorise while its server checks cannot
        // reach it.
        stopAppServer()
        try {
            MainInitializer.initialize()
            assertEquals(app.getString(R.string.task_api_url), TaskSdkBridge.host)
            assertTrue(TaskSdkBridge.authorized)
            // the background checks fail to connect and leave the flag as it was
            waitFor { taskIoDone() }
            assertTrue(TaskSdkBridge.authorized)
        } finally {
            // AppServer.start and RecognitionServer.start return at once when already running, so
            // only the stopped app server is started again here.
            startServers()
        }
        MainInitializer.initialize()
        // The stub app server always refuses, so the checks started by this initialize clear the
        // flag; waitFor also runs the main looper so a result posted there is applied.
        waitFor { !TaskSdkBridge.authorized }
        // Lets the remaining checks finish, so they cannot change the flag during the direct calls
        // below.
        waitFor { taskIoDone() }
        // each check alone revokes
        TaskSdkBridge.authorized = true
        // The assertion right after each call expects the check to complete on the calling thread.
        TaskSdkBridge.checkUserSign()
        assertFalse(TaskSdkBridge.authorized)
        TaskSdkBridge.authorized = true
        TaskSdkBridge.loadQueryConfig()
        assertFalse(TaskSdkBridge.authorized)
    }

    @Test
    fun appIdsFollowIsFirst() {
        SettingsStore.getInstance().putBoolean("isFirst", false)
        assertEquals("PRIMARY_APP_ID", TaskSdkBridge.getPrimaryAppId())
        assertEquals("SECONDARY_APP_ID", TaskSdkBridge.getSecondaryAppId())
        SettingsStore.getInstance().putBoolean("isFirst", true)
        assertEquals("PRIMARY_APP_ID_FIRST", TaskSdkBridge.getPrimaryAppId())
        assertEquals("SECONDARY_APP_ID_FIRST", TaskSdkBridge.getSecondaryAppId())
    }

    @Test
    fun rewardsSplitTheTotalNewestFirstWithinTheLastDay() {
        // dateText is expected to equal this formatting of item.time in the default time zone.
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // Amounts and times are random, so the properties are checked over 50 draws.
        repeat(50) {
            val start = System.currentTimeMillis()
            val items = TaskManager.generateRewards(10f)
            val end = System.currentTimeMillis()
            assertEquals(49, items.map { it.title }.toSet().size)
            // Sorting newest first must leave the list as it is.
            assertEquals(items.sortedByDescending { it.time }, items)
            // The amounts must add up to the total of 10; the 1e-3 tolerance absorbs float
            // rounding.
            assertEquals(10.0, items.sumOf { it.amount.toDouble() }, 1e-3)
            for (item in items) {
                assertTrue(item.amount >= 0.01f)
                // 86,400,000 ms is 24 hours, so each time lies in the day before the call started
                // and no later than its return.
                assertTrue(item.time > start - 86_400_000L && item.time <= end)
                assertEquals(fmt.format(Date(item.time)), item.dateText)
            }
        }
        repeat(1000) {
            val amount = TaskManager.randomAmount(10f)
            // For a total of 10, each draw stays between 0.01 and just under 5.
            assertTrue(amount >= 0.01f && amount < 5f)
        }
        // A total of zero or below yields the 0.01 floor.
        assertEquals(0.01f, TaskManager.randomAmount(0f))
        assertEquals(0.01f, TaskManager.randomAmount(-3f))
    }

    @Test
    fun signInGoldIsTheSignGoldOfTheNextDay() {
        TaskManager.golds = null
        TaskManager.signDay = 2
        // Without a gold table the sign-in gold is 0.
        assertEquals(0, TaskManager.getSignInGold())
        TaskManager.golds = listOf(
            gold("video", "3", "99"), gold("oneday_sign", "2", "20"), gold("oneday_sign", "3", "30")
        )
        // signDay 2 selects the "oneday_sign" row whose num is "3", that is 30; the "video" row
        // and the num "2" row are passed over.
        assertEquals(30, TaskManager.getSignInGold())
    }

    @Test
    fun flagsReadTheConfigFirstAndSettersPersist() {
        TaskManager.config = null
        // With no config and nothing stored, the defaults are not signed in, first, and not bound.
        assertFalse(TaskManager.isSignIn(app))
        assertTrue(TaskManager.isFirst(app))
        assertFalse(TaskManager.isBindWechat(app))
        TaskManager.setWithdrawn(app)
        // Without a config, setWithdrawn does not enable withdrawal.
        assertFalse(TaskManager.isWithdrawEnabled(app))

        TaskManager.config = Config()
        TaskManager.setSignIn(app, true)
        TaskManager.setFirst(app, false)
        TaskManager.setBindWechat(app)
        assertTrue(TaskManager.isSignIn(app) && !TaskManager.isFirst(app) && TaskManager.isBindWechat(app))
        assertFalse(TaskManager.isWithdrawEnabled(app))
        TaskManager.setWithdrawn(app)
        assertTrue(TaskManager.isWithdrawEnabled(app))

        // A fresh Config shows its defaults again, so the getters read the config whenever one is
        // set.
        TaskManager.config = Config()
        assertFalse(TaskManager.isSignIn(app))
        assertTrue(TaskManager.isFirst(app))
        assertFalse(TaskManager.isBindWechat(app))

        TaskManager.config = null
        // With the config gone, the getters fall back to the values the setters stored above.
        assertTrue(TaskManager.isSignIn(app))
        assertFalse(TaskManager.isFirst(app))
        assertTrue(TaskManager.isBindWechat(app))
    }

    @Test
    fun finishCountContinuesFromTheDaysStoredCount() {
        // finishNum -1 makes the count reload from storage; each call returns the count before the
        // increment and stores one more.
        TaskManager.finishNum = -1
        assertEquals(0, TaskManager.incrementFinishCount(app))
        assertEquals(1, TaskManager.incrementFinishCount(app))
        TaskManager.finishNum = -1
        // After the reset the stored 2 is read back, and 3 is stored.
        assertEquals(2, TaskManager.incrementFinishCount(app))
        val prefs = app.getSharedPreferences("task_file", Context.MODE_PRIVATE)
        // A lambda, so the day's key is computed again under each time zone.
        val key = { SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date()) + "finish_num" }
        assertEquals(3, prefs.getInt(key(), 0))
        // a new day (here: 26 hours of time zones apart) goes on from that day's stored count
        val zone = TimeZone.getDefault()
        try {
            // These zones are 26 hours apart and so always fall on different dates; each call must
            // continue from the count stored under its own date key (0 if none).
            for (id in listOf("GMT-12:00", "GMT+14:00")) {
                TimeZone.setDefault(TimeZone.getTimeZone(id))
                assertEquals(prefs.getInt(key(), 0), TaskManager.incrementFinishCount(app))
            }
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun queryConfigValuesAndFallbacks() {
        TaskManager.queryConfig = null
        // Without a query config: 10 ads, rate 10000 and empty URLs.
        assertEquals(10, TaskManager.getLookAdNum())
        assertEquals(10000.0, TaskManager.getGoldRate(), 0.0)
        assertEquals("", TaskManager.getWithdrawRuleUrl())
        assertEquals("", TaskManager.getTaskUrl(app))

        val qc = QueryConfigRes.QueryConfig()
        qc.goldRate = "5000"; qc.withdrawRuleUrl = "http://w"; qc.lookAdNum = "3"; qc.taskUrl = "http://t"
        TaskManager.setQueryConfig(qc)
        // The numeric settings arrive as strings and are parsed when read.
        assertEquals(3, TaskManager.getLookAdNum())
        assertEquals(5000.0, TaskManager.getGoldRate(), 0.0)
        assertEquals("http://w", TaskManager.getWithdrawRuleUrl())
        assertEquals("http://t", TaskManager.getTaskUrl(app))
        // The getter is expected to see this change to the object that was already set, and a
        // non-numeric count falls back to 10.
        qc.lookAdNum = "many"
        assertEquals(10, TaskManager.getLookAdNum())
    }

    @Test
    fun failedBannerHidesTheLoadingDialog() {
        // Built with a "content" extra so that setup can take the activity to the resumed state.
        val intent = Intent(app, TextResultActivity::class.java).putExtra("content", "x")
        val activity = Robolectric.buildActivity(TextResultActivity::class.java, intent).setup().get()
        activity.showLoadingDialog()
        idle()
        // Kept here because the activity clears its own field when the dialog is dismissed.
        val dialog = activity.loadingDialog!!
        assertTrue(dialog.isShowing)
        // The stub banner manager answers each loadAd with onShowFail, so this exercises the
        // failure path; idle runs whatever it posts to the main looper.
        activity.initAd()
        idle()
        assertNull(activity.loadingDialog)
        assertFalse(dialog.isShowing)
    }
}
