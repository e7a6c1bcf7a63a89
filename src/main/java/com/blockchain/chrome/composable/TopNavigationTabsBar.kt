/*
 * Draws the dashboard's top bar: one tappable label per navigation item, each with a small white
 * indicator beneath it, plus an AI pill at the far right when a feature flag allows it. The item
 * list comes from the mode options through the extension near the end, which merges wallet-mode
 * items with optional perps and predictions items and sorts them by index. Two animatables drive
 * the transitions, so the outgoing item's label and indicator fade out while the new one's fade
 * in. On every layout pass, the selected indicator's centre is reported to the caller in window
 * coordinates.
 */
package com.blockchain.chrome.composable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blockchain.chrome.ChromeModeOptions
import com.blockchain.chrome.ChromeTopNavigationItem
import com.blockchain.chrome.dashboardTopNavigationLabel
import com.blockchain.chrome.navigation.ChromeDashboardDestination
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.AI
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.JuneColors
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.conditional
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.koin.juneFeatureFlag
import com.blockchain.stringResources.R
import com.blockchain.walletmode.WalletMode
import java.util.Locale
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext
import org.koin.compose.currentKoinScope

@Composable
internal fun TopNavigationTabsBar(
    modifier: Modifier = Modifier,
    modeOptions: ChromeModeOptions,
    selectedTopNavigationItem: ChromeTopNavigationItem,
    currentTarget: ChromeDashboardDestination,
    onAiButtonClicked: () -> Unit,
    onIndicatorPositionChanged: (Offset) -> Unit,
    onItemSelected: (ChromeTopNavigationItem) -> Unit,
    onItemLongClicked: (ChromeTopNavigationItem) -> Unit,
) {
    // Tapping a new item cancels this scope's child coroutines before onItemSelected is called.
    val coroutineScope = rememberCoroutineScope()

    // This is the item drawn as active. It is null while the June destination is shown, so no tab
    // looks selected then.
    val selectedItem = remember { mutableStateOf<ChromeTopNavigationItem?>(null) }
    // This keeps the last active item so its label and indicator can animate out.
    val previousItem = remember { mutableStateOf<ChromeTopNavigationItem?>(null) }

    val topNavigationItems = modeOptions.topNavigationItems()

    // With three or fewer items, every label uses a 20sp lead style with standard gaps. With more
    // items, smaller body styles and small gaps are used.
    val longLabels = topNavigationItems.size <= 3

    // This value runs from 0 to 16, and value/16 becomes the incoming indicator's alpha and
    // scaleX. The outgoing indicator uses the complement.
    val indicatorWidth = remember { Animatable(16f) }
    val topNavLabelAlpha = remember { Animatable(1f) }

    LaunchedEffect(selectedTopNavigationItem, currentTarget) {
        // Snapping to the complement keeps the crossfade smooth. A finished run at 16 snaps to 0,
        // so the new indicator starts hidden and the old one starts full. A run interrupted at 10
        // snaps to 6, so the outgoing indicator starts at (16-6)/16 = 0.625.
        indicatorWidth.snapTo(16f - indicatorWidth.value)

        // This must be captured before selectedItem is overwritten, or the outgoing item would
        // lose its fade-out.
        previousItem.value = selectedItem.value

        selectedItem.value = when (currentTarget) {
            ChromeDashboardDestination.Wallets,
            ChromeDashboardDestination.Perps,
            ChromeDashboardDestination.Predictions,
            -> selectedTopNavigationItem
            // With June, selection becomes null, so every tab falls back to the unselected look
            // while the last tab fades out.
            ChromeDashboardDestination.June -> null
        }

        // If either key changes mid-run, this effect restarts and the snap above resumes from the
        // current value.
        indicatorWidth.animateTo(
            targetValue = 16f,
            animationSpec = tween(durationMillis = 400),
        )
    }

    // This effect is keyed only on the selected item, so moving to or from June does not replay
    // the label fade.
    LaunchedEffect(selectedTopNavigationItem) {
        // Label alpha runs from 0.6 to 1. At rest the value is 1, so this snaps to 0.6, the
        // unselected alpha. The previous label then starts at 1.6 - 0.6 = 1, and the two cross
        // over in 400ms.
        topNavLabelAlpha.snapTo(1f - topNavLabelAlpha.value + 0.6f)
        topNavLabelAlpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 400),
        )
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(
            modifier = Modifier.size(AppTheme.dimensions.smallSpacing),
        )
        topNavigationItems.forEachIndexed { index, item ->
            val contentDescription = stringResource(item.dashboardTopNavigationLabel())
                .uppercase(Locale.ROOT)
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickableNoEffect(
                        contentDescription,
                        {
                            // On Wallets, tapping the item already shown is ignored. On any other
                            // destination, every tap is forwarded, including taps on the active
                            // item, so a user can return to Wallets through it.
                            if (currentTarget != ChromeDashboardDestination.Wallets ||
                                selectedItem.value != item
                            ) {
                                coroutineScope.coroutineContext.cancelChildren()
                                onItemSelected(item)
                            }
                        },
                        {
                            // Long clicks are always forwarded, whether or not the item is
                            // selected.
                            onItemLongClicked(item)
                        },
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(
                    modifier = Modifier.size(AppTheme.dimensions.smallSpacing),
                )
                Row(
                    modifier = Modifier.wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The selected item gets body4 only in the short-label layout. Long labels
                    // share one style.
                    val style =
                        if (longLabels) {
                            AppTheme.typography.lead4.copy(fontSize = 20.sp)
                        } else {
                            if (item == selectedItem.value) {
                                AppTheme.typography.body4
                            } else {
                                AppTheme.typography.body2
                            }
                        }
                    Text(
                        text = stringResource(item.dashboardTopNavigationLabel()),
                        modifier = Modifier.align(Alignment.CenterVertically).graphicsLayer {
                            // The when branches are checked in order, so the selected match wins
                            // over the previous match. Any other item stays at the resting 0.6.
                            alpha = when (item) {
                                selectedItem.value -> topNavLabelAlpha.value
                                previousItem.value -> 1f - topNavLabelAlpha.value + 0.6f
                                else -> 0.6f
                            }
                        },
                        color = Color.White,
                        style = style,
                    )
                }
                Spacer(
                    modifier = Modifier.size(AppTheme.dimensions.composeSmallestSpacing),
                )
                // Every indicator keeps its 16dp width in layout even when hidden by alpha and
                // scale 0, so tabs never shift when the selection changes.
                Box(
                    modifier = Modifier
                        .height(AppTheme.dimensions.smallestSpacing)
                        .width(16.dp)
                        .graphicsLayer {
                            alpha = when (item) {
                                selectedItem.value -> indicatorWidth.value / 16f
                                previousItem.value -> 1f - indicatorWidth.value / 16f
                                else -> 0f
                            }

                            scaleX = when (item) {
                                selectedItem.value -> indicatorWidth.value / 16f
                                previousItem.value -> (16f - indicatorWidth.value) / 16f
                                else -> 0f
                            }
                        }
                        .onGloballyPositioned { coordinates ->
                            val position = coordinates.positionInWindow()
                            // Only the selected indicator reports its position, so nothing is
                            // reported while June is shown. For example, a box at x=100 with a
                            // width of 40px reports x=120.
                            if (item == selectedItem.value) {
                                onIndicatorPositionChanged(
                                    Offset(
                                        x = position.x + coordinates.size.width / 2,
                                        y = position.y + coordinates.size.height / 2,
                                    ),
                                )
                            }
                        }
                        .background(Color.White, RoundedCornerShape(AppTheme.dimensions.standardSpacing)),
                )
                Spacer(
                    modifier = Modifier.size(12.dp),
                )
            }
            // The gap goes only between items, never after the last one.
            if (index != topNavigationItems.lastIndex) {
                if (longLabels) {
                    StandardSpacer()
                } else {
                    SmallSpacer()
                }
            }
        }

        val inspectionMode = LocalInspectionMode.current
        // In preview tools the flag defaults to true and the Koin lookup is skipped. At runtime it
        // starts false, so the AI button appears only after the flag resolves.
        val juneFeatureFlagEnabled = rememberSaveable { mutableStateOf(inspectionMode) }
        if (!inspectionMode) {
            val context = rememberCoroutineScope()
            val scope = currentKoinScope()
            val featureFlag = remember(
                juneFeatureFlag,
                scope,
            ) {
                // This resolves the FeatureFlag bound under the juneFeatureFlag qualifier in the
                // current Koin scope, and re-resolves it only if the scope or qualifier changes.
                scope.get<FeatureFlag>(qualifier = juneFeatureFlag)
            }

            LaunchedEffect(Unit) {
                // The suspending coEnabled call runs with this composable scope's context, and its
                // result replaces the saved state.
                juneFeatureFlagEnabled.value = withContext(context.coroutineContext) {
                    featureFlag.coEnabled()
                }
            }
        }

        if (juneFeatureFlagEnabled.value) {
            // The weighted spacer takes the leftover width, pushing the AI button to the right
            // edge.
            Spacer(
                modifier = Modifier.weight(1f),
            )
            JuneTopNav(
                selected = currentTarget == ChromeDashboardDestination.June,
                onClick = {
                    if (currentTarget != ChromeDashboardDestination.June) {
                        // The click is dropped while June is already the current destination.
                        onAiButtonClicked()
                    }
                },
            )
        }
    }
}

