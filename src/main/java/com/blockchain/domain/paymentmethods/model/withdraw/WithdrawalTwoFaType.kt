package com.blockchain.domain.paymentmethods.model.withdraw

enum class WithdrawalTwoFaType {
    SMS,
    EMAIL,
    GOOGLE_AUTH,
    YUBIKEY,
    YUBIKEY_MTGOX,
    UNKNOWN,
}
