/*
 * Registers the flow-login data layer with Koin. Security key detection and the DeFi loader are
 * scoped to the payload scope, while the API service, wallet store, repositories and settings
 * managers are app-wide singletons. The scoped loader and the DeFi repository are given the same
 * single DefiWalletStore instance. Two SettingsManager implementations are registered under
 * qualifiers, and the unqualified SettingsManager is built from both of them plus
 * DefiWalletService.
 */
package com.blockchain.flowlogin.data

import com.blockchain.api.nabuApi
import com.blockchain.api.services.NabuDefiWalletApiService
import com.blockchain.api.wallet.NabuDefiWalletApi
import com.blockchain.flowlogin.data.defi.DefiWalletLoader
import com.blockchain.flowlogin.data.defi.DefiWalletRepository
import com.blockchain.flowlogin.data.defi.DefiWalletStore
import com.blockchain.flowlogin.data.login.LoginRepository
import com.blockchain.flowlogin.data.settings.DefiUnlockedSettingsManager
import com.blockchain.flowlogin.data.settings.NoOpSettingsManager
import com.blockchain.flowlogin.data.settings.SettingsManagerProvider
import com.blockchain.flowlogin.data.settings.SettingsManagerQualifiersKt
import com.blockchain.flowlogin.domain.DefiLoader
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.flowlogin.domain.LoginService
import com.blockchain.flowlogin.domain.SecurityKeyDetectionService
import com.blockchain.koin.payloadScopeQualifier
import info.blockchain.wallet.settings.SettingsManager
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val flowLoginDataModule = module {
    // These bindings exist only once the payload scope is open, and Koin discards them when it
    // closes; resolving them from the root scope fails.
    scope(payloadScopeQualifier) {
        scoped {
            // The bind call lets this instance also be resolved as SecurityKeyDetectionService;
            // creating it registers a USB broadcast receiver.
            SecurityKeyDetectionServiceImpl(context = get())
        }.bind(SecurityKeyDetectionService::class)

        scoped<DefiLoader> { DefiWalletLoader(payloadDataManager = get(), walletStore = get()) }
    }

    // Builds the Retrofit interface from the Retrofit instance qualified with nabuApi, so calls
    // use that client's configuration.
    single { NabuDefiWalletApiService(get<Retrofit>(nabuApi).create(NabuDefiWalletApi::class.java)) }

    single { DefiWalletStore(apiService = get()) }

    single<DefiWalletService> {
        DefiWalletRepository(
            apiService = get(),
            authDataManager = get(),
            authPrefs = get(),
            encryptedPrefs = get(),
            defaultLabels = get(),
            payloadDataManager = get(),
            walletPrefs = get(),
            walletStore = get(),
            remoteLogger = get(),
            notificationTransmitter = get()
        )
    }

    single<LoginService> { LoginRepository(authPrefs = get(), remoteLogger = get()) }

    // Qualifiers keep the two SettingsManager bindings separate from each other and from the
    // unqualified one below. Without them, Koin would treat all three as the same definition.
    single<SettingsManager>(SettingsManagerQualifiersKt.getDefiUnlockedSettingsManager()) {
        DefiUnlockedSettingsManager(walletApi = get())
    }

    single<SettingsManager>(SettingsManagerQualifiersKt.getNoOpSettingsManager()) { NoOpSettingsManager() }

    // Asked for without a qualifier: the DeFi wallet's settings while it is unlocked.
    single<SettingsManager> {
        // Receives both qualified managers and DefiWalletService.
        SettingsManagerProvider(
            defi = get(SettingsManagerQualifiersKt.getDefiUnlockedSettingsManager()),
            noOp = get(SettingsManagerQualifiersKt.getNoOpSettingsManager()),
            defiWalletService = get()
        )
    }
}
