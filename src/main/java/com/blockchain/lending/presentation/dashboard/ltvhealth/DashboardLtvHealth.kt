/*
 * Shows a warning card on the lending dashboard for the current LtvHealth value, or nothing when
 * the value is good or absent. The public composable gets that value from LendingActionWrapper and
 * passes it to a private screen, which picks which card to draw. In a live app it fetches
 * LendingService from payloadScope so the liquidated card's close button can dismiss it. In IDE
 * previews it skips that lookup and closing does nothing.
 */
package com.blockchain.lending.presentation.dashboard.ltvhealth

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.alert.AlertType
import com.blockchain.componentlib.alert.CardAlert
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingService
import com.blockchain.lending.LtvHealth
import com.blockchain.lending.presentation.common.LendingActionWrapper
import com.blockchain.stringResources.R

@Composable
fun DashboardLtvHealth(
    modifier: Modifier = Modifier
) {
    // LocalInspectionMode is true when an IDE preview renders this, so this branch avoids
    // resolving LendingService from payloadScope.
    val isInPreview = LocalInspectionMode.current
    if (isInPreview) {
        LendingActionWrapper { ltvHealth, _ ->
            ltvHealth?.let {
                DashboardLtvHealthScreen(
                    modifier = modifier,
                    health = it,
                    onDismiss = {}
                )
            }
        }
    } else {
        // remember keyed on payloadScope looks up the service once per scope rather than on every
        // recomposition.
        val lendingService = remember(null, payloadScope) { payloadScope.get<LendingService>() }
        // The wrapper gives a nullable health and a second value unused here, and a null health
        // draws no card.
        LendingActionWrapper { ltvHealth, _ ->
            ltvHealth?.let {
                DashboardLtvHealthScreen(
                    modifier = modifier, health = ltvHealth,
                    onDismiss = { lendingService.dismissLtvHealth() }
                )
            }
        }
    }
}

@Composable
private fun DashboardLtvHealthScreen(
    modifier: Modifier = Modifier,
    health: LtvHealth,
    onDismiss: () -> Unit = {}
) {
    // contentKey = { it } treats each health value as separate content, so changing from
    // MARGIN_CALL to LIQUIDATING animates the swap.
    AnimatedContent(targetState = health, label = "value", contentKey = { it }) { targetState ->
        when (targetState) {
            // Good standing draws nothing, so a change from a warning state animates to empty
            // space.
            LtvHealth.GOOD_STANDING -> {
                /* no-op */
            }

            // This card cannot be dismissed and stays for as long as the state holds.
            LtvHealth.MARGIN_CALL -> {
                CardAlert(
                    modifier = modifier,
                    title = stringResource(id = R.string.ltv_health_margin_call_title),
                    subtitle = stringResource(id = R.string.ltv_health_margin_call_description),
                    alertType = AlertType.Warning,
                    isDismissable = false,
                )
            }

            LtvHealth.LIQUIDATING -> {
                CardAlert(
                    modifier = modifier,
                    title = stringResource(id = R.string.ltv_health_liquidation_title),
                    subtitle = stringResource(id = R.string.ltv_health_liquidation_description),
                    alertType = AlertType.Warning,
                    isDismissable = false,
                )
            }

            // This is the only card that can be dismissed, and onClose runs onDismiss, which live
            // calls lendingService.dismissLtvHealth().
            LtvHealth.LIQUIDATED -> {
                CardAlert(
                    modifier = modifier,
                    title = stringResource(id = R.string.ltv_health_liquidation_complete_title),
                    subtitle = stringResource(id = R.string.ltv_health_liquidation_complete_description),
                    alertType = AlertType.Warning,
                    isDismissable = true,
                    onClose = onDismiss,
                )
            }
        }
    }
}

/**
 * Previews call the private screen directly with the default no-op onDismiss, bypassing
 * LendingActionWrapper.
 */
@Preview
@Composable
private fun Preview1() {
    DashboardLtvHealthScreen(
        health = LtvHealth.MARGIN_CALL,
    )
}

@Preview
@Composable
private fun Preview2() {
    DashboardLtvHealthScreen(
        health = LtvHealth.LIQUIDATING,
    )
}

/**
 * This preview renders an empty area, since GOOD_STANDING draws no card.
 */
@Preview
@Composable
private fun Preview3() {
    DashboardLtvHealthScreen(
        health = LtvHealth.GOOD_STANDING,
    )
}
