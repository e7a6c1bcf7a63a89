/*
 * Renders the assistant's intro card above a horizontal row of sample prompt chips, and hands each
 * tapped prompt to the caller. WhatIsJuneAndPrompts reads a dismissal flag from DismissRecorder
 * once, at first composition. If the flag is not set, it shows the intro card and then sets the
 * flag through a SideEffect, so the card appears only until this composable next enters
 * composition. The chips come from the prompt set, and each tap passes its own prompt to
 * onSelected. The intro title measures its own size so its gradient text brush can be scaled to
 * fit it.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import com.blockchain.SamplePrompt
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.stringResources.R
import org.koin.compose.koinInject

/**
 * The key under which the recorder stores the intro's dismissed flag, shared by the read and the
 * write below.
 */
private const val WHAT_IS_JUNE = "WhatIsJune"

@Composable
fun ColumnScope.WhatIsJuneAndPrompts(
    alpha: Float,
    prompts: Set<SamplePrompt>,
    onSelected: (SamplePrompty: SamplePrompt) -> Unit,
    recorder: DismissRecorder = koinInject()
) {
    // The read is remembered so it stays fixed for this composable's lifetime; without remember,
    // the next recomposition would see the flag that SideEffect just set and hide the card right
    // away.
    val dismissed = remember {
        recorder.isDismissed(WHAT_IS_JUNE)
    }

    // The one value drives both the column's share of the parent's height and its opacity, so 0.5
    // gives half weight at half opacity.
    val modifier = Modifier
        .weight(alpha)
        .alpha(alpha)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        if (!dismissed) {
            WhatIsJune()

            // the intro is only shown once, so it is marked dismissed as soon as it is composed
            SideEffect {
                recorder.dismissForever(WHAT_IS_JUNE)
            }
        }

        SamplePrompts(prompts, onSelected)
    }
}

@Composable
fun WhatIsJune() {
    // Holds the title's measured pixel size, starting at zero; onSizeChanged writes the real size,
    // which triggers a recomposition that rebuilds the brush at the correct size.
    val state = remember { mutableStateOf(IntSize.Zero) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = AppTheme.dimensions.borderSmall,
                color = AppTheme.colors.dark,
                shape = RoundedCornerShape(AppTheme.dimensions.tinySpacing)
            )
            .padding(AppTheme.dimensions.borderSmall)
            .background(
                color = AppTheme.colors.backgroundSecondary,
                shape = AppTheme.shapes.large
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.what_is_june),
                    style = juneRadialBrush(size = state.value.toSize()).let {
                        if (it == null) {
                            AppTheme.typography.body2
                        } else {
                            AppTheme.typography.body2.copy(brush = it)
                        }
                    },
                    modifier = Modifier
                        .onSizeChanged { state.value = it }
                )

                Beta()
            }

            Text(
                text = stringResource(R.string.what_is_june_description),
                color = appColors.body,
                style = AppTheme.typography.paragraph2
            )
        }
    }
}

@Composable
private fun SamplePrompts(
    prompts: Set<SamplePrompt>,
    onSelected: (SamplePrompt) -> Unit
) {
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.verySmallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // items needs a List, so the set is copied, and the chips follow the set's iteration
        // order.
        val items = prompts.toList()

        // Each chip's click lambda captures its own item, so a tap reports exactly the prompt that
        // was drawn.
        items(items) { item ->
            SamplePromptItem(
                prompt = item
            ) {
                onSelected(item)
            }
        }
    }
}

@Composable
private fun SamplePromptItem(
    prompt: SamplePrompt,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .clickableNoEffect { onClick() }
            .border(
                width = AppTheme.dimensions.borderSmall,
                color = AppTheme.colors.dark,
                shape = AppTheme.shapes.veryLarge
            )
            .background(
                color = AppTheme.colors.backgroundSecondary
            )
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.verySmallSpacing
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The prompt's icon is loaded from its URL, tinted to the body text colour so it matches
        // the label, and sized to smallSpacing.
        Image(
            imageResource = ImageResource.Remote(
                url = prompt.icon,
                colorFilter = ColorFilter.tint(
                    color = appColors.body
                )
            ).withSize(AppTheme.dimensions.smallSpacing),
            shape = RectangleShape
        )

        TinySpacer()

        Text(
            text = prompt.label,
            color = appColors.body,
            style = AppTheme.typography.paragraph2
        )
    }
}

/**
 * Renders a single chip in both light and dark themes for the IDE preview.
 */
@PreviewLightDark
@Composable
private fun SamplePromptItem_Preview() {
    SamplePromptItem(
        prompt = SamplePrompt("", "Send", "Send"),
        onClick = {}
    )
}
