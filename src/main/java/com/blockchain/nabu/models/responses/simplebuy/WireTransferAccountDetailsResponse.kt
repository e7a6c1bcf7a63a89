/*
 * Carries wire-transfer account details decoded through kotlinx.serialization, with the transfer
 * content nested in its own type.
 */
package com.blockchain.nabu.models.responses.simplebuy

import kotlinx.serialization.Serializable

@Serializable
data class WireTransferAccountDetailsResponse(
    val address: String,
    val content: WireTransferDetailsResponse,
    val currency: String,
    val state: String?,
    val partner: String?
)
