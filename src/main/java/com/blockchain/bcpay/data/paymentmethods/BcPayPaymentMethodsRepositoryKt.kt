/*
 * Top-level helpers that turn currencies and DTOs into store keys and domain objects, plus the
 * active-card lookup used by the repository. The JvmName annotation fixes the JVM class name that
 * holds these functions.
 */
@file:JvmName("BcPayPaymentMethodsRepositoryKt")

package com.blockchain.bcpay.data.paymentmethods

import com.blockchain.bcpay.domain.paymentmethods.BcPayEligiblePaymentMethod
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodCapability
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodType
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.FiatCurrency

/**
 * The currency's network ticker serves as the eligibility store's query value.
 */
fun FiatCurrency.toEligibleQuery() = networkTicker

internal fun BcPayEligiblePaymentMethodDto.toDomain(): BcPayEligiblePaymentMethod? {
    // An unrecognised type string returns null, so callers using mapNotNull drop the whole entry.
    val type = when (type) {
        "GOOGLE_PAY" -> BcPayPaymentMethodType.GOOGLE_PAY
        "CARD" -> BcPayPaymentMethodType.CARD
        "APPLE_PAY" -> BcPayPaymentMethodType.APPLE_PAY
        else -> null
    } ?: return null

    // Unknown capability strings are discarded, and toSet removes repeats, so ["PAY", "PAY", "X"]
    // becomes {PAY}.
    val capabilities = capabilities.mapNotNull { capability ->
        when (capability) {
            "PAY" -> BcPayPaymentMethodCapability.PAY
            else -> null
        }
    }.toSet()

    return BcPayEligiblePaymentMethod(
        type = type,
        capabilities = capabilities
    )
}

suspend fun cards(
    paymentMethodsStore: BcPayPaymentMethodsStore,
    currency: FiatCurrency
): Outcome<Exception, List<PaymentMethod>> {
    // A null card list gives an empty result. A card is kept only if it is ACTIVE and its block
    // flag is not true, so a null flag counts as unblocked.
    return paymentMethodsStore.stream()
        .firstOutcome()
        .map { response ->
            response.cardCassy
                .orEmpty()
                .filter { it.state == BcPayLinkedCard.State.ACTIVE && it.block != true }
                .map { card ->
                    card.toCardPaymentMethod(currency)
                }
        }
}
