/*
 * Serializable postal address whose six string fields are all non-null without defaults, so
 * decoding fails if any is missing.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

@Serializable
data class ProveAddressDto(
    val line1: String,
    val line2: String,
    val city: String,
    val state: String,
    val postCode: String,
    val country: String
)
