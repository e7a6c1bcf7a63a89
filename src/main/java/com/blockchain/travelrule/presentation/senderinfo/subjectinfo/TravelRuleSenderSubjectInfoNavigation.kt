/*
 * Navigation events for the subject-info step; Submit and GoToNextStep carry the same result type.
 */
package com.blockchain.travelrule.presentation.senderinfo.subjectinfo

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType

sealed interface TravelRuleSenderSubjectInfoNavigation : NavigationEvent {
    data class Submit(val result: TravelRuleSenderSubjectInfo) : TravelRuleSenderSubjectInfoNavigation
    data class GoToNextStep(val result: TravelRuleSenderSubjectInfo) : TravelRuleSenderSubjectInfoNavigation
    /**
     * Selected is nullable, so this event may be emitted with no type chosen.
     */
    data class SelectSubjectType(val selected: TravelRuleSubjectType?) : TravelRuleSenderSubjectInfoNavigation
}
