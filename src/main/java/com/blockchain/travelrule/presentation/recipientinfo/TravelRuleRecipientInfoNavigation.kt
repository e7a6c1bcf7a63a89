/*
 * Lists the navigation events the recipient info screen can emit. Two events carry the current
 * subject type or wallet destination, either of which may be null. Result carries the gathered
 * BeneficiaryTravelRuleInfo.
 */
package com.blockchain.travelrule.presentation.recipientinfo

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.travelrule.domain.models.BeneficiaryTravelRuleInfo
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.TravelRuleWalletDestination

sealed interface TravelRuleRecipientInfoNavigation : NavigationEvent {
    /**
     * selected is nullable, matching the model state's default when no subject type has been
     * chosen yet.
     */
    data class SelectSubjectType(val selected: TravelRuleSubjectType?) : TravelRuleRecipientInfoNavigation

    data class SelectDestination(val selected: TravelRuleWalletDestination?) : TravelRuleRecipientInfoNavigation

    data class Result(val info: BeneficiaryTravelRuleInfo) : TravelRuleRecipientInfoNavigation
}
