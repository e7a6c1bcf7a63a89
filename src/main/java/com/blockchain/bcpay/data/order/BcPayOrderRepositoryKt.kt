/*
 * Maps pay-order data between domain models and the generated API models. Payment attributes and
 * contacts go out as request DTOs, and order responses come back as domain orders with their
 * state, amount and next action converted. Unrecognised next-action type or acquirer strings
 * become null instead of failing, and the amount depends on the currency the caller passes.
 */
@file:JvmName("BcPayOrderRepositoryKt")

package com.blockchain.bcpay.data.order

import com.blockchain.api.bcpay.generated.model.CreateOrderRequestPaymentAttributes
import com.blockchain.api.bcpay.generated.model.CreateOrderRequestPaymentAttributesPaymentContact
import com.blockchain.api.bcpay.generated.model.Order
import com.blockchain.bcpay.domain.order.BcPayOrder
import com.blockchain.bcpay.domain.order.BcPayOrderNextAction
import com.blockchain.bcpay.domain.order.BcPayPaymentAttributes
import com.blockchain.bcpay.domain.order.BcPayPaymentContact
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

fun BcPayPaymentAttributes.toDto() = CreateOrderRequestPaymentAttributes(
    this.redirectURL,
    googlePayPayload = this.googlePayPayload,
    paymentContact = this.paymentContact?.toDto()
)

/**
 * Arguments are positional, so their order must follow the DTO constructor's parameters.
 */
fun BcPayPaymentContact.toDto(): CreateOrderRequestPaymentAttributesPaymentContact =
    CreateOrderRequestPaymentAttributesPaymentContact(
        this.fullName,
        this.firstName,
        this.lastName,
        this.middleName,
        this.line1,
        this.line2,
        this.postCode,
        this.city,
        this.state,
        this.country,
        this.email,
        this.phone
    )

/**
 * nextAction is null when the response has no payment or the payment has no next action.
 */
fun BcPayOrderResponse.toDomain(currency: Currency?): BcPayOrder = BcPayOrder(
    id = id,
    state = state.toDomain(),
    amount = currency?.let {
        // With a currency, resultAmount is read as major units, so 0.5 with BTC gives 0.5 BTC.
        // Without a currency, the amount falls back to zero dollars.
        Money.fromMajor(it, resultAmount.toBigDecimal())
    } ?: Money.zero(FiatCurrency.Dollars),
    createdAt = createdAt,
    nextAction = payment?.nextAction?.toDomain()
)

/**
 * There is no else branch, so a new API state stops compilation until it is mapped here.
 */
fun Order.State.toDomain() = when (this) {
    Order.State.PENDING -> BcPayOrder.State.PENDING
    Order.State.FUNDING -> BcPayOrder.State.FUNDING
    Order.State.WITHDRAWING -> BcPayOrder.State.WITHDRAWING
    Order.State.FINISHED -> BcPayOrder.State.FINISHED
    Order.State.CANCELLED -> BcPayOrder.State.CANCELLED
    Order.State.FAILED -> BcPayOrder.State.FAILED
    Order.State.EXPIRED -> BcPayOrder.State.EXPIRED
}

fun BcPayOrderPaymentNextAction.toDomain() = BcPayOrderNextAction(
    type = this.type?.toNextActionTypeOrNull(),
    cardAcquirerName = this.cardAcquirerName?.toCardAcquirerNameOrNull(),
    cardAcquirerAccountCode = this.cardAcquirerAccountCode,
    paymentLink = this.paymentLink,
    publishableApiKey = this.publishableApiKey,
    clientSecret = this.clientSecret
)

/**
 * Matching is exact and case-sensitive, so "CVV" yields null.
 */
fun String.toNextActionTypeOrNull(): BcPayOrderNextAction.Type? =
    when (this) {
        "cvv" -> BcPayOrderNextAction.Type.CVV
        "3ds" -> BcPayOrderNextAction.Type.THREE_DS
        else -> null
    }

/**
 * This match is also case-sensitive, and any other acquirer name yields null.
 */
fun String.toCardAcquirerNameOrNull(): BcPayOrderNextAction.CardAcquirerName? =
    when (this) {
        "STRIPE" -> BcPayOrderNextAction.CardAcquirerName.STRIPE
        "CHECKOUTDOTCOM" -> BcPayOrderNextAction.CardAcquirerName.CHECKOUTDOTCOM
        "FAKE_CARD_ACQUIRER" -> BcPayOrderNextAction.CardAcquirerName.FAKE_CARD_ACQUIRER
        else -> null
    }
