package com.blockchain.lending

/**
 * The health of the user's lending account by its loan-to-value ratio, as the account state of the
 * capacity and the LTV websocket name it.
 */
enum class LtvHealth {
    GOOD_STANDING,
    MARGIN_CALL,
    LIQUIDATING,
    LIQUIDATED;

    /** Liquidating or liquidated: the account takes no more actions. */
    fun isLiquidation(): Boolean = this == LIQUIDATING || this == LIQUIDATED
}
