/*
 * Builds the PermissionX rationale view in code: the message sits above confirm and cancel
 * buttons, stacked vertically. PermissionX reads the two buttons and the permission list from the
 * getters and attaches its own handlers. A tap on confirm requests the denied list again, and a
 * tap on cancel gives up.
 */
package permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.mm.common.R
import com.permissionx.guolindev.dialog.RationaleDialogFragment

/** PermissionX's explanation for denied permissions; its buttons ask again or give up. */
class PermissionRationaleDialog(
    private val message: String,
    private val deniedList: List<String>
) : RationaleDialogFragment() {
    /**
     * Set in onCreateView. The getters below read them, so they must not be called before the view
     * exists.
     */
    private lateinit var positive: Button
    private lateinit var negative: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        positive = Button(context).apply { setText(R.string.confirm) }
        negative = Button(context).apply { setText(R.string.cancel) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // These are raw pixels, not dp, so the space on screen shrinks as density grows.
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { text = message })
            addView(positive)
            addView(negative)
        }
    }

    override fun getPositiveButton(): View = positive

    override fun getNegativeButton(): View = negative

    override fun getPermissionsToRequest() = deniedList
}
