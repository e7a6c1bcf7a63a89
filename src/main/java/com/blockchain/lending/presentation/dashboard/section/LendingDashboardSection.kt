/*
 * Builds the Compose cards for the lending dashboard: a rounded surface on the secondary
 * background colour, with an optional title and a value that follows a DataResource.
 * LendingDashboardBox and LendingDashboardBoxTitle let callers assemble their own card.
 * LendingDashboardSimpleSection goes through the private LendingDashboardSection to lay out an
 * icon, a title and one value. Each value composable shows a shimmer while loading, a
 * warning-coloured error string on failure, and the text once data arrives, animating between
 * these states. The previews at the end show the section alone and two sections side by side.
 */
package com.blockchain.lending.presentation.dashboard.section

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.icons.Cash
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Coins
import com.blockchain.componentlib.icons.HandCoin
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Plus
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.system.ShimmerBoxWithTextStyle
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.data.DataResource
import com.blockchain.stringResources.R

/**
 * Generic card container whose content the caller supplies. The click modifier is chained before
 * the padding, so the padded margin is part of the click target. contentDesc is used only when
 * onClick is set.
 */
@Composable
fun LendingDashboardBox(
    contentDesc: String? = null,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = modifier,
        shape = AppTheme.shapes.large,
        color = appColors.backgroundSecondary,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .then(
                    onClick?.let {
                        Modifier.clickable(contentDesc, onClick = it)
                    } ?: Modifier
                )
                .padding(AppTheme.dimensions.verySmallSpacing)
        ) {
            content()
        }
    }
}

/**
 * Draws a plain caption when there is no click handler. Otherwise it draws ExtraInfoText that
 * reacts to clicks without a visual effect, and contentDesc is applied only in that branch.
 */
@Composable
fun LendingDashboardBoxTitle(
    contentDesc: String? = null,
    title: String,
    onTitleClick: (() -> Unit)? = null
) {
    if (onTitleClick == null) {
        Text(
            text = title,
            color = appColors.title,
            style = AppTheme.typography.caption2
        )
    } else {
        ExtraInfoText(
            text = title,
            modifier = Modifier
                .clickableNoEffect(
                    contentDescription = contentDesc,
                    onClick = onTitleClick
                ),
            style = AppTheme.typography.caption2,
            color = appColors.title
        )
    }
}

/**
 * Unlike LendingDashboardBox, this fills the available width and draws a tinted icon on a
 * background, then the title, then the caller's content. Its click modifier is set without a
 * content description.
 */
@Composable
private fun LendingDashboardSection(
    modifier: Modifier = Modifier,
    icon: ImageResource.Local,
    title: String,
    info: InfoSheetData? = null,
    onTitleClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = modifier,
        shape = AppTheme.shapes.large,
        color = appColors.backgroundSecondary,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .then(
                    onClick?.let {
                        Modifier.clickable(onClick = it)
                    } ?: Modifier
                )
                .fillMaxWidth()
                .padding(AppTheme.dimensions.verySmallSpacing)
        ) {
            Image(
                icon.withTint(appColors.title).withBackground(
                    AppTheme.colors.background,
                    AppTheme.dimensions.standardSpacing,
                    AppTheme.dimensions.largeSpacing
                )
            )
            Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
            // Either an info sheet or a title click switches the title to ExtraInfoText. For
            // example, with info set and onTitleClick null, the info sheet data is passed on but
            // no click modifier is added to the title.
            if (info == null && onTitleClick == null) {
                Text(
                    text = title,
                    color = appColors.title,
                    style = AppTheme.typography.caption2
                )
            } else {
                ExtraInfoText(
                    text = title,
                    modifier = Modifier
                        .then(
                            onTitleClick?.let {
                                Modifier.clickableNoEffect(onClick = it)
                            } ?: Modifier
                        ),
                    style = AppTheme.typography.caption2,
                    color = appColors.title,
                    infoSheetData = info
                )
            }
            Spacer(Modifier.size(AppTheme.dimensions.composeSmallestSpacing))
            content()
        }
    }
}

/**
 * Shared body4 text for section values, drawn in the title colour unless the caller passes another
 * colour, such as the warning colour for errors.
 */
@Composable
private fun Value(
    modifier: Modifier = Modifier,
    value: String,
    color: Color = appColors.title
) {
    Text(
        text = value,
        modifier = modifier,
        color = color,
        style = AppTheme.typography.body4
    )
}

