/*
 * Two extension names that both load a file into an ImageView through Coil.
 */
package ext

import android.widget.ImageView
import coil.load
import java.io.File

fun ImageView.loadImage(file: File) = load(file)

fun ImageView.setImageFile(file: File) = load(file)
