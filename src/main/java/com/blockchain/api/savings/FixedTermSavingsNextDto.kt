/*
 * Serializable cursor wrapping afterId, carried as the optional next field of a savings page.
 */
package com.blockchain.api.savings

import kotlinx.serialization.Serializable

@Serializable
data class FixedTermSavingsNextDto(
    val afterId: String
)
