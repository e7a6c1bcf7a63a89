package com.blockchain.usermigration.presentation.ui.intro

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.outcome.Outcome
import com.blockchain.usermigration.ExternalBrokerageMigrationService
import com.blockchain.usermigration.ExternalBrokerageMigrationUseCase
import com.blockchain.usermigration.presentation.ui.common.MigrationNavEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

sealed interface MigrationIntroIntent : Intent<MigrationIntroModelState> {
    data object LoadData : MigrationIntroIntent
    data object UpgradeClicked : MigrationIntroIntent
}

data class MigrationIntroModelState(
    val isLoading: Boolean = false,
    val items: List<IntroItems> = emptyList(),
) : ModelState

data class MigrationIntroViewState(val isLoading: Boolean, val items: List<IntroItems>) : ViewState

/**
 * The points the user acknowledges before upgrading; Upgrade goes on to the balances to consolidate when there
 * are any, and migrates at once when there are none.
 */
class MigrateIntroViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val migrationService: ExternalBrokerageMigrationService,
    private val migrationUseCase: ExternalBrokerageMigrationUseCase,
) : MviViewModel<MigrationIntroIntent, MigrationIntroViewState, MigrationIntroModelState, MigrationNavEvent,
    ModelConfigArgs.NoArgs>(MigrationIntroModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun MigrationIntroModelState.reduce() = MigrationIntroViewState(isLoading, items)

    override suspend fun handleIntent(modelState: MigrationIntroModelState, intent: MigrationIntroIntent) {
        when (intent) {
            MigrationIntroIntent.LoadData -> updateState { it.copy(items = IntroItems.entries) }
            MigrationIntroIntent.UpgradeClicked -> {
                updateState { it.copy(isLoading = true) }
                if (withContext(dispatcher) { migrationUseCase.hasBalancesToConsolidate() }) {
                    navigate(MigrationNavEvent.CurrenciesConsolidation)
                } else {
                    when (val result = withContext(dispatcher) { migrationService.migrate() }) {
                        is Outcome.Success -> navigate(MigrationNavEvent.MigrationInProgress)
                        is Outcome.Failure -> navigate(MigrationNavEvent.MigrationFailed(result.failure))
                    }
                }
                updateState { it.copy(isLoading = false) }
            }
        }
    }
}
