package statistics

import android.util.Log

/** Page and event statistics: written to the log, no analytics service. */
object StatisticsHandler {
    @JvmField
    val instance = this

    fun onEvent(event: String) = record("event $event")

    fun reportPage(page: String) = record("page $page")

    fun trackPage(page: String) = record("page $page")

    fun record(message: String) {
        Log.i("Statistics", message)
    }
}
