package com.blockchain.fiataction.presentation.common

import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodSettlement
import com.blockchain.fiataction.FiatAction
import info.blockchain.balance.Money

/**
 * A fiat deposit or withdrawal as entered: the amount and the method it goes from or to, and how
 * long withdrawals of what it brings in are held ([settlement], the method's period).
 */
data class FiatActionConfig(
    val action: FiatAction,
    val amount: Money,
    val paymentMethod: PaymentMethod,
    val settlement: PaymentMethodSettlement = PaymentMethodSettlement.default,
)
