package language

/** Languages for photo translation: the source is detected, the target is picked in the title bar. */
object LanguageConfig {
    private var targetLanguage = "en"

    fun getSourceLanguage() = "auto"

    fun getTargetLanguage() = targetLanguage

    fun setTargetLanguage(language: String) {
        targetLanguage = language
    }
}
