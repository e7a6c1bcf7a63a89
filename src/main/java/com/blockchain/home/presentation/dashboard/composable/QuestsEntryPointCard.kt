package com.blockchain.home.presentation.dashboard.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.PrimarySmallButton
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.QuestsService
import com.blockchain.quests.domain.model.QuestDashboardBanner
import com.blockchain.stringResources.R
import org.koin.compose.koinInject

/**
 * The quests entry point of a dashboard: the banner of [source]'s current quest (title, subtitle
 * and a Go button tagged "OPEN_QUESTS"); a tap opens the quest. No banner, no card.
 */
fun LazyListScope.homeQuests(source: QuestSource, openQuest: (QuestSource) -> Unit) {
    item(key = "quests_$source") {
        val questsService: QuestsService = koinInject(scope = payloadScope)
        val banner by produceState<QuestDashboardBanner?>(null, questsService) {
            value = questsService.getQuest(source).getOrNull()?.banner
        }
        banner?.let { QuestsEntryPointCard(it, onClick = { openQuest(source) }) }
    }
}

@Composable
private fun QuestsEntryPointCard(banner: QuestDashboardBanner, onClick: () -> Unit) {
    TableRow(
        content = {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = banner.title, color = AppTheme.colors.title, style = AppTheme.typography.caption2)
                SmallestSpacer()
                Text(text = banner.subtitle, color = AppTheme.colors.body, style = AppTheme.typography.paragraph3)
            }
        },
        trailingContent = {
            PrimarySmallButton(
                modifier = Modifier.padding(start = AppTheme.dimensions.smallSpacing),
                text = stringResource(R.string.common_go),
                onClick = onClick,
            )
        },
        onClick = onClick,
    )
}
