package com.blockchain.tokenallowance.domain

import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money

/** What [spender] may take of the wallet's [allowance] currency (an ERC-20 token). */
data class TokenAllowance(
    val spender: String,
    val allowance: Money
) {
    val hasAnySufficiency: Boolean get() = allowance.isPositive

    fun suffices(amount: Money): Boolean = allowance >= amount
}

/** Why an allowance could not be read or changed. */
enum class AllowanceError { Network, Timeout }

/** Where an approval (or a revocation) stands after polling for it. */
sealed class AllowanceTransactionState {
    data class Completed(val allowance: TokenAllowance) : AllowanceTransactionState()
    object Pending : AllowanceTransactionState()
    object Failed : AllowanceTransactionState()
}

/** The DeFi wallet's ERC-20 allowances. */
interface AllowanceService {
    /** What [spender] may take of the DeFi wallet's [asset]. */
    suspend fun tokenAllowance(
        asset: AssetInfo,
        spender: String,
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Fresh
    ): Outcome<Exception, TokenAllowance>

    /** Reads the allowance until [confirmAllowance] takes it (Completed), for a while at most (Pending). */
    suspend fun allowanceTransactionProgress(
        asset: AssetInfo,
        spender: String,
        confirmAllowance: (TokenAllowance) -> Boolean
    ): AllowanceTransactionState
}
