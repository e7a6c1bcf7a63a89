/*
 * Packages the overview tab's list-building step as a one-argument function value. The constructor
 * fixes the tab state, resources, callbacks, Android Context, Analytics and the expandable
 * MutableState, and a caller later supplies only the LazyListScope. Invoking it passes every
 * stored value plus that scope to a function on OverviewTabKt, so the list items are built from
 * whatever was captured when the object was created.
 */
package piuk.blockchain.android.ui.coinview.presentation.composable.tabs

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.blockchain.analytics.Analytics
import com.blockchain.data.DataResource
import com.blockchain.domain.migration.AssetMigrationStatus
import com.blockchain.home.presentation.activity.list.ActivityViewState
import com.blockchain.walletmode.WalletMode
import piuk.blockchain.android.ui.coinview.presentation.CoinviewAssetState

// Holds the captured values of the overview tab list content and forwards them with the LazyListScope.
class OverviewTabKtExternalSyntheticLambda1(
    val items: List<*>,
    val activityState: ActivityViewState,
    val showActivity: Boolean,
    val balanceResource: DataResource<*>,
    val assetState: CoinviewAssetState,
    val onAssetClick: Function1<*, *>,
    val onSeeAll: Function1<*, *>,
    val showMigration: Boolean,
    val migrationStatus: AssetMigrationStatus,
    val expandedState: MutableState<*>,
    val priceResource: DataResource<*>,
    val onPriceClick: Function1<*, *>,
    val context: Context,
    val onRetry: Function0<*>,
    val analytics: Analytics,
    val chartResource: DataResource<*>,
    val onChartSelect: Function1<*, *>,
    val onTimeRange: Function1<*, *>,
    val onBuy: Function0<*>,
    val onSell: Function0<*>,
    val walletMode: WalletMode,
    val activityResource: DataResource<*>,
    val price: Double?,
    val onActivityClick: Function1<*, *>,
    val recurringResource: DataResource<*>,
    val onRecurringClick: Function0<*>,
    val onInfo: Function1<*, *>,
    val onLearnMore: Function1<*, *>,
    val onClose: Function0<*>,
    val onSwap: Function2<*, *, *>,
    val onMore: Function2<*, *, *>,
    val onFilter: Function2<*, *, *>
) : Function1<Any?, Any?> {
    /**
     * The parameter is typed Any? to match Function1<Any?, Any?>. Any argument that is not a
     * LazyListScope, including null, fails the cast below with an exception before the content
     * function runs.
     */
    override fun invoke(p1: Any?): Any? {
        // Arguments are passed by position, in the constructor's order with the scope last.
        // Reordering a field, or a parameter of the target, would silently swap same-typed values
        // such as the Boolean flags or the DataResource fields.
        return OverviewTabKt.`overviewTabLazyListContent$lambda$33`(
            items, activityState, showActivity, balanceResource, assetState, onAssetClick, onSeeAll, showMigration, migrationStatus, expandedState, priceResource, onPriceClick, context, onRetry, analytics, chartResource, onChartSelect, onTimeRange, onBuy, onSell, walletMode, activityResource, price, onActivityClick, recurringResource, onRecurringClick, onInfo, onLearnMore, onClose, onSwap, onMore, onFilter, p1 as LazyListScope
        )
    }
}
