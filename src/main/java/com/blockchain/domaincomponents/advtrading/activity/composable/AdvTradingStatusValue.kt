package com.blockchain.domaincomponents.advtrading.activity.composable

import com.blockchain.componentlib.tag.TagViewState

/** How an order's status shows at the end of its row: the fill level as text, or a tag. */
sealed interface AdvTradingStatusValue {
    data class Text(val value: String) : AdvTradingStatusValue
    data class Tag(val value: TagViewState) : AdvTradingStatusValue
}
