/*
 * Renders a compact debug readout of a user's onboarding state. A null state shows nothing;
 * otherwise it shows the state name tinted by status, then optional lines naming completed and
 * incomplete items.
 */
package com.blockchain.predictions.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.markets.domain.user.UserOnboardingState

@Composable
fun OnBoardingDebugSummary(
    modifier: Modifier = Modifier,
    state: UserOnboardingState?,
    completed: Set<String>,
    incompleted: Set<String>
) {
    // Returning before the Column means a null state adds no layout at all.
    if (state == null) return

    // Despite its name, muted holds the tint for every state: only NOT_STARTED uses the muted
    // color, and four states share error.
    val muted = when (state) {
        UserOnboardingState.NOT_STARTED -> AppTheme.colors.muted
        UserOnboardingState.IN_PROGRESS -> AppTheme.colors.warning
        UserOnboardingState.COMPLETED -> AppTheme.colors.success
        UserOnboardingState.NO_INITIAL_DEPOSIT,
        UserOnboardingState.EXPIRED,
        UserOnboardingState.FAILED,
        UserOnboardingState.UNKNOWN -> AppTheme.colors.error
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Text(
            text = state.name,
            color = muted,
            style = AppTheme.typography.caption3
        )

        // Each set gets a line only when non-empty; joinToString's default ", " separator turns a
        // set of a and b into Completed:[a, b].
        if (completed.isNotEmpty())
            Text(
                text = "Completed:[${completed.joinToString()}]",
                color = AppTheme.colors.success,
                style = AppTheme.typography.caption3
            )

        if (incompleted.isNotEmpty())
            Text(
                text = "InCompleted:[${incompleted.joinToString()}]",
                color = AppTheme.colors.warning,
                style = AppTheme.typography.caption3
            )
    }
}
