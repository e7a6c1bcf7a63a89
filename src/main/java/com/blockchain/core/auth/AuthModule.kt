package com.blockchain.core.auth

import com.blockchain.api.walletApi
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.domain.auth.CaptchaService
import com.blockchain.domain.auth.StandInCaptchaService
import info.blockchain.wallet.api.WalletApi
import info.blockchain.wallet.api.WalletEndpoints
import org.koin.dsl.module
import retrofit2.Retrofit

/** The wallet service and the managers that sign in to it and hold the open wallet. */
val authDataModule = module {
    single { get<Retrofit>(walletApi).create(WalletEndpoints::class.java) }

    single { WalletApi(get()) }

    single { AuthDataManager(endpoints = get(), authPrefs = get()) }

    single { PayloadDataManager(endpoints = get()) }

    single<CaptchaService> { StandInCaptchaService() }
}
