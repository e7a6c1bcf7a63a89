package piuk.blockchain.android.backend

import java.math.BigInteger
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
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
 * Receive addresses, one per account, made the first time an account's address is asked for and
 * kept from then on. The custodial trading accounts' deposit addresses are the signed-in user's
 * (`nabu-api`); the DeFi accounts' addresses are the wallet's (`wallet-pubkey`, keyed by the
 * hashes of its credentials).
 */
class ReceiveAddresses {
    private val random = SecureRandom()
    private val byAccount = ConcurrentHashMap<String, String>()

    fun of(owner: String, ticker: String, account: String): String =
        byAccount.getOrPut("$owner/$ticker/$account") { newAddress(ticker) }

    /** The owner an address was made for (the wallet's guid hash for a DeFi account), or null. */
    fun ownerOf(address: String): String? =
        byAccount.entries.firstOrNull { it.value.equals(address, ignoreCase = true) }?.key?.substringBefore('/')

    private fun newAddress(ticker: String): String {
        fun hex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        return when (ticker) {
            "BTC" -> "bc1q" + hex(19)
            "ADA" -> "addr1q" + hex(28)
            else -> "0x" + hex(20)
        }
    }

    companion object {
        private val byState = java.util.WeakHashMap<BackendState, ReceiveAddresses>()

        @Synchronized
        fun of(state: BackendState): ReceiveAddresses = byState.getOrPut(state) { ReceiveAddresses() }
    }
}

/**
 * Stand-in for the main backend's endpoints of the transactions part (`nabu-api`): deposit
 * addresses, the payment methods the user may use (`paymentmethods.json`), of the currency
 * asked for, and fiat deposits and withdrawals from and to the linked bank accounts
 * (`settings.json`), which move the user's cash (trading balance of the currency, in [Holdings])
 * and are kept as payments. A deposit's fee (flat, in minor units) and terms are by payment type
 * (`paymentmethods.json`); the fee is kept from what reaches the cash. A bank's settlement check
 * answers whether the bank can settle a deposit: an active bank can, another needs relinking.
 * A crypto withdrawal (one with a `network`) pays an on-chain address out of the trading balance
 * within the limits of `cryptoWithdrawals` (minor units), which also keeps its fee on top; what it
 * pays reaches the address as a paid BC Pay order would ([BcPayArea.credit]).
 */
class TransactionsArea(state: BackendState, private val chain: BcPayArea) : Area("nabu-api") {

    /** A deposit or withdrawal made; amounts in minor units. */
    class Payment(
        val id: String,
        val email: String,
        val type: String,
        val beneficiaryId: String,
        val currency: String,
        val amountMinor: BigInteger,
        val state: String,
    )

    private val addresses = ReceiveAddresses.of(state)
    private val holdings = Holdings.of(state)
    private val paymentMethods = state.seed("paymentmethods").getValue("paymentMethods").jsonArray
    private val banks = state.seed("settings").getValue("banks").jsonArray.map { it.jsonObject }
    private val depositFees = state.seed("paymentmethods").getValue("depositFees").jsonObject
    private val depositTerms = state.seed("paymentmethods").getValue("depositTerms").jsonObject
    private val cryptoWithdrawals = state.seed("paymentmethods").getValue("cryptoWithdrawals").jsonObject
    private val precision = state.seed("balances").getValue("currencies").jsonArray
        .associate { it.jsonObject.text("symbol") to it.jsonObject.getValue("precision").jsonPrimitive.int }
    val payments = ConcurrentHashMap<String, Payment>()

    override fun route(call: Call): MockResponse? {
        call.match("GET", "payments/deposit/address/{currency}")?.let { return depositAddress(call, it.getValue("currency")) }
        call.match("GET", "eligible/payment-methods")?.let { return eligiblePaymentMethods(call) }
        call.match("POST", "payments/deposit/{beneficiary}")?.let { return deposit(call, it.getValue("beneficiary")) }
        call.match("GET", "payments/withdrawals/limits")?.let { return cryptoLimits(call) }
        call.match("POST", "payments/withdrawals")?.let { return if (call.json()["network"]?.jsonPrimitive?.contentOrNull != null) cryptoWithdraw(call) else withdraw(call) }
        call.match("GET", "payments/payment/{id}")?.let { return payment(call, it.getValue("id")) }
        call.match("GET", "payments/deposit/fees")?.let { return depositFee(call) }
        call.match("GET", "payments/deposit/terms")?.let { return terms(call) }
        call.match("POST", "payments/banktransfer/{id}/update")?.let { return settlement(call, it.getValue("id")) }
        return null
    }

    private fun bankOf(id: String, currency: String): JsonObject? =
        banks.find { it.text("id") == id && it.text("currency") == currency && it.text("state") == "ACTIVE" }

