/*
 * Draws a horizontal switcher with one text label and one underline indicator per wallet mode,
 * plus an optional Perps entry, and an optional trailing AI pill. Two `Animatable`s drive a 400 ms
 * cross-fade. The label alpha and the indicator's alpha and horizontal scale move from the
 * previously selected item to the newly selected one. Both animations read `currentMode` and
 * `previousMode`, which the first `LaunchedEffect` shifts on every selection or dashboard change.
 * The selected indicator reports its window-space center through `selectedMenuCenter`, and the AI
 * pill appears only once the injected feature flag resolves as enabled, or always in preview.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.conditional
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.koin.juneFeatureFlag
import com.blockchain.stringResources.R
import com.blockchain.walletmode.WalletMode
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject

@Composable
fun ModeSwitcherWithJune(
    modifier: Modifier = Modifier,
    chromeMode: ChromeModeOptions,
    selectedTopNavigationItem: ChromeTopNavigationItem,
    dashboard: ChromeDashboardDestination,
    onAISelected: () -> Unit,
    selectedMenuCenter: (Offset) -> Unit,
    onModeClicked: (ChromeTopNavigationItem) -> Unit,
    onModeLongClicked: (ChromeTopNavigationItem) -> Unit,
) {
    // Both widths are 16, so at rest the indicator progress equals the target and the full-width
    // ratio is 1.
    val initialIndicatorWidth = 16
    val targetIndicatorWidth = 16

    val scope = rememberCoroutineScope()
    // Set only by the first effect, and only while the dashboard is Wallets or Perps; otherwise it
    // is null and no label or indicator is highlighted.
    var currentMode: ChromeTopNavigationItem? by remember { mutableStateOf(null) }
    var previousMode: ChromeTopNavigationItem? by remember { mutableStateOf(null) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Progress value from 0 to 16. The current item's indicator shows value/16 and the
        // previous item's shows the rest, so together they always sum to one full indicator.
        val indicatorWidthProportion = remember { Animatable(initialIndicatorWidth.toFloat()) }
        LaunchedEffect(selectedTopNavigationItem, dashboard) {
            // Snapping to 16 minus the current value keeps an interrupted animation continuous. At
            // rest, 16 snaps to 0. If a change arrives mid-way at 10, the value snaps to 6, so the
            // outgoing indicator's scale (16-6)/16 still equals its last visible 10/16.
            indicatorWidthProportion.snapTo(initialIndicatorWidth - indicatorWidthProportion.value)
            // Runs after the snap, so the item that was just current becomes the one fading out.
            previousMode = currentMode
            currentMode = if (dashboard == ChromeDashboardDestination.Wallets ||
                dashboard == ChromeDashboardDestination.Perps
            ) {
                selectedTopNavigationItem
            } else {
                null
            }
            indicatorWidthProportion.animateTo(
                targetValue = targetIndicatorWidth.toFloat(),
                animationSpec = tween(400),
            )
        }

        // Alpha of the current label, animating from 0.6 up to 1. The previous label uses the
        // mirrored value 1.6 minus this.
        val modeAlpha = remember { Animatable(1f) }
        // Keyed only on the selected item, so a dashboard change alone does not restart the label
        // fade, even though it can change `currentMode`.
        LaunchedEffect(selectedTopNavigationItem) {
            // Same mirroring trick as the indicator, around 1.6. At rest 1 snaps to 0.6. If
            // interrupted at 0.8 it snaps to 0.8, and the outgoing label's 1.6-0.8 keeps its last
            // visible 0.8.
            modeAlpha.snapTo(1 - modeAlpha.value + 0.6f)
            modeAlpha.animateTo(
                1f,
                tween(400),
            )
        }

        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        // The item list is rebuilt on each call: wallet modes in enum ordinal order, then Perps
        // when enabled.
        chromeMode.topNavigationItems().forEachIndexed { index, item ->
            Column(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .clickableNoEffect(
                            contentDescription = stringResource(dashboardTopNavigationLabel(item)).uppercase(),
                            onClick = {
                                if (dashboard == ChromeDashboardDestination.Wallets &&
                                    currentMode == item
                                ) {
                                } else {
                                    // On the Wallets dashboard, tapping the already current item
                                    // does nothing. Any other tap, including the current item
                                    // while on Perps, cancels the remembered scope's children and
                                    // forwards the item.
                                    scope.coroutineContext.cancelChildren()
                                    onModeClicked(item)
                                }
                            },
                            onLongClick = {
                                onModeLongClicked(item)
                            },
                        ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
                Row(
                    modifier = Modifier.wrapContentHeight(),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        stringResource(dashboardTopNavigationLabel(item)),
                        modifier =
                            Modifier
                                .align(Alignment.CenterVertically)
                                .graphicsLayer {
                                    // Read inside `graphicsLayer`, so the animated alpha updates
                                    // the layer without recomposing the text.
                                    if (item == currentMode) {
                                        alpha = modeAlpha.value
                                    } else if (item == previousMode) {
                                        alpha = 1 - modeAlpha.value + 0.6f
                                    } else {
                                        // Items that are neither current nor previous stay dimmed
                                        // at 0.6, the same level a label fades down to.
                                        alpha = .6f
                                    }
                                },
                        color = Color.White,
                        style = AppTheme.typography.lead4.copy(fontSize = 20.sp),
                    )
                }
                Spacer(Modifier.size(AppTheme.dimensions.composeSmallestSpacing))
                // Layout width is always 16dp. Only the draw-time scaleX and alpha change, so the
                // selection animation never shifts the row's layout.
                Box(
                    modifier =
                        Modifier
                            .height(AppTheme.dimensions.smallestSpacing)
                            .width(targetIndicatorWidth.dp)
                            .graphicsLayer {
                                alpha =
                                    when (item) {
                                        // Checked before `previousMode`, so when both hold the
                                        // same item (for example, after a dashboard-only change),
                                        // it is drawn fully as current. A null `currentMode`
                                        // matches no item.
                                        currentMode -> {
                                            (indicatorWidthProportion.value / targetIndicatorWidth)
                                        }

                                        previousMode -> {
                                            // Example: at progress 4 the outgoing indicator is
                                            // drawn at alpha and scale 12/16 = 0.75, while the
                                            // incoming one is at 0.25.
                                            1 - (indicatorWidthProportion.value / targetIndicatorWidth)
                                        }

                                        else -> {
                                            0f
                                        }
                                    }

                                scaleX =
                                    when (item) {
                                        currentMode -> {
                                            (indicatorWidthProportion.value / targetIndicatorWidth.toFloat())
                                        }

                                        previousMode -> {
                                            ((targetIndicatorWidth.toFloat() - indicatorWidthProportion.value) /
                                                targetIndicatorWidth.toFloat())
                                        }

                                        else -> {
                                            0f
                                        }
                                    }
                            }.onGloballyPositioned {
                                // Fires on each placement of every indicator, but reports only for
                                // the current item. The center uses the unscaled layout size,
                                // because `graphicsLayer` scaling does not change `size`.
                                if (item == currentMode) {
                                    val positionInWindow = it.positionInWindow()
                                    // Half the pixel size is integer-divided before being added to
                                    // the float window position.
                                    selectedMenuCenter(
                                        Offset(
                                            positionInWindow.x + (it.size.width / 2),
                                            positionInWindow.y + (it.size.height / 2),
                                        ),
                                    )
                                }
                            }.background(
                                Color.White,
                                RoundedCornerShape(AppTheme.dimensions.standardSpacing),
                            ),
                )
                Spacer(Modifier.size(12.dp))
            }
            // Large spacing goes between items but not after the last one.
            if (index != chromeMode.topNavigationItems().lastIndex) {
                Spacer(Modifier.size(AppTheme.dimensions.largeSpacing))
            }
        }

        val isInspectionMode = LocalInspectionMode.current
        // Starts true in preview so the AI pill is visible without Koin. At runtime it starts
        // false and is replaced by the flag result.
        var isJuneEnabled by rememberSaveable {
            mutableStateOf(isInspectionMode)
        }

        // In inspection mode the flag is never injected or queried.
        if (!isInspectionMode) {
            val juneEnabledFlag = koinInject<FeatureFlag>(qualifier = juneFeatureFlag)
            val defaultScope = rememberCoroutineScope()

            // Runs once each time this composable enters composition, suspending on `coEnabled()`
            // in the context of a remembered scope and then storing the result.
            LaunchedEffect(Unit) {
                isJuneEnabled = withContext(defaultScope.coroutineContext) {
                    juneEnabledFlag.coEnabled()
                }
            }
        }

        if (isJuneEnabled) {
            // The weighted spacer takes all remaining width, pushing the AI pill to the row's end.
            Spacer(modifier = Modifier.weight(1f))
            JuneTopNav(
                isSelected = dashboard == ChromeDashboardDestination.June,
                onClick = {
                    if (dashboard != ChromeDashboardDestination.June) {
                        // Clicking the pill while already on the June dashboard is ignored.
                        onAISelected()
                    }
                },
            )
        }
    }
}

/**
 * Pill-shaped AI button. When selected it is filled white with icon and text tinted
 * `JuneColors.aiButton`; otherwise it has a 1dp white outline with white icon and text.
 */
