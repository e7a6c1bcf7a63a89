/*
 * Registers the quest data layer in Koin's payload scope, where each scoped definition is created
 * once per scope instance. The mappers are plain scoped objects, and QuestsService and
 * QuestLeaderboardService are bound to repositories built from the injected trading quests service
 * and a fresh PerpsQuestsApiService wrapping the injected PerpsQuestsApi.
 */
package com.blockchain.quests.data

import com.blockchain.api.quests.PerpsQuestsApi
import com.blockchain.api.services.PerpsQuestsApiService
import com.blockchain.api.services.TradingQuestsApiService
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.quests.data.leaderboard.QuestLeaderboardMapper
import com.blockchain.quests.data.leaderboard.QuestLeaderboardRepository
import com.blockchain.quests.domain.QuestsService
import com.blockchain.quests.domain.leaderboard.QuestLeaderboardService
import org.koin.dsl.module

val questsDataModule = module {
    scope(payloadScopeQualifier) {
        scoped { QuestMapper() }
        scoped { QuestLeaderboardMapper() }

        scoped<QuestsService> {
            QuestsRepository(
                tradingQuestsApiService = get<TradingQuestsApiService>(),
                perpsQuestsApiService = PerpsQuestsApiService(get<PerpsQuestsApi>()),
                questMapper = get()
            )
        }
        scoped<QuestLeaderboardService> {
            // Arguments are positional here, so their order must match the repository's
            // constructor.
            QuestLeaderboardRepository(
                get<TradingQuestsApiService>(),
                PerpsQuestsApiService(get<PerpsQuestsApi>()),
                get()
            )
        }
    }
}
