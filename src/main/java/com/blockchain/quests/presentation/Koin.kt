package com.blockchain.quests.presentation

import com.blockchain.deeplink.DeepLinkProcessor
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.quests.presentation.leaderboard.QuestLeaderboardDetailViewModel
import com.blockchain.quests.presentation.quest.QuestViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val questsPresentationModule = module {
    single { DeepLinkProcessor() }

    scope(payloadScopeQualifier) {
        viewModel { QuestViewModel(questsService = get(), deepLinkProcessor = get()) }
        viewModel {
            QuestLeaderboardDetailViewModel(
                questLeaderboardService = get(),
                questsService = get(),
                deepLinkProcessor = get()
            )
        }
    }
}
