/*
 * Drives the intro screen: LoadData fetches the user's migration status from SofiService and
 * stores it in state, and Continue turns that stored status into a navigation event. LoadData has
 * to run before Continue can do anything, because with no status Continue is ignored.
 */
package com.blockchain.sofimigration.intro

import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.logging.RemoteLogger
import com.blockchain.sofimigration.SofiService
import com.blockchain.sofimigration.model.SofiMigrationStatus

class SofiIntroViewModel(
    private val sofiService: SofiService,
    private val logger: RemoteLogger
) : MviViewModel<
        SofiIntroIntent,
        SofiIntroViewState,
        SofiIntroModelState,
        SofiIntroNavigationEvent,
        ModelConfigArgs.NoArgs>(SofiIntroModelState()) {
    /**
     * Nothing is set up on creation; loading waits for a LoadData intent.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override suspend fun handleIntent(modelState: SofiIntroModelState, intent: SofiIntroIntent) {
        when (intent) {
            SofiIntroIntent.LoadData -> {
                val status = sofiService.migrationStatus()
                updateState { state ->
                    state.copy(status = status)
                }
            }
            // Routes on the status saved in state, not on a fresh fetch.
            SofiIntroIntent.Continue -> when (modelState.status) {
                SofiMigrationStatus.AwaitingUser -> {
                    navigate(SofiIntroNavigationEvent.SsnVerification)
                }
                SofiMigrationStatus.Pending -> {
                    navigate(SofiIntroNavigationEvent.Pending)
                }
                is SofiMigrationStatus.Success -> {
                    navigate(SofiIntroNavigationEvent.Success)
                }
                SofiMigrationStatus.NotApplicable -> {
                    // NotApplicable is reported as a non-fatal error, and then the user is sent on
                    // to the app.
                    logger.logNonFatal(Exception("SOFI intro gets NotApplicable"))
                    navigate(SofiIntroNavigationEvent.LaunchApp)
                }
                null -> {}
            }
        }
    }

    /**
     * The Continue button is enabled exactly when a status has loaded, matching Continue's
     * validity check.
     */
    override fun SofiIntroModelState.reduce(): SofiIntroViewState =
        SofiIntroViewState(status = status, continueEnabled = status != null)
}
