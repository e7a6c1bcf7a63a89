package com.blockchain.bcpay.domain.order

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/** An order placed with BC Pay, as last read. */
data class BcPayOrder(
    val id: String,
    val state: State,
    val amount: Money,
    val createdAt: String,
    val nextAction: BcPayOrderNextAction?,
) {
    enum class State {
        PENDING,
        FUNDING,
        WITHDRAWING,
        FINISHED,
        CANCELLED,
        FAILED,
        EXPIRED
    }
}

/** Paid, as far as the user is concerned: the crypto is on its way or has arrived. */
fun BcPayOrder.isCompletedForUser(): Boolean =
    state == BcPayOrder.State.WITHDRAWING || state == BcPayOrder.State.FINISHED

/** Ended without being paid. */
fun BcPayOrder.isTerminalButNotSuccessful(): Boolean =
    state == BcPayOrder.State.CANCELLED || state == BcPayOrder.State.FAILED || state == BcPayOrder.State.EXPIRED

/** What the payer must do before the order can be funded: a CVV entry or a 3DS page. */
data class BcPayOrderNextAction(
    val type: Type?,
    val cardAcquirerName: CardAcquirerName?,
    val cardAcquirerAccountCode: String?,
    val paymentLink: String?,
    val publishableApiKey: String?,
    val clientSecret: String?,
) {
    enum class Type {
        CVV,
        THREE_DS
    }

    enum class CardAcquirerName {
        STRIPE,
        CHECKOUTDOTCOM,
        FAKE_CARD_ACQUIRER
    }
}

data class BcPayCreateOrderInput(
    val amount: Money,
    val targetCurrency: Currency,
    val quoteId: String,
    val paymentMethodId: String,
    val destinationAddress: String,
    val paymentAttributes: BcPayPaymentAttributes,
)

data class BcPayPaymentAttributes(
    val redirectURL: String,
    val googlePayPayload: String? = null,
    val paymentContact: BcPayPaymentContact? = null,
)

/** The payer's contact as a payment sheet gave it. */
data class BcPayPaymentContact(
    val fullName: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val middleName: String? = null,
    val line1: String? = null,
    val line2: String? = null,
    val postCode: String? = null,
    val city: String? = null,
    val state: String? = null,
    val country: String? = null,
    val email: String? = null,
    val phone: String? = null,
)
