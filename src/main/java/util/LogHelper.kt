/*
 * Writes info and error messages to logcat under one fixed tag.
 */
package util

import android.util.Log

object LogHelper {
    fun info(message: String) = Log.i("LogHelper", message)

    fun error(message: String) = Log.e("LogHelper", message)
}
