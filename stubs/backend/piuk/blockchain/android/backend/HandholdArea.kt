package piuk.blockchain.android.backend

import java.math.BigInteger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the onboarding handhold on the main backend (`nabu-api`): `GET onboarding/handhold`
 * gives the signed-in user's tasks from their state: the email (verified, as the user signed in
 * with it), the identity check (done once the KYC area has verified them) and a first buy (done
 * once they hold a trading balance; disabled until the identity check is done).
 */
class HandholdArea(state: BackendState, private val kyc: KycArea) : Area("nabu-api") {

    private val holdings = Holdings.of(state)

    override fun route(call: Call): MockResponse? {
        call.match("GET", "onboarding/handhold")?.let { return handhold(call) }
        return null
    }

    private fun handhold(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val id = user["id"]?.jsonPrimitive?.contentOrNull ?: return unauthorized()
        val email = user["email"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val verified = kyc.isVerified(id)
        val bought = holdings.of(email).trading.values.any { it > BigInteger.ZERO }
        fun task(taskId: String, state: String, title: String) = buildJsonObject {
            put("id", taskId); put("state", state); put("title", title)
        }
        return ok(buildJsonObject {
            put("items", JsonArray(listOf(
                task("EMAIL_VERIFICATION", "COMPLETED", "Verify your email"),
                task("KYC_VERIFICATION", if (verified) "COMPLETED" else "IDLE", "Verify your identity"),
                task("BUY_CRYPTO", if (bought) "COMPLETED" else if (verified) "IDLE" else "DISABLED", "Buy crypto"),
            )))
            put("banners", JsonArray(emptyList()))
        })
    }
}
