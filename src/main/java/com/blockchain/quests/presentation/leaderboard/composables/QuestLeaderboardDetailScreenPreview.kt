package com.blockchain.quests.presentation.leaderboard.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardCta
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardDetail
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardHero
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRanking
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRankingRow
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardUserStats
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardWinner
import com.blockchain.quests.domain.model.QuestCtaAction
import com.blockchain.quests.presentation.leaderboard.composables.components.QuestLeaderboardDetailHero
import com.blockchain.quests.presentation.leaderboard.composables.components.QuestLeaderboardDetailUserStatsCard
import com.blockchain.quests.presentation.leaderboard.composables.components.QuestLeaderboardRankingTable

/**
 * Preview with every section filled in, including a stats card and a row flagged as the current
 * user.
 */
@Preview
@Composable
private fun QuestLeaderboardDetailScreenPreview() {
    AppTheme {
        QuestLeaderboardDetailScreen(
            detail = QuestLeaderboardDetail(
                hero = QuestLeaderboardHero(
                    imageUrl = "https://images.example/profile/images/image.png",
                    description = "Your weekly ranking updates every six hours. " +
                        "Current leadership is determined by total winnings.",
                    blockFlipsEarnUrl = "https://exchange.example/earn",
                    blockFlipsShopUrl = "https://shop.example",
                    minQuestsText = "Complete 4 eligible quests per week to qualify for rankings"
                ),
                userStats = QuestLeaderboardUserStats(
                    rank = 15_432,
                    progressTowardGoal = 0.56f,
                    walletAddress = "0xaaaa...1111",
                    bulletsText = "8/20 Bullets won",
                    winningsText = "North of \$1m winnings",
                    questsCompletedText = "3 of 4 quests complete"
                ),
                ranking = QuestLeaderboardRanking(
                    podium = listOf(
                        QuestLeaderboardWinner(
                            place = 1,
                            name = "0xbbbb...2222",
                            bulletsText = "25/25 Bullets",
                            winningsText = "\$1.2m Winnings",
                            isCurrentUser = false
                        ),
                        QuestLeaderboardWinner(
                            place = 2,
                            name = "0xcccc...3333",
                            bulletsText = "23/25 Bullets",
                            winningsText = "\$1.0m Winnings",
                            isCurrentUser = false
                        ),
                        QuestLeaderboardWinner(
                            place = 3,
                            name = "0xdddd...4444",
                            bulletsText = "21/25 Bullets",
                            winningsText = "\$0.87m Winnings",
                            isCurrentUser = false
                        )
                    ),
                    rows = listOf(
                        QuestLeaderboardRankingRow(
                            rank = 15_432,
                            address = "0xeeee...5555",
                            bulletsText = "8/20",
                            winningsText = "North of \$1m",
                            questsCompletedText = "3"
                        ),
                        QuestLeaderboardRankingRow(
                            rank = 15_433,
                            address = "0xffff...6666",
                            bulletsText = "10/20",
                            winningsText = "North of \$1m",
                            questsCompletedText = "4"
                        ),
                        QuestLeaderboardRankingRow(
                            rank = 15_434,
                            address = "0xaaaa...1111",
                            bulletsText = "8/20",
                            winningsText = "North of \$1m",
                            questsCompletedText = "3",
                            isCurrentUser = true
                        )
                    )
                ),
                cta = QuestLeaderboardCta(
                    label = "Quest to climb the board!",
                    action = QuestCtaAction.External,
                    deeplinkUrl = "https://exchange.example/earn"
                )
            ),
            onClose = {},
            onHelp = {},
            onCtaClick = { _, _ -> },
            onLinkClick = {}
        )
    }
}
