/*
 * Shows the welcome screen for redeeming airdrop tokens. A scrollable area holds a heading, a
 * description, layered artwork, a "how it works" list of steps and an explanation block, and a
 * button pinned below it calls startRedeem. When the screen enters composition, a remote config
 * value is read once and its date is stored in saveable state. Until that value arrives, or if it
 * is missing, the date stays empty. Each change to it recomposes the step list so the first
 * phase's subheading can show the date.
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.blockchain.airdrops.presentation.R
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tag.Tag
import com.blockchain.componentlib.tag.TagType
import com.blockchain.componentlib.tag.TagViewState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.domain.experiments.RemoteConfigService
import com.blockchain.outcome.getOrNull
import com.blockchain.stringResources.R as StringR

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * onBack does nothing unless the caller supplies it, and remoteConfig comes from Koin unless a
 * caller passes its own instance.
 */
@Composable
fun AirdropRedeemWelcome(
    onBack: () -> Unit = {},
    startRedeem: () -> Unit,
    remoteConfig: RemoteConfigService = koinInject()
) {

    // An empty string means the date is not loaded or not available; ClaimStep then shows the
    // subheading with its placeholder left in. rememberSaveable keeps a loaded date across
    // configuration changes.
    val date: MutableState<String> = rememberSaveable { mutableStateOf("") }

    val scope = rememberCoroutineScope()

    // The Unit key means this effect starts once per entry into composition, not on each
    // recomposition. After a configuration change it runs again, so the date is fetched again even
    // though the saved value was restored.
    LaunchedEffect(Unit) {
        scope.launch {
            // getOrNull turns a failed fetch or parse into null. That null, or a null date in the
            // parsed details, falls back to the empty string, so the date state never holds null.
            date.value = remoteConfig.getParsedJsonValue(
                "blockchain_app_configuration_airdrops_midnight_details",
                MidnightDetails.serializer()
            ).getOrNull()?.date ?: ""
        }
    }
    // The scrollable column below takes weight(1f), so it fills the height left over after the
    // navigation bar and the button column. This keeps the button at the bottom however long the
    // content is.
    Column(
        Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        NavigationBar(title = "", onBackButtonClick = onBack)

        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = AppTheme.dimensions.smallSpacing, vertical = 0.dp)
        ) {
            Text(
                text = stringResource(id = StringR.string.you_can_redeem_your_tokens),
                style = AppTheme.typography.header2,
                color = AppTheme.colors.title
            )
            TinySpacer()

            Text(
                text = stringResource(id = StringR.string.you_can_redeem_your_tokens_description),
                style = AppTheme.typography.body2,
                color = AppTheme.colors.body
            )

            StandardSpacer()

            // The glacier image fills the width and sets the Box's height. The badges image is
            // drawn on top of it, centred.
            Box(
                Modifier
                    .fillMaxWidth()
            ) {
                Image(
                    imageResource = ImageResource.Local(id = R.drawable.glacier_drop),
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                Image(
                    imageResource = ImageResource.Local(id = R.drawable.airdrop_claim_badges),
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            StandardSpacer()

            Column(
                modifier = Modifier
                    .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing,
                        vertical = AppTheme.dimensions.standardSpacing
                    ),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(StringR.string.how_it_works),
                    style = AppTheme.typography.subheading4,
                    color = AppTheme.colors.title
                )

                // The steps are drawn in declaration order. Only Redemption is shown at full
                // opacity with the live tag; every other step is dimmed. The date goes to every
                // step, but ClaimStep uses it only for Phase1.
                AirdropStep.entries.forEach {
                    ClaimStep(
                        step = it,
                        date = date.value,
                        isDimmed = it != AirdropStep.Redemption,
                        isLive = it == AirdropStep.Redemption
                    )
                }
            }

            StandardSpacer()

            Column(
                modifier = Modifier
                    .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing,
                        vertical = AppTheme.dimensions.standardSpacing
                    ),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(StringR.string.what_is_midnight),
                    style = AppTheme.typography.subheading4,
                    color = AppTheme.colors.title
                )
                Text(
                    text = stringResource(StringR.string.what_is_midnight_description),
                    style = AppTheme.typography.body2,
                    color = AppTheme.colors.body
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.smallSpacing
                )
        ) {
            // The test tag lets UI tests find this button.
            PrimaryButton(
                text = stringResource(StringR.string.start_redeem_process),
                onClick = startRedeem,
                modifier = Modifier.fillMaxWidth(),
                testTag = "REDEEM_YOUR_CLAIMS"
            )
        }
    }
}

/**
 * Draws one row of the steps list. The step's ordinal picks its heading and subheading from two
 * string arrays, so the order of each array must match the declaration order of AirdropStep.
 */
@Composable
private fun ClaimStep(step: AirdropStep, date: String, isDimmed: Boolean, isLive: Boolean) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundSecondary)
            .alpha(alpha = if (isDimmed) 0.5f else 1f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(ImageResource.Local(step.imageResource))

        SmallSpacer()

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // If the headings array has fewer items than AirdropStep has entries, this index
                // throws for the later steps.
                Text(
                    text = stringArrayResource(id = StringR.array.airdrop_phases_headings)[step.ordinal],
                    style = AppTheme.typography.paragraph1,
                    color = AppTheme.colors.body
                )
                // Only a live step gets the spacer and the success tag after its heading. Other
                // headings stand alone.
                if (isLive) {
                    TinySpacer()
                    Tag(
                        tagViewState = TagViewState(
                            value = stringResource(StringR.string.common_live),
                            type = TagType.Success()
                        )
                    )
                }
            }
            SmallestSpacer()
            // The date replaces every "DD/MM/YY" in the Phase1 subheading, and only once a date
            // has loaded. For example, with date "soon", "ends DD/MM/YY" becomes "ends soon". If
            // the text has no placeholder it is shown unchanged, and other steps always show their
            // subheading as it is.
            Text(
                text = if (step == AirdropStep.Phase1 && date.isNotEmpty())
                    stringArrayResource(id = StringR.array.airdrop_phases_subheadings)[step.ordinal]
                        .replace("DD/MM/YY", date)
                else stringArrayResource(id = StringR.array.airdrop_phases_subheadings)[step.ordinal],
                style = AppTheme.typography.body3,
                color = AppTheme.colors.title
            )
        }
    }
}