@Composable
fun LendingDashboardSimpleSection(
    modifier: Modifier = Modifier,
    icon: ImageResource.Local,
    title: String,
    info: InfoSheetData? = null,
    onTitleClick: (() -> Unit)? = null,
    value: DataResource<String>,
    actionIcon: ImageResource.Local? = null,
    onActionClick: (() -> Unit)? = null
) {
    LendingDashboardSection(
        modifier = modifier,
        icon = icon,
        title = title,
        info = info,
        onTitleClick = onTitleClick,
        // the section only reacts to clicks when an action icon is shown
        onClick = if (actionIcon != null && onActionClick != null) onActionClick else null
    ) {
        // The content key is the DataResource subclass, so a transition runs only when the state
        // kind changes, for example Loading to Data. A change from "$1.00" to "$2.00" keeps the
        // same key and just recomposes the text.
        AnimatedContent(
            targetState = value,
            label = "value",
            contentKey = { it::class }
        ) {
            when (it) {
                is DataResource.Loading -> {
                    // The 80dp placeholder takes the body4 text style, the same style Value uses,
                    // so the loading bar has the same height as the value that replaces it.
                    ShimmerBoxWithTextStyle(80.dp, AppTheme.typography.body4)
                }
                is DataResource.Error -> {
                    Value(value = stringResource(R.string.error), color = appColors.warning)
                }
                is DataResource.Data -> {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Value(value = it.data)
                        // This condition matches the one that makes the whole section clickable,
                        // so the action icon appears exactly when the section reacts to clicks.
                        // The icon is drawn only in the Data state, never while loading or after
                        // an error.
                        if (actionIcon != null && onActionClick != null) {
                            Spacer(Modifier.size(AppTheme.dimensions.smallestSpacing))
                            Image(
                                actionIcon.withTint(appColors.primary).withBackground(
                                    AppTheme.colors.primaryLight,
                                    AppTheme.dimensions.verySmallSpacing,
                                    AppTheme.dimensions.smallSpacing
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Value text for callers building their own box, drawn in the caller's style. The content key is
 * the whole DataResource, so any new value that is not equal to the previous one, not only a
 * change of state kind, goes through the transition.
 */
@Composable
fun LendingDashboardBoxValue(
    value: DataResource<String>,
    style: TextStyle
) {
    AnimatedContent(
        targetState = value,
        label = "text",
        contentKey = { it }
    ) {
        when (it) {
            is DataResource.Loading -> {
                // The shimmer uses the caller's style, so its height matches the text that later
                // replaces it.
                ShimmerBoxWithTextStyle(80.dp, style)
            }
            is DataResource.Error -> {
                Text(
                    text = stringResource(R.string.error),
                    color = appColors.warning,
                    style = style
                )
            }
            is DataResource.Data -> {
                // Loaded data goes through MaskableText instead of plain Text, in the title
                // colour.
                MaskableText(
                    text = it.data,
                    style = style,
                    color = appColors.title
                )
            }
        }
    }
}

/**
 * Because info is set and there is no action, the title renders as ExtraInfoText and the section
 * itself is not clickable.
 */
@Composable
@Preview
private fun PreviewLendingDashboardSection() {
    LendingDashboardSimpleSection(
        icon = Icons.HandCoin,
        title = "Borrowing Power",
        info = InfoSheetData("", ""),
        value = DataResource.Data("$1,000.00")
    )
}

/**
 * Passing both an action icon and a handler makes the whole section clickable and draws the
 * chevron beside the value.
 */
@Composable
@Preview
private fun PreviewLendingDashboardSection2() {
    LendingDashboardSimpleSection(
        icon = Icons.Cash,
        title = "Collateral Value",
        value = DataResource.Data("$1,000.00"),
        actionIcon = Icons.ChevronRight,
        onActionClick = {}
    )
}

/**
 * Two sections share one row with equal weights, so each takes half the width on the Nexus 5
 * frame.
 */
@Composable
@Preview(device = Devices.NEXUS_5)
private fun PreviewDashboardSection0() {
    Column(
        verticalArrangement = Arrangement.spacedBy(
            AppTheme.dimensions.tinySpacing,
            Alignment.CenterVertically,
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                AppTheme.dimensions.tinySpacing,
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Top
        ) {
            LendingDashboardSimpleSection(
                modifier = Modifier.weight(1f),
                icon = Icons.Cash,
                title = "Loan",
                value = DataResource.Data("$1,000.00"),
                actionIcon = Icons.Plus,
                onActionClick = {}
            )
            // In the Loading state this section shows only the shimmer. Its chevron stays hidden
            // until data arrives, though the section is already clickable.
            LendingDashboardSimpleSection(
                modifier = Modifier.weight(1f),
                icon = Icons.Coins,
                title = "Collateral Value",
                value = DataResource.Loading,
                actionIcon = Icons.ChevronRight,
                onActionClick = {}
            )
        }
    }
}
