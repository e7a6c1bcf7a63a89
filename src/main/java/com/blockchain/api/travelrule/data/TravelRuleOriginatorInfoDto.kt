/*
 * Data shapes for a travel-rule originator, mapped to and from serialized form with
 * kotlinx.serialization; the outer object wraps a single Info, whose optional parts become null
 * when absent from input.
 */
package com.blockchain.api.travelrule.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TravelRuleOriginatorInfoDto(
    val originator: Info
) {
    /**
     * walletType, type and isSelf have no defaults, so decoding fails when any of them is missing.
     */
    @Serializable
    data class Info(
        val personName: TravelRulePersonNameDto? = null,
        val companyName: String? = null,
        val dateAndPlaceOfBirth: DateAndPlaceOfBirth? = null,
        val walletType: TravelRuleWalletTypeDto,
        val geographicAddress: GeographicAddress? = null,
        val type: TravelRuleTypeDto,
        val isSelf: Boolean
    )

    @Serializable
    data class DateAndPlaceOfBirth(
        val dob: DateOfBirth,
        val pob: PlaceOfBirth
    )

    @Serializable
    data class PlaceOfBirth(
        @SerialName("country") val countryCode: String,
        val city: String
    )

    /**
     * The three fields are plain integers; no range check is applied here.
     */
    @Serializable
    data class DateOfBirth(
        val year: Int,
        val month: Int,
        val day: Int
    )

    @Serializable
    data class GeographicAddress(
        val line1: String,
        val line2: String? = null,
        val city: String,
        val state: String? = null,
        @SerialName("country") val countryCode: String,
        val postcode: String
    )
}
