/*
 * Decides which product upsell banners the home dashboard shows and adds them to the list as one
 * item. homeProductUpsellsState sets the lending and recurring-buy flags, and the best eligible
 * earn APY is read from the batch resource and formatted. All flags and callbacks then go to
 * productUpsellBannerItems, and its result is emitted only when it is not empty.
 */
package com.blockchain.home.presentation.dashboard.composable

import androidx.compose.foundation.lazy.LazyListScope
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.lending.HomeLendingState
import com.blockchain.domaincomponents.productupsell.ProductUpsellsSection
import com.blockchain.domaincomponents.productupsell.productUpsellBannerItems
import com.blockchain.earn.dashboard.viewmodel.EarnDashboardContentLegacy
import com.blockchain.earn.dashboard.viewmodel.maxEligibleApy
import com.blockchain.transactions.recurringbuy.list.RecurringBuySectionState
import java.text.DecimalFormat

/**
 * Keeps at most one decimal place and drops a trailing zero, e.g. 5.0 becomes "5" and 3.47 becomes
 * "3.5".
 */
private val apyFormat = DecimalFormat("0.#")

internal fun homeProductUpsellsState(
    state: HomeLendingState?,
    recurringBuyState: RecurringBuySectionState?
): HomeProductUpsellsState {
    val hasActiveLoans = state is HomeLendingState.Loans
    val hasRecurringBuys = recurringBuyState is RecurringBuySectionState.RecurringBuys
    // False only when the user has both active loans and recurring buys.
    val lendingUpsellVisible = !hasActiveLoans || !hasRecurringBuys
    // Each banner also needs its own state to be Promote; e.g. lending Promote with existing
    // recurring buys gives showLending true and showRecurringBuy false.
    return HomeProductUpsellsState(
        showLending = lendingUpsellVisible && state == HomeLendingState.Promote,
        showRecurringBuy = lendingUpsellVisible && recurringBuyState == RecurringBuySectionState.Promote
    )
}

fun LazyListScope.homeProductUpsells(
    state: HomeLendingState?,
    recurringBuyState: RecurringBuySectionState?,
    showPromoBanners: Boolean,
    showSecondaryPromo: Boolean,
    showTertiaryPromo: Boolean,
    batchApyResource: DataResource<EarnDashboardContentLegacy>,
    onLoansClick: () -> Unit,
    onRecurringBuyClick: () -> Unit,
    onLoansDismissClick: () -> Unit,
    onRecurringBuyDismissClick: () -> Unit,
    onCardClick: () -> Unit,
    onEarnClick: () -> Unit
) {
    val productUpsellsState = homeProductUpsellsState(state, recurringBuyState)
    // Null when the resource holds no data, no max APY is found, or the APY is zero or negative;
    // then hasApy is false and no APY text is formatted.
    val batchApy = batchApyResource.dataOrNull()
        ?.maxEligibleApy()
        ?.takeIf { it.toDouble() > 0.0 }
    val upsells = productUpsellBannerItems(
        keyPrefix = "home_product_upsell",
        showLending = productUpsellsState.showLending,
        showRecurringBuy = productUpsellsState.showRecurringBuy,
        showPromoBanners = showPromoBanners,
        onLoansClick = onLoansClick,
        onRecurringBuyClick = onRecurringBuyClick,
        onLoansDismissClick = onLoansDismissClick,
        showSecondaryPromo = showSecondaryPromo,
        onRecurringBuyDismissClick = onRecurringBuyDismissClick,
        hasApy = batchApy != null,
        apy = batchApy?.toDouble()?.let(apyFormat::format).orEmpty(),
        onCardClick = onCardClick,
        showTertiaryPromo = showTertiaryPromo,
        onEarnClick = onEarnClick
    )

    // Skipping the item when no banner qualifies keeps an empty section out of the list.
    if (upsells.isNotEmpty()) {
        item {
            ProductUpsellsSection(upsells)
        }
    }
}
