/*
 * Serializable address where only the second line and state ISO may be null.
 */
package com.blockchain.flowsapi.domain

import kotlinx.serialization.Serializable

@Serializable
data class AddressDetailsPrefilled(
    val firstLine: String,
    val secondLine: String?,
    val city: String,
    val postCode: String,
    val countryIso: String,
    val stateIso: String?
)
