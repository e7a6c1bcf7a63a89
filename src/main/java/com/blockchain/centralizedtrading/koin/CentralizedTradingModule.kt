package com.blockchain.centralizedtrading.koin

import com.blockchain.centralizedtrading.data.CentralizedTradingRepository
import com.blockchain.centralizedtrading.domain.CentralizedTradingSourceService
import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetService
import com.blockchain.centralizedtrading.domain.CentralizedTradingTransactionService
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.target.CentralizedTradingSelectTargetViewModel
import com.blockchain.koin.payloadScopeQualifier
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import com.blockchain.centralizedtrading.checkout.CentralizedTradingCheckoutViewModel
import com.blockchain.centralizedtrading.common.CentralizedTradingConfigMediator
import com.blockchain.centralizedtrading.common.centralizedTradingConfigQualifier
import com.blockchain.centralizedtrading.common.getCentralizedTradingScope
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingEnterAmountViewModel
import com.blockchain.centralizedtrading.enteramount.composable.CentralizedTradingEnterAmountArg
import com.blockchain.centralizedtrading.status.CentralizedTradingStatusViewModel
import java.math.BigDecimal
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeViewModel
import com.blockchain.centralizedtrading.source.crypto.CentralizedTradingSourceCryptoAssetsViewModel

/** Centralized trading (buy, sell, swap) in the signed-in wallet's scope. */
val centralizedTradingModule = module {
    scope(payloadScopeQualifier) {
        scoped {
            CentralizedTradingRepository(
                brokerageApi = get(),
                centralizedTradingApi = get(),
                assetCatalogue = get(),
                coincore = get(),
                balancesApi = get(),
                paymentMethodService = get(),
                simpleBuyService = get(),
                exchangeRates = get(),
                currencyPrefs = get(),
                linkedPaymentMethodsService = get(),
            )
        } binds arrayOf(
            CentralizedTradingTransactionService::class,
            CentralizedTradingSourceService::class,
            CentralizedTradingTargetService::class,
        )
        viewModel { (selection: CentralizedTradingAssetSelection) ->
            CentralizedTradingSelectTargetViewModel(selection, get(), get(), get())
        }
        viewModel { (arg: CentralizedTradingEnterAmountArg) ->
            CentralizedTradingEnterAmountViewModel(
                arg = arg,
                sourceService = get(),
                stableCoinsService = get<CentralizedTradingRepository>().cashAndStableCoinsService,
                assetCatalogue = get(),
                configMediator = getCentralizedTradingScope().get(),
                logger = get(),
            )
        }
        viewModel { (orderType: CentralizedTradingOrderTypeOption) ->
            CentralizedTradingCheckoutViewModel(
                orderType = orderType,
                configMediator = getCentralizedTradingScope().get(),
                transactionService = get(),
            )
        }
        viewModel { (quoteId: String, amountReceived: BigDecimal, orderType: CentralizedTradingOrderTypeOption) ->
            CentralizedTradingStatusViewModel(
                quoteId = quoteId,
                amountReceived = amountReceived,
                orderType = orderType,
                configMediator = getCentralizedTradingScope().get(),
                transactionService = get(),
                notificationTransmitter = get(),
            )
        }
        viewModel { (selected: CentralizedTradingOrderType) ->
            CentralizedTradingOrderTypeViewModel(
                selected = selected,
                configMediator = getCentralizedTradingScope().get(),
                recurringBuyApi = get(),
                advTradingPairsInfoService = get(),
            )
        }
        viewModel {
            CentralizedTradingSourceCryptoAssetsViewModel(
                sourceService = get(),
                stableCoinsService = get<CentralizedTradingRepository>().cashAndStableCoinsService,
            )
        }
    }
    scope(centralizedTradingConfigQualifier) {
        scoped { CentralizedTradingConfigMediator() }
    }
}
