/*
 * Lists the actions of a multi-step wire transfer bank link form: step navigation, reset, and
 * edits to the bank and intermediary bank details, each carrying the field's new value.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.info

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface WireTransferBankLinkIntent : Intent<WireTransferBankLinkModelState> {

    data object BackClicked : WireTransferBankLinkIntent {
        // Going back is not possible from the first (account) step
        override fun isValidFor(modelState: WireTransferBankLinkModelState): Boolean {
            // The check compares against the Account step alone, so going back is allowed from
            // every other step.
            return modelState.step != WireTransferBankLinkFormStep.Account
        }
    }

    /**
     * Unlike BackClicked, this intent declares no validity check of its own.
     */
    data object NextClicked : WireTransferBankLinkIntent

    data object Reset : WireTransferBankLinkIntent

    data class IsUsingIntermediaryBankChanged(val value: Boolean) : WireTransferBankLinkIntent

    data class AccountNumberChanged(val value: String) : WireTransferBankLinkIntent

    data class RoutingNumberChanged(val value: String) : WireTransferBankLinkIntent

    data class IntermediaryBankAccountNumberChanged(val value: String) : WireTransferBankLinkIntent

    data class IntermediaryBankRoutingNumberChanged(val value: String) : WireTransferBankLinkIntent

    data class BankNameChanged(val value: String) : WireTransferBankLinkIntent

    data class IntermediaryBankNameChanged(val value: String) : WireTransferBankLinkIntent
}
