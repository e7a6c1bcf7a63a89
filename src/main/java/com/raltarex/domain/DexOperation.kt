package com.raltarex.domain

import info.blockchain.balance.Money

/** What a DEX transaction is busy with. */
sealed interface DexOperation {
    data object None : DexOperation
    data class PriceFetching(val amount: Money) : DexOperation
    data object ExecutingTransaction : DexOperation
    data object BuildingAllowance : DexOperation
    data object PushingAllowance : DexOperation
    data class PollingAllowance(val txId: String) : DexOperation
}
