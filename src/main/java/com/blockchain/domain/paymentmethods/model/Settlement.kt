package com.blockchain.domain.paymentmethods.model

/** How a deposit from a linked bank would settle, as the bank's settlement check tells. */
enum class SettlementType {
    INSTANT,
    REGULAR,
    UNAVAILABLE,
    UNKNOWN,
}

/** Why a settlement is unavailable; NONE when nothing stands in the way. */
enum class SettlementReason {
    NONE,
    GENERIC,
    INSUFFICIENT_BALANCE,
    STALE_BALANCE,
    REQUIRES_UPDATE,
    UNKNOWN,
}

data class SettlementInfo(
    val settlementType: SettlementType,
    val settlementReason: SettlementReason,
)

/** When a deposit's funds can be traded and withdrawn, in days after it is made. */
data class DepositTerms(
    val availableToTradeDays: Int,
    val availableToWithdrawDays: Int,
)
