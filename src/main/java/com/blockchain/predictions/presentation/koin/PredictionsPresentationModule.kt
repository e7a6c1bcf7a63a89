/*
 * Wires the predictions feature's screens and helpers into Koin, almost all inside the payload
 * scope. View models are registered as factories, so each request builds a new instance; their
 * dependencies are resolved by type through positional get() calls, and some take runtime
 * parameters that the caller must pass when resolving. Two helpers are scoped, so one instance is
 * shared for the life of a payload scope. Two more scopes each hold a transaction processor that
 * pulls its dependencies from the payload scope, runs work on its own IO coroutine scope and
 * cancels that scope when the Koin scope closes.
 */
package com.blockchain.predictions.presentation.koin

import com.blockchain.bcpay.domain.BcPayClient
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.koinQualifier
import com.blockchain.coincore.SingleAccount
import com.blockchain.koin.payloadScope
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.koin.predictionsDashboardCache
import com.blockchain.koin.predictionsDefiDepositDexTxProcessor
import com.blockchain.koin.predictionsDefiDepositEnterAmount
import com.blockchain.koin.predictionsTradingDeposit
import com.blockchain.markets.presentation.deposit.DefiDepositEnterAmountViewModel
import com.blockchain.markets.presentation.deposit.DefiDepositInstructedTracker
import com.blockchain.predictions.domain.deposit.TradingDepositTransactionProcessor
import com.blockchain.predictions.domain.deposit.predictionsTradingDepositScopeQualifier
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalTransactionProcessor
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet
import com.blockchain.predictions.domain.withdrawals.predictionsWithdrawalTransactionScopeQualifier
import com.blockchain.predictions.presentation.activity.AllActivitiesViewModel
import com.blockchain.predictions.presentation.deposit.DepositFundsViewModel
import com.blockchain.predictions.presentation.deposit.PredictionsDefiDepositDestinationProvider
import com.blockchain.predictions.presentation.deposit.bcpay.PredictionsBcPayDestinationService
import com.blockchain.predictions.presentation.deposit.trading.PredictionsTradingDepositAssetViewModel
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositEnterAmountViewModel
import com.blockchain.predictions.presentation.eventview.EventChartViewModel
import com.blockchain.predictions.presentation.eventview.EventviewViewModel
import com.blockchain.predictions.presentation.positions.AllPositionsViewModel
import com.blockchain.predictions.presentation.search.EventsSearchViewModel
import com.blockchain.predictions.presentation.trade.BuyOutcomeArgs
import com.blockchain.predictions.presentation.trade.BuyOutcomeViewModel
import com.blockchain.predictions.presentation.trade.SellOutcomeArgs
import com.blockchain.predictions.presentation.trade.SellOutcomeViewModel
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewModel
import com.blockchain.predictions.presentation.viewmodel.PredictionsIntroViewModel
import com.blockchain.predictions.presentation.withdrawals.PredictionsBootstrapWithdrawalNavigation
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalAssetViewModel
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalConfig
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalEnterAmountViewModel
import info.blockchain.balance.CoinNetwork
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.koin.dsl.module
import org.koin.dsl.onClose

