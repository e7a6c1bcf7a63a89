package com.blockchain.home.presentation.fundssweep

import androidx.lifecycle.viewModelScope
import com.blockchain.api.services.WalletPublicKeyService
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.preferences.CurrencyPrefs
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money
import kotlinx.coroutines.launch

enum class SweepState { NOT_STARTED, STARTED, SUCCEEDED, FAILED }

/** How the sweep of all the addresses ended: not yet (NONE), every one swept, or some failed. */
enum class SweepAllResult {
    NONE, SUCCEEDED, FAILED;

    fun isFinalised(): Boolean = this != NONE
}

/** An old address of the wallet as the sweep lists it. */
data class SweepableUiAccount(
    val id: String,
    val name: String,
    val address: String,
    val currency: AssetInfo,
    val balance: Money,
    val fiatBalance: Money?,
    val sweepState: SweepState,
)

data class SweepAddressesModelState(
    val accounts: DataResource<List<SweepableUiAccount>> = DataResource.Loading,
    val result: SweepAllResult = SweepAllResult.NONE,
) : ModelState

/** [canSweep] is null until the accounts are loaded, then whether any of them holds funds. */
data class SweepAddressesViewState(
    val uiAccounts: DataResource<List<SweepableUiAccount>?>,
    val canSweep: Boolean?,
    val result: SweepAllResult,
) : ViewState

sealed interface SweepAddressesIntent : Intent<SweepAddressesModelState> {
    data object SweepAll : SweepAddressesIntent
}

/**
 * The wallet's old addresses of [kind] (IMPORTED, or SOL_LEGACY for the old Solana derivation) with
 * their balances; sweeping moves what each holds into the wallet's account of its currency, one
 * after the other, and tells how each ended.
 */
class SweepAddressesViewModel(
    private val kind: String,
    private val walletPublicKeyService: WalletPublicKeyService,
    private val assetCatalogue: AssetCatalogue,
    private val exchangeRates: ExchangeRatesDataManager,
    private val currencyPrefs: CurrencyPrefs,
) : MviViewModel<SweepAddressesIntent, SweepAddressesViewState, SweepAddressesModelState, NavigationEvent, ModelConfigArgs.NoArgs>(
    initialState = SweepAddressesModelState()
) {
    init {
        viewModelScope.launch { load() }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    private suspend fun load() {
        val accounts = when (val outcome = walletPublicKeyService.sweepableAccounts(kind)) {
            is Outcome.Failure -> DataResource.Error(outcome.failure)
            is Outcome.Success -> DataResource.Data(
                outcome.value.mapNotNull { dto ->
                    val asset = assetCatalogue.assetInfoFromNetworkTicker(dto.ticker) ?: return@mapNotNull null
                    val balance = Money.fromMinor(asset, dto.amount.toBigInteger())
                    val rate = exchangeRates.exchangeRate(asset, currencyPrefs.selectedFiatCurrency).firstOutcome().getOrNull()
                    SweepableUiAccount(dto.id, dto.label, dto.address, asset, balance, rate?.convert(balance), SweepState.NOT_STARTED)
                }
            )
        }
        updateState { copy(accounts = accounts) }
    }

    override suspend fun handleIntent(modelState: SweepAddressesModelState, intent: SweepAddressesIntent) {
        when (intent) {
            SweepAddressesIntent.SweepAll -> {
                val toSweep = modelState.accounts.dataOrNull().orEmpty().filter { it.balance.isPositive() }
                if (toSweep.isEmpty() || modelState.result.isFinalised()) return
                toSweep.forEach { account ->
                    setState(account.id, SweepState.STARTED)
                    val swept = walletPublicKeyService.sweep(kind, account.id).getOrNull()?.status == "SUCCEEDED"
                    setState(account.id, if (swept) SweepState.SUCCEEDED else SweepState.FAILED)
                }
                val failed = this.modelState.accounts.dataOrNull().orEmpty().any { it.sweepState == SweepState.FAILED }
                updateState { copy(result = if (failed) SweepAllResult.FAILED else SweepAllResult.SUCCEEDED) }
            }
        }
    }

    private fun setState(id: String, state: SweepState) = updateState {
        copy(accounts = (accounts as? DataResource.Data)?.let { DataResource.Data(it.data.map { a -> if (a.id == id) a.copy(sweepState = state) else a }) } ?: accounts)
    }

    override fun reduce(state: SweepAddressesModelState) = SweepAddressesViewState(
        uiAccounts = state.accounts,
        canSweep = state.accounts.dataOrNull()?.any { it.balance.isPositive() },
        result = state.result,
    )
}
