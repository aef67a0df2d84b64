package com.mm.scan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.mm.common.CommonApplication
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URL
import java.time.Duration

val app: CommonApplication get() = CommonApplication.application

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper, its clock moving on, until [done] holds; other threads work meanwhile. */
fun waitFor(seconds: Int = 30, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** The stub servers of stubs/server, on the ports of the app's settings, loaded outside Robolectric's sandbox. */
fun startServers() {
    for ((name, url) in listOf("server.RecognitionServer" to R.string.scan_api_url, "server.AppServer" to R.string.task_api_url)) {
        ClassLoader.getSystemClassLoader().loadClass(name).getMethod("start", Int::class.java)
            .invoke(null, URL(app.getString(url)).port)
    }
}

fun stopAppServer() {
    ClassLoader.getSystemClassLoader().loadClass("server.AppServer").getMethod("stop").invoke(null)
}

/** Launches the activity of the next intent started (or of [intent]), the way Android would. */
fun <T : Activity> launchNext(intent: Intent = shadowOf(app).nextStartedActivity): ActivityController<T> {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(type, intent).setup()
}

/** The launcher activity of the manifest, started as Android starts it. */
fun launchApp(): ActivityController<Activity> {
    val intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup()
}
