/*
 * Models a region as either a country, which lists its states as strings, or one state inside a
 * country; both expose the same country code, name and KYC flag, and serialize via
 * kotlinx.serialization.
 */
package com.blockchain.domain.eligibility.model

import kotlinx.serialization.Serializable

@Serializable
sealed class Region {
    abstract val countryCode: String
    abstract val name: String
    abstract val isKycAllowed: Boolean

    /**
     * A country's states are plain strings, not State objects.
     */
    @Serializable
    data class Country(
        override val countryCode: String,
        override val name: String,
        override val isKycAllowed: Boolean,
        val states: List<String>
    ) : Region()

    /**
     * A state keeps the parent country's code alongside its own stateCode.
     */
    @Serializable
    data class State(
        override val countryCode: String,
        override val name: String,
        override val isKycAllowed: Boolean,
        val stateCode: String
    ) : Region()
}
