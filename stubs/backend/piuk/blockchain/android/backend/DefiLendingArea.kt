package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's DeFi (tranche) lending service (`nabu-api`: `tranches`, `positions`):
 * the lending pools of `defilending.json` (what each lends against what, for how long, at which LTV
 * and rate) and each user's loans, open and closed. A borrower's account must be one of the DeFi
 * wallets' EVM addresses. A loan's terms are estimated from its collateral or its borrowed amount
 * at the tranche's LTV, rate and liquidity. Amounts go out in minor units of their token, at `balances.json`'s
 * precision and USD prices.
 */
class DefiLendingArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("defilending")
    private val precision: Map<String, Int> = state.seed("balances").getValue("currencies").jsonArray
        .associate { it.jsonObject.text("symbol") to it.jsonObject.text("precision").toInt() }
    private val addresses = ReceiveAddresses.of(state)
    private val tranches = seed.getValue("tranches").jsonArray.map { it.jsonObject }
    private val prices = state.seed("balances").getValue("prices").jsonObject.getValue("USD").jsonObject

    class Loan(
        val id: String,
        val tranche: String,
        val borrowed: BigDecimal,
        val collateral: BigDecimal,
        val expiresAt: Instant,
        var status: String,
        var repaidAt: Instant? = null,
    )

    /** email → the user's loans. */
    val loans = ConcurrentHashMap<String, CopyOnWriteArrayList<Loan>>().apply {
        seed.getValue("loans").jsonObject.forEach { (email, list) ->
            put(email, CopyOnWriteArrayList(list.jsonArray.map { it.jsonObject.toLoan() }))
        }
    }

    override fun route(call: Call): MockResponse? {
        if (call.path.firstOrNull() !in setOf("tranches", "positions")) return null
        val user = call.user ?: return unauthorized()
        val email = user.text("email")
        call.match("GET", "tranches")?.let { return ok(buildJsonArray { tranches.forEach { add(it.toDto()) } }) }
        call.match("GET", "tranches/{address}/{estimate}")?.let { params ->
            val tranche = tranches.firstOrNull { it.text("address") == params["address"] } ?: return error(404, "NOT_FOUND", "no such tranche")
            return when (params["estimate"]) {
                "estimateBorrowAmount" -> ok(estimate(tranche, collateral = call.query("collateralAmount")?.major(tranche.text("collateral"))))
                "estimateCollateralAmount" -> ok(estimate(tranche, borrow = call.query("borrowAmount")?.major(tranche.text("borrow"))))
                else -> null
            }
        }
        val kind = call.match("GET", "positions/{kind}")?.get("kind") ?: return null
        val account = call.query("account")
        if (account == null || addresses.ownerOf(account) == null) {
            return error(400, "BAD_REQUEST", "account is not a DeFi wallet address")
        }
        val mine = loans[email].orEmpty()
        return when (kind) {
            "openLoans" -> ok(buildJsonArray { mine.filter { it.status == OPEN }.forEach { add(it.toOpenDto(account)) } })
            "closedLoans" -> ok(buildJsonArray { mine.filter { it.status != OPEN }.forEach { add(it.toClosedDto()) } })
            else -> null
        }
    }

    /**
     * The tranche's terms for a loan given by its collateral or its borrowed amount: the other at the
     * tranche's LTV and the USD prices, the interest of the whole term in the collateral, the
     * borrowed token's withdrawal fee, and an error when the pool cannot lend that much or the
     * amount is under its minimum.
     */
    private fun estimate(tranche: JsonObject, collateral: BigDecimal? = null, borrow: BigDecimal? = null) = buildJsonObject {
        val borrowTicker = tranche.text("borrow")
        val collateralTicker = tranche.text("collateral")
        val ltv = BigDecimal(tranche.text("ltvPercent")).movePointLeft(2)
        val rate = (price(collateralTicker) * ltv).divide(price(borrowTicker), 18, RoundingMode.DOWN)
        val borrowed = borrow ?: (collateral!! * rate).setScale(precision.getValue(borrowTicker), RoundingMode.DOWN)
        val posted = collateral ?: borrow!!.divide(rate, precision.getValue(collateralTicker), RoundingMode.UP)
        put("collateralAmount", minor(collateralTicker, posted))
        put("estimatedBorrowAmount", minor(borrowTicker, borrowed))
        putJsonObject("borrowTokenWithdrawalFee") { put("withdrawalFeeTokenAmount", minor(borrowTicker, BigDecimal(tranche.text("withdrawalFee")))) }
        put("trancheLtvPercent", ltv.movePointRight(2).toDouble())
        putJsonObject("interestFee") {
            put("collateralTokenAmount", minor(collateralTicker, interest(tranche, posted)))
            put("apr", BigDecimal(tranche.text("aprPercent")).toDouble())
        }
        when {
            borrowed > BigDecimal(tranche.text("liquidity")) -> put("error", "INSUFFICIENT_LIQUIDITY")
            borrowed < BigDecimal(tranche.text("minimumBorrow")) -> put("error", "AMOUNT_TOO_SMALL")
        }
    }

    private fun price(ticker: String) = BigDecimal(prices.getValue(ticker).jsonPrimitive.content)

    private fun String.major(ticker: String) = BigDecimal(this).movePointLeft(precision.getValue(ticker))

    private fun tranche(address: String) = tranches.first { it.text("address") == address }

    private fun minor(ticker: String, amount: BigDecimal): String =
        amount.movePointRight(precision.getValue(ticker)).setScale(0, RoundingMode.DOWN).toPlainString()

    private fun JsonObject.toDto() = buildJsonObject {
        put("address", text("address"))
        putJsonObject("borrowToken") { token(this@toDto, text("borrow")) }
        putJsonObject("collateralToken") { token(this@toDto, text("collateral")) }
        put("loanDurationSeconds", (text("loanDurationDays").toLong() * 86_400).toString())
        put("loanReceiptTokenAddress", text("address"))
    }

    private fun kotlinx.serialization.json.JsonObjectBuilder.token(tranche: JsonObject, ticker: String) {
        val gateway = tranche.getValue("gatewayAddresses").jsonObject.text(ticker)
        put("blockchainSymbol", ticker)
        put("decimals", precision.getValue(ticker))
        put("gatewayAddress", gateway)
        put("sourceChainAddress", gateway)
        put("sourceChainId", "1")
        put("zetaChainAddress", gateway)
        put("zetaChainSymbol", ticker)
    }

    /** The interest of the whole term, at the tranche's rate, in the collateral token. */
    private fun interest(tranche: JsonObject, collateral: BigDecimal): BigDecimal =
        (collateral * BigDecimal(tranche.text("aprPercent")) * BigDecimal(tranche.text("loanDurationDays")))
            .divide(BigDecimal(36_500), 18, RoundingMode.DOWN)

    private fun Loan.toOpenDto(account: String) = buildJsonObject {
        val tranche = tranche(tranche)
        val collateralTicker = tranche.text("collateral")
        put("loanId", id)
        put("status", status)
        putJsonObject("interestFee") {
            put("collateralTokenAmount", minor(collateralTicker, interest(tranche, collateral)))
            put("apr", tranche.text("aprPercent"))
        }
        put("borrowedAmount", minor(tranche.text("borrow"), borrowed))
        put("collateralAmount", minor(collateralTicker, collateral))
        put("collateralReturnAddress", account)
        put("loanExpirationTimestampSeconds", expiresAt.epochSecond)
        put("trancheAddress", this@toOpenDto.tranche)
    }

    private fun Loan.toClosedDto() = buildJsonObject {
        val tranche = tranche(tranche)
        put("loanId", id)
        put("status", status)
        put("borrowedAmount", minor(tranche.text("borrow"), borrowed))
        put("collateralAmount", minor(tranche.text("collateral"), collateral))
        put("loanExpirationTimestampSeconds", expiresAt.epochSecond)
        repaidAt?.let { put("repaidAtTimestampSeconds", it.epochSecond) }
        put("trancheAddress", this@toClosedDto.tranche)
    }

    private fun JsonObject.toLoan(): Loan {
        val now = Instant.now()
        return Loan(
            id = text("id"),
            tranche = text("tranche"),
            borrowed = BigDecimal(text("borrowed")),
            collateral = BigDecimal(text("collateral")),
            expiresAt = now.plus(text("expiresInDays").toLong(), ChronoUnit.DAYS),
            status = text("status"),
            repaidAt = this["repaidDaysAgo"]?.jsonPrimitive?.contentOrNull?.let { now.minus(it.toLong(), ChronoUnit.DAYS) },
        )
    }

    private fun JsonObject.text(key: String): String = getValue(key).jsonPrimitive.content

    private companion object {
        const val OPEN = "OPEN"
    }
}
