package com.blockchain.usermigration.presentation.ui.migrationcurrencies

import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.outcome.Outcome
import com.blockchain.usermigration.ExternalBrokerageMigrationService
import com.blockchain.usermigration.MigrationProduct
import com.blockchain.usermigration.presentation.ui.common.MigrationNavEvent
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

data class MigrationBalancesViewState(
    val migratedBalances: DataResource<List<MigrationBalance>>,
    val consolidatedBalance: DataResource<MigrationBalance>,
    val isLoading: Boolean,
) : ViewState

/** The balances the migration consolidates and the one they become (in the currency chosen), and the migration. */
class MigrationBalancesViewModel(
    private val migrationService: ExternalBrokerageMigrationService,
    private val exchangeRates: ExchangeRatesDataManager,
    private val dispatcher: CoroutineDispatcher,
) : MviViewModel<MigrationBalancesIntent, MigrationBalancesViewState, MigrationBalancesModelState, MigrationNavEvent,
    ModelConfigArgs.NoArgs>(MigrationBalancesModelState(DataResource.Loading, DataResource.Loading, false)) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun MigrationBalancesModelState.reduce() =
        MigrationBalancesViewState(migratedBalances, consolidatedBalance, isLoading)

    override suspend fun handleIntent(modelState: MigrationBalancesModelState, intent: MigrationBalancesIntent) {
        when (intent) {
            is MigrationBalancesIntent.LoadMigratedData -> load(intent.currency)
            is MigrationBalancesIntent.UpdateConsolidatedCurrency -> load(intent.currency)
            MigrationBalancesIntent.Migrate -> {
                updateState { it.copy(isLoading = true) }
                when (val result = withContext(dispatcher) { migrationService.migrate() }) {
                    is Outcome.Success -> navigate(MigrationNavEvent.MigrationInProgress)
                    is Outcome.Failure -> navigate(MigrationNavEvent.MigrationFailed(result.failure))
                }
                updateState { it.copy(isLoading = false) }
            }
        }
    }

    private suspend fun load(currency: Currency?) {
        val status = withContext(dispatcher) {
            migrationService.migrationStatus(currency = currency, product = MigrationProduct.EXTERNAL_BROKERAGE)
        }
        val balances = (status as? Outcome.Success)?.value?.consolidationBalances
        if (balances == null) {
            val error = DataResource.Error((status as? Outcome.Failure)?.failure ?: IllegalStateException("Nothing to consolidate"))
            updateState { it.copy(migratedBalances = error, consolidatedBalance = error) }
            return
        }
        val before = balances.beforeMigrationBalances.map { it.withFiat() }
        val after = balances.afterMigrationBalance.withFiat()
        updateState { it.copy(migratedBalances = DataResource.Data(before), consolidatedBalance = DataResource.Data(after)) }
    }

    private suspend fun Money.withFiat() = MigrationBalance(
        currencyBalance = this,
        userFiatBalance = withContext(dispatcher) {
            exchangeRates.getPricesWith24hDelta(currency).first { it !is DataResource.Loading }.dataOrNull()
        }?.currentRate?.convert(this),
    )
}
