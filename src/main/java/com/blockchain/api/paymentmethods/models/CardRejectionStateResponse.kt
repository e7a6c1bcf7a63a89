/*
 * Serializable card rejection state: a block flag and an optional UX error, possibly null.
 */
package com.blockchain.api.paymentmethods.models

import com.blockchain.api.NabuUxErrorResponse
import kotlinx.serialization.Serializable

@Serializable
data class CardRejectionStateResponse(
    val block: Boolean,
    val ux: NabuUxErrorResponse?,
)
