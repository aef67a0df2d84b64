package utils

import com.mm.common.CommonApplication
import com.mm.scan.R
import task.TaskSdkBridge

object MainInitializer {
    /** Starts the task SDK bridge with the app id and the two servers of the app's settings. */
    fun initialize() {
        val app = CommonApplication.application
        TaskSdkBridge.initTaskSdk(
            app,
            app.resources.getInteger(R.integer.task_app_id).toLong(),
            app.getString(R.string.task_app_url),
            app.getString(R.string.task_api_url)
        )
    }
}
