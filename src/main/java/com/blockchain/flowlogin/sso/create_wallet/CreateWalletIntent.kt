package com.blockchain.flowlogin.sso.create_wallet

import com.blockchain.commonarch.presentation.mvi_v2.Intent

internal sealed class CreateWalletIntent : Intent<CreateWalletModelState> {
    data class EmailInputChanged(val input: String) : CreateWalletIntent()
    data class PasswordInputChanged(val input: String) : CreateWalletIntent()
    data class ConfirmPasswordInputChanged(val input: String) : CreateWalletIntent()
    data object RetryClicked : CreateWalletIntent()
    data object ContinueClicked : CreateWalletIntent()
    /**
     * Both values are nullable, so a success intent may arrive without a token or recovery phrase;
     * handlers must allow for null.
     */
    data class RecaptchaVerificationSucceeded(
        val recaptchaToken: String?,
        val recoveryPhrase: String?
    ) : CreateWalletIntent()
    data class RecaptchaVerificationFailed(
        val error: Exception
    ) : CreateWalletIntent()
    data object ErrorHandled : CreateWalletIntent()
}
