package com.blockchain.home.presentation.onboarding.defi.create.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.passwordvalidation.PasswordValidation.PasswordValidationResults

data class DefiPasswordCreationModelState(
    val password: String = "",
    val confirmPassword: String = "",
    val passwordErrors: List<PasswordValidationResults> = emptyList(),
    val passwordsDontMatch: Boolean = false,
    val walletCreationInProgress: Boolean = false,
    val walletCreated: Boolean = false,
    val hasError: Boolean = false
) : ModelState
