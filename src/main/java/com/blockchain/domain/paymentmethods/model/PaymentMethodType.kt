package com.blockchain.domain.paymentmethods.model

import kotlinx.serialization.Serializable

@Serializable
enum class PaymentMethodType {
    PAYMENT_CARD,
    GOOGLE_PAY,
    BANK_TRANSFER,
    BANK_ACCOUNT,
    FUNDS,
    UNKNOWN
}

enum class PaymentMethodTypeCapability {
    DEPOSIT,
    WITHDRAWAL,
    BROKERAGE
}

/**
 * What a payment method lookup is for; only methods usable for that feature are returned.
 */
enum class PaymentMethodsFeature {
    Buy,
    Deposit,
    Withdraw,
    CentralizedTrading
}
