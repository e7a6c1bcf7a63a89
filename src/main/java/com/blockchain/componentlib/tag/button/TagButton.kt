package com.blockchain.componentlib.tag.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.value
import kotlinx.collections.immutable.ImmutableList

/**
 * One choice of a row of choices. A selected one is raised ([TagButtonRowStyle.Elevated]) or
 * outlined ([TagButtonRowStyle.Bordered]); an unavailable one is dimmed and takes no taps.
 */
@Composable
fun TagButton(
    style: TagButtonRowStyle,
    tagButtonValue: TagButtonValue,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val clickable = enabled && !tagButtonValue.isUnavailable
    val shape = AppTheme.shapes.extraLarge
    val background = when {
        !isSelected -> Color.Transparent
        style == TagButtonRowStyle.Elevated -> AppTheme.colors.backgroundSecondary
        else -> AppTheme.colors.primaryMuted
    }
    Row(
        modifier = modifier
            .alpha(if (clickable) 1f else 0.4f)
            .background(background, shape)
            .then(
                if (style == TagButtonRowStyle.Bordered) {
                    Modifier.border(
                        BorderStroke(1.dp, if (isSelected) AppTheme.colors.primary else AppTheme.colors.medium),
                        shape
                    )
                } else {
                    Modifier
                }
            )
            .clickable(enabled = clickable, onClick = onClick)
            .padding(horizontal = AppTheme.dimensions.verySmallSpacing, vertical = AppTheme.dimensions.tinySpacing),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        tagButtonValue.icon?.let {
            Image(
                modifier = Modifier
                    .padding(end = AppTheme.dimensions.smallestSpacing)
                    .size(16.dp),
                imageResource = it
            )
        }
        Text(
            text = tagButtonValue.stringVal.value(),
            style = AppTheme.typography.paragraph2,
            color = if (isSelected) AppTheme.colors.title else AppTheme.colors.body
        )
    }
}

/** A row of choices that keeps which one is selected, starting at [initiallySelected]. */
@Composable
fun <T : TagButtonValue> TagButtonRow(
    options: ImmutableList<T>,
    onOptionSelected: (T) -> Unit,
    modifier: Modifier = Modifier,
    style: TagButtonRowStyle = TagButtonRowStyle.Elevated,
    initiallySelected: T? = null,
    disabled: Boolean = false
) {
    var selected by remember(options) { mutableStateOf(initiallySelected) }
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
    ) {
        options.forEach { option ->
            TagButton(
                style = style,
                tagButtonValue = option,
                isSelected = option == selected,
                enabled = !disabled,
                onClick = {
                    selected = option
                    onOptionSelected(option)
                }
            )
        }
    }
}

/** Tabs drawn as tag buttons; [selected] is the one shown as chosen. */
@Composable
fun <T : TagButtonValue> Tabs(
    items: ImmutableList<T>,
    selected: T,
    onTabSelected: (T) -> Unit,
    modifier: Modifier = Modifier,
    tabModifier: Modifier = Modifier,
    style: TagButtonRowStyle = TagButtonRowStyle.Elevated,
    testTag: ((index: Int, item: T) -> String)? = null
) {
    Row(
        modifier = modifier
            .background(AppTheme.colors.backgroundMuted, AppTheme.shapes.extraLarge)
            .padding(AppTheme.dimensions.smallestSpacing),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        items.forEachIndexed { index, item ->
            TagButton(
                modifier = tabModifier
                    .weight(1f)
                    .then(testTag?.let { Modifier.testTag(it(index, item)) } ?: Modifier),
                style = style,
                tagButtonValue = item,
                isSelected = item == selected,
                onClick = { onTabSelected(item) }
            )
        }
    }
}
