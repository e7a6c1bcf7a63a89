/*
 * Three prebuilt composable lambdas for the custodial empty-state dashboard: a shimmer
 * placeholder, a list item with the risk disclaimer cards, and a spacer item. Because they are
 * vals on an object, each caller reuses the same lambda instance.
 */
package com.blockchain.home.presentation.dashboard.composable.custodial.emptystate

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.system.ShimmerBox
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.finproms.composables.RiskDisclaimerFooterCard
import com.blockchain.finproms.composables.RiskDisclaimerWarningCard

// Shared composable lambdas used by the custodial empty-state dashboard
object `ComposableSingletons$CustodialEmptyStateDashboardKt` {
    /**
     * Has no LazyItemScope receiver, so unlike the other two it can be called outside a lazy-list
     * item.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        ShimmerBox()
    }

    /**
     * Both cards get the same horizontal smallSpacing padding so their edges line up, with
     * SmallSpacer between them.
     */
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        RiskDisclaimerWarningCard(
            modifier = Modifier.padding(
                horizontal = AppTheme.dimensions.smallSpacing,
            ),
        )
        SmallSpacer()
        RiskDisclaimerFooterCard(
            modifier = Modifier.padding(
                horizontal = AppTheme.dimensions.smallSpacing,
            ),
        )
    }

    /**
     * Modifier.size sets width and height both to the borderRadiiLarge corner-radius dimension.
     */
    internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.size(
                size = AppTheme.dimensions.borderRadiiLarge,
            ),
        )
    }
}
