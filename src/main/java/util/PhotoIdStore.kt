package util

/** Ids in util.BitmapCache of the card photos of the current ID card scan, front first. */
object PhotoIdStore {
    val ids = ArrayList<String>()
}
