/*
 * Pairs each asset action with its current action state. Callers can match on the subclass and
 * read the underlying AssetAction from the shared base field.
 */
package com.blockchain.domaincomponents.accountactions

import com.blockchain.coincore.ActionState
import com.blockchain.coincore.AssetAction

sealed class AccountAction(val action: AssetAction) {
    abstract val state: ActionState

    data class Buy(override val state: ActionState) : AccountAction(AssetAction.Buy)

    data class Sell(override val state: ActionState) : AccountAction(AssetAction.Sell)

    data class Send(override val state: ActionState) : AccountAction(AssetAction.Send)

    data class Receive(override val state: ActionState) : AccountAction(AssetAction.Receive)

    data class Swap(override val state: ActionState) : AccountAction(AssetAction.Swap)

    /**
     * Interest maps to AssetAction.InterestDeposit, and its rate is nullable, so it may carry no
     * rate value.
     */
    data class Interest(override val state: ActionState, val rate: Double?) :
        AccountAction(AssetAction.InterestDeposit)

    data class AdvTrading(override val state: ActionState) : AccountAction(AssetAction.AdvTrading)
}
