package com.blockchain.paymentmethods.wiretransferbanklink.info

import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel

/**
 * The bank's details, in two steps: the account (its routing number is [accountRoutingNumberLength]
 * long), then the intermediary bank where one is used; Next on the last step opens the summary.
 */
class WireTransferBankLinkViewModel : MviViewModel<
    WireTransferBankLinkIntent,
    WireTransferBankLinkViewState,
    WireTransferBankLinkModelState,
    WireTransferBankLinkNavigationEvent,
    ModelConfigArgs.NoArgs,
    >(WireTransferBankLinkModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun reduce(state: WireTransferBankLinkModelState) = with(state) {
        WireTransferBankLinkViewState(
            step = step,
            routingNumber = accountRoutingNumber,
            accountNumber = accountNumber,
            bankName = bankName,
            isUsingIntermediaryBank = isUsingIntermediaryBank,
            intermediaryBankName = intermediaryBankName.orEmpty(),
            intermediaryBankAccountNumber = intermediaryBankAccountNumber.orEmpty(),
            intermediaryBankRoutingNumber = intermediaryBankRoutingNumber.orEmpty(),
            fieldErrors = fieldErrors,
            backEnabled = step != WireTransferBankLinkFormStep.Account,
            nextEnabled = when (step) {
                WireTransferBankLinkFormStep.Account ->
                    listOf(accountRoutingNumber, accountNumber, bankName).none { it.isBlank() }
                WireTransferBankLinkFormStep.IntermediaryBank -> !isUsingIntermediaryBank ||
                    listOf(intermediaryBankName, intermediaryBankAccountNumber, intermediaryBankRoutingNumber)
                        .none { it.isNullOrBlank() }
            },
        )
    }

    override suspend fun handleIntent(modelState: WireTransferBankLinkModelState, intent: WireTransferBankLinkIntent) {
        when (intent) {
            WireTransferBankLinkIntent.BackClicked -> updateState { copy(step = WireTransferBankLinkFormStep.Account) }
            WireTransferBankLinkIntent.NextClicked -> next(modelState)
            WireTransferBankLinkIntent.Reset -> updateState { WireTransferBankLinkModelState() }
            is WireTransferBankLinkIntent.IsUsingIntermediaryBankChanged ->
                updateState { copy(isUsingIntermediaryBank = intent.value) }
            is WireTransferBankLinkIntent.RoutingNumberChanged ->
                updateState { copy(accountRoutingNumber = intent.value, fieldErrors = emptyList()) }
            is WireTransferBankLinkIntent.AccountNumberChanged -> updateState { copy(accountNumber = intent.value) }
            is WireTransferBankLinkIntent.BankNameChanged -> updateState { copy(bankName = intent.value) }
            is WireTransferBankLinkIntent.IntermediaryBankNameChanged ->
                updateState { copy(intermediaryBankName = intent.value) }
            is WireTransferBankLinkIntent.IntermediaryBankAccountNumberChanged ->
                updateState { copy(intermediaryBankAccountNumber = intent.value) }
            is WireTransferBankLinkIntent.IntermediaryBankRoutingNumberChanged ->
                updateState { copy(intermediaryBankRoutingNumber = intent.value) }
        }
    }

    private fun next(state: WireTransferBankLinkModelState) {
        when (state.step) {
            WireTransferBankLinkFormStep.Account ->
                if (state.accountRoutingNumber.length != accountRoutingNumberLength) {
                    updateState { copy(fieldErrors = listOf(WireTransferBankLinkFieldError.AccountRoutingNumberLength)) }
                } else {
                    updateState { copy(step = WireTransferBankLinkFormStep.IntermediaryBank, fieldErrors = emptyList()) }
                }
            WireTransferBankLinkFormStep.IntermediaryBank -> navigate(
                WireTransferBankLinkNavigationEvent.Summary(
                    accountRoutingNumber = state.accountRoutingNumber,
                    accountNumber = state.accountNumber,
                    bankName = state.bankName,
                    intermediaryBankName = state.intermediaryBankName.takeIf { state.isUsingIntermediaryBank },
                    intermediaryBankAccountNumber = state.intermediaryBankAccountNumber.takeIf { state.isUsingIntermediaryBank },
                    intermediaryBankRoutingNumber = state.intermediaryBankRoutingNumber.takeIf { state.isUsingIntermediaryBank },
                )
            )
        }
    }
}
