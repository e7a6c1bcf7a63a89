package com.blockchain.domain.tokenfilters

import info.blockchain.balance.AssetInfo

/** A value a list filter is matched against. */
sealed class FilterableValue {
    data class Token(val asset: AssetInfo) : FilterableValue()
}
