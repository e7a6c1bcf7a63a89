/*
 * Renders one predictions activity entry in Compose. A button component is handed to the shared
 * ActivityComponentItem, and a stack view becomes a table row built here. That row chooses the
 * light or dark leading logo, then lays out the leading and trailing view types in two columns. A
 * first leading text becomes a title that is cut to two lines, shows a chevron when it overflows,
 * and expands on tap. ActivityViewType draws text, tags and nested multi-text groups recursively,
 * and remoteUrlOrNull pulls a usable remote URL out of a logo.
 */
package com.blockchain.predictions.presentation.activity

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronDown
import com.blockchain.componentlib.tablerow.FlexibleTableRow
import com.blockchain.componentlib.tablerow.custom.ViewStyle
import com.blockchain.componentlib.tablerow.custom.ViewType
import com.blockchain.componentlib.tablerow.custom.textDecoration
import com.blockchain.componentlib.tag.TagViewState
import com.blockchain.componentlib.tag.TagsRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.home.presentation.activity.common.ActivityComponent
import com.blockchain.home.presentation.activity.common.ActivityComponentItem
import com.blockchain.home.presentation.activity.common.ClickAction
import com.blockchain.home.presentation.activity.common.toViewType
import com.blockchain.image.LogoValue
import com.blockchain.image.LogoValueSource
import com.blockchain.predictions.presentation.components.PositionIcon

/**
 * Chooses the renderer by component type. onClick reaches only the button branch, so stack rows
 * get no click callback from here.
 */
@Composable
fun PredictionsActivityComponentItem(
    item: PredictionsActivityUiItem,
    onClick: ((ClickAction) -> Unit)? = null,
) {
    when (val component = item.component) {
        is ActivityComponent.Button -> ActivityComponentItem(component, onClick)
        is ActivityComponent.StackView -> PredictionsActivityStackRow(component, item.isPosition)
    }
}

@Composable
private fun PredictionsActivityStackRow(view: ActivityComponent.StackView, isPosition: Boolean) {
    val isDarkMode = isSystemInDarkTheme()
    // Keyed on both the view and the system theme, so switching between dark and light mode picks
    // the matching logo again.
    val leadingImage = remember(view, isDarkMode) {
        if (isDarkMode) view.leadingImageDark else view.leadingImage
    }
    // Leading and trailing items are converted again on every recomposition, since they are not
    // remembered.
    val leading = view.leading.map { it.toViewType() }
    val trailing = view.trailing.map { it.toViewType() }

    // All content goes into the title slot and the value slot is left empty, so the Row below
    // splits the width between the two columns.
    FlexibleTableRow(
        modifier = Modifier.clickableNoEffect { },
        contentPadding = PaddingValues(AppTheme.dimensions.smallSpacing),
        title = {
            if (isPosition) {
                // Position rows show only a remote, non-blank logo URL; any other logo source
                // reaches PositionIcon as null.
                PositionIcon(
                    iconUrl = leadingImage.remoteUrlOrNull()
                )
            } else {
                CustomStackedIcon(
                    icon = leadingImage.toStackedIcon(AppTheme.dimensions.largeSpacing),
                    backgroundColor = AppTheme.colors.background,
                    size = AppTheme.dimensions.largeSpacing
                )
            }
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) gives the leading column only the width left after the trailing
                // column, so long leading text wraps or ellipsizes instead of pushing the trailing
                // values off the row.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f)
                ) {
                    // Only a text item at index 0 becomes the expandable title. A non-text first
                    // item is drawn capped at two lines, and later items have no line limit.
                    leading.forEachIndexed { index, viewType ->
                        if (index == 0 && viewType is ViewType.Text) {
                            ExpandableActivityTitle(
                                text = viewType.value,
                                style = viewType.style
                            )
                        } else {
                            ActivityViewType(
                                type = viewType,
                                textAlign = TextAlign.Start,
                                maxLines = if (index == 0) 2 else Integer.MAX_VALUE
                            )
                        }
                        // Spacers go only between items. With three leading items, spacers follow
                        // indices 0 and 1 but not 2.
                        if (index < leading.lastIndex) {
                            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                        }
                    }
                }
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    trailing.forEachIndexed { index, viewType ->
                        ActivityViewType(
                            type = viewType,
                            textAlign = TextAlign.End,
                            maxLines = Integer.MAX_VALUE
                        )
                        // Same between-items spacing rule as the leading column.
                        if (index < trailing.lastIndex) {
                            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                        }
                    }
                }
            }
        },
        value = {}
    )
}

