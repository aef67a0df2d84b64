package config

/** The app's ad settings: which banner the text result screen asks for. */
object AdConfig {
    fun bannerId() = "text_result_banner"

    fun bannerType() = 1
}
