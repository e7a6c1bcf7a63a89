package piuk.blockchain.android.backend

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's savings service (`nabu-api`, `v1/...`): the fixed-term configuration
 * of `savings.json` and the flexible rewards rates of `balances.json`. Both are the products'
 * catalogue, the same for every user, so they need no session.
 */
class SavingsArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("savings")
    private val rewardRates = state.seed("balances").getValue("rewardRates")

    override fun route(call: Call): MockResponse? {
        call.match("GET", "v1/fixed-term-savings/configuration")?.let {
            return ok(buildJsonObject { put("assets", seed.getValue("fixedTerm")) })
        }
        call.match("GET", "v1/rates")?.let {
            return ok(buildJsonObject { put("rates", rewardRates) })
        }
        return null
    }
}
