/*
 * Holds the recipient info screen state: the chosen subject type and wallet destination, the
 * profile, and the typed name fields. Each starts as null or empty until it is set.
 */
package com.blockchain.travelrule.presentation.recipientinfo

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.nabu.BasicProfileInfo
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.TravelRuleWalletDestination

data class TravelRuleRecipientInfoModelState(
    val selectedSubjectType: TravelRuleSubjectType? = null,
    val selectedDestination: TravelRuleWalletDestination? = null,
    val profileInfo: DataResource<BasicProfileInfo> = DataResource.Loading,
    val inputFirstName: String = "",
    val inputLastName: String = "",
    val inputCompanyName: String = "",
) : ModelState
