/*
 * Packages the overview tab content call as a two-argument function value that takes a Composer
 * and an Int. The constructor fixes the tab's state, resources, callbacks and four `$changed` Int
 * values. invoke appends the Composer and the Int and calls OverviewTabKt.overviewTabContent,
 * returning its result unchanged. The same names appear in the list-content class with different
 * function types, so fields cannot be matched across the two classes by name alone.
 */
package piuk.blockchain.android.ui.coinview.presentation.composable.tabs

import androidx.compose.runtime.Composer
import com.blockchain.analytics.Analytics
import com.blockchain.data.DataResource
import com.blockchain.domain.migration.AssetMigrationStatus
import com.blockchain.home.presentation.activity.list.ActivityViewState
import com.blockchain.walletmode.WalletMode
import piuk.blockchain.android.ui.coinview.presentation.CoinviewAssetState

// Holds the captured values of the overview tab content and forwards them with the Composer and its flags.
class OverviewTabKtExternalSyntheticLambda2(
    val analytics: Analytics,
    val migrationStatus: AssetMigrationStatus,
    val onRetry: Function0<*>,
    val assetState: CoinviewAssetState,
    val showMigration: Boolean,
    val balanceResource: DataResource<*>,
    val onAssetClick: Function1<*, *>,
    val onSeeAll: Function1<*, *>,
    val priceResource: DataResource<*>,
    val onPriceClick: Function1<*, *>,
    val onChartSelect: Function1<*, *>,
    val onTimeRange: Function0<*>,
    val chartResource: DataResource<*>,
    val onBuy: Function1<*, *>,
    val activityResource: DataResource<*>,
    val onSell: Function0<*>,
    val onActivityClick: Function1<*, *>,
    val onInfo: Function1<*, *>,
    val onLearnMore: Function0<*>,
    val activityState: ActivityViewState,
    val onSwap: Function2<*, *, *>,
    val onMore: Function2<*, *, *>,
    val recurringResource: DataResource<*>,
    val onRecurringClick: Function1<*, *>,
    val showActivity: Boolean,
    val price: Double?,
    val items: List<*>,
    val onClose: Function0<*>,
    val walletMode: WalletMode,
    val onFilter: Function2<*, *, *>,
    val `$changed`: Int,
    val `$changed$1`: Int,
    val `$changed$2`: Int,
    val `$changed$3`: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be a Composer and p2 a non-null Int. Anything else makes the casts below throw
     * before overviewTabContent is reached.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The four stored `$changed` values are passed unchanged ahead of the Composer and the new
        // Int. Each invocation therefore reuses the flags fixed at construction, while the last
        // Int comes fresh from the caller. Same-typed fields such as onSell and onClose depend
        // only on their position.
        return OverviewTabKt.overviewTabContent(
            analytics, migrationStatus, onRetry, assetState, showMigration, balanceResource, onAssetClick, onSeeAll, priceResource, onPriceClick, onChartSelect, onTimeRange, chartResource, onBuy, activityResource, onSell, onActivityClick, onInfo, onLearnMore, activityState, onSwap, onMore, recurringResource, onRecurringClick, showActivity, price, items, onClose, walletMode, onFilter, `$changed`, `$changed$1`, `$changed$2`, `$changed$3`, p1 as Composer, p2 as Int
        )
    }
}
