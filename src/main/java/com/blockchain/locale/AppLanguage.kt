package com.blockchain.locale

/**
 * A language the app is offered in, by its BCP 47 [tag]; [SystemDefault] follows the device.
 */
enum class AppLanguage(val tag: String) {
    SystemDefault(""),
    English("en"),
    Spanish("es"),
    French("fr"),
    German("de"),
    Portuguese("pt"),
    Italian("it");

    companion object {
        fun fromTag(tag: String?): AppLanguage = entries.firstOrNull { it.tag == tag } ?: SystemDefault
    }
}
