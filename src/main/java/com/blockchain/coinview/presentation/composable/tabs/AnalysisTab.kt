/*
 * Renders the AI analysis tab of the coin view from a DataResource of asset info state.
 * AnalysisTab takes aiInfo from the loaded state and lays out a vertically scrolling column: a
 * header with a sparkles icon, a powered-by line naming the token, a relative last-updated label,
 * one card per AI section and a closing disclaimer. timeSinceLastUpdated turns the gap between
 * lastUpdated and now into day, hour and minute parts for that label.
 */
package com.blockchain.coinview.presentation.composable.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.sparkles
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.MinusculeSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.coinview.presentation.CoinviewAssetInfoState
import com.blockchain.core.asset.domain.AiInfo
import com.blockchain.core.asset.domain.AiSection
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.home.presentation.juneai.markdown.JuneMarkdownText
import com.blockchain.stringResources.R
import info.blockchain.balance.AssetInfo
import java.time.Duration
import java.time.Instant

@Composable
fun AnalysisTab(
    dataRes: DataResource<CoinviewAssetInfoState>,
    token: AssetInfo
) {
    // If dataOrNull yields no state, or the state has no aiInfo, the function returns early and
    // the tab emits nothing at all.
    val aiInfo = dataRes.dataOrNull()?.aiInfo ?: return
    Column(
        modifier = Modifier
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .verticalScroll(rememberScrollState())
    ) {
        AiAnalysisHeader()
        TinySpacer()
        PoweredByJune(token)
        MinusculeSpacer()
        LastUpdated(aiInfo)
        SmallSpacer()
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.standardSpacing)
        ) {
            // Sections are drawn in list order with standardSpacing between cards; an empty list
            // leaves this inner column empty.
            aiInfo.sections.forEach { aiSection ->
                AiSection(aiSection)
            }
        }
        SmallSpacer()
        Text(
            text = stringResource(R.string.ai_analysis_bottom_disclaimer_analysis),
            color = appColors.body,
            style = AppTheme.typography.paragraph1
        )

        SmallSpacer()
    }
}

/**
 * Marked composable only because it reads localized strings through stringResource.
 */
@Composable
private fun timeSinceLastUpdated(info: AiInfo): String {
    // Clamping to zero keeps a lastUpdated in the future from producing negative parts.
    val timeDiff = Duration.between(info.lastUpdated, Instant.now())
        .coerceAtLeast(Duration.ZERO)
    val days = timeDiff.toDays()
    // Each unit is taken from what remains after removing the larger units. For example, 1 day 3 h
    // 20 min gives days=1, hours=3 and minutes=20, not 27 hours.
    val hours = timeDiff
        .minusDays(days)
        .toHours()
    val minutes = timeDiff
        .minusDays(days)
        .minusHours(hours)
        .toMinutes()
    // Zero-valued parts are dropped. Exactly 2 days yields only the day string, and 1 h 5 min
    // yields the hour and minute strings joined by a space.
    return listOfNotNull(
        (stringResource(R.string.day_abv, days.toString())).takeIf { days > 0 },
        (stringResource(R.string.hour_abv, hours.toString())).takeIf { hours > 0 },
        (stringResource(R.string.minute_abv, minutes.toString())).takeIf { minutes > 0 }
    )
        .joinToString(separator = " ")
        .ifEmpty {
            // Under one minute, all three parts are zero and the list is empty, so a "0" minute
            // string is shown instead of blank text.
            stringResource(R.string.minute_abv, 0.toString())
        }
}

@Composable
private fun AiSection(section: AiSection) {
    // Background comes before padding, so the rounded secondary-colored shape covers the padded
    // area around the text.
    val modifier = Modifier
        .background(appColors.backgroundSecondary, shape = AppTheme.shapes.large)
        .padding(
            horizontal = AppTheme.dimensions.smallSpacing,
            vertical = AppTheme.dimensions.standardSpacing
        )
    Column(
        modifier = modifier
    ) {
        Text(
            text = section.title,
            color = appColors.title,
            style = AppTheme.typography.subheading4
        )
        SmallSpacer()
        // The section body is rendered from markdown rather than as plain text, using paragraph
        // typography in body color.
        JuneMarkdownText(
            markdownText = section.markdownContent,
            style = ComposeTypographies.Paragraph1,
            extractPlainText = false,
            color = ComposeColors.Body
        )
    }
}

@Composable
private fun PoweredByJune(
    token: AssetInfo
) {
    // Name and ticker are passed as one format argument, e.g. a token named Bitcoin with ticker
    // BTC gives "Bitcoin (BTC)".
    Text(
        text = stringResource(
            R.string.token_analysis_powered_by_june,
            "${token.name} (${token.displayTicker})"
        ),
        color = appColors.body,
        style = AppTheme.typography.body2,
    )
}

@Composable
private fun LastUpdated(info: AiInfo) {
    Text(
        text = stringResource(R.string.last_updated_ago, timeSinceLastUpdated(info)),
        color = appColors.body,
        style = AppTheme.typography.mini,
    )
}

@Composable
private fun AiAnalysisHeader() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.ai_analysis),
            color = appColors.title,
            style = AppTheme.typography.header2
        )
        TinySpacer()
        // The Row's vertical centering aligns this fixed 22dp icon with the header text.
        Image(Icons.sparkles.withSize(22.dp))
    }
}
