package com.blockchain.transactions.receive.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

const val ARG_RECEIVE_NETWORK_TICKER = "networkTicker"
const val ARG_RECEIVE_ACCOUNT_ID = "accountId"
const val ARG_RECEIVE_ASSET_TICKER = "assetTicker"

/** The screens of [receiveGraph]. */
sealed class ReceiveDestination(override val route: String) : ComposeNavigationDestination {
    data object Accounts : ReceiveDestination("RECEIVE_ACCOUNTS")

    data object AccountDetail : ReceiveDestination(
        "RECEIVE_ACCOUNT_DETAIL/${ARG_RECEIVE_NETWORK_TICKER.wrappedArg()}/${ARG_RECEIVE_ACCOUNT_ID.wrappedArg()}"
    )

    data object MemoExplanation : ReceiveDestination("RECEIVE_MEMO_EXPLANATION/${ARG_RECEIVE_ASSET_TICKER.wrappedArg()}")
}
