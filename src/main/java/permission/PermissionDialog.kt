/*
 * Shows a message with confirm and cancel buttons and passes the choice to the given callback. The
 * caller can then request the permissions or drop the action.
 */
package permission

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mm.common.R

/** Explains why the camera needs its permissions before they are requested. */
class PermissionDialog(private val message: String, private val callback: Callback) : DialogFragment() {

    abstract class Callback {
        abstract fun confirm()

        abstract fun cancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps do not close it, so it goes away through one of its
        // buttons.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.confirm) { _, _ -> callback.confirm() }
            .setNegativeButton(R.string.cancel) { _, _ -> callback.cancel() }
            .create()
    }
}