    private fun positiveMinor(value: String?): BigInteger {
        val amount = requireNotNull(value?.toBigIntegerOrNull()) { "amount is required" }
        require(amount.signum() > 0) { "The amount must be above zero" }
        return amount
    }

    private fun feeOf(paymentType: String): BigInteger =
        depositFees[paymentType]?.jsonPrimitive?.content?.toBigInteger() ?: BigInteger.ZERO

    private fun depositFee(call: Call): MockResponse {
        if (call.user == null) return unauthorized()
        val type = requireNotNull(call.query("paymentMethod")) { "paymentMethod is required" }
        val currency = requireNotNull(call.query("currency")) { "currency is required" }
        return ok(buildJsonObject {
            put("currency", currency)
            put("fee", feeOf(type).toString())
        })
    }

    private fun terms(call: Call): MockResponse {
        if (call.user == null) return unauthorized()
        val id = requireNotNull(call.query("paymentMethodId")) { "paymentMethodId is required" }
        val currency = requireNotNull(call.query("currency")) { "currency is required" }
        bankOf(id, currency) ?: return error(404, "BENEFICIARY_NOT_FOUND", "No linked bank account $id in $currency")
        return ok(depositTerms.getValue("BANK_TRANSFER"))
    }

    private fun settlement(call: Call, id: String): MockResponse {
        if (call.user == null) return unauthorized()
        val request = call.json()["attributes"]?.jsonObject?.get("settlementRequest")?.jsonObject
        val amount = positiveMinor(request?.get("amount")?.jsonPrimitive?.contentOrNull)
        val bank = banks.find { it.text("id") == id } ?: return error(404, "BENEFICIARY_NOT_FOUND", "No linked bank account $id")
        val active = bank.text("state") == "ACTIVE"
        return ok(buildJsonObject {
            put("id", id)
            put("partner", "STAND_IN")
            put("state", bank.text("state"))
            put("currency", bank.text("currency"))
            putJsonObject("details") {
                put("bankAccountType", bank.text("accountType"))
                put("routingNumber", null as String?)
                put("accountNumber", bank.text("accountNumber"))
                put("accountName", null as String?)
                put("bankName", bank.text("bankName"))
            }
            putJsonObject("attributes") {
                putJsonObject("settlementResponse") {
                    put("amount", amount.toString())
                    put("settlementType", if (active) "REGULAR" else "UNAVAILABLE")
                    put("reason", if (active) null else "REQUIRES_UPDATE")
                }
            }
            put("addedAt", "2026-01-01T00:00:00Z")
        })
    }

    private fun deposit(call: Call, beneficiary: String): MockResponse {
        val user = call.user ?: return unauthorized()
        val body = call.json()
        val currency = requireNotNull(body["currency"]?.jsonPrimitive?.contentOrNull) { "currency is required" }
        val amount = positiveMinor(body["amount"]?.jsonPrimitive?.contentOrNull)
        bankOf(beneficiary, currency) ?: return error(404, "BENEFICIARY_NOT_FOUND", "No linked bank account $beneficiary in $currency")
        val fee = feeOf("BANK_TRANSFER")
        require(amount > fee) { "The amount must be above the fee" }
        holdings.move(user.email, currency, amount - fee)
        val payment = store(user.email, "DEPOSIT", beneficiary, currency, amount)
        return ok(buildJsonObject { put("paymentId", payment.id) })
    }

    private fun withdraw(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val body = call.json()
        val beneficiary = requireNotNull(body["beneficiary"]?.jsonPrimitive?.contentOrNull) { "beneficiary is required" }
        val currency = requireNotNull(body["currency"]?.jsonPrimitive?.contentOrNull) { "currency is required" }
        val amount = positiveMinor(body["amount"]?.jsonPrimitive?.contentOrNull)
        bankOf(beneficiary, currency) ?: return error(404, "BENEFICIARY_NOT_FOUND", "No linked bank account $beneficiary in $currency")
        val held = holdings.of(user.email).trading[currency] ?: BigInteger.ZERO
        if (held < amount) return error(409, "INSUFFICIENT_BALANCE", "Your $currency cash balance is too low for this withdrawal")
        holdings.move(user.email, currency, amount.negate())
        val payment = store(user.email, "WITHDRAWAL", beneficiary, currency, amount)
        return ok(buildJsonObject {
            put("id", payment.id)
            put("state", payment.state)
        })
    }

