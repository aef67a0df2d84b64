/*
 * Loads an image file into a view through Coil's load extension.
 */
package image

import android.widget.ImageView
import coil.load
import java.io.File

object PhotoLoader {
    fun load(view: ImageView, file: File) = view.load(file)
}
