package com.blockchain.home.presentation.dashboard.composable.custodial

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.blockchain.chrome.composable.DashboardBottomSpacer

/**
 * Kept as a LazyItemScope lambda so it can be passed directly as item content.
 */
internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    DashboardBottomSpacer()
}
