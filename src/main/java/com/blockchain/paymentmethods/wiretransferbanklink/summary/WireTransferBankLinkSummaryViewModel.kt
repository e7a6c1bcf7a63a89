/*
 * Drives the wire-transfer bank link summary screen from intents. A LoadData intent stores the
 * account details and, when complete, the intermediary bank details. It then starts a background
 * fetch of the user's name and address. A ConfirmationCheckChanged intent stores the checkbox
 * value. reduce maps every model-state change one-to-one onto the view state.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.summary

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.firstOutcome
import com.blockchain.nabu.api.getuser.domain.UserService
import com.blockchain.outcome.doOnSuccess
import kotlinx.coroutines.launch

/**
 * UserService is used only to read the user's name and address for the summary.
 */
class WireTransferBankLinkSummaryViewModel(
    private val userService: UserService,
) : MviViewModel<
    WireTransferBankLinkSummaryIntent,
    WireTransferBankLinkSummaryViewState,
    WireTransferBankLinkSummaryModelState,
    EmptyNavEvent,
    ModelConfigArgs.NoArgs,
    >(
    initialState = WireTransferBankLinkSummaryModelState()
) {
    /**
     * Each field is copied straight across, except infoBottomSheetVisible, which is hard-coded to
     * false, so this reducer never shows the bottom sheet.
     */
    override fun reduce(state: WireTransferBankLinkSummaryModelState): WireTransferBankLinkSummaryViewState =
        state.run {
            WireTransferBankLinkSummaryViewState(
                accountDetail = accountDetail,
                intermediaryBankDetail = intermediaryBankDetail,
                userDetail = userDetail,
                isConfirmationChecked = isConfirmationChecked,
                infoBottomSheetVisible = false,
            )
        }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override suspend fun handleIntent(
        modelState: WireTransferBankLinkSummaryModelState,
        intent: WireTransferBankLinkSummaryIntent
    ) {
        when (intent) {
            is WireTransferBankLinkSummaryIntent.LoadData -> {
                updateState {
                    copy(
                        accountDetail = WireTransferBankLinkAccountDetail(
                            bankName = intent.bankName,
                            accountRoutingNumber = intent.accountRoutingNumber,
                            accountNumber = intent.accountNumber,
                        ),
                        intermediaryBankDetail = when {
                            // All three intermediary values must be non-null. For example, a name
                            // and an account number with a null routing number give a null
                            // intermediaryBankDetail, not a partly filled one.
                            intent.intermediaryBankName !== null &&
                                    intent.intermediaryBankAccountNumber !== null &&
                                    intent.intermediaryBankRoutingNumber !== null -> {
                                WireTransferBankLinkIntermediaryBankDetail(
                                    intermediaryBankName = intent.intermediaryBankName,
                                    intermediaryBankAccountNumber = intent.intermediaryBankAccountNumber,
                                    intermediaryBankRoutingNumber = intent.intermediaryBankRoutingNumber
                                )
                            }

                            else -> {
                                null
                            }
                        },
                    )
                }
                // This runs after the account state update, so the account details can render
                // first. The user detail arrives later, from a separate coroutine.
                loadUserDetail()
            }

            is WireTransferBankLinkSummaryIntent.ConfirmationCheckChanged -> {
                // The flag is set to the value the intent carries rather than flipped, so repeated
                // intents with the same value leave it unchanged.
                updateState { copy(isConfirmationChecked = intent.value) }
            }
        }
    }

    private fun loadUserDetail() {
        // The fetch runs in viewModelScope, so handleIntent returns without waiting, and the fetch
        // is cancelled when the view model is cleared.
        viewModelScope.launch {
            // Only a success result updates state. On any other outcome, or if first name, last
            // name or address is null, userDetail keeps its previous value.
            userService.getUserResourceFlow().firstOutcome().doOnSuccess { user ->
                user.firstName?.let { firstName ->
                    user.lastName?.let { lastName ->
                        user.address?.let { address ->
                            updateState {
                                // Null address parts are dropped before joining. For example,
                                // line1 "1 Main St", line2 null, city "Springfield", stateIso
                                // "IL", postCode "62701", countryCode "US" give "1 Main St,
                                // Springfield, IL, 62701, US".
                                copy(
                                    userDetail = WireTransferBankLinkUserDetail(
                                        fullName = "$firstName $lastName",
                                        fullAddress = listOfNotNull(
                                            address.line1,
                                            address.line2,
                                            address.city,
                                            address.stateIso,
                                            address.postCode,
                                            address.countryCode,
                                        ).joinToString(separator = ", ")
                                    ),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
