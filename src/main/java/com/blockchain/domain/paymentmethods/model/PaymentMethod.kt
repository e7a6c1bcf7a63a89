package com.blockchain.domain.paymentmethods.model

import info.blockchain.balance.FiatCurrency
import java.util.Date

/**
 * A linked way to pay: a card, Google Pay, a bank account, or fiat funds held with the custodian.
 * A `when` over it handles Card, GooglePay, Bank and Funds.
 */
sealed class PaymentMethod : java.io.Serializable {
    abstract val id: String
    abstract val type: PaymentMethodType
    abstract val currency: FiatCurrency
    abstract val limits: PaymentLimits

    data class Card(
        val cardId: String,
        override val currency: FiatCurrency,
        override val limits: PaymentLimits,
        val label: String,
        val endDigits: String,
        val partner: Partner,
        val expireDate: Date,
        val cardType: CardType,
        val status: CardStatus,
        val cardRejectionState: CardRejectionState? = null,
        val capabilities: PaymentMethodCapabilities? = null,
        val fundSource: CardFundSource = CardFundSource.UNKNOWN,
    ) : PaymentMethod() {
        override val id: String get() = cardId
        override val type: PaymentMethodType get() = PaymentMethodType.PAYMENT_CARD

        /** The label, or the card type when the card has no label. */
        fun uiLabel(): String = label.ifBlank { cardType.name }
    }

    data class GooglePay(
        override val id: String,
        override val currency: FiatCurrency,
        override val limits: PaymentLimits,
        val allowedPaymentMethodsJson: String = "",
    ) : PaymentMethod() {
        override val type: PaymentMethodType get() = PaymentMethodType.GOOGLE_PAY
    }

    data class Bank(
        val bankId: String,
        override val currency: FiatCurrency,
        override val limits: PaymentLimits,
        val bankName: String,
        val accountEnding: String,
        val accountType: String,
        val iconUrl: String? = null,
        val rail: PaymentMethodRail = PaymentMethodRail.UNKNOWN,
        val state: BankState = BankState.ACTIVE,
        val capabilities: PaymentMethodCapabilities? = null,
    ) : PaymentMethod() {
        override val id: String get() = bankId
        override val type: PaymentMethodType get() = PaymentMethodType.BANK_TRANSFER
    }

    data class Funds(
        override val currency: FiatCurrency,
        override val limits: PaymentLimits,
        val availableBalance: info.blockchain.balance.Money,
    ) : PaymentMethod() {
        override val id: String get() = currency.networkTicker
        override val type: PaymentMethodType get() = PaymentMethodType.FUNDS
    }
}

enum class BankState {
    PENDING,
    BLOCKED,
    ACTIVE,
    UNKNOWN
}

/** The rail a bank payment method moves money on. */
enum class PaymentMethodRail {
    ACH,
    SEPA,
    FPS,
    OB,
    WIRE,
    SWIFT,
    SIC,
    NIP,
    UNKNOWN
}
