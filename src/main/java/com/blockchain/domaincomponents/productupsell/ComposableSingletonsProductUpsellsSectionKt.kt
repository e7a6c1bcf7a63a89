/*
 * Holds three content lambdas that pass ProductUpsellsSection lists of items made by
 * productUpsellBannerItem: Lending and RecurringBuy together, then each alone. Every item has an
 * empty onClick, so taps do nothing. fillMaxWidth comes before padding in every modifier, so the
 * section takes the parent's full width and smallSpacing is then inset inside it. Each lambda is
 * created once, when the object is first used.
 */
package com.blockchain.domaincomponents.productupsell

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme

// Preview content for the product upsells section.
@Suppress("ktlint")
internal object `ComposableSingletons$ProductUpsellsSectionKt` {
    internal val `lambda$1367329055`: (Composer, Int) -> Any? = composableLambdaInstance(1367329055, false, @Composable {
        // The ids "lending" and "recurring" are the same ones used for the layout items.
        val lendingBannerItem = productUpsellBannerItem(
            id = "lending",
            productType = ProductUpsellType.Lending,
            onClick = { }
        )
        val recurringBuyBannerItem = productUpsellBannerItem(
            id = "recurring",
            productType = ProductUpsellType.RecurringBuy,
            onClick = { }
        )
        // Two items are passed in the order Lending, then RecurringBuy.
        ProductUpsellsSection(
            items = listOf(lendingBannerItem, recurringBuyBannerItem),
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing)
        )
    })

    /**
     * This gives the section a list of size one, holding only Lending.
     */
    internal val `lambda$-862489610`: (Composer, Int) -> Any? = composableLambdaInstance(-862489610, false, @Composable {
        ProductUpsellsSection(
            items = listOf(
                productUpsellBannerItem(
                    id = "lending",
                    productType = ProductUpsellType.Lending,
                    onClick = { }
                )
            ),
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing)
        )
    })

    /**
     * This gives the section a list of size one, holding only RecurringBuy.
     */
    internal val `lambda$195747648`: (Composer, Int) -> Any? = composableLambdaInstance(195747648, false, @Composable {
        ProductUpsellsSection(
            items = listOf(
                productUpsellBannerItem(
                    id = "recurring",
                    productType = ProductUpsellType.RecurringBuy,
                    onClick = { }
                )
            ),
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing)
        )
    })
}
