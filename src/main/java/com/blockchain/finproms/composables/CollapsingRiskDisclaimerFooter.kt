/*
 * Renders a footer whose content is clipped to a fixed height until the user expands it, with a
 * "read more/less" toggle beneath. The public composable owns a saveable expanded flag and passes
 * it down. The content box reads the flag to clip the content and, optionally, overlay a gradient
 * fade. The toggle row reads it to choose its label and chevron, and its click flips the flag.
 */
package com.blockchain.finproms.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.ChevronDown
import com.blockchain.componentlib.icons.ChevronUp
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.getAppColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.stringResources.R

/**
 * Minimum height of the footer
 */
val CARD_MIN_HEIGHT = 80.dp

/**
 * Height of the fade effect
 */
val FADE_HEIGHT = 56.dp

@Composable
fun CollapsingRiskDisclaimerFooter(
    height: Dp = CARD_MIN_HEIGHT,
    expandable: Boolean = true,
    content: @Composable () -> Unit,
) {
    // rememberSaveable keeps the expanded state across configuration changes, and the footer
    // starts collapsed.
    var expanded by rememberSaveable { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CollapsingRiskDisclaimerContent(height, expandable, expanded, content)

        // The toggle is drawn whatever the value of expandable, which affects only the fade.
        // Tapping it still switches between clipped and full height.
        ExpandCollapseButton(expanded) {
            expanded = !expanded
        }
    }
}

@Composable
private fun CollapsingRiskDisclaimerContent(
    height: Dp,
    expandable: Boolean,
    expanded: Boolean,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .run { if (!expanded) height(height).clipToBounds() else this },
        contentAlignment = Alignment.TopStart,
    ) {
        content()

        // The fade is aligned to the bottom edge. With the default sizes, the 56dp gradient covers
        // the lower part of the 80dp box, starting 24dp from the top.
        if (!expanded && expandable) {
            CollapsingRiskDisclaimerFade(Modifier.align(Alignment.BottomCenter))
        }
    }
}

@Composable
private fun ExpandCollapseButton(
    expanded: Boolean,
    onClick: () -> Unit,
) {

    // The label and the chevron tint share this single colour so that they match.
    val color = Color(0xFF0C6CF2)

    Row(
        modifier = Modifier
            .clickableNoEffect(onClick = { onClick() })
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .padding(bottom = AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = if (expanded) stringResource(id = R.string.read_less)
            else stringResource(id = R.string.read_more),
            color = color,
            style = AppTheme.typography.caption3,
        )

        Spacer(modifier = Modifier.width(AppTheme.dimensions.smallestSpacing))
        // The chevron points up when expanded and down when collapsed, following the same flag as
        // the label.
        Image(
            if (expanded) Icons.ChevronUp.withTint(color)
            else Icons.ChevronDown.withTint(color),
            modifier = Modifier.size(AppTheme.dimensions.verySmallSpacing),
        )
    }
}

@Composable
private fun CollapsingRiskDisclaimerFade(modifier: Modifier = Modifier) {
    // The gradient runs from transparent at the top to the secondary background colour at the
    // bottom, so the clipped text fades into the background.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(FADE_HEIGHT)
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Transparent,
                        getAppColors().backgroundSecondary,
                    ),
                ),
            ),
    )
}
