/*
 * Sealed set of events for the sender subject-info step, each bound to
 * TravelRuleSenderSubjectInfoModelState through the mvi_v2 Intent interface; the object events
 * carry no data, while the class events carry a transaction id, a chosen subject type or a new
 * field value.
 */
package com.blockchain.travelrule.presentation.senderinfo.subjectinfo

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType

sealed interface TravelRuleSenderSubjectInfoIntent : Intent<TravelRuleSenderSubjectInfoModelState> {
    /**
     * Carries the transaction id as a plain String.
     */
    data class LoadTransactionData(val transactionId: String) : TravelRuleSenderSubjectInfoIntent
    data object SelectSubjectTypeClicked : TravelRuleSenderSubjectInfoIntent
    data object NextClicked : TravelRuleSenderSubjectInfoIntent

    //inputs
    data class SelectSubjectType(val value: TravelRuleSubjectType) : TravelRuleSenderSubjectInfoIntent
    data class FirstNameInputChanged(val value: String) : TravelRuleSenderSubjectInfoIntent
    data class LastNameInputChanged(val value: String) : TravelRuleSenderSubjectInfoIntent
    data class CompanyNameChanged(val value: String) : TravelRuleSenderSubjectInfoIntent

}
