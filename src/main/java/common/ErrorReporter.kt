/*
 * Writes reports to logcat under one tag; a null message prints as null.
 */
package common

import android.util.Log

object ErrorReporter {
    @JvmField
    val instance = this

    fun report(message: String?) {
        Log.e("ErrorReporter", message ?: "null")
    }

    fun log(message: String?) {
        Log.d("ErrorReporter", message ?: "null")
    }
}
