package com.blockchain.lending.koin

import com.blockchain.api.getBaseUrl
import com.blockchain.api.lending.LendingAccountStateResponse
import com.blockchain.koin.authOkHttpClient
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.lending.BorrowToBuyService
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingAccountStateWebSocket
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.LendingPriceService
import com.blockchain.lending.LendingService
import com.blockchain.lending.LoanService
import com.blockchain.lending.data.BorrowToBuyRepository
import com.blockchain.lending.data.LendingEligibilityRepository
import com.blockchain.lending.data.LendingMapper
import com.blockchain.lending.data.LendingPriceRepository
import com.blockchain.lending.data.LendingRepository
import com.blockchain.lending.store.LendingCapacityStore
import com.blockchain.lending.store.LendingConfigStore
import com.blockchain.lending.store.LendingTranchesStore
import com.blockchain.lending.store.OpenLoansStore
import com.blockchain.lending.store.ClosedLoansStore
import com.blockchain.lending.DefiLendingService
import com.blockchain.lending.data.DefiLendingRepository
import com.blockchain.lending.data.DefiLendingTransactionFactory
import com.blockchain.lending.LendingAccountBalanceService
import com.blockchain.lending.data.LendingAccountBalanceRepository
import com.blockchain.lending.LendingTransactionFactory
import com.blockchain.lending.RepayLoanService
import com.blockchain.tokenallowance.data.AllowanceRepository
import com.blockchain.tokenallowance.domain.AllowanceService
import com.blockchain.lending.store.LendingEligibilityLimitsStore
import com.blockchain.lending.store.LendingEligibilityStore
import com.blockchain.lending.store.LendingLimitsStore
import com.blockchain.network.websocket.OkHttpWebSocket
import kotlinx.serialization.json.Json
import org.koin.dsl.binds
import org.koin.dsl.module

/** The custodial lending account (domain services, stores, the LTV websocket) in the wallet's scope. */
val lendingDataModule = module {
    scope(payloadScopeQualifier) {
        scoped { LendingConfigStore(get()) }
        scoped { LendingCapacityStore(get()) }
        scoped { LendingEligibilityStore(get()) }
        scoped { LendingEligibilityLimitsStore(get()) }
        scoped { LendingLimitsStore(get()) }
        scoped { LendingMapper(get()) }
        scoped {
            LendingAccountStateWebSocket(
                webSocket = OkHttpWebSocket(
                    client = get(authOkHttpClient),
                    url = getBaseUrl("nabu-api") + "lending/account-state",
                    encode = { "{}" },
                    decode = { get<Json>().decodeFromString(LendingAccountStateResponse.serializer(), it) }
                ),
                sessionTokenStore = get(),
                lendingCapacityStore = get(),
                fiatCurrenciesService = get(),
                logger = get()
            )
        }
        scoped { LendingTranchesStore(get()) }
        scoped { OpenLoansStore(get()) }
        scoped { ClosedLoansStore(get()) }
        scoped { DefiLendingRepository(get(), get(), get(), get(), get(), get(), get(), get()) } binds arrayOf(DefiLendingService::class, RepayLoanService::class)
        scoped<LendingTransactionFactory> { DefiLendingTransactionFactory(get(), get(), get(), get(), get()) }
        scoped<LendingAccountBalanceService> { LendingAccountBalanceRepository(get()) }
        scoped<AllowanceService> { AllowanceRepository(get(), get()) }
        scoped<LendingPriceService> { LendingPriceRepository(get(), get()) }
        scoped<LendingEligibilityService> { LendingEligibilityRepository(get()) }
        scoped {
            LendingRepository(
                lendingApiService = get(),
                configStore = get(),
                capacityStore = get(),
                eligibilityLimitsStore = get(),
                limitsStore = get(),
                accountStateWebSocket = get(),
                fiatCurrenciesService = get(),
                priceService = get(),
                mapper = get(),
                notificationTransmitter = get()
            )
        } binds arrayOf(LendingService::class, LoanService::class, CollateralService::class)
        scoped<BorrowToBuyService> { BorrowToBuyRepository(lendingService = get(), loanService = get()) }
    }
}
