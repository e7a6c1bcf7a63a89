package piuk.blockchain.android.backend

import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.preferences.AuthPrefs
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.mp.KoinPlatform

/**
 * Signs the app in as the seeded user: the first seeded wallet's guid and shared key in the app's
 * prefs, and a backend session under [token] stored as the Google sign-in stores one.
 */
fun BackendStandIn.signInSeededUser(token: String) {
    val koin = KoinPlatform.getKoin()
    val wallet = state.seed("wallet").getValue("wallets").jsonArray.first().jsonObject
    koin.get<AuthPrefs>().apply {
        walletGuid = wallet.getValue("guid").jsonPrimitive.content
        sharedKey = wallet.getValue("sharedKey").jsonPrimitive.content
    }
    signInAs(token)
}

/** Gives [user] a backend session under [token], stored as the Google sign-in stores one. */
fun BackendStandIn.signInAs(token: String, user: JsonObject = state.user) {
    state.sessions[token] = user
    KoinPlatform.getKoin().get<NabuSessionTokenStore>().store(
        NabuSessionTokenResponse("id", "user", token, true, "2099-01-01T00:00:00Z", "2026-01-01T00:00:00Z")
    )
}
