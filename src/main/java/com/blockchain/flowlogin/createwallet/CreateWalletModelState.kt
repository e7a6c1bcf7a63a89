package com.blockchain.flowlogin.createwallet

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.passwordvalidation.PasswordValidation.PasswordValidationResults

data class CreateWalletModelState(
    val screen: CreateWalletScreenType = CreateWalletScreenType.EMAIL_AND_PASSWORD,
    val emailInput: String = "",
    val isImportWalletFlow: Boolean = false,
    val isEmailEditable: Boolean = true,
    val isShowingInvalidEmailError: Boolean = false,
    val passwordInput: String = "",
    val passwordInputErrors: List<PasswordValidationResults> = emptyList(),
    val confirmPasswordInput: String = "",
    val isCreateWalletLoading: Boolean = false,
    val captchaToken: String? = null,
    val referralCode: String? = null,
    val isReferralCodeAutoDetected: Boolean = false,
    val isInvalidReferralErrorShowing: Boolean = false,
    val error: CreateWalletError? = null,
) : ModelState {

    /**
     * Verifying the email of an import needs only the email; otherwise the password must meet the
     * rules and be typed the same twice.
     */
    fun validateIsNextEnabled(): Boolean =
        if (isImportWalletFlow && isEmailEditable) {
            emailInput.isNotBlank()
        } else {
            emailInput.isNotBlank() &&
                passwordInput.isNotEmpty() &&
                passwordInputErrors.isEmpty() &&
                confirmPasswordInput == passwordInput
        }
}
