/*
 * Wraps upsell banners as keyed items whose composable content takes a display mode and modifier
 * from the layout that renders them. productUpsellBannerItem captures the banner's type, click
 * handler and label in that lambda. productUpsellBannerItems chooses which banners to build from
 * boolean flags and returns them in a fixed order.
 */
package com.blockchain.domaincomponents.productupsell

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Holds a key and the item's content; the layout supplies the display mode and modifier. Both are
 * stored as given, without checks.
 */
class ProductUpsellLayoutItem(
    val key: Any,
    val content: @Composable (ProductUpsellDisplayMode, Modifier) -> Unit,
)

/**
 * Nothing is drawn here: the captured type, click handler and label reach ProductUpsellBanner only
 * when the layout invokes content with a display mode and modifier.
 */
fun productUpsellBannerItem(
    key: Any,
    type: ProductUpsellType,
    label: String? = null,
    onClick: () -> Unit,
): ProductUpsellLayoutItem =
    ProductUpsellLayoutItem(
        key
    ) { displayMode, modifier ->
        ProductUpsellBanner(
            type,
            displayMode,
            onClick,
            modifier,
            label
        )
    }

/**
 * Each key is idPrefix plus a fixed suffix, so items from one call never share a key; e.g.
 * idPrefix "home" with only showLending and showEarn true gives keys "home_lending" then
 * "home_earn". With every flag false the result is an empty list.
 */
fun productUpsellBannerItems(
    idPrefix: String,
    showLending: Boolean,
    showRecurringBuy: Boolean,
    showMemezone: Boolean,
    onLendingClick: () -> Unit,
    onRecurringBuyClick: () -> Unit,
    onMemezoneClick: () -> Unit,
    showLimitOrder: Boolean = false,
    onLimitOrderClick: () -> Unit = {},
    showEarn: Boolean = false,
    earnLabel: String = "",
    onEarnClick: () -> Unit = {},
    showOndo: Boolean = false,
    onOndoClick: () -> Unit = {},
): List<ProductUpsellLayoutItem> {
    // The order of these checks, not the parameter order, sets the list order: Ondo, Lending,
    // Earn, RecurringBuy, LimitOrder, Memezone.
    return buildList {
        if (showOndo) {
            add(
                productUpsellBannerItem(
                    key = "${idPrefix}_ondo",
                    type = ProductUpsellType.Ondo,
                    onClick = onOndoClick
                )
            )
        }
        if (showLending) {
            add(
                productUpsellBannerItem(
                    key = "${idPrefix}_lending",
                    type = ProductUpsellType.Lending,
                    onClick = onLendingClick
                )
            )
        }
        // Only the Earn banner is given a label; the others keep productUpsellBannerItem's null
        // default.
        if (showEarn) {
            add(
                productUpsellBannerItem(
                    key = "${idPrefix}_earn",
                    type = ProductUpsellType.Earn,
                    label = earnLabel,
                    onClick = onEarnClick
                )
            )
        }
        if (showRecurringBuy) {
            add(
                productUpsellBannerItem(
                    key = "${idPrefix}_recurring_buy",
                    type = ProductUpsellType.RecurringBuy,
                    onClick = onRecurringBuyClick
                )
            )
        }
        if (showLimitOrder) {
            add(
                productUpsellBannerItem(
                    key = "${idPrefix}_limit_order",
                    type = ProductUpsellType.LimitOrder,
                    onClick = onLimitOrderClick
                )
            )
        }
        if (showMemezone) {
            add(
                productUpsellBannerItem(
                    key = "${idPrefix}_memezone",
                    type = ProductUpsellType.Memezone,
                    onClick = onMemezoneClick
                )
            )
        }
    }
}
