package com.blockchain.coincore.impl

import com.blockchain.AssetsCategoriesRepository
import com.blockchain.AssetsCategoriesService
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.loader.AssetsCategoriesDataStore
import com.blockchain.coincore.loader.AssetsCategoriesStore
import com.blockchain.core.custodial.TradingStore
import com.blockchain.core.limits.LimitsDataManager
import com.blockchain.nabu.UserIdentity
import com.blockchain.coincore.selfcustody.PreRawImageTransactionSigner
import com.blockchain.coincore.selfcustody.SelfCustodyKeys
import com.blockchain.coincore.selfcustody.WalletKeysPreImageSigner
import com.blockchain.unifiedcryptowallet.data.CoinNetworksRepository
import com.blockchain.unifiedcryptowallet.data.UnifiedBalancesRepository
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.unifiedcryptowallet.domain.balances.NetworkWalletsService
import com.blockchain.unifiedcryptowallet.domain.balances.UnifiedBalancesService
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.core.price.ExchangeRatesRepository
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.domaincomponents.accountactions.AccountActionsArgs
import com.blockchain.domaincomponents.accountactions.AccountActionsViewModel
import com.blockchain.domaincomponents.nobalance.NoBalanceUpsellViewModel
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The asset catalogue and the asset categories, and in the signed-in wallet's scope the prices, the user's accounts and the
 * view models of the account actions sheet and the no-balance upsell.
 */
val coincoreModule = module {
    single<AssetCatalogue> { AssetCatalogueImpl(get(), get()) }
    single<AssetsCategoriesStore> { AssetsCategoriesDataStore(assetsApi = get()) }
    single<AssetsCategoriesService> { AssetsCategoriesRepository(store = get()) }

    scope(payloadScopeQualifier) {
        scoped<ExchangeRatesDataManager> { ExchangeRatesRepository(get(), get()) }
        scoped { AccountsRepository(get(), get(), get(), get(), get(), get(), get()) }
        scoped<Coincore> { CoincoreImpl(get(), get(), get(), get(), get()) }
        // The send from a trading account to an address (TradingToOnChainTxEngine) reads these.
        scoped { TradingStore(accountsRepository = get()) }
        scoped { LimitsDataManager(withdrawalsApi = get()) }
        scoped { UserIdentity(kycService = get(), usersApi = get()) }
        scoped { SelfCustodyKeys(payloadDataManager = get(), coinNetworksService = get()) }
        scoped<PreRawImageTransactionSigner> { WalletKeysPreImageSigner(keys = get()) }
        scoped { CoinNetworksRepository(walletPublicKeyService = get()) }.binds(arrayOf(CoinNetworksService::class, NetworkWalletsService::class))
        scoped<UnifiedBalancesService> { UnifiedBalancesRepository(accountsRepository = get()) }
        viewModel { (args: AccountActionsArgs) -> AccountActionsViewModel(args, get(), get()) }
        viewModel { (label: String, currency: Currency) -> NoBalanceUpsellViewModel(label, currency, get(), get()) }
    }
}
