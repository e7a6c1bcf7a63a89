package com.blockchain.perps.data.orders

/**
 * Accepts the orders of a flip-position request and ignores them.
 */
class FlipPositionOrdersSink {
    /**
     * Any list is accepted, including an empty one; nothing in it is read, stored or forwarded.
     */
    suspend operator fun invoke(orders: List<*>) {
    }
}