    /** The limits and fee of a crypto withdrawal of the currency asked for, on its network. */
    private fun cryptoLimits(call: Call): MockResponse {
        if (call.user == null) return unauthorized()
        val currency = requireNotNull(call.query("currency")) { "currency is required" }
        val limits = cryptoWithdrawals[currency]?.jsonObject?.takeIf { it.text("network") == call.query("network") }
            ?: return error(400, "UNSUPPORTED_CURRENCY", "No withdrawals of $currency on ${call.query("network")}")
        return ok(buildJsonObject {
            put("minAmount", limits.text("min"))
            put("maxAmount", limits.text("max"))
            put("fee", limits.text("fee"))
        })
    }

    private fun cryptoWithdraw(call: Call): MockResponse {
        val user = call.user ?: return unauthorized()
        val body = call.json()
        val address = requireNotNull(body["beneficiary"]?.jsonPrimitive?.contentOrNull) { "beneficiary is required" }
        val currency = requireNotNull(body["currency"]?.jsonPrimitive?.contentOrNull) { "currency is required" }
        val amount = positiveMinor(body["amount"]?.jsonPrimitive?.contentOrNull)
        val limits = cryptoWithdrawals[currency]?.jsonObject?.takeIf { it.text("network") == body["network"]?.jsonPrimitive?.contentOrNull }
            ?: return error(400, "UNSUPPORTED_CURRENCY", "No withdrawals of $currency on ${body["network"]}")
        if (amount < limits.text("min").toBigInteger()) return error(400, "AMOUNT_BELOW_MIN", "The amount is below the least withdrawal")
        if (amount > limits.text("max").toBigInteger()) return error(400, "AMOUNT_ABOVE_MAX", "The amount is above the most withdrawal")
        val debit = amount + limits.text("fee").toBigInteger()
        val held = holdings.of(user.email).trading[currency] ?: BigInteger.ZERO
        if (held < debit) return error(409, "INSUFFICIENT_BALANCE", "Your $currency balance is too low for this withdrawal")
        holdings.move(user.email, currency, debit.negate())
        chain.credit(address, currency, amount.toBigDecimal().movePointLeft(precision.getValue(currency)))
        val payment = store(user.email, "WITHDRAWAL", address, currency, amount)
        return ok(buildJsonObject {
            put("id", payment.id)
            put("state", payment.state)
        })
    }

    private fun store(email: String, type: String, beneficiary: String, currency: String, amount: BigInteger): Payment {
        val payment = Payment(UUID.randomUUID().toString(), email, type, beneficiary, currency, amount, "COMPLETE")
        payments[payment.id] = payment
        return payment
    }

    private fun payment(call: Call, id: String): MockResponse {
        val user = call.user ?: return unauthorized()
        val payment = payments[id]?.takeIf { it.email == user.email }
            ?: return error(404, "PAYMENT_NOT_FOUND", "No payment $id")
        return ok(buildJsonObject {
            put("id", payment.id)
            put("state", payment.state)
            put("type", payment.type)
            put("beneficiaryId", payment.beneficiaryId)
            put("amountMinor", payment.amountMinor.toString())
            putJsonObject("amount") {
                put("symbol", payment.currency)
                put("value", payment.amountMinor.toString())
            }
        })
    }

    private fun JsonObject.text(key: String): String = getValue(key).jsonPrimitive.content

    private fun depositAddress(call: Call, currency: String): MockResponse {
        val user = call.user ?: return unauthorized()
        return ok(buildJsonObject {
            put("currency", currency)
            put("address", addresses.of(user.email, currency, "Trading"))
        })
    }

    private fun eligiblePaymentMethods(call: Call): MockResponse {
        if (call.user == null) return unauthorized()
        val currency = call.query("currency")
        return ok(JsonArray(paymentMethods.filter { currency == null || it.jsonObject.getValue("currency").jsonPrimitive.content == currency }))
    }

    private val JsonObject.email: String get() = getValue("email").jsonPrimitive.content
}

/** Stand-in for the self-custody service's receive addresses (`wallet-pubkey`). */
class SelfCustodyAddressArea(state: BackendState) : Area("wallet-pubkey") {

    private val addresses = ReceiveAddresses.of(state)

    override fun route(call: Call): MockResponse? {
        call.match("POST", "address")?.let { return address(call) }
        return null
    }

    private fun address(call: Call): MockResponse {
        val body = call.json()
        val auth = requireNotNull(body["auth"]?.jsonObject) { "auth is required" }
        val guidHash = auth["guidHash"]?.jsonPrimitive?.contentOrNull ?: return unauthorized()
        val ticker = requireNotNull(body["ticker"]?.jsonPrimitive?.contentOrNull) { "ticker is required" }
        val account = requireNotNull(body["account"]?.jsonPrimitive?.int) { "account is required" }
        return ok(buildJsonObject {
            put("currency", ticker)
            put("address", addresses.of(guidHash, ticker, account.toString()))
        })
    }
}
