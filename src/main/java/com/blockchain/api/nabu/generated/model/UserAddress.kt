package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.Serializable

/** The user's residential address. */
@Serializable
data class UserAddress(
    val line1: String? = null,
    val line2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postCode: String? = null,
    val countryCode: String? = null,
)
