package com.blockchain.core.auth

import com.blockchain.api.auth.NabuSessionApi
import com.blockchain.api.nabuApi
import com.blockchain.api.walletApi
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.domain.auth.CaptchaService
import com.blockchain.domain.auth.StandInCaptchaService
import info.blockchain.wallet.api.WalletApi
import info.blockchain.wallet.api.WalletEndpoints
import com.blockchain.nabu.datamanagers.ApiStatus
import com.blockchain.nabu.datamanagers.WalletServiceStatus
import com.blockchain.nabu.NabuToken
import com.blockchain.nabu.datamanagers.NabuDataManager
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.network.interceptor.AuthHeaderProvider
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import piuk.blockchain.android.fraud.data.StandInFraudService
import piuk.blockchain.android.fraud.domain.service.FraudService
import retrofit2.Retrofit

/** The wallet service and the managers that sign in to it and hold the open wallet. */
val authDataModule = module {
    single { get<Retrofit>(walletApi).create(WalletEndpoints::class.java) }

    single { WalletApi(get()) }

    single { AuthDataManager(endpoints = get(), authPrefs = get()) }

    single { PayloadDataManager(endpoints = get()) }

    single<CaptchaService> { StandInCaptchaService() }

    single<ApiStatus> { WalletServiceStatus(endpoints = get()) }

    single<FraudService> { StandInFraudService() }

    // The backend session a third-party sign-in opens or a password-login wallet's credentials open;
    // its token signs the authenticated calls.
    single { NabuSessionTokenStore(get(), get(), get<Retrofit>(nabuApi).create(NabuSessionApi::class.java)) } binds arrayOf(AuthHeaderProvider::class, NabuToken::class, NabuDataManager::class)
}
