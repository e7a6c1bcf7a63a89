package com.blockchain.domaincomponents.dex

import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency

/** A DEX transaction's error as a screen shows it. */
sealed interface DexUiError {
    /** [token] needs an allowance before it can be swapped. */
    data class TokenNotAllowed(val token: AssetInfo) : DexUiError

    /** The amount and its fee are more than the balance of [currency]. */
    data class InsufficientFunds(val currency: Currency) : DexUiError, AlertError

    /** An error the DEX described: [description]. */
    data class CommonUiError(val description: String) : DexUiError, AlertError
}

/** A DEX error shown as an alert in place of the action button. */
sealed interface AlertError
