/*
 * Decides which ways of getting USDC the screen offers and routes each request. At start it
 * fetches the settlement currency: if one comes back, both buying and escrow are offered,
 * otherwise only buying. A RequestCurrency intent outside the offered set is ignored. An allowed
 * one navigates either to settlement or to the first trading account for the currency, and it
 * looks values up again when the model state lacks them.
 */
package com.blockchain.tradingoptions.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.launch
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import info.blockchain.balance.Currency
import com.blockchain.coincore.SingleAccount
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.outcome.getOrNull
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import androidx.lifecycle.viewModelScope

/**
 * The state starts with availableActions null until the lookup in init finishes.
 */
class OptionsGetUsdcViewModel(
    private val coincore: Coincore,
    private val tradingOptionsService: TradingOptionsService,
) : MviViewModel<
        OptionsGetUsdcIntent,
        OptionsGetUsdcViewState,
        OptionsGetUsdcModelState,
        OptionsGetUsdcEffect,
        ViewArgs,
        >(OptionsGetUsdcModelState(availableActions = null, settlementCurrency = null, tradingAccount = null)) {

    override fun viewCreated(args: ViewArgs) {}

    init {
        viewModelScope.launch {
            // A failed fetch gives null, which leaves only BUY_USDC.
            val actions = if (settlementCurrency() != null) {
                setOf(CurrencyRequest.BUY_USDC, CurrencyRequest.ESCROW_USDC)
            } else {
                setOf(CurrencyRequest.BUY_USDC)
            }
            updateState { it.copy(availableActions = actions) }
        }
    }

    /**
     * A failed fetch returns null instead of throwing.
     */
    suspend fun settlementCurrency(): Currency? =
        tradingOptionsService.fetchSettlementCurrency().getOrNull()

    /**
     * Returns null when currency is null, when the lookup fails or when the list is empty;
     * otherwise returns the first trading account.
     */
    suspend fun tradingAccount(currency: Currency?): SingleAccount? {
        currency ?: return null
        val outcome = coincore.accounts(currency, AssetFilter.Trading)
        return outcome.getOrNull()?.firstOrNull()
    }

    override suspend fun handleIntent(modelState: OptionsGetUsdcModelState, intent: OptionsGetUsdcIntent) {
        when (intent) {
            is RequestCurrency -> {
                val action = intent.action
                // Null actions count as none, so any request made before init finishes is dropped.
                val acts = modelState.availableActions ?: emptySet()
                if (action in acts) {
                    when (action) {
                        CurrencyRequest.BUY_USDC -> {
                            // The currency can still be null here if the fetch fails, and
                            // OpenSettlement then receives null.
                            val currency = modelState.settlementCurrency ?: settlementCurrency()
                            navigate(OpenSettlement(currency))
                        }
                        CurrencyRequest.ESCROW_USDC -> {
                            val currency = modelState.settlementCurrency ?: settlementCurrency()
                            // The account falls back to a lookup for the resolved currency, which
                            // can also give null.
                            val account = modelState.tradingAccount ?: tradingAccount(currency)
                            navigate(OpenTradingAccount(account))
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the offered actions reach the view.
     */
    override fun OptionsGetUsdcModelState.reduce(): OptionsGetUsdcViewState =
        OptionsGetUsdcViewState(availableActions)
}
