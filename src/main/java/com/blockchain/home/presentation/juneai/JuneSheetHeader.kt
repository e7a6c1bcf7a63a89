/*
 * Draws the fixed top section of a bottom sheet: a rounded surface holding a drag nub, then a row
 * with a centered title and a close icon pinned to the end.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.close
import com.blockchain.componentlib.sheets.SheetNub
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.theme.topOnly
import com.blockchain.componentlib.utils.clickableNoEffect

/**
 * Sheet header on a rounded-top [Surface] with the secondary background color.
 *
 * Renders a drag nub, a centered single-line [title] and a close button that
 * invokes [onCloseClick].
 */
@Composable
internal fun JuneSheetHeader(
    title: String,
    onCloseClick: () -> Unit
) {
    Surface(
        shape = AppTheme.shapes.large.topOnly(),
        color = AppTheme.colors.backgroundSecondary
    ) {
        // Bottom padding is larger than top padding, which leaves extra room between the title row
        // and whatever the sheet shows below the header.
        Column(
            modifier = Modifier.padding(
                start = AppTheme.dimensions.smallSpacing,
                top = AppTheme.dimensions.tinySpacing,
                end = AppTheme.dimensions.smallSpacing,
                bottom = AppTheme.dimensions.mediumSpacing
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The column aligns children to the start, so the nub overrides that here to sit in
            // the horizontal middle.
            SheetNub(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

            // Min intrinsic height makes the Box exactly as tall as its tallest child, so the
            // title and the icon are centered vertically against each other.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
            ) {
                // The title and the icon share this Box without reserving space for each other, so
                // the title is centered across the full width rather than the space left of the
                // icon; one line with ellipsis keeps the row height fixed.
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = AppTheme.colors.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body3
                )

                // The tap target is only the icon's own bounds, and clicking it just forwards to
                // the caller's callback.
                Image(
                    Icons.close.withTint(appColors.muted),
                    modifier = Modifier.align(
                        Alignment.CenterEnd
                    ).clickableNoEffect(onClick = onCloseClick)
                )
            }
        }
    }
}
