/*
 * Wraps one piece of originator travel-rule data, either birth date and place or a geographic
 * address, so it can be parceled.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails

import android.os.Parcelable
import com.blockchain.travelrule.domain.models.OriginatorTravelRuleInfo
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over it must cover both wrappers.
 */
sealed interface TravelRuleSenderDetails : Parcelable {
    @Parcelize
    data class DateAndPlaceOfBirth(val data: OriginatorTravelRuleInfo.DateAndPlaceOfBirth) : TravelRuleSenderDetails

    @Parcelize
    data class Address(val data: OriginatorTravelRuleInfo.GeographicAddress) : TravelRuleSenderDetails
}
