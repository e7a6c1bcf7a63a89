/*
 * Builds the bottom sheet that introduces June: a header with a close control, a logo panel, intro
 * text, one tappable feature row and a full-width button. The caller's dismiss callback is used by
 * both the header close and the button, while openLeaderBoard is passed through Features into
 * FeatureRow's click handler. Row text comes from title and description, which map a JuneFeature
 * to string resources through a Context. No state is kept; every action is handed back to the
 * caller.
 */
package com.blockchain.home.presentation.juneai

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.stringResources.R

/**
 * Only dismiss and openLeaderBoard leave this sheet, so the "try now" button closes the sheet just
 * as the header's close control does.
 */
@Composable
fun JuneInfoBottomSheet(
    openLeaderBoard: () -> Unit,
    dismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetHeader(
            title = stringResource(R.string.what_is_june),
            onClosePress = dismiss
        )

        // Spacing between children comes from spacedBy here, so the logo panel, text, feature row
        // and button need no spacers of their own.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.background)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            // The panel's height is fixed at 126dp, and the logo is centred by its own align
            // modifier, which overrides the box's TopStart content alignment.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(126.dp)
                    .background(
                        color = AppColors.backgroundSecondary,
                        shape = AppTheme.shapes.large
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                JuneLogoBeta(
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            // The Text has no width modifier, so centring acts on wrapped lines within the text's
            // own width.
            Text(
                text = stringResource(R.string.introducing_june),
                style = AppTheme.typography.body2,
                color = AppColors.body,
                textAlign = TextAlign.Center
            )

            Features(openLeaderBoard = openLeaderBoard)

            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = AppTheme.dimensions.smallSpacing),
                text = stringResource(R.string.try_now),
                onClick = {
                    dismiss.invoke()
                },
            )
        }
    }
}

/**
 * With the default empty lambda, a call that omits openLeaderBoard gives a row that does nothing
 * when tapped.
 */
@Composable
private fun Features(
    openLeaderBoard: () -> Unit = {}
) {
    FeatureRow(
        feature = JuneFeature.Leaderboard,
        openLeaderBoard
    )
}

@Composable
private fun FeatureRow(
    feature: JuneFeature = JuneFeature.Leaderboard,
    openLeaderBoard: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = AppColors.backgroundSecondary,
                shape = AppTheme.shapes.large
            )
            .padding(AppTheme.dimensions.smallSpacing)
            .clickableNoEffect {
                // The tap calls openLeaderBoard whatever feature was passed in.
                openLeaderBoard.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The unweighted chevron is measured first, and the rest of the width is split 9:1 between
        // this column and the spacer. For example, 300dp left over gives 270dp of text and a 30dp
        // gap.
        Column(
            modifier = Modifier
                .weight(.9f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title(feature, LocalContext.current),
                style = AppTheme.typography.paragraph3,
                color = AppColors.title
            )

            SmallestSpacer()

            Text(
                text = description(feature, LocalContext.current),
                style = AppTheme.typography.caption2,
                color = AppColors.body
            )
        }

        Spacer(modifier = Modifier.weight(.1f))

        Image(imageResource = Icons.chevronRight.withTint(AppColors.muted))
    }
}


/**
 * Because this when is used as a value, it must be exhaustive, so a new JuneFeature value will not
 * compile until it gets a branch here.
 */
private fun title(feature: JuneFeature, context: Context): String {
    return when (feature) {
        JuneFeature.Leaderboard -> context.getString(R.string.leaderboard)
    }
}

/**
 * Any new JuneFeature value needs a branch here as well as in title.
 */
private fun description(feature: JuneFeature, context: Context): String {
    return when (feature) {
        JuneFeature.Leaderboard -> context.getString(R.string.leaderboard_description)
    }
}