@Composable
private fun ExpandableActivityTitle(
    text: String,
    style: ViewStyle.TextStyle
) {
    // Both states are keyed on the text, so a new title starts collapsed again and its overflow is
    // measured afresh.
    val expanded = remember(text) { mutableStateOf(false) }
    val hasVisualOverflow = remember(text) { mutableStateOf(false) }
    // Rotates the chevron from 0 to 180 degrees over 220 ms, so it points up while expanded.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded.value) 180f else 0f,
        animationSpec = tween(durationMillis = 220),
        label = "activity_title_chevron"
    )

    // Overflow is only tracked while collapsed, so expanding keeps the chevron visible
    val reportOverflow: (TextLayoutResult) -> Unit = { result ->
        if (!expanded.value) hasVisualOverflow.value = result.hasVisualOverflow
    }

    // While collapsed, the two-line limit is what lets onTextLayout detect overflow.
    val maxLines = if (expanded.value) Integer.MAX_VALUE else 2
    // Once expanded, the chevron stays visible because hasVisualOverflow keeps the value measured
    // while collapsed.
    val chevronVisible = expanded.value || hasVisualOverflow.value

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoEffect {
                // Taps on a title that fits in two lines do nothing. After expanding, the stored
                // overflow flag is still true, so a second tap collapses the title.
                if (hasVisualOverflow.value) {
                    expanded.value = !expanded.value
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // animateContentSize uses the same 220 ms as the chevron, so the height change between two
        // lines and full text runs in step with the rotation.
        Text(
            text = text,
            color = style.color,
            modifier = Modifier
                .weight(1f)
                .animateContentSize(animationSpec = tween(durationMillis = 220)),
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            onTextLayout = reportOverflow,
            style = style.style.copy(
                textDecoration = style.textDecoration()
            )
        )
        if (chevronVisible) {
            Image(
                imageResource = Icons.chevronDown.withTint(appColors.title),
                modifier = Modifier
                    .padding(start = AppTheme.dimensions.noSpacing)
                    .size(AppTheme.dimensions.smallSpacing)
                    .rotate(chevronRotation)
            )
        }
    }
}

@Composable
private fun ActivityViewType(type: ViewType, textAlign: TextAlign, maxLines: Int) {
    // Each view type maps to one composable. maxLines and textAlign apply only to text, either
    // directly or through MultiText children.
    when (type) {
        is ViewType.Text -> {
            Text(
                text = type.value,
                color = type.style.color,
                textAlign = textAlign,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = type.style.style.copy(
                    textDecoration = type.style.textDecoration()
                )
            )
        }

        is ViewType.Tag -> {
            // A single tag is wrapped in a one-element list, because TagsRow takes a list.
            TagsRow(tags = listOf(TagViewState(type.value, type.style)))
        }

        is ViewType.MultiText -> {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Recurses for each child with the same alignment and line limit, so nested
                // MultiText values are laid out side by side in this row as well.
                type.values.forEach { viewType ->
                    ActivityViewType(viewType, textAlign, maxLines)
                }
            }
        }

        // Unknown types take no space at all.
        ViewType.Unknown -> { /* no-op */ }
    }
}

/**
 * Returns a URL only when the primary source is remote: the icon for SingleIcon, main for SmallTag
 * and front for OverlappingPair. Any other source or None gives null.
 */
fun LogoValue.remoteUrlOrNull(): String? {
    val url = when (this) {
        is LogoValue.SingleIcon -> (icon as? LogoValueSource.Remote)?.url
        is LogoValue.SmallTag -> (main as? LogoValueSource.Remote)?.url
        is LogoValue.OverlappingPair -> (front as? LogoValueSource.Remote)?.url
        LogoValue.None -> null
    }
    // Blank URLs become null as well, so a URL of three spaces yields null rather than an empty
    // image request.
    return url?.takeIf { it.isNotBlank() }
}

/**
 * One activity row of the portfolio.
 */
@Composable
fun PredictionsActivity(activity: PredictionsActivityUiItem) {
    PredictionsActivityComponentItem(item = activity)
}

/**
 * What the portfolio shows in place of its activity rows while there are none.
 */
@Composable
fun PredictionsActivityEmpty() {
    // Plain body-colored paragraph text, padded by small spacing.
    Text(
        text = stringResource(com.blockchain.stringResources.R.string.predictions_activity_empty),
        style = AppTheme.typography.paragraph2,
        color = AppTheme.colors.body,
        modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
    )
}
