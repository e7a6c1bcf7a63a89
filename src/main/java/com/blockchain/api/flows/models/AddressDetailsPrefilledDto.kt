/*
 * A kotlinx-serializable postal address in which only the second line and the state code may be
 * null.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class AddressDetailsPrefilledDto(
    val firstLine: String,
    val secondLine: String?,
    val city: String,
    val postCode: String,
    val countryIso: String,
    val stateIso: String?
)
