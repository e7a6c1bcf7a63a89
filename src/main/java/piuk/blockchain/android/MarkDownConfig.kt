/*
 * Carries four text fields as one kotlinx-serializable value.
 */
package piuk.blockchain.android

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any is missing.
 */
@Serializable
data class MarkDownConfig(
    val footer: String,
    val header: String,
    val balanceWarning: String,
    val apysDisclaimer: String
)
