package com.blockchain.perps.data.orders

/**
 * Accepts any list and discards it, leaving Unit.
 */
internal class PlaceOrderLambda2 : suspend (List<*>) -> Unit {
    override suspend operator fun invoke(list: List<*>) {
        // The result is ignored
    }
}
