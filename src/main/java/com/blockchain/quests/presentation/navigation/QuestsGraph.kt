package com.blockchain.quests.presentation.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.NavArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.presentation.leaderboard.composables.QuestLeaderboardDetailRoute
import com.blockchain.quests.presentation.quest.composables.QuestRoute

private const val ARG_QUEST_ID = "questId"
private const val ARG_QUEST_SOURCE = "questSource"
private const val ARG_FROM_STEP_SUCCESS = "fromStepSuccess"

sealed class QuestsDestination(override val route: String) : ComposeNavigationDestination {
    data object Quest : QuestsDestination("QUEST/${wrappedArg(ARG_QUEST_SOURCE)}")

    data object Leaderboard : QuestsDestination(
        "QUEST_LEADERBOARD/${wrappedArg(ARG_QUEST_ID)}/${wrappedArg(ARG_QUEST_SOURCE)}/${wrappedArg(ARG_FROM_STEP_SUCCESS)}"
    )
}

/**
 * The quest of [QuestsDestination.Quest]'s source and a quest's leaderboard.
 */
fun NavGraphBuilder.questsGraph(backNavigation: BackNavigation) {
    composable(QuestsDestination.Quest) { entry ->
        val source = QuestSource.valueOf(entry.getComposeArgument(ARG_QUEST_SOURCE) ?: QuestSource.CUSTODIAL.name)
        ChromeSingleScreen {
            QuestRoute(source = source, onBackPressed = { backNavigation.navigateBack(entry) })
        }
    }
    composable(QuestsDestination.Leaderboard) { entry ->
        val source = QuestSource.valueOf(entry.getComposeArgument(ARG_QUEST_SOURCE) ?: QuestSource.CUSTODIAL.name)
        ChromeSingleScreen {
            QuestLeaderboardDetailRoute(
                questId = entry.getComposeArgument(ARG_QUEST_ID).orEmpty(),
                source = source,
                onClosePressed = { backNavigation.navigateBack(entry) }
            )
        }
    }
}

fun NavController.toQuest(source: QuestSource) {
    navigateTo(QuestsDestination.Quest, listOf(NavArgument(ARG_QUEST_SOURCE, source.name)))
}

fun NavController.toQuestLeaderboard(questId: String, source: QuestSource, fromStepSuccess: Boolean) {
    navigateTo(
        QuestsDestination.Leaderboard,
        listOf(
            NavArgument(ARG_QUEST_ID, questId),
            NavArgument(ARG_QUEST_SOURCE, source.name),
            NavArgument(ARG_FROM_STEP_SUCCESS, fromStepSuccess)
        )
    )
}