@Composable
private fun JuneTopNav(isSelected: Boolean, onClick: () -> Unit) {
    val shape = AppTheme.shapes.large
    Row(
        modifier = Modifier
            .padding(end = AppTheme.dimensions.tinySpacing)
            .conditional(isSelected) {
                // Background and border are exclusive through the two opposite `conditional`
                // calls, and both sit inside the outer end padding and outside the inner padding.
                this
                    .background(
                        color = Color.White,
                        shape = shape,
                    )
            }
            .conditional(!isSelected) {
                this
                    .border(
                        width = 1.dp,
                        color = Color.White,
                        shape = shape,
                    )
            }.padding(horizontal = AppTheme.dimensions.tinySpacing, vertical = AppTheme.dimensions.smallestSpacing)
            .clickableNoEffect(contentDescription = "AI", onClick = { onClick() }),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tint follows `isSelected` so the icon stays visible against the white fill when
        // selected.
        Image(
            imageResource =
                Icons.Filled.AI.withTint(
                    if (isSelected) {
                        JuneColors.aiButton
                    } else {
                        Color.White
                    },
                ).withSize(AppTheme.dimensions.verySmallSpacing),
        )

        Spacer(modifier = Modifier.size(AppTheme.dimensions.minusculeSpacing))

        Text(
            text = stringResource(R.string.ai_top_navigation),
            style = AppTheme.typography.paragraph3.copy(fontSize = 16.sp),
            color =
                if (isSelected) {
                    JuneColors.aiButton
                } else {
                    Color.White
                },
        )
    }
}

