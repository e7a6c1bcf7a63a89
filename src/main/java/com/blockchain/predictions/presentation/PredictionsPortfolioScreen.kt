/*
 * Builds the predictions portfolio dashboard as a single lazy list: balance, an optional
 * onboarding debug summary, deposit and withdraw quick actions, positions, activity, an explainer
 * card and an optional bottom spacer. All content is read from the PredictionsDashboardViewState
 * passed in, and every user action is handed to a caller-supplied lambda. The only state the
 * screen owns is the debug-summary toggle. Activity rows are added through the activitySection
 * extension into the same LazyColumn scope, so its item keys share one key space with the fixed
 * items here and must not clash with them.
 */
package com.blockchain.predictions.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.SecondarySmallButton
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.MediumSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.data.dataOrNull
import com.blockchain.predictions.domain.user.Position
import com.blockchain.predictions.presentation.activity.PredictionsActivity
import com.blockchain.predictions.presentation.activity.PredictionsActivityEmpty
import com.blockchain.predictions.presentation.activity.PredictionsActivityUiItem
import com.blockchain.predictions.presentation.components.OnBoardingDebugSummary
import com.blockchain.predictions.presentation.components.PredictionsBalance
import com.blockchain.predictions.presentation.components.PredictionsPositions
import com.blockchain.predictions.presentation.components.PredictionsQuickActions
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewState
import com.blockchain.stringResources.R

@Composable
fun PredictionsPortfolioScreen(
    state: PredictionsDashboardViewState,
    listState: LazyListState,
    showExtraBottomSpacer: Boolean,
    onQuickActionFirst: () -> Unit,
    onQuickActionSecond: () -> Unit,
    onPositionsSeeAll: () -> Unit,
    onPositionClick: (Position) -> Unit,
    onActivitySeeAll: () -> Unit,
    onLearnMore: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts as true, so the summary is shown by default whenever the view state allows it.
    // Because it is held by remember, it goes back to true if this composable leaves composition
    // and returns.
    val showDebugInfo = remember { mutableStateOf(true) }
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .padding(bottom = AppTheme.dimensions.smallSpacing),
        state = listState
    ) {
        // Fixed string keys give each section a stable identity, so the LazyListState can follow
        // items by key as sections change content.
        item(key = "predictions_balance") {
            TinySpacer()
            // Tapping the balance toggles the onboarding debug summary
            PredictionsBalance(
                modifier = Modifier.clickableNoEffect { showDebugInfo.value = !showDebugInfo.value },
                resource = state.portfolio
            )
        }

        item(key = "onboarding_debug") {
            // Both flags must be true. If state.showDebugInfo is false, nothing renders however
            // often the balance is tapped. The item itself stays in the list even when it is
            // empty.
            if (state.showDebugInfo && showDebugInfo.value) {
                OnBoardingDebugSummary(
                    state = state.onBoardingState,
                    completed = state.completedSteps,
                    incompleted = state.incompletedSteps
                )
            }
        }

        item(key = "quick_actions") {
            // If the portfolio resource has no data, or the total is null, the chain yields null,
            // and the comparison with true turns that into false. A loaded portfolio with a zero
            // total also hides withdraw, since the total must be positive.
            val showWithdrawAction = state.portfolio.dataOrNull()?.total?.isPositive == true
            PredictionsQuickActions(
                modifier = Modifier.padding(
                    top = AppTheme.dimensions.smallSpacing,
                    bottom = AppTheme.dimensions.tinySpacing
                ),
                showWithdraw = showWithdrawAction,
                state = when {
                    // These cases are checked in order, so a pending deposit deeplink shows
                    // Loading even after onboarding is complete. Withdraw is enabled from the
                    // onboarding flag alone and ignores the pending deeplink.
                    state.pendingDepositDeeplink -> ButtonState.Loading
                    state.hasCompletedDepositWalletOnboarding -> ButtonState.Enabled
                    else -> ButtonState.Disabled
                },
                withdrawEnabled = state.hasCompletedDepositWalletOnboarding,
                onDeposit = onQuickActionFirst,
                onWithdraw = onQuickActionSecond
            )
        }

        item(key = "recovery_phrase") {
        }

        item(key = "positions") {
            PredictionsPositions(
                modifier = Modifier.padding(top = AppTheme.dimensions.smallSpacing),
                list = state.positions,
                showSeeAll = state.showPositionsSeeAll,
                onSeeAllClick = onPositionsSeeAll,
                onPositionClick = onPositionClick
            )
        }

        // Adds the activity header and then either the activity rows or an empty placeholder,
        // directly into this list.
        activitySection(
            transactions = state.activities,
            onSeeAllClick = onActivitySeeAll
        )

        item(key = "what_are_predictions") {
            WhatArePredictions(
                modifier = Modifier.padding(top = AppTheme.dimensions.smallSpacing),
                onLearnMoreClick = onLearnMore
            )
        }

        if (showExtraBottomSpacer) {
            // This key exists only while showExtraBottomSpacer is true, so toggling the flag adds
            // or removes the last item.
            item(key = "extra_bottom_spacer") {
                StandardSpacer()
            }
        }
    }
}

@Composable
private fun WhatArePredictions(modifier: Modifier, onLearnMoreClick: () -> Unit) {
    // Shows a rounded card on the secondary background with a title, a description and a Learn
    // more button. The button's click goes straight to onLearnMoreClick.
    Column(
        modifier = modifier
            .background(
                color = appColors.backgroundSecondary,
                shape = AppTheme.shapes.large
            )
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.mediumSpacing
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.what_are_predictions_title),
            color = appColors.title,
            style = AppTheme.typography.subheading4
        )

        SmallestSpacer()

        Text(
            text = stringResource(R.string.what_are_predictions_description),
            color = appColors.body,
            style = AppTheme.typography.paragraph2
        )

        MediumSpacer()

        // The fixed testTag lets UI tests find this button.
        SecondarySmallButton(
            text = stringResource(R.string.common_learn_more),
            onClick = onLearnMoreClick,
            testTag = "PREDICTIONS_ONBOARDING"
        )
    }
}

fun LazyListScope.activitySection(
    transactions: List<PredictionsActivityUiItem>,
    onSeeAllClick: () -> Unit
) {
    // Emptiness is checked once, when the section is built, and that one value drives both the
    // header and the choice between rows and placeholder.
    val activityListEmpty = transactions.isEmpty()
    item(key = "activity_header") {
        val title = stringResource(R.string.predictions_activity_title)
        val seeAll = stringResource(R.string.see_all)
        // When the list is empty, both the See all text and its click handler are null, so the
        // header shows only the title.
        TableRowHeader(
            modifier = Modifier.padding(top = AppTheme.dimensions.standardSpacing),
            title = title,
            afterTitle = if (!activityListEmpty) seeAll else null,
            afterTitleOnClick = if (!activityListEmpty) onSeeAllClick else null
        )
    }
    if (!activityListEmpty) {
        // Each key joins txId and itemId with an underscore, so txId "a" with itemId "1" gives
        // "a_1". Every pair needs to be distinct across the activities so that no two rows end up
        // with the same key.
        roundedCornersItems(
            items = transactions,
            key = { "${it.component.txId}_${it.component.itemId}" }
        ) { item ->
            PredictionsActivity(
                activity = item
            )
        }
    } else {
        // The empty placeholder has its own key, so it is tracked apart from any activity row key.
        item(key = "activity_empty") {
            PredictionsActivityEmpty()
        }
    }
}
