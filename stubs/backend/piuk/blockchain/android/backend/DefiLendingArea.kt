package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.security.MessageDigest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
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
        var repaidBy: String? = null,
    )

    /** A loan asked for and not yet opened: it opens when its collateral lands at the tranche. */
    private class Pending(val id: String, val email: String, val tranche: JsonObject, val collateral: BigDecimal, val borrowed: BigDecimal)

    private val pending = ConcurrentHashMap<String, Pending>()

    /** email → the user's loans. */
    val loans = ConcurrentHashMap<String, CopyOnWriteArrayList<Loan>>().apply {
        seed.getValue("loans").jsonObject.forEach { (email, list) ->
            put(email, CopyOnWriteArrayList(list.jsonArray.map { it.jsonObject.toLoan() }))
        }
    }

    override fun route(call: Call): MockResponse? {
        if (call.path.firstOrNull() !in setOf("tranches", "positions", "transactions")) return null
        val user = call.user ?: return unauthorized()
        val email = user.text("email")
        call.match("GET", "transactions/{address}/borrow")?.let { return borrowData(call, email, it.getValue("address")) }
        call.match("GET", "transactions/{address}/repay/{loanId}")?.let { params ->
            val loan = loans[email].orEmpty().firstOrNull { it.id == params["loanId"] && it.status == OPEN && it.tranche == params["address"] }
                ?: return error(404, "NOT_FOUND", "no such open loan")
            return ok(txData(gateway(tranche(loan.tranche), "borrow"), "repay:${loan.id}", "0"))
        }
        call.match("PUT", "transactions/{address}/repay/{loanId}")?.let { params ->
            val loan = loans[email].orEmpty().firstOrNull { it.id == params["loanId"] } ?: return error(404, "NOT_FOUND", "no such loan")
            val hash = call.json()["transactionHash"]?.jsonPrimitive?.contentOrNull ?: return error(400, "BAD_REQUEST", "transactionHash is required")
            return if (hash == loan.repaidBy) noContent() else error(409, "CONFLICT", "no repayment of this loan went out in $hash")
        }
        call.match("GET", "tranches")?.let { return ok(buildJsonArray { tranches.forEach { add(it.toDto()) } }) }
        call.match("GET", "tranches/{address}/{estimate}")?.let { params ->
            val tranche = tranches.firstOrNull { it.text("address") == params["address"] } ?: return error(404, "NOT_FOUND", "no such tranche")
            return when (params["estimate"]) {
                "estimateBorrowAmount" -> ok(estimate(tranche, collateral = call.query("collateralAmount")?.major(tranche.text("collateral"))))
                "estimateCollateralAmount" -> ok(estimate(tranche, borrow = call.query("borrowAmount")?.major(tranche.text("borrow"))))
                "estimateWithdrawalFees" -> ok(buildJsonObject {
                    putJsonObject("borrowToken") { withdrawalFee(tranche, "borrow", "withdrawalFee") }
                    putJsonObject("collateralToken") { withdrawalFee(tranche, "collateral", "collateralWithdrawalFee") }
                })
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
     * The call data of a loan against `amount` (minor units) of the tranche's collateral, sent with that
     * collateral to the tranche's collateral gateway; refused with the estimate's error when the pool
     * cannot lend that much or it is under the minimum.
     */
    private fun borrowData(call: Call, email: String, address: String): MockResponse {
        val tranche = tranches.firstOrNull { it.text("address") == address } ?: return error(404, "NOT_FOUND", "no such tranche")
        val amount = call.query("amount") ?: return error(400, "BAD_REQUEST", "amount is required")
        val borrower = call.query("borrowerEvmAddress")
        if (borrower == null || addresses.ownerOf(borrower) == null) return error(400, "BAD_REQUEST", "borrowerEvmAddress is not a DeFi wallet address")
        val collateral = amount.major(tranche.text("collateral"))
        val terms = estimate(tranche, collateral = collateral)
        terms["error"]?.jsonPrimitive?.contentOrNull?.let { return error(400, it, "the tranche cannot lend against $collateral") }
        val id = "defi-loan-" + java.util.UUID.randomUUID().toString().take(8)
        val borrowed = terms.getValue("estimatedBorrowAmount").jsonPrimitive.content.major(tranche.text("borrow"))
        pending[id] = Pending(id, email, tranche, collateral, borrowed)
        return ok(txData(gateway(tranche, "collateral"), "borrow:$id", amount))
    }

    private fun txData(to: String, data: String, value: String) = buildJsonObject {
        put("chainId", "1")
        put("data", "0x" + data.toByteArray().joinToString("") { "%02x".format(it) })
        put("toAddress", to)
        put("value", value)
    }

    private fun gateway(tranche: JsonObject, side: String) = tranche.getValue("gatewayAddresses").jsonObject.text(tranche.text(side))

    /**
     * An on-chain transaction of [email]'s DeFi wallet reaching a tranche's gateway: collateral
     * [value] with a loan's call data opens the loan and pays its borrowed amount, less the
     * withdrawal fee, into the wallet ([give]); a repayment's call data takes the borrowed amount
     * ([take], under the wallet's allowance to the gateway) and returns the collateral less the
     * interest and the gateway's collateral withdrawal fee. Null where the transaction is no lending call; else an error or null on success.
     */
    fun onChain(email: String, to: String, value: BigInteger, data: String, hash: String, ledger: Ledger): String? {
        val call = String(data.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        when {
            call.startsWith("borrow:") -> {
                val loan = pending[call.removePrefix("borrow:")]?.takeIf { it.email == email } ?: return "no such loan request"
                val collateralTicker = loan.tranche.text("collateral")
                if (to != gateway(loan.tranche, "collateral")) return "the collateral went to another address"
                if (value != BigInteger(minor(collateralTicker, loan.collateral))) return "the collateral sent is not the loan's"
                ledger.take(collateralTicker, value) ?: return "insufficient funds"
                pending.remove(loan.id)
                val borrowTicker = loan.tranche.text("borrow")
                ledger.give(borrowTicker, BigInteger(minor(borrowTicker, loan.borrowed - BigDecimal(loan.tranche.text("withdrawalFee")))))
                val days = loan.tranche.text("loanDurationDays").toLong()
                loans.getOrPut(email) { CopyOnWriteArrayList() } +=
                    Loan(loan.id, loan.tranche.text("address"), loan.borrowed, loan.collateral, Instant.now().plus(days, ChronoUnit.DAYS), OPEN)
            }
            call.startsWith("repay:") -> {
                val loan = loans[email].orEmpty().firstOrNull { it.id == call.removePrefix("repay:") && it.status == OPEN } ?: return "no such open loan"
                val tranche = tranche(loan.tranche)
                if (to != gateway(tranche, "borrow")) return "the repayment went to another address"
                val borrowTicker = tranche.text("borrow")
                val due = BigInteger(minor(borrowTicker, loan.borrowed))
                ledger.spendAllowance(borrowTicker, to, due) ?: return "the allowance does not cover the repayment"
                ledger.take(borrowTicker, due) ?: return "insufficient funds"
                val collateralTicker = tranche.text("collateral")
                val returned = loan.collateral - interest(tranche, loan.collateral) - BigDecimal(tranche.text("collateralWithdrawalFee"))
                ledger.give(collateralTicker, BigInteger(minor(collateralTicker, returned)))
                loan.status = "REPAID"
                loan.repaidAt = Instant.now()
                loan.repaidBy = hash
            }
            else -> return null
        }
        return null
    }

    fun isGateway(address: String) = tranches.any { t -> t.getValue("gatewayAddresses").jsonObject.values.any { it.jsonPrimitive.content == address } }

    /** The DeFi balances and allowances one transaction moves (amounts in minor units); null where they do not suffice. */
    interface Ledger {
        fun take(ticker: String, amount: BigInteger): Unit?
        fun give(ticker: String, amount: BigInteger)
        fun spendAllowance(ticker: String, spender: String, amount: BigInteger): Unit?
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

    /** What the tranche's gateway keeps of a [side]'s token it sends out (the tranche's [feeKey]), paid in that token. */
    private fun kotlinx.serialization.json.JsonObjectBuilder.withdrawalFee(tranche: JsonObject, side: String, feeKey: String) {
        val ticker = tranche.text(side)
        val fee = minor(ticker, BigDecimal(tranche.text(feeKey)))
        put("tokenAmount", fee)
        putJsonObject("withdrawalFeeToken") { token(tranche, ticker) }
        put("withdrawalFeeTokenAmount", fee)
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

/**
 * Stand-in for the self-custody service's EVM node (`wallet-pubkey`: `evm/pushtx`, `evm/allowance`):
 * a signed legacy transaction (RLP) of a DeFi account is decoded and carried out on the wallet's DeFi
 * balances (`balances.json`): the fee (gas price × gas limit) and any value in ETH, an ERC-20
 * `approve` sets the account's allowance to its spender, and a call to a lending tranche's gateway
 * goes to [DefiLendingArea.onChain]. The signature is not checked (the stand-in's DeFi addresses are
 * no keys' addresses); the wallet is the one the request's credentials name.
 */
class EvmArea(state: BackendState, private val lending: DefiLendingArea) : Area("wallet-pubkey") {

    private val holdings = Holdings.of(state)
    private val addresses = ReceiveAddresses.of(state)

    /** SHA-256 of guid → (SHA-256 of shared key, email), for the seeded wallets. */
    private val wallets: Map<String, Pair<String, String>> =
        state.seed("wallet").getValue("wallets").jsonArray.map { it.jsonObject }.mapNotNull { wallet ->
            val email = wallet["email"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
            sha256(wallet.getValue("guid").jsonPrimitive.content) to (sha256(wallet.getValue("sharedKey").jsonPrimitive.content) to email)
        }.toMap()

    /** (email, ticker, spender) → the allowance, in minor units. */
    private val allowances = ConcurrentHashMap<Triple<String, String, String>, BigInteger>()

    override fun route(call: Call): MockResponse? {
        call.match("POST", "evm/pushtx")?.let { return push(call) }
        call.match("GET", "evm/allowance")?.let {
            val email = call.query("owner")?.let(addresses::ownerOf)?.let { wallets[it]?.second }
                ?: return error(400, "BAD_REQUEST", "owner is not a DeFi wallet address")
            val key = Triple(email, call.query("currency").orEmpty(), call.query("spender").orEmpty().lowercase())
            return ok(buildJsonObject { putJsonObject("result") { put("allowance", (allowances[key] ?: BigInteger.ZERO).toString()) } })
        }
        return null
    }

    private fun push(call: Call): MockResponse {
        val body = call.json()
        val auth = body["auth"]?.jsonObject
        val email = wallets[auth?.get("guidHash")?.jsonPrimitive?.contentOrNull]
            ?.takeIf { it.first == auth?.get("sharedKeyHash")?.jsonPrimitive?.contentOrNull }?.second ?: return unauthorized()
        val ticker = body.getValue("currency").jsonPrimitive.content
        val index = body.getValue("account").jsonPrimitive.int
        val raw = body.getValue("rawTx").jsonPrimitive.content.removePrefix("0x")
        val fields = rlpList(raw.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        if (fields.size != 9) return error(400, "BAD_REQUEST", "not a signed legacy transaction")
        val (gasPrice, gasLimit) = fields[1].toBigInt() to fields[2].toBigInt()
        val to = "0x" + fields[3].hex()
        val value = fields[4].toBigInt()
        val data = fields[5].hex()
        val hash = "0x" + MessageDigest.getInstance("SHA-256").digest(raw.toByteArray()).joinToString("") { "%02x".format(it) }
        val wallet = holdings.of(email)
        synchronized(wallet) {
            val before = wallet.defi.map { it to it.amount }
            val ledger = object : DefiLendingArea.Ledger {
                override fun take(ticker: String, amount: BigInteger): Unit? {
                    val account = wallet.defi.firstOrNull { it.ticker == ticker && it.index == index } ?: return null
                    if (account.amount < amount) return null
                    account.amount -= amount
                    return Unit
                }
                override fun give(ticker: String, amount: BigInteger) {
                    val account = wallet.defi.firstOrNull { it.ticker == ticker && it.index == index }
                        ?: Holdings.DefiAccount(ticker, index, "DeFi Wallet", BigInteger.ZERO).also { wallet.defi += it }
                    account.amount += amount
                }
                override fun spendAllowance(ticker: String, spender: String, amount: BigInteger): Unit? {
                    val key = Triple(email, ticker, spender.lowercase())
                    val allowed = allowances[key] ?: BigInteger.ZERO
                    if (allowed < amount) return null
                    allowances[key] = allowed - amount
                    return Unit
                }
            }
            fun refuse(reason: String): MockResponse {
                before.forEach { (account, amount) -> account.amount = amount }
                wallet.defi.removeIf { account -> before.none { it.first === account } }
                return error(400, "TRANSACTION_FAILED", reason)
            }
            ledger.take("ETH", gasPrice * gasLimit) ?: return refuse("insufficient ETH for the fee")
            when {
                data.startsWith(APPROVE) && data.length == APPROVE.length + 128 -> {
                    val spender = "0x" + data.substring(APPROVE.length + 24, APPROVE.length + 64)
                    allowances[Triple(email, ticker, spender)] = BigInteger(data.substring(APPROVE.length + 64), 16)
                }
                else -> {
                    lending.onChain(email, to, value, data, hash, ledger)?.let { return refuse(it) }
                    if (value.signum() > 0 && ticker == "ETH" && !lending.isGateway(to)) ledger.take("ETH", value) ?: return refuse("insufficient funds")
                }
            }
        }
        return ok(buildJsonObject { put("status", "PUSHED"); put("txId", hash) })
    }

    /** The items of an RLP list, each an item's bytes (a nested list's items are not needed here). */
    private fun rlpList(bytes: ByteArray): List<ByteArray> {
        fun length(at: Int, n: Int) = (0 until n).fold(0) { acc, i -> (acc shl 8) or (bytes[at + i].toInt() and 0xff) }
        val first = bytes[0].toInt() and 0xff
        var at = if (first <= 0xf7) 1 else 1 + (first - 0xf7)
        val items = mutableListOf<ByteArray>()
        while (at < bytes.size) {
            val b = bytes[at].toInt() and 0xff
            val (start, size) = when {
                b < 0x80 -> at to 1
                b <= 0xb7 -> (at + 1) to (b - 0x80)
                else -> (at + 1 + (b - 0xb7)) to length(at + 1, b - 0xb7)
            }
            items += bytes.copyOfRange(start, start + size)
            at = start + size
        }
        return items
    }

    private fun ByteArray.toBigInt() = if (isEmpty()) BigInteger.ZERO else BigInteger(1, this)

    private fun ByteArray.hex() = joinToString("") { "%02x".format(it) }

    private fun sha256(input: String): String =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }

    private companion object {
        const val APPROVE = "095ea7b3"
    }
}
