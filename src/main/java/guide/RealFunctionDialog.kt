package guide

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import camera.CameraModeHolder
import com.mm.common.R

/** First-use guide of the current camera mode; one button closes it. */
class RealFunctionDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val guides = resources.getStringArray(R.array.function_guides)
        // Modes one to three have their own guide; every later mode shares the text extraction one.
        val index = (CameraModeHolder.getMode() - 1).coerceIn(0, guides.size - 1)
        return AlertDialog.Builder(requireContext())
            .setMessage(guides[index])
            .setPositiveButton(R.string.guide_know, null)
            .create()
    }
}
