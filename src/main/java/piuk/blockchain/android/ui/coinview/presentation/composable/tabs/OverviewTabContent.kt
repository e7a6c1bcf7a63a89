/*
 * Builds the coin view's overview tab as one lazy list item. It stacks a holdings banner, recent
 * loans, an optional loan button, an optional up-vote bar and, in custodial mode only, recurring
 * buys and advanced trading orders. The class is itself a composable function with a lazy item
 * scope receiver, so a list can call it directly. All data and callbacks arrive through the
 * constructor, and only the loan click is bound to this asset before being passed on.
 */
package piuk.blockchain.android.ui.coinview.presentation.composable.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.blockchain.analytics.Analytics
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingType
import com.blockchain.lending.presentation.originateloan.OriginateLoanButton
import com.blockchain.sharablecards.holder.ShareableCardContext
import com.blockchain.sharablecards.holder.ShareableCardsType
import com.blockchain.sharablecards.holder.composables.HoldingCardBanner
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetInfo
import kotlinx.collections.immutable.ImmutableList
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf
import piuk.blockchain.android.ui.coinview.presentation.CoinviewAssetState
import piuk.blockchain.android.ui.coinview.presentation.CoinviewRecurringBuysState
import piuk.blockchain.android.ui.coinview.presentation.composable.RecentLoans
import piuk.blockchain.android.ui.coinview.presentation.composable.RecurringBuys

/**
 * Holds no state of its own, and asset supplies the asset info that every child below is built
 * from.
 */
internal class OverviewTabContent(
    private val asset: CoinviewAssetState,
    private val walletMode: WalletMode,
    private val lendingTypes: DataResource<ImmutableList<LendingType>>,
    private val upVotes: Double?,
    private val originateLoanOnClick: (AssetInfo) -> Unit,
    private val analytics: Analytics,
    private val recurringBuys: DataResource<CoinviewRecurringBuysState>,
    private val onRecurringBuyUpsellClick: () -> Unit,
    private val onRecurringBuyItemClick: (String) -> Unit,
    private val advTradingOrderOnClick: (String) -> Unit,
    private val advTradingSeeAllOnClick: () -> Unit,
) : @Composable LazyItemScope.() -> Unit {
    /**
     * Emits its children one after another in the order written, with no wrapping container; the
     * scope p1 is never read.
     */
    @Composable
    override fun invoke(
        p1: LazyItemScope
    ) {
        // The banner's card context is built from the Coinview type, this asset and the current
        // wallet mode.
        HoldingCardBanner(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            shareableCardContext = ShareableCardContext(
                ShareableCardsType.Coinview,
                assetInfo = asset.assetInfo,
                walletMode = walletMode,
            )
        )
        // Recent loans use a fixed screen name. The loan button after them appears only when
        // dataOrNull gives a non-empty list, so an empty list draws nothing. Its click lambda is
        // remembered per callback and asset, so recompositions reuse it.
        RecentLoans(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            screenName = "MY_LOANS_COINVIEW",
            currency = asset.assetInfo
        )
        (lendingTypes.dataOrNull()?.takeIf { it.isNotEmpty() })?.let { lendingTypes ->
            OriginateLoanButton(
                modifier = Modifier.padding(
                    start = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing, bottom = AppTheme.dimensions.smallSpacing
                ),
                analyticsCategoryPrefix = "ORIGINATE_A_LOAN_COINVIEW_CTA",
                ticker = asset.assetInfo.displayTicker,
                lendingTypes = lendingTypes,
                onClick = remember(originateLoanOnClick, asset) { { originateLoanOnClick(asset.assetInfo) } }
            )
        }
        // The bar is drawn whenever upVotes is non-null, including a value of zero.
        upVotes?.let { BarIndicator(it) }

        // Recurring buys take the network ticker, while the loan button above takes the display
        // ticker.
        if (walletMode == WalletMode.CUSTODIAL) {
            Box(
                modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                contentAlignment = Alignment.TopStart
            ) {
                RecurringBuys(
                    analytics = analytics,
                    recurringBuys = recurringBuys,
                    ticker = asset.assetInfo.networkTicker,
                    onRecurringBuyUpsellClick = onRecurringBuyUpsellClick,
                    onRecurringBuyItemClick = onRecurringBuyItemClick,
                )
            }
        }
        // Checked apart from the block above; outside custodial mode no advanced trading view
        // model is ever created.
        if (walletMode == WalletMode.CUSTODIAL) {
            // one view model per asset, keyed by its network ticker
            val viewModel = getViewModel<AdvTradingActivityViewModel>(
                scope = payloadScope,
                key = asset.assetInfo.networkTicker,
                parameters = { parametersOf(asset.assetInfo) },
            )

            // Keyed on Unit, so viewCreated runs when this block enters composition but not on
            // later recompositions.
            LaunchedEffect(Unit) {
                viewModel.viewCreated(ModelConfigArgs.NoArgs)
            }
            // The orders list gets the view model plus the order and see-all callbacks, unchanged.
            ComposableTracker("ADV_TRADING_ORDERS_COINVIEW") {
                AdvTradingOrders( advTradingOrdersViewModel = viewModel, orderOnClick = advTradingOrderOnClick, viewAllOnClick = advTradingSeeAllOnClick)
            }
        }
    }
}
