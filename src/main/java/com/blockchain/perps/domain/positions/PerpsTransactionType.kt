package com.blockchain.perps.domain.positions

/**
 * The kind of transaction an amount screen composes; it picks the wording of its errors.
 */
enum class PerpsTransactionType {
    OpenPosition, Deposit, Withdrawal
}
