package com.blockchain.home.presentation.onboarding.defi.create.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface DefiPasswordCreationIntent : Intent<DefiPasswordCreationModelState> {
    data class PasswordChanged(val password: String) : DefiPasswordCreationIntent
    data class ConfirmPasswordChanged(val confirmPassword: String) : DefiPasswordCreationIntent

    /** Refused while the passwords break a rule or do not match. */
    data object CreatePassword : DefiPasswordCreationIntent {
        override fun isValidFor(modelState: DefiPasswordCreationModelState) =
            modelState.password.isNotEmpty() && modelState.passwordErrors.isEmpty() &&
                modelState.password == modelState.confirmPassword && !modelState.walletCreationInProgress
    }

    data class PinValidated(val pin: String) : DefiPasswordCreationIntent
    data object PinValidationCancelled : DefiPasswordCreationIntent
}
