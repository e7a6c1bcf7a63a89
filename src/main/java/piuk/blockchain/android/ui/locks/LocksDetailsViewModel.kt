/*
 * Turns a LoadData intent into a tooltip flag: it launches a coroutine in viewModelScope that asks
 * the SofiService for the migration status and sets showTooltip in the model state only when that
 * status is Success, and reduce copies the flag into the view state.
 */
package piuk.blockchain.android.ui.locks

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.sofimigration.SofiService
import com.blockchain.sofimigration.model.SofiMigrationStatus
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LocksDetailsViewModel(
    private val sofiService: SofiService
) : MviViewModel<
    LocksDetailsIntent,
    LocksDetailsViewState,
    LocksDetailsModelState,
    EmptyNavEvent,
    ModelConfigArgs.NoArgs
    >(
    initialState = LocksDetailsModelState()
) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override suspend fun handleIntent(modelState: LocksDetailsModelState, intent: LocksDetailsIntent) {
        when (intent) {
            LocksDetailsIntent.LoadData -> loadTooltipState()
        }
    }

    private fun loadTooltipState() {
        viewModelScope.launch {

            // Awaiting straight after async makes this run in sequence, the same as calling
            // migrationStatus directly.
            val migrationSuccess = async {
                sofiService.migrationStatus() is SofiMigrationStatus.Success
            }.await()

            // Any other status leaves showTooltip at its current value.
            if (migrationSuccess) {
                updateState {
                    it.copy(showTooltip = true)
                }
            }
        }
    }

    override fun LocksDetailsModelState.reduce(): LocksDetailsViewState =
        LocksDetailsViewState(
            showTooltip = showTooltip
        )
}
