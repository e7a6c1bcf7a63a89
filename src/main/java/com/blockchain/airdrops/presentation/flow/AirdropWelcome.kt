/*
 * Renders the airdrop welcome screen as a full-height column with three stacked regions: a
 * navigation bar, a scrollable body and a pinned claim button. The body shows a title and
 * description, a hero image with a badge laid over it, a card with one ClaimStep row per
 * AirdropStep entry, and an explanatory card. AirdropWelcome keeps no state besides the scroll
 * position and reports what the user does only through its two callbacks, so navigation is left to
 * the caller. ClaimStep maps a step to its icon and to a heading and subheading taken from two
 * string arrays.
 */
package com.blockchain.airdrops.presentation.flow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import com.blockchain.airdrops.presentation.R
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.stringResources.R as StringR

@Composable
fun AirdropWelcome(onBackClick: () -> Unit = {}, onClaimClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(onBackCTA = onBackClick)

        // Remembered so the scroll offset survives recomposition instead of jumping back to the
        // top whenever the screen redraws.
        val state = rememberScrollState()
        // weight(1F) gives this column all the height left after the navigation bar and the button
        // column. Only the middle region scrolls, and the claim button stays at the bottom however
        // long the content is. verticalScroll comes after weight so that this bounded height is
        // what scrolls.
        Column(
            modifier = Modifier
                .weight(1F)
                .verticalScroll(state)
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = StringR.string.you_are_eligible_night_claim),
                color = AppColors.title,
                style = AppTheme.typography.header2
            )
            TinySpacer()

            Text(
                text = stringResource(id = StringR.string.you_are_eligible_night_claim_description),
                color = AppColors.body,
                style = AppTheme.typography.body2
            )

            StandardSpacer()

            // The badge image is declared second, so it is drawn on top of the full-width glacier
            // image and centred over it.
            Box(modifier = Modifier.fillMaxWidth()) {
                Image(
                    ImageResource.Local(R.drawable.glacier_drop),
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )

                Image(
                    ImageResource.Local(R.drawable.airdrop_claim_badges),
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            StandardSpacer()

            // Background is applied before padding, so the rounded fill also covers the padded
            // area around the title and steps.
            Column(
                modifier = Modifier
                    .background(
                        AppColors.backgroundSecondary,
                        AppTheme.shapes.large
                    )
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing,
                        vertical = AppTheme.dimensions.standardSpacing
                    ),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = StringR.string.how_it_works),
                    color = AppColors.title,
                    style = AppTheme.typography.subheading4
                )

                // Steps appear in declaration order. ClaimStep indexes the string arrays by
                // ordinal, so each array must hold at least as many items as AirdropStep has
                // entries, or the lookup throws an index-out-of-bounds exception.
                AirdropStep.entries.forEach { ClaimStep(it) }
            }

            StandardSpacer()

            // Uses tinySpacing between title and description, which is tighter than the
            // smallSpacing between rows in the how-it-works card.
            Column(
                modifier = Modifier
                    .background(
                        AppColors.backgroundSecondary,
                        AppTheme.shapes.large
                    )
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing,
                        vertical = AppTheme.dimensions.standardSpacing
                    ), verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = StringR.string.what_is_midnight),
                    color = AppColors.title,
                    style = AppTheme.typography.subheading4
                )
                Text(
                    text = stringResource(id = StringR.string.what_is_midnight_description),
                    color = AppColors.body,
                    style = AppTheme.typography.body2
                )
            }
        }

        // Sits outside the scrolling column, so the claim button stays on screen. Its background
        // matches the screen so that scrolled content does not show behind it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.background)
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.smallSpacing
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PrimaryButton(
                text = stringResource(id = StringR.string.start_claim_process),
                modifier = Modifier.fillMaxWidth(),
                onClick = onClaimClick
            )
        }
    }
}

@Composable
private fun ClaimStep(step: AirdropStep = AirdropStep.Phase1) {
    // The row repeats the card's background colour, so each step blends into the enclosing card
    // instead of showing as a separate strip.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.backgroundSecondary),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Each step supplies its own drawable through imageResource, and SmallSpacer separates the
        // icon from the text column.
        Image(ImageResource.Local(step.imageResource))
        SmallSpacer()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Heading and subheading arrays are indexed by the step's position
            Text(
                text = stringArrayResource(id = StringR.array.airdrop_phases_headings)[step.ordinal],
                color = AppColors.body,
                style = AppTheme.typography.paragraph1
            )

            SmallestSpacer()


            // Looked up with the same ordinal as the heading, so both arrays must list phases in
            // the same order. For example, the entry with ordinal 2 reads item 2 from each array.
            Text(
                text = stringArrayResource(id = StringR.array.airdrop_phases_subheadings)[step.ordinal],
                color = AppColors.title,
                style = AppTheme.typography.body3
            )
        }
    }
}
