package com.blockchain.home.presentation.onboarding.defi.create.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.passwordvalidation.PasswordValidation.PasswordValidationResults

data class DefiPasswordCreationViewState(
    val password: String,
    val confirmPassword: String,
    val passwordErrors: List<PasswordValidationResults>,
    val passwordsDontMatch: Boolean,
    val primaryButtonState: ButtonState,
    val hasError: Boolean,
    val passwordValidationRules: List<PasswordValidationResults>
) : ViewState
