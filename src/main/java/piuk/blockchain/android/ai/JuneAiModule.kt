package piuk.blockchain.android.ai

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.aallam.openai.client.OpenAIHost
import com.blockchain.AiChatHistoryService
import com.blockchain.AiService
import com.blockchain.ToolsService
import com.blockchain.storage.ImageStorageService
import com.blockchain.api.getBaseUrl
import com.blockchain.home.data.juneprivacymode.JunePrivacyModeRepository
import com.blockchain.home.juneprivacymode.JunePrivacyModeService
import com.blockchain.home.presentation.juneai.JuneHomeViewModel
import com.blockchain.home.presentation.juneai.chathistory.ChatHistoryViewModel
import com.blockchain.home.presentation.juneai.leaderboard.LeaderboardViewModel
import com.blockchain.home.data.leaderboard.LeaderboardRepository
import com.blockchain.home.leaderboard.LeaderboardService
import com.blockchain.koin.aiHistoryService
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.koin.privacyModeAiModeHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import piuk.blockchain.android.Database

/**
 * June, the AI assistant: the model server client, the models and tools of the AI service, the
 * chat history (on the app's database; in privacy mode on a database kept in memory only) and
 * the privacy-mode setting.
 */
val juneAiModule = module {
    single { AiModelsStore(get()) }
    single { AiToolsStore(get()) }
    single { AiToolStore(get()) }
    single { AiToolsRepository(get()) }
    single<ToolsService> { get<AiToolsRepository>() }
    single { ImageStorageService(androidContext()) }
    single<LeaderboardService> { LeaderboardRepository(get()) }
    single<JunePrivacyModeService> { JunePrivacyModeRepository(androidContext()) }
    single<AiChatHistoryService>(aiHistoryService) {
        val database = get<Database>()
        AiChatHistorySqlPersisterService(database.chatMessageQueries, database, get(), Dispatchers.IO)
    }
    single<AiChatHistoryService>(privacyModeAiModeHistory) {
        val database = Database(AndroidSqliteDriver(Database.Schema, androidContext(), null))
        AiChatHistorySqlPersisterService(database.chatMessageQueries, database, get(), Dispatchers.IO)
    }
    scope(payloadScopeQualifier) {
        factory<AiService> { params ->
            OpenAiBlockchainService(
                scope = params.get<CoroutineScope>(),
                environmentConfig = get(),
                nabuDataManager = get(),
                nabuToken = get(),
                toolsService = get(),
                api = get(),
                modelsCache = get(),
                toolsCache = get(),
                privacyModeService = get(),
                host = OpenAIHost(getBaseUrl("ai-api")),
                coroutineContext = Dispatchers.IO
            )
        }
        viewModel { JuneHomeViewModel(get(), get()) }
        viewModel { ChatHistoryViewModel(get(aiHistoryService), get(), get()) }
        viewModel { LeaderboardViewModel(get()) }
    }
}
