/*
 * Turns the migration status from the service into the balances shown on the success screen. A
 * LoadData intent fetches the status, stores its balances as Data in the model state and then sets
 * two preference flags. Reduce maps each stored balance into display strings for the view.
 */
package com.blockchain.sofimigration.success

import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.mapList
import com.blockchain.preferences.SofiPrefs
import com.blockchain.sofimigration.SofiService
import com.blockchain.sofimigration.model.SofiMigrationStatus

class SofiSuccessViewModel(
    private val sofiService: SofiService,
    private val sofiPrefs: SofiPrefs
) : MviViewModel<
    SofiSuccessIntent,
    SofiSuccessViewState,
    SofiSuccessModelState,
    EmptyNavEvent,
    ModelConfigArgs.NoArgs
    >(
    initialState = SofiSuccessModelState()
) {
    // Nothing loads here, so the balances stay Loading until a LoadData intent arrives.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun SofiSuccessModelState.reduce(): SofiSuccessViewState = SofiSuccessViewState(
        balances = balances.mapList {
            SofiBalanceViewState(
                iconUrl = it.asset.logo,
                name = it.asset.name,
                ticker = it.asset.displayTicker,
                balanceWithTicker = it.amount.toStringWithSymbol()
            )
        }
    )

    override suspend fun handleIntent(modelState: SofiSuccessModelState, intent: SofiSuccessIntent) {
        when (intent) {
            SofiSuccessIntent.LoadData -> {
                sofiService.migrationStatus().also { status ->
                    val balances = (status as? SofiMigrationStatus.Success)?.balances ?: emptyList()
                    updateState {
                        copy(balances = DataResource.Data(balances))
                    }
                }
                // Both flags are written after the state update, even when no balances were found.
                sofiPrefs.sofiShowSuccessAnnouncement = false
                sofiPrefs.sofiRefreshHomeBalances = true
            }
        }
    }
}
