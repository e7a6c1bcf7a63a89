package com.blockchain.addressverification.presentation

import kotlinx.serialization.Serializable

/** A postal address as the address step collects it; the country and state are ISO codes. */
@Serializable
data class AddressDetails(
    val firstLine: String,
    val secondLine: String? = null,
    val city: String,
    val postCode: String,
    val countryIso: String,
    val stateIso: String? = null
) : java.io.Serializable
