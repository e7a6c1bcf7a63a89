/*
 * Registers Koin factories for the perps view models inside the payload scope, so they can be
 * resolved only from that scope. Each lookup builds a new instance. Callers supply runtime values
 * such as section size, market symbol, position id or source account as Koin parameters, and every
 * other dependency is fetched from the scope with get. The dashboard, market details and position
 * view models all receive the live service, while market details and the DeFi deposit entry both
 * receive the providers service.
 */
package com.blockchain.perps.presentation.koin

import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.domain.transaction.DepositMethodsService
import com.blockchain.perps.domain.user.UserOnBoardingService
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.presentation.deposit.defi.PerpsDefiDepositEnterAmountViewModel
import com.blockchain.perps.presentation.viewmodel.DepositFundsViewModel
import com.blockchain.perps.presentation.viewmodel.MarketDetailsViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.perps.presentation.viewmodel.PositionDetailsViewModel
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.tokenallowance.domain.AllowanceService
import com.raltarex.domain.DexAccountsService
import info.blockchain.balance.AssetCatalogue
import org.koin.dsl.module

val perpsPresentationModule = module {
    scope(payloadScopeQualifier) {
        // Koin destructures parameters by position, so callers must pass the SectionSize first and
        // the Boolean second.
        factory { (size: SectionSize, showHeader: Boolean) ->
            PerpsDashboardViewModel(
                prepsLiveService = get<PrepsLiveService>(),
                userOnBoardingService = get<UserOnBoardingService>(),
                marketService = get<MarketsService>(),
                size = size,
                showHeader = showHeader
            )
        }
        // The single parameter is the market symbol the details screen shows.
        factory { (market: String) ->
            MarketDetailsViewModel(
                marketService = get<MarketsService>(),
                prepsLiveService = get<PrepsLiveService>(),
                providerService = get<ProvidersService>(),
                symbol = market
            )
        }
        // This factory takes no parameters, so callers pass none.
        factory { DepositFundsViewModel(depositMethodsService = get<DepositMethodsService>()) }
        // The parameter is the id of the position to show.
        factory { (id: String) ->
            PositionDetailsViewModel(
                prepsLiveService = get<PrepsLiveService>(),
                id = id
            )
        }
        // The caller passes the account that funds the deposit as the only parameter.
        factory { (source: SingleAccount) ->
            PerpsDefiDepositEnterAmountViewModel(
                source = source,
                inputFormatChecker = get<InputFormatChecker>(),
                providerService = get<ProvidersService>(),
                dexAccountService = get<DexAccountsService>(),
                exchangeRateDataManager = get<ExchangeRatesDataManager>(),
                coincore = get<Coincore>(),
                assetCatalogue = get<AssetCatalogue>(),
                allowanceService = get<AllowanceService>()
            )
        }
    }
}
