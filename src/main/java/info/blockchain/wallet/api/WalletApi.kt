package info.blockchain.wallet.api

import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxObservable
import kotlinx.serialization.json.JsonObject

/**
 * The wallet service's settings calls, for the settings managers. They take the wallet's guid and
 * shared key, as a paired device holds them.
 */
class WalletApi(private val endpoints: WalletEndpoints) {

    fun fetchSettings(method: String, guid: String, sharedKey: String): Observable<JsonObject> =
        rxObservable { send(endpoints.settings(SettingsRequest(method, guid, sharedKey))) }

    fun updateSettings(
        method: String,
        guid: String,
        sharedKey: String,
        payload: String,
        context: String?,
    ): Observable<JsonObject> =
        rxObservable { send(endpoints.settings(SettingsRequest(method, guid, sharedKey, payload))) }
}
