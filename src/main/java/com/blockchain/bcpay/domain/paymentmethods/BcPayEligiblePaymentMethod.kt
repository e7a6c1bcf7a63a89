package com.blockchain.bcpay.domain.paymentmethods

/**
 * A payment method the user is eligible to pay with.
 *
 * @property type         The type of the payment method.
 * @property capabilities The capabilities supported by this payment method.
 */
data class BcPayEligiblePaymentMethod(
    val type: BcPayPaymentMethodType,
    val capabilities: Set<BcPayPaymentMethodCapability>
)
