package com.blockchain.centralizedtrading.ordertype

import com.blockchain.domain.paymentmethods.model.PaymentMethodType

/** Why an order type cannot be chosen for the current source, target and direction. */
sealed interface CentralizedTradingOrderTypeNotEligibleReason {
    /** A recurring buy cannot be paid with this payment type. */
    data class Buy(val type: PaymentMethodType) : CentralizedTradingOrderTypeNotEligibleReason
    data object BuyWithStableCoin : CentralizedTradingOrderTypeNotEligibleReason
    data object Sell : CentralizedTradingOrderTypeNotEligibleReason
    data object Swap : CentralizedTradingOrderTypeNotEligibleReason
    data object AdvTrading : CentralizedTradingOrderTypeNotEligibleReason
    data object NoSourceSelected : CentralizedTradingOrderTypeNotEligibleReason
    data object NoTargetSelected : CentralizedTradingOrderTypeNotEligibleReason
    data object NotForCurrentSelection : CentralizedTradingOrderTypeNotEligibleReason
}
