package com.blockchain.quests.domain.model

/**
 * One block of a quest's detail screen, in the order the backend sends them.
 */
sealed interface QuestComponent {
    data class Hero(
        val title: String,
        val subtitle: String,
        val background: QuestBackground,
    ) : QuestComponent

    data class Text(
        val title: String,
        val body: String,
    ) : QuestComponent

    data class ProgressCard(
        val title: String,
        val iconUrl: String,
        val label: String,
        val value: String,
        val progress: QuestProgress,
    ) : QuestComponent

    data class Leaderboard(
        val title: String,
        val usernameLabel: String,
        val username: String,
        val rankLabel: String,
        val rank: String,
        val stats: List<Stat>,
        val cta: Cta,
    ) : QuestComponent {
        data class Stat(
            val label: String,
            val value: String,
        )

        data class Cta(
            val label: String,
            val action: LeaderboardCtaAction,
        )

        enum class LeaderboardCtaAction {
            LEADERBOARD_DETAILS
        }
    }

    data class Steps(
        val title: String,
        val steps: List<Step>,
    ) : QuestComponent {
        data class Step(
            val title: String,
            val subtitle: String,
        )
    }

    data class Link(
        val label: String,
        val url: String,
    ) : QuestComponent
}
