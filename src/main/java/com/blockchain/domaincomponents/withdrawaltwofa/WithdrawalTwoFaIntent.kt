package com.blockchain.domaincomponents.withdrawaltwofa

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface WithdrawalTwoFaIntent : Intent<WithdrawalTwoFaModelState>

data class CodeEnteredIntent(val code: String) : WithdrawalTwoFaIntent

data class DigitsEnteredIntent(val digits: String) : WithdrawalTwoFaIntent

data class PasteCodeIntent(val code: String) : WithdrawalTwoFaIntent

data object ResendCodeDismissIntent : WithdrawalTwoFaIntent

data object ResendIntent : WithdrawalTwoFaIntent

data object CancelIntent : WithdrawalTwoFaIntent
