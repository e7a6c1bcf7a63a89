package com.blockchain.home.presentation.koin

import com.blockchain.api.handhold.HandholdApi
import com.blockchain.api.marketing.NabuAnnouncementsApi
import com.blockchain.api.nabuApi
import com.blockchain.api.services.NabuAnnouncementsApiService
import com.blockchain.defiwalletbackup.data.BackupPhraseRepository
import com.blockchain.defiwalletbackup.domain.service.BackupPhraseService
import com.blockchain.domain.vipwhales.VipWhalesModalService
import com.blockchain.home.handhold.HandholdRepository
import com.blockchain.home.handhold.HandholdService
import com.blockchain.home.presentation.handhold.HandholdViewModel
import com.blockchain.home.presentation.accouncement.featured.FeaturedAnnouncementViewModel
import com.blockchain.home.presentation.depositbackupguard.DepositBackupGuardViewModel
import com.blockchain.home.presentation.fundssweep.SweepAddressesViewModel
import com.blockchain.home.presentation.stocks.dashboard.filters.StocksFilters
import com.blockchain.home.presentation.stocks.dashboard.viewmodel.StocksDashboardViewModel
import com.blockchain.home.presentation.stocks.dashboard.viewmodel.StocksFilterViewModel
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.marketing.nabu.NabuAnnouncementStore
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import piuk.blockchain.android.data.assetscache.HandHoldSqlCache
import piuk.blockchain.android.vipwhales.VipWhalesModalDisplayStore
import piuk.blockchain.android.vipwhales.VipWhalesModalRepository
import retrofit2.Retrofit

/** The home's sheets and leaves: the featured announcement, the funds sweep, the handhold tasks, the deposit backup guard, the VIP prompt, and the stocks dashboard and its filter. */
val homeSheetsModule = module {
    single { NabuAnnouncementsApiService(get<Retrofit>(nabuApi).create(NabuAnnouncementsApi::class.java)) }
    single { NabuAnnouncementStore(nabuAnnouncementsApiService = get()) }
    single { get<Retrofit>(nabuApi).create(HandholdApi::class.java) }
    scope(payloadScopeQualifier) {
        scoped<BackupPhraseService> { BackupPhraseRepository(payloadDataManager = get()) }
        scoped { VipWhalesModalDisplayStore(walletPublicKeyService = get()) }
        scoped<VipWhalesModalService> { VipWhalesModalRepository(displayStore = get(), walletPublicKeyService = get()) }
        viewModel { FeaturedAnnouncementViewModel(announcementStore = get(), announcementsApiService = get()) }
        viewModel { (kind: String) ->
            SweepAddressesViewModel(kind, walletPublicKeyService = get(), assetCatalogue = get(), exchangeRates = get(), currencyPrefs = get())
        }
        scoped<HandholdService> { HandholdRepository(api = get()) }
        viewModel {
            HandholdViewModel(
                handholdService = get(),
                cache = HandHoldSqlCache(viewstateQueries = get(), dispatcher = Dispatchers.IO, json = get()),
            )
        }
        viewModel { DepositBackupGuardViewModel(backupPhraseService = get(), defiWalletService = get()) }
        viewModel {
            StocksDashboardViewModel(pricesService = get(), searchMatchSorter = get(), filtersService = StocksFilters, dismissRecorder = get())
        }
        viewModel { StocksFilterViewModel(filtersService = StocksFilters, pricesService = get(), categoriesService = get()) }
    }
}
