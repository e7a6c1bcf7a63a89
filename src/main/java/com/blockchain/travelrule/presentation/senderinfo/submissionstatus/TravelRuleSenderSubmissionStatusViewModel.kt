package com.blockchain.travelrule.presentation.senderinfo.submissionstatus

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.outcome.toDataResource
import com.blockchain.travelrule.domain.TravelRuleService
import com.blockchain.travelrule.domain.models.OriginatorTravelRuleInfo
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetails
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfo

data class TravelRuleSenderSubmissionStatusModelState(
    val submission: DataResource<Unit> = DataResource.Loading
) : ModelState

data class TravelRuleSenderSubmissionStatusViewState(
    val submission: DataResource<Unit>
) : ViewState

sealed interface TravelRuleSenderSubmissionStatusIntent : Intent<TravelRuleSenderSubmissionStatusModelState> {
    /** Sends the sender's details; sent again to retry after an error. */
    data object Submit : TravelRuleSenderSubmissionStatusIntent
}

/** Sends the sender's subject and details gathered by the two steps for [txId]. */
class TravelRuleSenderSubmissionStatusViewModel(
    private val txId: String,
    private val senderSubjectInfo: TravelRuleSenderSubjectInfo,
    private val travelRuleDetails: TravelRuleSenderDetails?,
    private val travelRuleService: TravelRuleService
) : MviViewModel<
    TravelRuleSenderSubmissionStatusIntent,
    TravelRuleSenderSubmissionStatusViewState,
    TravelRuleSenderSubmissionStatusModelState,
    Any,
    ModelConfigArgs.NoArgs
    >(TravelRuleSenderSubmissionStatusModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun TravelRuleSenderSubmissionStatusModelState.reduce() =
        TravelRuleSenderSubmissionStatusViewState(submission = submission)

    override suspend fun handleIntent(
        modelState: TravelRuleSenderSubmissionStatusModelState,
        intent: TravelRuleSenderSubmissionStatusIntent
    ) {
        when (intent) {
            TravelRuleSenderSubmissionStatusIntent.Submit -> {
                updateState { it.copy(submission = DataResource.Loading) }
                val outcome = travelRuleService.submitOriginatorInfo(txId, originatorInfo())
                updateState { it.copy(submission = outcome.toDataResource()) }
            }
        }
    }

    private fun originatorInfo(): OriginatorTravelRuleInfo {
        val address = (travelRuleDetails as? TravelRuleSenderDetails.Address)?.data
        val birth = (travelRuleDetails as? TravelRuleSenderDetails.DateAndPlaceOfBirth)?.data
        return when (senderSubjectInfo) {
            TravelRuleSenderSubjectInfo.Myself -> OriginatorTravelRuleInfo.Person(null, true, birth, address)
            is TravelRuleSenderSubjectInfo.SomeoneElse ->
                OriginatorTravelRuleInfo.Person(senderSubjectInfo.name, false, birth, address)
            is TravelRuleSenderSubjectInfo.Company -> OriginatorTravelRuleInfo.Company(senderSubjectInfo.name, address)
        }
    }
}
