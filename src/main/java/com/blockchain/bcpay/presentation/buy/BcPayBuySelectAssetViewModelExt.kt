@file:JvmName("BcPayBuySelectAssetViewModelKt")

package com.blockchain.bcpay.presentation.buy

import com.blockchain.bcpay.domain.paymentmethods.BcPayEligiblePaymentMethod
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodCapability
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodType
import com.blockchain.domain.paymentmethods.model.PaymentMethodType

/**
 * Keeps the methods that can pay and maps them to distinct wallet payment method types; BANK_TRANSFER
 * and APPLE_PAY have no wallet type and are skipped. Duplicates go, first occurrence order kept:
 * [CARD, GOOGLE_PAY, CARD] gives [PAYMENT_CARD, GOOGLE_PAY].
 */
fun List<BcPayEligiblePaymentMethod>.toWalletPaymentMethodTypes(): List<PaymentMethodType> =
    filter { BcPayPaymentMethodCapability.PAY in it.capabilities }
        .mapNotNull {
            when (it.type) {
                BcPayPaymentMethodType.CARD -> PaymentMethodType.PAYMENT_CARD
                BcPayPaymentMethodType.GOOGLE_PAY -> PaymentMethodType.GOOGLE_PAY
                BcPayPaymentMethodType.BANK_TRANSFER,
                BcPayPaymentMethodType.APPLE_PAY -> null
            }
        }
        .distinct()
