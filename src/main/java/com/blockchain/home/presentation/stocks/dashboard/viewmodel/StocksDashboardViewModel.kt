package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import com.blockchain.domain.tokenfilters.FilterableValue
import info.blockchain.balance.AssetInfo

/**
 * Filters can match an asset only as a token value.
 */
internal fun AssetInfo.filterableValues(): List<FilterableValue> = listOf(
    FilterableValue.Token(this)
)
