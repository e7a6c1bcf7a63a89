package com.blockchain.flowlogin.createwallet

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.passwordvalidation.PasswordValidation.PasswordValidationResults

data class CreateWalletViewState(
    val screen: CreateWalletScreenType,
    val emailInput: String,
    val isImportWalletFlow: Boolean,
    val isEmailEditable: Boolean,
    val isShowingInvalidEmailError: Boolean,
    val passwordInput: String,
    val passwordInputErrors: List<PasswordValidationResults>,
    val confirmPasswordInput: String,
    val isCreateWalletLoading: Boolean,
    val nextButtonState: ButtonState,
    val isInvalidReferralErrorShowing: Boolean,
    val isReferralCodeAutoDetected: Boolean,
    val error: CreateWalletError?,
) : ViewState
