/*
 * Response body read from JSON, holding only a single id string.
 */
package com.blockchain.api.paymentmethods.models

import kotlinx.serialization.Serializable

@Serializable
data class AddNipBankAccountResponse(
    val id: String
)
