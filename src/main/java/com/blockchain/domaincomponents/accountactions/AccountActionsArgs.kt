package com.blockchain.domaincomponents.accountactions

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs

/** The account whose actions the sheet shows: a DeFi account, or a custodial one by its id. */
sealed interface AccountActionsArgs : ModelConfigArgs {
    val currencyNetworkTicker: String
    val accountIdentifier: String

    data class NonCustodial(
        override val currencyNetworkTicker: String,
        override val accountIdentifier: String
    ) : AccountActionsArgs

    sealed interface Custodial : AccountActionsArgs {
        data class WithId(
            override val currencyNetworkTicker: String,
            override val accountIdentifier: String
        ) : Custodial
    }
}
