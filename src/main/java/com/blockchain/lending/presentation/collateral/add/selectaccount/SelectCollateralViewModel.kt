/*
 * Drives the collateral-picking screen: init loads the collateral configuration, then the
 * Send-capable trading accounts for its currencies, storing both results in model state. reduce
 * merges them into one list of rows. Configured currencies with no account appear with a zero
 * balance. Selecting a row looks its currency up among the loaded accounts and navigates to amount
 * entry. Accounts are fetched only after the config call returns, because the config result feeds
 * the account query.
 */
package com.blockchain.lending.presentation.collateral.add.selectaccount

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.AccountsSorting
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.balance.withBalance
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.combineDataResources
import com.blockchain.data.dataOrNull
import com.blockchain.lending.CollateralConfiguration
import com.blockchain.lending.CollateralService
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.outcome.noCoMap
import com.blockchain.outcome.toDataResource
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.Money
import kotlinx.coroutines.launch

class SelectCollateralViewModel(
    private val logger: RemoteLogger,
    private val collateralService: CollateralService,
    private val coincore: Coincore,
    private val accountsSorting: AccountsSorting
) : MviViewModel<
        SelectCollateralIntent,
        SelectCollateralViewState,
        SelectCollateralModelState,
        SelectCollateralNavigation,
        ModelConfigArgs.NoArgs>(
    SelectCollateralModelState()
) {

    init {
        // Config is written to state before the account lookup runs. If the config call failed,
        // flatMap passes that failure on, so accounts gets the same error and no wallet query is
        // made.
        viewModelScope.launch {
            val result = collateralService.collateralConfig()
            updateState {
                it.copy(config = result.toDataResource())
            }

            val accounts = collateralEligibleTradingAccounts(result)
            updateState {
                it.copy(accounts = accounts.toDataResource())
            }
        }
    }

    /**
     * Nothing to do here; loading already starts in init.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun reduce(state: SelectCollateralModelState): SelectCollateralViewState {
        val accounts =
            combineDataResources(
                state.config,
                state.accounts
            ) { configAssets, eligibleAccounts ->
                val existingAccounts =
                    eligibleAccounts.map {
                        CollateralAccountUi(
                            currency = it.currency,
                            cryptoBalance = it.account.balance.noCoMap { balance -> balance.total }.getOrNull(),
                            maxLtv = it.maxLtv
                        )
                    }

                // configured currencies without a trading account are shown with a zero balance
                val nonExistingAccounts =
                    configAssets.filter {
                        eligibleAccounts.none { accounts -> accounts.currency == it.currency }
                    }.map {
                        CollateralAccountUi(
                            currency = it.currency,
                            cryptoBalance = Money.zero(it.currency),
                            maxLtv = it.maxLtv
                        )
                    }
                // Existing accounts come first, in the order the sorter gave them, followed by the
                // remaining configured currencies in config order.
                existingAccounts + nonExistingAccounts
            }

        return SelectCollateralViewState(
            accounts = accounts
        )
    }

    override suspend fun handleIntent(
        modelState: SelectCollateralModelState,
        intent: SelectCollateralIntent
    ) {
        when (intent) {
            is SelectCollateralIntent.AccountSelected -> {
                // Only currencies with a trading account are in modelState.accounts. A tap on any
                // other currency, such as the zero-balance rows built from config, does nothing.
                val account =
                    modelState.accounts.dataOrNull()?.firstOrNull { it.currency == intent.currency }
                        ?: return
                // Passes the trading account itself, not the UI row, so the next screen works with
                // the account rather than display data.
                navigate(
                    SelectCollateralNavigation.EnterAmount(
                        account = account.account
                    )
                )
            }
        }
    }

    /**
     * Returns the config failure unchanged, or else the Send-capable trading accounts for the
     * configured currencies, each paired with its currency's maxLtv.
     */
    private suspend fun collateralEligibleTradingAccounts(
        collateralConfigOutcome: Outcome<Exception, List<CollateralConfiguration>>
    ): Outcome<Exception, List<CollateralEligibleTradingAccount>> =
        collateralConfigOutcome.flatMap { assets ->
            coincore.walletsWithAction(
                actionFilter = AssetAction.Send,
                accountsFilter = AssetFilter.Trading,
                sorter = accountsSorting.sorter(),
                currencies = assets.map {
                    // toSet drops duplicate currencies from the config before querying.
                    it.currency
                }.toSet()
            ).awaitOutcome().map { accounts ->
                accounts.withBalance().map { tradingAccount ->
                    val ltv = assets.first { it.currency == tradingAccount.currency }.maxLtv
                    CollateralEligibleTradingAccount(
                        account = tradingAccount,
                        maxLtv = ltv
                    )
                }
            }
        }
}
