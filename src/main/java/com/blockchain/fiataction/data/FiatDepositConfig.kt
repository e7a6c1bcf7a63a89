package com.blockchain.fiataction.data

import kotlinx.serialization.Serializable

/**
 * The remote configuration of the fiat deposit reminder: the hours of the day it may be shown in,
 * whether Android shows it, the days it stays quiet after it was shown, and its texts per language.
 */
@Serializable
data class FiatDepositConfig(
    val window: Window,
    val android: Platform,
    val cooldownDays: Int,
    val copies: Map<String, List<Copy>>,
) {
    /** From [start] (inclusive) to [end] (exclusive), hours of the day in the device's time zone. */
    @Serializable
    data class Window(val start: Int, val end: Int)

    @Serializable
    data class Platform(val enabled: Boolean)

    @Serializable
    data class Copy(val title: String, val body: String)

    /** The texts of [language] (an ISO 639 code); none when the configuration has none for it. */
    fun copiesFor(language: String): List<Copy> = copies[language].orEmpty()
}
