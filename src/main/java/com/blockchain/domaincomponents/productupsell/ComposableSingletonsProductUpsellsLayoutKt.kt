/*
 * Holds three content lambdas that feed ProductUpsellsLayout a list of items built by
 * productUpsellBannerItem. One list holds two items, Lending and then RecurringBuy, in that order;
 * the other two hold only Lending or only RecurringBuy, so the layout can be seen with one item
 * and with two. Items use the ids "lending" and "recurring" with empty click handlers, and every
 * lambda is created once, when the object is first used.
 */
package com.blockchain.domaincomponents.productupsell

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme

// Preview content for the product upsells layout.
@Suppress("ktlint")
internal object `ComposableSingletons$ProductUpsellsLayoutKt` {
    internal val `lambda$-1468224278`: (Composer, Int) -> Any? = composableLambdaInstance(-1468224278, false, @Composable {
        // The items are built first as locals, and the list order below decides the order in which
        // they are passed to the layout.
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
        ProductUpsellsLayout(
            items = listOf(lendingBannerItem, recurringBuyBannerItem),
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
        )
    })

    /**
     * This is the single-item case with Lending alone, so the layout receives a list of size one.
     */
    internal val `lambda$1193317852`: (Composer, Int) -> Any? = composableLambdaInstance(1193317852, false, @Composable {
        ProductUpsellsLayout(
            items = listOf(
                productUpsellBannerItem(
                    id = "lending",
                    productType = ProductUpsellType.Lending,
                    onClick = { }
                )
            ),
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
        )
    })

    /**
     * This is the single-item case with RecurringBuy alone, reusing the "recurring" id from the
     * two-item list.
     */
    internal val `lambda$718563238`: (Composer, Int) -> Any? = composableLambdaInstance(718563238, false, @Composable {
        ProductUpsellsLayout(
            items = listOf(
                productUpsellBannerItem(
                    id = "recurring",
                    productType = ProductUpsellType.RecurringBuy,
                    onClick = { }
                )
            ),
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
        )
    })
}
