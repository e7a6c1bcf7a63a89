package com.blockchain.lending

/**
 * The kinds of event in the lending account's history (the `eventType` of an activity item).
 */
enum class ActivityType {
    BORROW,
    DEPOSIT,
    WITHDRAW,
    PARTIAL_REPAY,
    FULL_REPAY,
    MARGIN_CALL,
    LIQUIDATION_DISPOSAL,
    LIQUIDATION_RETURN,
    LIQUIDATION_OVERFILL
}
