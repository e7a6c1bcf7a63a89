/*
 * Serializable request body holding a single cvv string.
 */
package com.blockchain.bcpay.data.paymentmethods

import kotlinx.serialization.Serializable

@Serializable
data class BcPayCvvRequest(
    val cvv: String
)
