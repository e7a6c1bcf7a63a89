package com.blockchain.paymentmethods.bank.nip.form

import com.blockchain.api.NabuApiException
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.domain.paymentmethods.NipBankService
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess

/**
 * Links a bank account for NIP transfers: a bank from the selector and the account's number; Next
 * adds the account (a beneficiary) and finishes with its id, or shows why it was refused.
 */
class AddNipBankAccountViewModel(
    private val nipBankService: NipBankService,
) : MviViewModel<
    AddNipBankAccountIntent,
    AddNipBankAccountViewState,
    AddNipBankAccountModelState,
    AddNipBankAccountNavigation,
    ModelConfigArgs.NoArgs,
    >(AddNipBankAccountModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun reduce(state: AddNipBankAccountModelState) = with(state) {
        AddNipBankAccountViewState(
            selectedBank = selectedBank,
            accountNumberInput = accountNumberInput,
            nextEnabled = selectedBank != null && accountNumberInput.isNotBlank(),
            beneficiaryCreationStatus = beneficiaryCreationStatus,
        )
    }

    override suspend fun handleIntent(modelState: AddNipBankAccountModelState, intent: AddNipBankAccountIntent) {
        when (intent) {
            AddNipBankAccountIntent.SelectBankClicked -> navigate(AddNipBankAccountNavigation.SelectBank)
            is AddNipBankAccountIntent.BankSelected -> updateState { copy(selectedBank = intent.bank) }
            is AddNipBankAccountIntent.AccountNumberChanged ->
                updateState { copy(accountNumberInput = intent.accountNumber) }
            AddNipBankAccountIntent.AddAnotherBankClicked -> updateState { AddNipBankAccountModelState() }
            AddNipBankAccountIntent.NextClicked -> addAccount(modelState)
        }
    }

    private suspend fun addAccount(state: AddNipBankAccountModelState) {
        val bank = state.selectedBank ?: return
        if (state.beneficiaryCreationStatus == BeneficiaryCreationStatus.InProgress) return
        updateState { copy(beneficiaryCreationStatus = BeneficiaryCreationStatus.InProgress) }
        nipBankService.addBankAccount(bank, state.accountNumberInput.trim())
            .doOnSuccess { accountId ->
                updateState { copy(beneficiaryCreationStatus = BeneficiaryCreationStatus.NotStarted) }
                navigate(AddNipBankAccountNavigation.Finish(accountId))
            }
            .doOnFailure { error ->
                val info = (error as? NabuApiException)?.serverSideErrorInfo
                updateState {
                    copy(beneficiaryCreationStatus = BeneficiaryCreationStatus.Failure(info?.id, info?.title, info?.description))
                }
            }
    }
}
