package com.blockchain.flowlogin.data.settings

import com.blockchain.flowlogin.domain.DefiWalletService

import info.blockchain.wallet.settings.SettingsManager

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx3.asCoroutineDispatcher
import kotlinx.coroutines.rx3.rxSingle

/**
 * A [SettingsManager] that delegates to [defi] when the Defi Wallet is unlocked
 * (as reported by [DefiWalletService]), and to [noOp] otherwise.
 *
 * Delegate selection is resolved lazily on each call so it always reflects the current unlock
 * state without requiring re-initialisation.
 */
internal class SettingsManagerProvider(
    private val defi: SettingsManager,
    private val noOp: SettingsManager,
    private val defiWalletService: DefiWalletService,
) : SettingsManager {
    /**
     * The unlock check is a suspend call, so rxSingle runs it on Rx's io threads.
     */
    private val dispatcher: CoroutineDispatcher = Schedulers.io().asCoroutineDispatcher()

    override fun initSettings(guid: String, sharedKey: String) {
        // Only defi gets the credentials. It is then ready if the wallet unlocks later, and noOp
        // needs none.
        defi.initSettings(guid, sharedKey)
    }

    override fun getInfo(): Observable<*> =
        Observable.defer {
            rxSingle(dispatcher) {
                resolveDelegate()
            }.flatMapObservable { delegate ->
                delegate.getInfo()
            }
        }

    override fun updateSetting(method: String, payload: String): Completable =
        Completable.defer {
            rxSingle(dispatcher) {
                resolveDelegate()
            }.flatMapCompletable { delegate ->
                delegate.updateSetting(method, payload)
            }
        }

    override fun updateSetting(method: String, payload: Int): Completable =
        Completable.defer {
            rxSingle(dispatcher) {
                resolveDelegate()
            }.flatMapCompletable { delegate ->
                delegate.updateSetting(method, payload)
            }
        }

    /**
     * An exception from isDefiWalletUnlocked fails the stream instead of falling back to noOp.
     */
    private suspend fun resolveDelegate(): SettingsManager =
        if (defiWalletService.isDefiWalletUnlocked()) defi else noOp
}
