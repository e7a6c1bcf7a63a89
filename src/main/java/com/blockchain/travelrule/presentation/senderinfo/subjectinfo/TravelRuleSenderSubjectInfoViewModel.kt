package com.blockchain.travelrule.presentation.senderinfo.subjectinfo

import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.domain.custodialactivity.CustodialActivityService
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.travelrule.domain.models.TravelRulePersonName
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import info.blockchain.balance.FiatCurrency
import java.util.Calendar

/** Next is enabled once a subject is chosen and the name it needs (a person's both names, a company's name) is filled in. */
data class TravelRuleSenderSubjectInfoViewState(
    val transactionInfo: DataResource<TravelRuleTransactionInfo>,
    val selectedSubjectType: TravelRuleSubjectType?,
    val inputFirstName: String,
    val inputLastName: String,
    val inputCompanyName: String,
    val nextEnabled: Boolean
) : ViewState

class TravelRuleSenderSubjectInfoViewModel(
    private val custodialActivityService: CustodialActivityService
) : MviViewModel<
    TravelRuleSenderSubjectInfoIntent,
    TravelRuleSenderSubjectInfoViewState,
    TravelRuleSenderSubjectInfoModelState,
    TravelRuleSenderSubjectInfoNavigation,
    ModelConfigArgs.NoArgs
    >(TravelRuleSenderSubjectInfoModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun TravelRuleSenderSubjectInfoModelState.reduce() = TravelRuleSenderSubjectInfoViewState(
        transactionInfo = transactionInfo,
        selectedSubjectType = selectedSubjectType,
        inputFirstName = inputFirstName,
        inputLastName = inputLastName,
        inputCompanyName = inputCompanyName,
        nextEnabled = result() != null
    )

    override suspend fun handleIntent(
        modelState: TravelRuleSenderSubjectInfoModelState,
        intent: TravelRuleSenderSubjectInfoIntent
    ) {
        when (intent) {
            is TravelRuleSenderSubjectInfoIntent.LoadTransactionData -> {
                val info = custodialActivityService.activity(intent.transactionId).map { activity ->
                    TravelRuleTransactionInfo(
                        date = Calendar.getInstance().apply { time = activity.createdAt },
                        amount = activity.send ?: activity.displayCurrencyAmount,
                        fiatAmount = activity.displayCurrencyAmount.takeIf { it.currency is FiatCurrency }
                    )
                }
                updateState { it.copy(transactionInfo = info.toDataResource()) }
            }
            TravelRuleSenderSubjectInfoIntent.SelectSubjectTypeClicked ->
                navigate(TravelRuleSenderSubjectInfoNavigation.SelectSubjectType(modelState.selectedSubjectType))
            is TravelRuleSenderSubjectInfoIntent.SelectSubjectType -> updateState { it.copy(selectedSubjectType = intent.value) }
            is TravelRuleSenderSubjectInfoIntent.FirstNameInputChanged -> updateState { it.copy(inputFirstName = intent.value) }
            is TravelRuleSenderSubjectInfoIntent.LastNameInputChanged -> updateState { it.copy(inputLastName = intent.value) }
            is TravelRuleSenderSubjectInfoIntent.CompanyNameChanged -> updateState { it.copy(inputCompanyName = intent.value) }
            TravelRuleSenderSubjectInfoIntent.NextClicked -> modelState.result()?.let { result ->
                navigate(
                    if (modelState.needNextStep) {
                        TravelRuleSenderSubjectInfoNavigation.GoToNextStep(result)
                    } else {
                        TravelRuleSenderSubjectInfoNavigation.Submit(result)
                    }
                )
            }
        }
    }

    /** The chosen subject, or null while none is chosen or a name it needs is blank. */
    private fun TravelRuleSenderSubjectInfoModelState.result(): TravelRuleSenderSubjectInfo? = when (selectedSubjectType) {
        TravelRuleSubjectType.MYSELF -> TravelRuleSenderSubjectInfo.Myself
        TravelRuleSubjectType.SOMEONE_ELSE -> TravelRuleSenderSubjectInfo.SomeoneElse(
            TravelRulePersonName(inputFirstName.trim(), inputLastName.trim())
        ).takeIf { inputFirstName.isNotBlank() && inputLastName.isNotBlank() }
        TravelRuleSubjectType.COMPANY ->
            TravelRuleSenderSubjectInfo.Company(inputCompanyName.trim()).takeIf { inputCompanyName.isNotBlank() }
        null -> null
    }
}