/**
 * `perpsEnabld` is read from the receiver, so Perps is added whichever selection variant is used.
 * Duplicate wallet modes in a multi-selection would produce duplicate items.
 */
private fun ChromeModeOptions.topNavigationItems(): List<ChromeTopNavigationItem> {
    val modeItems = when (this) {
        is ChromeModeOptions.MultiSelection -> modes.map { ChromeTopNavigationItem.WalletModeNavigationItem(it) }
        is ChromeModeOptions.SingleSelection -> listOf(ChromeTopNavigationItem.WalletModeNavigationItem(mode))
    }
    // Sorting by `walletMode.ordinal` fixes the on-screen order regardless of the order in
    // `modes`.
    return modeItems
        .sortedBy { it.walletMode.ordinal } +
        listOfNotNull(
            ChromeTopNavigationItem.PerpsNavigationItem.takeIf { perpsEnabld },
        )
}

@Composable
@Preview
private fun PreviewModeSwitcherWithJune() {
    // Shows every wallet mode plus Perps, with the custodial mode selected on the Wallets
    // dashboard. Inspection mode makes the AI pill visible here.
    ModeSwitcherWithJune(
        chromeMode =
            ChromeModeOptions.MultiSelection(
                modes = WalletMode.entries.toList(),
                perpsEnabld = true,
            ),
        selectedTopNavigationItem =
            ChromeTopNavigationItem.WalletModeNavigationItem(
                walletMode = WalletMode.CUSTODIAL,
            ),
        dashboard = ChromeDashboardDestination.Wallets,
        onAISelected = { },
        selectedMenuCenter = { },
        onModeClicked = { },
        onModeLongClicked = { },
    )
}

@Composable
@Preview
private fun PreviewJuneTopNav() {
    // The pill is wrapped in `AppTheme` because it reads theme shapes, dimensions and typography.
    AppTheme {
        JuneTopNav(isSelected = false, onClick = { })
    }
}
