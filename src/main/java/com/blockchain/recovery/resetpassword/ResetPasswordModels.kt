package com.blockchain.recovery.resetpassword

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.passwordvalidation.PasswordValidation.PasswordValidationResults

sealed interface ResetPasswordIntent : Intent<ResetPasswordModelState> {
    /** The new password as typed. */
    data class Submit(val password: String) : ResetPasswordIntent

    /** Re-encrypts the wallet under the password of the last [Submit]. */
    data object Confirm : ResetPasswordIntent
}

data class ResetPasswordModelState(
    val password: String,
    val passwordValidationResults: List<PasswordValidationResults>,
    val isLoading: Boolean,
) : ModelState

data class ResetPasswordViewState(
    val password: String,
    val passwordValidationResults: List<PasswordValidationResults>,
    val isLoading: Boolean,
) : ViewState

sealed interface ResetPasswordNavigation {
    data object Success : ResetPasswordNavigation
    data object Error : ResetPasswordNavigation
}
