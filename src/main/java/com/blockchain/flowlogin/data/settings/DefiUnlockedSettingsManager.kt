/*
 * Keeps the guid and shared key from initSettings in mutable fields and reads them each time a
 * request is built, so a later initSettings call changes the credentials used by any request made
 * after it.
 */
package com.blockchain.flowlogin.data.settings

import info.blockchain.wallet.api.WalletApi
import info.blockchain.wallet.settings.SettingsManager

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A [SettingsManager] implementation that calls the settings endpoints directly via [WalletApi],
 * using the guid and shared key passed to [initSettings].
 *
 * Any request made before [initSettings] fails with an [IllegalStateException].
 */
class DefiUnlockedSettingsManager(
    private val walletApi: WalletApi,
) : SettingsManager {

    private var guid: String? = null
    private var sharedKey: String? = null

    override fun initSettings(guid: String, sharedKey: String) {
        this.guid = guid
        this.sharedKey = sharedKey
    }

    /**
     * Both credentials are checked while the call's arguments are evaluated, before walletApi
     * runs, so a missing value throws from getInfo itself rather than arriving as an error on the
     * returned Observable.
     */
    override fun getInfo(): Observable<*> =
        walletApi.fetchSettings("get-info", requireGuid(), requireSharedKey())

    override fun updateSetting(method: String, payload: String): Completable =
        walletApi.updateSettings(method, requireGuid(), requireSharedKey(), payload, null).ignoreElements()

    /**
     * An Int payload such as 5 is sent as "5" through the same call as the String overload.
     */
    override fun updateSetting(method: String, payload: Int): Completable =
        walletApi.updateSettings(method, requireGuid(), requireSharedKey(), payload.toString(), null).ignoreElements()

    private fun requireGuid(): String =
        checkNotNull(guid) { "DefiUnlockedSettingsManager has not been initialised: guid is null." }

    private fun requireSharedKey(): String =
        checkNotNull(sharedKey) { "DefiUnlockedSettingsManager has not been initialised: sharedKey is null." }

    companion object {
        private val log: Logger = LoggerFactory.getLogger(DefiUnlockedSettingsManager::class.java)
    }
}
