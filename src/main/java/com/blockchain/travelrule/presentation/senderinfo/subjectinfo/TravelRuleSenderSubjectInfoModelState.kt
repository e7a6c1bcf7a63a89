/*
 * Holds the subject-info screen state: transaction info that starts as Loading, the typed name
 * fields, and the chosen subject type, which starts as null.
 */
package com.blockchain.travelrule.presentation.senderinfo.subjectinfo

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType

data class TravelRuleSenderSubjectInfoModelState(
    val transactionInfo: DataResource<TravelRuleTransactionInfo> = DataResource.Loading,
    val inputFirstName: String = "",
    val inputLastName: String = "",
    val inputCompanyName: String = "",
    val selectedSubjectType: TravelRuleSubjectType? = null
) : ModelState {
    /**
     * True only for SOMEONE_ELSE or COMPANY. Any other subject type, or a null selection, gives
     * false.
     */
    val needNextStep: Boolean
        get() = when (selectedSubjectType) {
            TravelRuleSubjectType.SOMEONE_ELSE,
            TravelRuleSubjectType.COMPANY -> true

            else -> false
        }
}
