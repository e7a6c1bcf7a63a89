package com.blockchain.fiataction.presentation.common

import com.blockchain.domain.paymentmethods.model.PaymentMethod

/** How a linked method is named to the user: the bank or card and its last digits. */
fun PaymentMethod.label(): String = when (this) {
    is PaymentMethod.Bank -> "$bankName •••• $accountEnding"
    is PaymentMethod.Card -> "${uiLabel()} •••• $endDigits"
    is PaymentMethod.GooglePay -> "Google Pay"
    is PaymentMethod.Funds -> currency.name
}
