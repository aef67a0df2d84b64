package util

import android.widget.Toast
import com.blankj.utilcode.util.ThreadUtils
import com.mm.common.CommonApplication

object ToastHelper {
    // Callers on worker threads (photo preparation) toast too, so the toast is made on the main thread.
    fun show(message: String) = ThreadUtils.runOnUiThread {
        Toast.makeText(CommonApplication.application, message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String) = show(message)
}
