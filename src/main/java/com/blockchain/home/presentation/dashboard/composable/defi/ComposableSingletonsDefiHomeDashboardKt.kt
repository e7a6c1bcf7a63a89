/*
 * Holds four ready-made content lambdas for list items, each built once by
 * composableLambdaInstance and stored in a field of this object, so every caller reuses the same
 * instance. Each lambda takes a LazyItemScope, the Composer and a changed-flags Int. It asks the
 * composer whether its body must run; if so, it renders one fixed piece of UI, wrapped in trace
 * start and end events while a trace is active, and if not, it skips to the end of its group. None
 * of the lambdas reads itemScope, and the only state they touch is the composer passed in.
 */
package com.blockchain.home.presentation.dashboard.composable.defi

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.blockchain.chrome.composable.DashboardBottomSpacer
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.presentation.dashboard.composable.BtcSharableCard
import com.blockchain.home.presentation.domains.composable.DomainCardBanner
import com.blockchain.home.presentation.recoveryphrase.composable.RecoveryPhrase
import com.blockchain.walletmode.WalletMode

// Shared composable lambdas for the static list items of the DeFi home dashboard.
internal object `ComposableSingletons$DefiHomeDashboardKt` {
    /**
     * Item content that shows the sharable BTC card, always in non-custodial wallet mode. The
     * integer key given to composableLambdaInstance is repeated in this lambda's traceEventStart
     * call.
     */
    @Suppress("UNCHECKED_CAST")
    val `lambda$-942996157`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(
        -942996157,
        false
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        sourceInformation(composer, "C472@22507L54:DefiHomeDashboard.kt#59lll3")
        // The composer decides from the changed flags whether this body runs. When it declines,
        // the else branch skips the whole group instead of rendering.
        if (composer.shouldExecute(
                changed and 0b10001 != 0b10000,
                changed and 1
            )
        ) {
            // Tracing is opt-in. Start and end events are emitted only while a trace is in
            // progress, so the check is repeated after the content to keep each start paired with
            // an end.
            if (isTraceInProgress()) {
                traceEventStart(
                    -942996157,
                    changed,
                    -1,
                    "com.blockchain.home.presentation.dashboard.composable.defi.ComposableSingletons\$DefiHomeDashboardKt.lambda\$-942996157.<anonymous> (DefiHomeDashboard.kt:472)"
                )
            }
            BtcSharableCard(WalletMode.NON_CUSTODIAL, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the previously composed content in place, so a skipped call still
            // keeps its UI on screen.
            composer.skipToGroupEnd()
        }
    } as (LazyItemScope, Composer, Int) -> Unit

    /**
     * Item content for the domain card banner, padded on all sides by the theme's small spacing.
     */
    @Suppress("UNCHECKED_CAST")
    val `lambda$27762490`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(
        27762490,
        false
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        sourceInformation(composer, "C505@23817L10,505@23828L12,504@23746L109:DefiHomeDashboard.kt#59lll3")
        if (composer.shouldExecute(
                changed and 0b10001 != 0b10000,
                changed and 1
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    27762490,
                    changed,
                    -1,
                    "com.blockchain.home.presentation.dashboard.composable.defi.ComposableSingletons\$DefiHomeDashboardKt.lambda\$27762490.<anonymous> (DefiHomeDashboard.kt:504)"
                )
            }
            // The padding value is read from AppTheme during composition, so it follows whatever
            // dimensions the current theme provides.
            DomainCardBanner(
                modifier = Modifier.padding(
                    AppTheme.dimensions.smallSpacing
                ),
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (LazyItemScope, Composer, Int) -> Unit

    /**
     * Item content that places the dashboard's bottom spacer, with no parameters of its own beyond
     * the composer.
     */
    @Suppress("UNCHECKED_CAST")
    val `lambda$1170110075`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(
        1170110075,
        false
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        sourceInformation(composer, "C531@24607L23:DefiHomeDashboard.kt#59lll3")
        if (composer.shouldExecute(
                changed and 0b10001 != 0b10000,
                changed and 1
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1170110075,
                    changed,
                    -1,
                    "com.blockchain.home.presentation.dashboard.composable.defi.ComposableSingletons\$DefiHomeDashboardKt.lambda\$1170110075.<anonymous> (DefiHomeDashboard.kt:531)"
                )
            }
            // This call has no modifier or mode, so it looks the same wherever it is used.
            DashboardBottomSpacer(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (LazyItemScope, Composer, Int) -> Unit

    /**
     * Item content for the recovery phrase card, fixed to non-custodial mode and padded by the
     * theme's small spacing.
     */
    @Suppress("UNCHECKED_CAST")
    val `lambda$-1991788346`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(
        -1991788346,
        false
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        sourceInformation(composer, "C581@26332L10,581@26343L12,579@26216L150:DefiHomeDashboard.kt#59lll3")
        if (composer.shouldExecute(
                changed and 0b10001 != 0b10000,
                changed and 1
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1991788346,
                    changed,
                    -1,
                    "com.blockchain.home.presentation.dashboard.composable.defi.ComposableSingletons\$DefiHomeDashboardKt.lambda\$-1991788346.<anonymous> (DefiHomeDashboard.kt:579)"
                )
            }
            // As in the domain banner, the padding comes from the theme. The wallet mode is a
            // constant, so this item never shows a custodial variant.
            RecoveryPhrase(
                modifier = Modifier.padding(
                    AppTheme.dimensions.smallSpacing
                ),
                mode = WalletMode.NON_CUSTODIAL,
                composer,
                48,
                0
            )
            // Closes the trace event opened above, under the same in-progress check.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (LazyItemScope, Composer, Int) -> Unit
}
