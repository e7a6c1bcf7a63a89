/*
 * Decodes the tokenize reply; both ids are required, non-null strings.
 */
package com.blockchain.bcpay.data.paymentmethods

import kotlinx.serialization.Serializable

@Serializable
data class BcPayTokenizeResponse(
    val cardTokenId: String,
    val vgsVaultId: String,
)
