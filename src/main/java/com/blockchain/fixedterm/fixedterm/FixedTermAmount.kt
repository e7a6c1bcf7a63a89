/*
 * Serializable amount whose currency and value are both nullable strings.
 */
package com.blockchain.fixedterm.fixedterm

import kotlinx.serialization.Serializable

@Serializable
data class FixedTermAmount(
    val currency: String?,
    val value: String?
)
