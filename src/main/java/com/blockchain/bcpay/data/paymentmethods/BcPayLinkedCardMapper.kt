@file:JvmName("BcPayLinkedCardMapperKt")

package com.blockchain.bcpay.data.paymentmethods

import com.blockchain.domain.paymentmethods.model.CardFundSource
import com.blockchain.domain.paymentmethods.model.CardStatus
import com.blockchain.domain.paymentmethods.model.CardType
import com.blockchain.domain.paymentmethods.model.Partner
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodCapabilities
import com.blockchain.domain.paymentmethods.model.PaymentMethodCapability
import com.blockchain.domain.paymentmethods.model.PaymentMethodSettlement
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.util.Calendar
import java.util.Date

/**
 * Limits are zero in the given currency, a missing label becomes an empty string, and
 * capabilities are fixed to brokerage only.
 */
fun BcPayLinkedCard.toCardPaymentMethod(currency: FiatCurrency): PaymentMethod.Card =
    PaymentMethod.Card(
        cardId = id,
        currency = currency,
        limits = PaymentLimits(Money.zero(currency), Money.zero(currency)),
        label = attributes.label ?: "",
        endDigits = attributes.last4,
        partner = Partner.CARDPROVIDER,
        expireDate = expirationDate(attributes.expireMonth, attributes.expireYear),
        cardType = attributes.type.toCommonCardType(),
        status = state.toCardStatus(),
        capabilities = brokerageOnlyCapabilities(),
        fundSource = CardFundSource.UNKNOWN,
    )

fun BcPayLinkedCard.State.toCardStatus(): CardStatus = when (this) {
    BcPayLinkedCard.State.CREATED -> CardStatus.CREATED
    BcPayLinkedCard.State.PENDING -> CardStatus.PENDING
    BcPayLinkedCard.State.ACTIVE -> CardStatus.ACTIVE
    BcPayLinkedCard.State.BLOCKED -> CardStatus.BLOCKED
}

/**
 * Only VISA and MASTERCARD are mapped; any other brand throws.
 */
fun BcPayLinkedCardAttributes.Brand.toCommonCardType(): CardType = when (this) {
    BcPayLinkedCardAttributes.Brand.VISA -> CardType.VISA
    BcPayLinkedCardAttributes.Brand.MASTERCARD -> CardType.MASTERCARD
    else -> throw NoWhenBranchMatchedException()
}

/**
 * Month is 1-based and clamped: 3 gives March, 0 gives January, 13 gives December. The day is set
 * to the 1st, but the time of day stays at the current clock time.
 */
fun expirationDate(month: Int, year: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, year)
    // Calendar months run from 0 to 11, so the 1-based month is shifted down before clamping.
    calendar.set(Calendar.MONTH, (month - 1).coerceIn(0, 11))
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    return calendar.time
}

/**
 * The first two capabilities are disabled and have no settlements. Only the third is enabled,
 * with the default settlement.
 */
fun brokerageOnlyCapabilities(): PaymentMethodCapabilities = PaymentMethodCapabilities(
    PaymentMethodCapability(false, emptyList()),
    PaymentMethodCapability(false, emptyList()),
    PaymentMethodCapability(true, listOf(PaymentMethodSettlement.default))
)
