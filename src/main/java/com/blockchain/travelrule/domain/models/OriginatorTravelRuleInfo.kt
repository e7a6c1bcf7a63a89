/*
 * Describes an originator as either a person or a company, each with an optional address. All
 * nested records are Serializable, so a whole value, birth and address data included, can pass
 * through Java serialization.
 */
package com.blockchain.travelrule.domain.models

import java.io.Serializable

sealed interface OriginatorTravelRuleInfo : Serializable {

    /**
     * Declared on the sealed interface so callers can read the address without first checking
     * which case they hold.
     */
    val geographicAddress: GeographicAddress?

    data class Person(
        val name: TravelRulePersonName?,
        val isSelf: Boolean,
        val dateAndPlaceOfBirth: DateAndPlaceOfBirth? = null,
        override val geographicAddress: GeographicAddress? = null
    ) : OriginatorTravelRuleInfo

    data class Company(
        val name: String,
        override val geographicAddress: GeographicAddress? = null
    ) : OriginatorTravelRuleInfo

    data class DateAndPlaceOfBirth(
        val place: PlaceOfBirth,
        val date: DateOfBirth
    ) : Serializable

    data class PlaceOfBirth(
        val countryCode: String,
        val city: String
    ) : Serializable

    /**
     * Plain integers, and nothing here checks their ranges.
     */
    data class DateOfBirth(
        val year: Int,
        val month: Int,
        val day: Int
    ) : Serializable

    data class GeographicAddress(
        val line1: String,
        val line2: String? = null,
        val city: String,
        val state: String? = null,
        val countryCode: String,
        val postcode: String
    ) : Serializable
}
