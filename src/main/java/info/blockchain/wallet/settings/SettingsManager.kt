package info.blockchain.wallet.settings

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * The wallet's settings on the wallet service, read and changed by method name ("get-info",
 * "update-…") for the wallet given to [initSettings].
 */
interface SettingsManager {
    fun initSettings(guid: String, sharedKey: String)

    fun getInfo(): Observable<*>

    fun updateSetting(method: String, payload: String): Completable

    fun updateSetting(method: String, payload: Int): Completable
}
