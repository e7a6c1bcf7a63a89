/*
 * Carries four required markdown text blocks decoded from serialized disclaimer configuration.
 */
package com.blockchain.finproms

import kotlinx.serialization.Serializable

@Serializable
internal data class MarkDownConfigDto(
    val footer: String,
    val header: String,
    val balanceWarning: String,
    val apysDisclaimer: String,
)
