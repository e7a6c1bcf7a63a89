/*
 * Renders a quest's detail page as a full-height column: a top close bar, a scrollable list of
 * quest components and a call-to-action button pinned below them. QuestScreen walks
 * detail.components in order and hands each one to QuestComponentContent, which picks the matching
 * component composable. questComponentModifier gives every component full width, with side padding
 * for all but Hero. The close callback reaches either the top bar or the first Hero, never both.
 * CTA taps are forwarded to the caller with the CTA's action and optional deeplink URL.
 */
package com.blockchain.quests.presentation.quest.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.basic.CloseIcon
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.quests.domain.model.QuestComponent
import com.blockchain.quests.domain.model.QuestCta
import com.blockchain.quests.domain.model.QuestCtaAction
import com.blockchain.quests.domain.model.QuestDetail
import com.blockchain.quests.presentation.quest.composables.components.QuestHero
import com.blockchain.quests.presentation.quest.composables.components.QuestLeaderboard
import com.blockchain.quests.presentation.quest.composables.components.QuestLink
import com.blockchain.quests.presentation.quest.composables.components.QuestProgressCard
import com.blockchain.quests.presentation.quest.composables.components.QuestSteps
import com.blockchain.quests.presentation.quest.composables.components.QuestText

@Composable
fun QuestScreen(
    modifier: Modifier = Modifier,
    detail: QuestDetail,
    onClose: () -> Unit,
    onCtaClick: (QuestCtaAction, String?) -> Unit,
    onLeaderboardClick: () -> Unit = {},
) {
    // A leading hero component shows its own close button instead of the top bar one.
    val hasHeroCardFirst = detail.components.firstOrNull() is QuestComponent.Hero
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(appColors.background),
    ) {
        // An empty component list makes firstOrNull return null, so the top close icon is shown in
        // that case too.
        if (!hasHeroCardFirst) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.dimensions.smallSpacing),
                contentAlignment = Alignment.TopStart,
            ) {
                // The icon's own CenterEnd alignment overrides the box's TopStart default, placing
                // it at the right edge.
                CloseIcon(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    onClick = onClose,
                )
            }
        }
        // weight(1f) gives the scrolling column only the height left after the close bar and CTA,
        // so the CTA stays pinned at the bottom while long content scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        ) {
            // Spacers go only between components, so three components produce two spacers and a
            // single component produces none.
            detail.components.forEachIndexed { index, component ->
                if (index > 0) StandardSpacer()
                // Only a Hero at index 0 receives onClose; a Hero further down gets null, matching
                // the hasHeroCardFirst check that hid the top close icon.
                QuestComponentContent(
                    component = component,
                    modifier = questComponentModifier(Modifier, component),
                    onHeroClick = if (index == 0 && component is QuestComponent.Hero) onClose else null,
                    onLeaderboardClick = onLeaderboardClick,
                )
            }
        }
        QuestStickyCta(
            cta = detail.cta,
            onCtaClick = onCtaClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.smallSpacing,
                ),
        )
    }
}

/**
 * Marked composable because it reads AppTheme.dimensions; a Hero gets no side padding and so spans
 * edge to edge, while every other component is inset by smallSpacing on both sides.
 */
@Composable
private fun questComponentModifier(
    base: Modifier,
    component: QuestComponent,
): Modifier {
    val widthMod = base.fillMaxWidth()
    val horizontalPad = if (component is QuestComponent.Hero) {
        Modifier
    } else {
        Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing)
    }
    return widthMod.then(horizontalPad)
}

@Composable
private fun QuestComponentContent(
    component: QuestComponent,
    modifier: Modifier,
    onHeroClick: (() -> Unit)?,
    onLeaderboardClick: () -> Unit,
) {
    // Only Hero and Leaderboard receive callbacks here; the other component types are
    // display-only.
    when (component) {
        is QuestComponent.Hero -> QuestHero(
            hero = component,
            onClose = onHeroClick,
            modifier = modifier,
        )
        is QuestComponent.Text -> QuestText(component, modifier)
        is QuestComponent.Link -> QuestLink(component, modifier)
        is QuestComponent.ProgressCard -> QuestProgressCard(component, modifier)
        is QuestComponent.Leaderboard -> QuestLeaderboard(component, onLeaderboardClick, modifier)
        is QuestComponent.Steps -> QuestSteps(component, modifier)
    }
}

@Composable
private fun QuestStickyCta(
    cta: QuestCta,
    onCtaClick: (QuestCtaAction, String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The deeplink URL may be null and is passed through unchanged; the QUEST_CTA test tag lets UI
    // tests find the button.
    PrimaryButton(
        modifier = modifier,
        text = cta.label,
        testTag = "QUEST_CTA",
        onClick = { onCtaClick(cta.action, cta.deeplinkUrl) },
    )
}

@Preview
@Composable
private fun QuestScreenPreview() {
    // AppTheme is needed because QuestScreen reads appColors and AppTheme.dimensions from the
    // theme.
    AppTheme {
        QuestScreen(
            detail = questDetailFixture(),
            onClose = { },
            onCtaClick = { _, _ -> },
        )
    }
}