@Composable
private fun JuneTopNav(
    selected: Boolean,
    onClick: () -> Unit,
) {
    // When selected, the pill is filled white with an icon and text in the AI colour. When not, it
    // has a 1dp white outline with white content. The end padding sits outside the background, and
    // the inner padding sits inside it.
    val shape = AppTheme.shapes.large
    Row(
        modifier = Modifier
            .padding(
                end = AppTheme.dimensions.tinySpacing,
            )
            .conditional(selected) { background(Color.White, shape) }
            .conditional(!selected) { border(1.dp, Color.White, shape) }
            .padding(
                horizontal = AppTheme.dimensions.tinySpacing,
                vertical = AppTheme.dimensions.smallestSpacing,
            )
            .clickableNoEffect(
                contentDescription = "AI",
                onClick = onClick,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            Icons.Filled.AI.withTint(
                color = if (selected) {
                    JuneColors.aiButton
                } else {
                    Color.White
                },
            ).withSize(AppTheme.dimensions.verySmallSpacing),
        )
        Spacer(
            modifier = Modifier.size(AppTheme.dimensions.minusculeSpacing),
        )
        Text(
            text = stringResource(R.string.ai_top_navigation),
            style = AppTheme.typography.paragraph3.copy(fontSize = 16.sp),
            color = if (selected) {
                JuneColors.aiButton
            } else {
                Color.White
            },
        )
    }
}

