/*
 * Drives the detail screen for the single fixed-term savings contract named by contractId.
 * Construction dispatches a load that fetches the asset configuration alongside the contract,
 * folds in an optional fiat exchange rate and stores the mapped EarnPosition as a DataResource in
 * model state. reduce copies three fields into the view state. Toggling auto-renew is optimistic:
 * the checkbox flips and locks before the service call, then is either confirmed from the returned
 * contract or restored, and either way a navigation event is sent.
 */
package com.blockchain.earn.savings.detail.fixedterm

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.earn.savings.common.EarnPosition
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.toDataResource
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.savings.EarnService
import com.blockchain.savings.FixedTermSavingsAssetConfig
import com.blockchain.savings.FixedTermSavingsContract
import com.blockchain.savings.configurationOrNull
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class EarnFixedTermDetailViewModel(
    private val contractId: String,
    private val earnService: EarnService,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val currencyPrefs: CurrencyPrefs,
) : MviViewModel<
    EarnFixedTermDetailIntent,
    EarnFixedTermDetailViewState,
    EarnFixedTermDetailModelState,
    EarnFixedTermDetailNavigationEvent,
    ModelConfigArgs.NoArgs
    >(
    EarnFixedTermDetailModelState()
) {
    init {
        // Loading starts as soon as the view model exists, so the view first sees the default
        // model state and then Loading.
        onIntent(EarnFixedTermDetailIntent.LoadData)
    }

    override fun reduce(state: EarnFixedTermDetailModelState): EarnFixedTermDetailViewState =
        EarnFixedTermDetailViewState(
            position = state.position,
            autoRenewChecked = state.autoRenewChecked,
            autoRenewUpdating = state.autoRenewUpdating
        )

    override suspend fun handleIntent(modelState: EarnFixedTermDetailModelState, intent: EarnFixedTermDetailIntent) {
        when (intent) {
            EarnFixedTermDetailIntent.LoadData -> {
                loadFixedTermDetail()
            }
            is EarnFixedTermDetailIntent.AutoRenewToggled -> {
                // A toggle that arrives while a request is pending is dropped, so two update calls
                // for this contract never overlap from here.
                if (modelState.autoRenewUpdating) return
                // Captured before the optimistic update, so a failure restores what was shown
                // before the tap rather than a later value.
                val previousValue = modelState.autoRenewChecked
                updateState { state ->
                    state.copy(autoRenewChecked = intent.checked, autoRenewUpdating = true)
                }
                when (val outcome = earnService.updateFixedTermAutoRenew(contractId, intent.checked)) {
                    is Outcome.Success -> {
                        val contract = outcome.value
                        updateState { state ->
                            val currentPosition = (state.position as? DataResource.Data<EarnPosition>)?.data
                            // The checkbox takes autoRenew from the returned contract, not
                            // intent.checked, so a request for true that comes back false shows
                            // false.
                            state.copy(
                                position = currentPosition?.let { position ->
                                    DataResource.Data(
                                        position.copy(
                                            autoRenew = position.autoRenew?.copy(checked = contract.autoRenew)
                                        )
                                    )
                                } ?: state.position,
                                autoRenewChecked = contract.autoRenew,
                                autoRenewUpdating = false
                            )
                        }
                        navigate(EarnFixedTermDetailNavigationEvent.AutoRenewUpdated(contract.autoRenew))
                    }
                    is Outcome.Failure -> {
                        // Roll the toggle back to the value it had before the request
                        updateState { state ->
                            state.copy(autoRenewChecked = previousValue, autoRenewUpdating = false)
                        }
                        navigate(EarnFixedTermDetailNavigationEvent.AutoRenewFailed)
                    }
                }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    private suspend fun loadFixedTermDetail() = coroutineScope {
        updateState { it.copy(position = DataResource.Loading) }
        // The configuration request runs concurrently with the contract request and is only
        // awaited inside flatMap. If the contract fails it is never awaited, but coroutineScope
        // still waits for it before returning.
        val configuration = async { loadConfiguration() }
        when (
            val outcome = loadContract()
                .flatMap { contract -> mapContractToPosition(contract, configuration.await()) }
        ) {
            is Outcome.Success -> {
                val position = outcome.value
                // With no auto-renew section in the position, the checkbox defaults to false.
                updateState {
                    it.copy(
                        position = DataResource.Data(position),
                        autoRenewChecked = position.autoRenew?.checked ?: false
                    )
                }
            }
            is Outcome.Failure -> {
                // The failure is turned into an error DataResource, which replaces Loading.
                updateState { it.copy(position = outcome.toDataResource()) }
            }
        }
    }

    // A failed or absent configuration becomes an empty list, so the load goes on without asset
    // configs instead of failing.
    private suspend fun loadConfiguration(): List<FixedTermSavingsAssetConfig> =
        earnService.fixedTermConfiguration()
            .configurationOrNull()
            ?.assets
            .orEmpty()

    private suspend fun loadContract(): Outcome<Exception, FixedTermSavingsContract> =
        earnService.fixedTermContract(contractId)

    private suspend fun loadExchangeRate(currency: Currency): ExchangeRate? =
        exchangeRatesDataManager.exchangeRate(
            currency,
            currencyPrefs.selectedFiatCurrency
        ).firstOutcome().getOrElse {
            // A missing or failed rate is not fatal. It leaves the rate map passed to the mapper
            // empty.
            null
        }

    private suspend fun mapContractToPosition(
        contract: FixedTermSavingsContract,
        configuration: List<FixedTermSavingsAssetConfig>,
    ): Outcome<Exception, EarnPosition> {
        val exchangeRate = loadExchangeRate(contract.currency)
        // The rate map holds at most one entry, keyed by the contract currency's network ticker. A
        // null from the mapper becomes a Failure naming contractId, which loadFixedTermDetail
        // stores as an error.
        return EarnUiMapper.mapFixedContract(
            contract,
            listOfNotNull(exchangeRate?.let { contract.currency.networkTicker to it }).toMap(),
            configuration
        )?.let { Outcome.Success(it) }
            ?: Outcome.Failure(IllegalStateException("Unable to map contract $contractId"))
    }
}
