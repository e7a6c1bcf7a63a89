/*
 * A sealed type that kotlinx.serialization can serialize, holding either two titles that may each
 * be null or one required title.
 */
package com.blockchain.paymentmethods.common

import kotlinx.serialization.Serializable

@Serializable
sealed class PaymentMethodsSelectAndAddTitle {
    /**
     * Either title may be null on its own.
     */
    @Serializable
    data class IndividualTitles(
        val linkedTitle: String?,
        val linkableTitle: String?
    ) : PaymentMethodsSelectAndAddTitle()

    @Serializable
    data class GlobalTitle(
        val title: String
    ) : PaymentMethodsSelectAndAddTitle()
}
