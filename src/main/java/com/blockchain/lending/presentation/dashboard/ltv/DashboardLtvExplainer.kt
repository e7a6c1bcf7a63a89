/*
 * Shows a sheet that explains the account's loan-to-value ratio (LTV). The public entry point
 * fetches the current LTV and the margin-call and liquidation thresholds once. It combines them
 * into an Ltv held in Compose state and hands that to a stateless screen composable. The screen
 * draws the current value, a bar scaled against the liquidation threshold, and a description that
 * uses fixed percentages when no data is present. The header close action and the confirm button
 * both call the same onDismiss.
 */
package com.blockchain.lending.presentation.dashboard.ltv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.system.LinearProgressBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingService
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.zipOutcomes
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent

@Composable
internal fun DashboardLtvExplainer(onDismiss: () -> Unit) {
    // The service is resolved from payloadScope once and kept across recompositions; it is looked
    // up again only if the payloadScope instance changes.
    val lendingService = remember(payloadScope) { payloadScope.get<LendingService>() }
    // Null covers both "still loading" and "a request failed"; the screen renders those two cases
    // identically.
    var ltv: Ltv? by remember {
        mutableStateOf(null)
    }
    // Keyed on Unit, so the fetch runs once when the sheet enters composition and is not restarted
    // by recomposition.
    LaunchedEffect(Unit) {
        // An Ltv is built from both results together, and getOrNull turns a failed combined
        // outcome into null, so the screen keeps its no-data layout.
        ltv = zipOutcomes(
            { lendingService.capacity() },
            { lendingService.config() }
        ) { capacity, conf ->
            Ltv(
                current = capacity.ltv,
                liquidationLtv = conf.ltv.liquidationLtv,
                marginCallLtv = conf.ltv.marginCallLtv
            )
        }.getOrNull()
    }
    DashboardLtvExplainerScreen(
        ltv = ltv,
        onDismiss = onDismiss
    )
}

@Composable
private fun DashboardLtvExplainerScreen(
    ltv: Ltv?,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(color = AppColors.background)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetHeader(
            title = stringResource(R.string.account_ltv),
            onClosePress = onDismiss
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.background)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When ltv is null, the value, bar and scale are all skipped, leaving only the
            // description and the button.
            ltv?.let { l ->
                val isHealthy = l.isHealthy()
                // The percentage text and the bar share this colour, so both switch together when
                // isHealthy changes.
                val ltvColor = if (isHealthy) AppColors.success else AppColors.warning
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = l.current.formatPercent(),
                        style = AppTheme.typography.lead4,
                        color = ltvColor
                    )
                    Spacer(
                        modifier = Modifier.size(AppTheme.dimensions.tinySpacing)
                    )
                    // Progress is current divided by liquidationLtv, clamped to 0..1. For example,
                    // 30 / 80 = 0.375, and 90 / 80 = 1.125 is shown as 1. A zero threshold is
                    // filtered out first, so the bar shows 0 instead of an infinite or NaN ratio.
                    LinearProgressBar(
                        modifier = Modifier.fillMaxWidth(),
                        progress = l.liquidationLtv.toFloat().takeIf { it != 0f }
                            ?.let { liquidationLtv ->
                                (l.current.toFloat() / liquidationLtv).coerceIn(0f, 1f)
                            } ?: 0f,
                        color = ltvColor
                    )
                    Spacer(
                        modifier = Modifier.size(AppTheme.dimensions.smallestSpacing)
                    )
                    // This is the scale under the bar: 0% at the left and the liquidation
                    // threshold at the right, pushed apart by the weighted spacer.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = 0.0.formatPercent(),
                            style = AppTheme.typography.caption2,
                            color = AppColors.body
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = l.liquidationLtv.formatPercent(),
                            style = AppTheme.typography.caption2,
                            color = AppColors.title
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            // The margin-call and liquidation thresholds are filled into the text. Without data it
            // falls back to 70.0 and 80.0, the same values the first preview passes.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(
                    R.string.account_ltv_description,
                    (ltv?.marginCallLtv ?: 70.0).formatPercent(),
                    (ltv?.liquidationLtv ?: 80.0).formatPercent()
                ),
                style = AppTheme.typography.body2,
                textAlign = TextAlign.Start,
                color = AppColors.title
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
            // This button dismisses through the same callback as the header close action, so both
            // exits behave the same.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.common_got_it),
                onClick = onDismiss
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        }
    }
}

@Preview
@Composable
private fun PreviewDashboardLtvExplainerScreen() {
    // This preview uses sample data, which puts the bar at 30 / 80 = 0.375 with 80% on the right
    // of the scale.
    DashboardLtvExplainerScreen(
        ltv = Ltv(
            current = 30.0,
            liquidationLtv = 80.0,
            marginCallLtv = 70.0
        ),
        onDismiss = {}
    )
}

@Preview
@Composable
private fun PreviewDashboardLtvExplainerScreen2() {
    // This preview shows the null state: only the fallback description and the button appear.
    DashboardLtvExplainerScreen(
        ltv = null,
        onDismiss = {}
    )
}
