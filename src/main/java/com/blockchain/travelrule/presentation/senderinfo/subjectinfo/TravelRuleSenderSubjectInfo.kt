/*
 * Records whose details the sender info describes: the user, another named person, or a company by
 * name. Being sealed and parcelable lets it be stored in saved state under the key stepOneResult.
 */
package com.blockchain.travelrule.presentation.senderinfo.subjectinfo

import android.os.Parcelable
import com.blockchain.travelrule.domain.models.TravelRulePersonName
import kotlinx.parcelize.Parcelize

sealed interface TravelRuleSenderSubjectInfo : Parcelable {
    @Parcelize
    data object Myself : TravelRuleSenderSubjectInfo

    @Parcelize
    data class SomeoneElse(val name: TravelRulePersonName) : TravelRuleSenderSubjectInfo

    @Parcelize
    data class Company(val name: String) : TravelRuleSenderSubjectInfo
}
