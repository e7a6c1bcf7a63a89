/*
 * A closed set of buy checkout failures. Extending Exception lets them be thrown, and a when over
 * them can be exhaustive.
 */
package com.blockchain.transactions.buy.checkout

sealed class BuyCheckoutError : Exception() {
    data class ServerScalableError(
        val id: String?,
        val title: String,
        val description: String,
    ) : BuyCheckoutError()

    data object Generic : BuyCheckoutError()
    data object SettlementInsufficientBalance : BuyCheckoutError()
    data object SettlementStaleBalance : BuyCheckoutError()
}