val predictionsPresentationModule = module {
    // Definitions in this block resolve only while a payload scope is open. The factory entries
    // create a new object on every resolution, while the scoped entries return the same object
    // until that scope closes.
    scope(payloadScopeQualifier) {
        factory {
            // The sixteen arguments are matched to the constructor by position. Only the
            // fourteenth uses a named qualifier, predictionsDashboardCache, to pick one specific
            // binding of its type, so inserting or reordering an argument shifts which dependency
            // lands where.
            PredictionsDashboardViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(predictionsDashboardCache),
                get(),
                get(),
            )
        }

        factory { PredictionsIntroViewModel(onBoardingService = get()) }

        factory {
            DepositFundsViewModel(
                get(),
                get(),
            )
        }

        // eligiblePairs is read once, from the BcPayClient registered under the PREDICTIONS
        // product qualifier, when this shared instance is first built.
        scoped {
            PredictionsBcPayDestinationService(
                depositService = get(),
                eligiblePairs = get<BcPayClient>(koinQualifier(BcPayProduct.PREDICTIONS)).eligiblePairs,
                assetCatalogue = get(),
            )
        }

        // The args value is destructured from the parameters passed at resolution time, so a
        // caller must supply a BuyOutcomeArgs as the first parameter or resolution fails.
        factory { (args: BuyOutcomeArgs) ->
            BuyOutcomeViewModel(
                args,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

        factory { (args: SellOutcomeArgs) ->
            SellOutcomeViewModel(
                args,
                get(),
                get(),
                get(),
                get(),
            )
        }

        factory {
            EventsSearchViewModel(
                eventsService = get(),
            )
        }

        factory {
            AllPositionsViewModel(
                get(),
                get(),
            )
        }

        factory {
            AllActivitiesViewModel(
                get(),
                get(),
            )
        }

        // Scoped rather than factory, so every screen that resolves this navigation within one
        // payload scope shares one instance.
        scoped {
            PredictionsBootstrapWithdrawalNavigation(
                predictionsWithdrawalsService = get(),
            )
        }

        // The caller passes the WithdrawalWallet, which is handed to the view model as its
        // payload.
        factory { (wallet: WithdrawalWallet) ->
            PredictionsWithdrawalAssetViewModel(
                withdrawalService = get(),
                payload = wallet,
            )
        }

        // homeAccountsService comes from the binding named predictionsTradingDeposit rather than
        // the default binding of that type.
        factory {
            PredictionsTradingDepositAssetViewModel(
                homeAccountsService = get(predictionsTradingDeposit),
                depositService = get(),
                ratesDataManager = get(),
            )
        }

        // The caller passes a PredictionsWithdrawalConfig as the first parameter, and the six
        // other arguments are resolved by position.
        factory { (config: PredictionsWithdrawalConfig) ->
            PredictionsWithdrawalEnterAmountViewModel(
                config,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

        // The event id is passed by the caller, and the view model's four other dependencies are
        // resolved by type.
        factory { (eventId: String) ->
            EventviewViewModel(
                eventId,
                get(),
                get(),
                get(),
                get(),
            )
        }

        // The parameters are read by index, not destructured. Index 0 is passed through as a list,
        // and index 1 is a list of outcome strings turned into a set, so repeats collapse; for
        // example ["yes", "no", "yes"] becomes {"yes", "no"}. Callers must pass both lists in that
        // order.
        factory { params ->
            val outcomes = params.elementAt<List<String>>(1, List::class)

            EventChartViewModel(
                params.elementAt(0, List::class),
                outcomes.toSet(),
                get(),
                get(),
                get(),
            )
        }

        // This definition is registered under the predictionsDefiDepositEnterAmount qualifier, so
        // it must be requested with that qualifier. Each view model gets its own new destination
        // provider rather than a shared one.
        factory(predictionsDefiDepositEnterAmount) { (account: SingleAccount) ->
            DefiDepositEnterAmountViewModel(
                account,
                PredictionsDefiDepositDestinationProvider(
                    get(),
                    get(),
                ),
                predictionsDefiDepositDexTxProcessor,
                object : DefiDepositInstructedTracker {
                    // The body is empty, so track calls from this view model record nothing.
                    override suspend fun track(orderId: String, inputAmount: BigDecimal) {
                    }
                },
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        // The account and network parameters are destructured in that order, so a caller must pass
        // them in the same order.
        factory { (account: SingleAccount, network: CoinNetwork) ->
            TradingDepositEnterAmountViewModel(
                account,
                network,
                get(),
                get(),
                get(),
            )
        }
    }

    // The processor lives in its own scope, so it reaches back into payloadScope explicitly for
    // services that are defined there and not here.
    scope(predictionsTradingDepositScopeQualifier) {
        // Each scope instance builds a fresh Job on Dispatchers.IO. The onClose handler cancels
        // that coroutine scope so any work launched on it stops when the Koin scope closes; the
        // safe calls allow for a null instance being handed to the handler.
        scoped {
            TradingDepositTransactionProcessor(
                predictionsDepositService = payloadScope.get(),
                assetCatalogue = payloadScope.get(),
                ioDispatcher = Dispatchers.IO,
                scope = CoroutineScope(Job() + Dispatchers.IO),
            )
        } onClose { transactionProcessor ->
            transactionProcessor?.scope?.cancel()
        }
    }

    // Follows the same pattern as the deposit processor: the three positional dependencies come
    // from payloadScope, and the private IO coroutine scope is cancelled when this scope closes.
    scope(predictionsWithdrawalTransactionScopeQualifier) {
        scoped {
            PredictionsWithdrawalTransactionProcessor(
                payloadScope.get(),
                payloadScope.get(),
                payloadScope.get(),
                CoroutineScope(Job() + Dispatchers.IO),
            )
        } onClose { transactionProcessor ->
            transactionProcessor?.scope?.cancel()
        }
    }
}
