package com.blockchain.coincore

enum class AssetAction {
    Buy,
    Sell,
    Send,
    Receive,
    Swap,
    InterestDeposit,
    AdvTrading
}

/**
 * Available: the action can be started. LockedForBalance: the account offers it but holds nothing
 * to act with. Unavailable: the account does not offer it.
 */
sealed class ActionState {
    data object Available : ActionState()
    data object LockedForBalance : ActionState()
    data object Unavailable : ActionState()
}

data class StateAwareAction(
    val state: ActionState,
    val action: AssetAction
)

enum class TxSourceState {
    CAN_TRANSACT,
    NO_FUNDS
}
