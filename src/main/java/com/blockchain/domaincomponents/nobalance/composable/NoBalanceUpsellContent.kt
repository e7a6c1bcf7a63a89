/*
 * Models upsell content as either a title with a description text, or a single asset action to
 * offer.
 */
package com.blockchain.domaincomponents.nobalance.composable

import com.blockchain.coincore.AssetAction

sealed interface NoBalanceUpsellContent {
    data class Text(
        val title: String,
        val description: String,
    ) : NoBalanceUpsellContent

    data class Action(
        val assetAction: AssetAction,
    ) : NoBalanceUpsellContent
}
