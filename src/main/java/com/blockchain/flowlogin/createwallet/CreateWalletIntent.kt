/*
 * User actions on the create-wallet screen, each typed as an intent over CreateWalletModelState:
 * three text-field edits carrying the new input, plus retry, continue and error-dismissal events.
 */
package com.blockchain.flowlogin.createwallet

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed class CreateWalletIntent : Intent<CreateWalletModelState> {
    data class EmailInputChanged(val input: String) : CreateWalletIntent()
    data class PasswordInputChanged(val input: String) : CreateWalletIntent()
    data class ConfirmPasswordInputChanged(val input: String) : CreateWalletIntent()
    data object RetryClicked : CreateWalletIntent()
    data object ContinueClicked : CreateWalletIntent()
    data object ErrorHandled : CreateWalletIntent()
}
