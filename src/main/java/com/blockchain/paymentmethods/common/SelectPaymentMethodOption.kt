/*
 * Serializable sealed type with three cases, each holding a nullable title, so a when over it can
 * cover every case.
 */
package com.blockchain.paymentmethods.common

import kotlinx.serialization.Serializable

@Serializable
sealed class SelectPaymentMethodOption {
    @Serializable
    data class SelectAndAdd(val titleValue: PaymentMethodsSelectAndAddTitle?) : SelectPaymentMethodOption()

    @Serializable
    data class AddOnly(val linkableTitle: String?) : SelectPaymentMethodOption()

    @Serializable
    data class SelectOnly(val linkedTitle: String?) : SelectPaymentMethodOption()
}