/**
 * Order comes from each item's index rather than insertion order, so wallet modes, perps and
 * predictions can interleave. Perps and predictions are added only when their flags on the options
 * are true.
 */
private fun ChromeModeOptions.topNavigationItems(): List<ChromeTopNavigationItem> {
    return when (this) {
        is ChromeModeOptions.MultiSelection -> {
            // Each selectable wallet mode becomes its own tab.
            modes.map {
                ChromeTopNavigationItem.WalletModeNavigationItem(it)
            }
        }
        is ChromeModeOptions.SingleSelection -> {
            // A single mode still yields one tab, plus any enabled perps or predictions tabs.
            listOf(
                ChromeTopNavigationItem.WalletModeNavigationItem(mode),
            )
        }
    }.plus(
        listOfNotNull(
            ChromeTopNavigationItem.PerpsNavigationItem.takeIf {
                perpsEnabld
            },
            ChromeTopNavigationItem.PredictionsNavigationItem.takeIf {
                predictionsEnabled
            },
        ),
    ).sortedBy {
        it.index
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewTopNavigationTabsBar() {
    // Preview runs in inspection mode, so the AI button shows without any Koin lookup, and all
    // wallet modes plus both optional tabs are displayed.
    TopNavigationTabsBar(
        modeOptions = ChromeModeOptions.MultiSelection(
            modes = WalletMode.entries.toList(),
            perpsEnabld = true,
            predictionsEnabled = true,
        ),
        selectedTopNavigationItem = ChromeTopNavigationItem.WalletModeNavigationItem(WalletMode.CUSTODIAL),
        currentTarget = ChromeDashboardDestination.Wallets,
        onAiButtonClicked = { },
        onIndicatorPositionChanged = { },
        onItemSelected = { },
        onItemLongClicked = { },
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewJuneTopNav() {
    AppTheme {
        // This shows the unselected, outlined pill.
        JuneTopNav(
            selected = false,
            onClick = {},
        )
    }
}
