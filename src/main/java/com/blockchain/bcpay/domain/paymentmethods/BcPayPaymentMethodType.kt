package com.blockchain.bcpay.domain.paymentmethods

enum class BcPayPaymentMethodType {
    GOOGLE_PAY,
    CARD,
    APPLE_PAY,
    BANK_TRANSFER
}

enum class BcPayPaymentMethodCapability {
    PAY
}
