package com.blockchain.advancedtrading.migration

import androidx.lifecycle.viewModelScope
import com.blockchain.advancedtrading.ExchangeMigrationService
import com.blockchain.advancedtrading.ExchangeMigrationState
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.launch

/** The migration's state as the screen shows it: its status and the balances it moves. */
data class ExchangeMigrationViewState(
    val status: DataResource<ExchangeMigrationStatus>,
    val balances: List<com.blockchain.advancedtrading.ExchangeMigrationAssetBalance>,
) : ViewState

/** The user's exchange balances, offered for a move into the trading account, and the move. */
class ExchangeMigrationViewModel(
    private val migrationService: ExchangeMigrationService,
    private val logger: RemoteLogger,
) : MviViewModel<
    ExchangeMigrationIntent,
    ExchangeMigrationViewState,
    ExchangeMigrationModelState,
    EmptyNavEvent,
    ModelConfigArgs.NoArgs,
    >(ExchangeMigrationModelState()) {

    init {
        viewModelScope.launch {
            when (val status = migrationService.getStatus()) {
                is Outcome.Success -> updateState {
                    when (val state = status.value) {
                        is ExchangeMigrationState.Available ->
                            it.copy(status = DataResource.Data(ExchangeMigrationStatus.WaitingUserConfirmation), balances = state.balances)
                        ExchangeMigrationState.None -> it.copy(status = DataResource.Data(ExchangeMigrationStatus.Success))
                    }
                }
                is Outcome.Failure -> updateState { it.copy(status = DataResource.Error(status.failure)) }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun ExchangeMigrationModelState.reduce() = ExchangeMigrationViewState(status, balances)

    override suspend fun handleIntent(modelState: ExchangeMigrationModelState, intent: ExchangeMigrationIntent) {
        when (intent) {
            ExchangeMigrationIntent.Migrate -> {
                updateState { it.copy(status = DataResource.Data(ExchangeMigrationStatus.InProgress)) }
                val result = migrationService.migrate()
                if (result is Outcome.Failure) logger.logEvent("exchange migration failed: ${result.failure.message}")
                updateState {
                    it.copy(
                        status = DataResource.Data(
                            if (result is Outcome.Success) ExchangeMigrationStatus.Success else ExchangeMigrationStatus.Failed
                        )
                    )
                }
            }
        }
    }
}
