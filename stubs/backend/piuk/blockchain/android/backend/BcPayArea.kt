package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the card and Google Pay checkout service (`bc-pay-api`): eligible pairs and
 * methods, the user's linked cards, limits, prices and quotes worked out from the seed's rates
 * and fees, and orders. An order is paid with a seeded card, whose `outcome` says what its issuer
 * does: `success` pays at once, `3ds` asks for the 3DS page this area serves (a pass/fail form),
 * `declined` fails, `pending` stays pending. A paid order credits the crypto it bought to its
 * destination address. Google Pay payments (any token) pay at once. The session comes in the
 * `x-session-token` header, as the app's BC Pay client sends it.
 * A bank transfer (`BANK_TRANSFER_NIP`) is quoted for the crypto it must deliver, priced in the
 * seed's `bankTransfer` fiat rates, and paid from a NIP bank account linked in [settings]: its
 * order waits in FUNDING with a manual-deposit action giving the collection account to transfer to.
 */
class BcPayArea(private val state: BackendState, private val settings: SettingsArea) : Area("bc-pay-api") {

    private val seed = state.seed("bcpay")
    private val cards: MutableList<JsonObject> = CopyOnWriteArrayList(seed.getValue("cards").jsonArray.map { it.jsonObject })
    private val quotes = ConcurrentHashMap<String, Quote>()
    private val orders = ConcurrentHashMap<String, Order>()
    private val balances = ConcurrentHashMap<String, BigDecimal>()

    /** The crypto credited to [address] in [asset] by paid orders. */
    fun balance(address: String, asset: String): BigDecimal = balances["$asset:$address"] ?: BigDecimal.ZERO

    /** Crypto sent to [address] from elsewhere (a trading account's withdrawal) joins what it received. */
    fun credit(address: String, asset: String, amount: BigDecimal) {
        balances.merge("$asset:$address", amount, BigDecimal::add)
    }

    override fun route(call: Call): MockResponse? {
        call.match("GET", "v1/3ds/{orderId}")?.let { return threeDsPage(it.getValue("orderId")) }
        call.match("POST", "v1/3ds/{orderId}")?.let { return threeDsAnswer(it.getValue("orderId"), call) }
        call.match("POST", "vault/{vaultId}/cards")?.let { return vaultCard(call.json()) }
        if (state.sessions[call.headers["x-session-token"].orEmpty()] == null) return unauthorized()
        call.match("GET", "v1/eligible/pairs")?.let { return ok(pairs()) }
        call.match("GET", "v1/eligible/payment-methods")?.let { return ok(seed.getValue("paymentMethods")) }
        call.match("GET", "v1/payments/methods")?.let {
            return ok(buildJsonObject { put("CARD_CASSY", JsonArray(cards.map(::cardJson))) })
        }
        call.match("GET", "v1/payments/methods/{id}")?.let { params ->
            val card = cards.firstOrNull { it.string("id") == params["id"] } ?: return notFoundError("card")
            return ok(cardJson(card))
        }
        call.match("GET", "v1/payments/cards/tokenize")?.let {
            return ok(buildJsonObject {
                put("cardTokenId", UUID.randomUUID().toString())
                put("vgsVaultId", "vault-standin")
            })
        }
        call.match("GET", "v1/payments/google-pay/info")?.let { return ok(googlePayInfo()) }
        call.match("GET", "v1/limits")?.let { return limits(call) }
        call.match("GET", "v1/orders/quotes/prices")?.let { return ok(price(call.pair(), call.amount(), call.query("paymentMethod"))) }
        call.match("POST", "v1/orders/quotes")?.let { return createQuote(call.json()) }
        call.match("POST", "v1/orders")?.let { return createOrder(call.json(), "http://${call.headers["Host"]}/") }
        call.match("GET", "v1/orders/{id}")?.let { params ->
            val order = orders[params["id"]] ?: return notFoundError("order")
            return ok(order.json())
        }
        call.match("POST", "v1/payments/cvv/{paymentId}")?.let { params ->
            val order = orders.values.firstOrNull { it.paymentId == params["paymentId"] } ?: return notFoundError("payment")
            requireNotNull(call.json()["cvv"]) { "cvv is required" }
            pay(order)
            return noContent()
        }
        return null
    }

    /**
     * The card vault's side (VGS): the card's details come in under the token the tokenize call
     * gave, and the card is linked under that id. As with test cards, the last four digits say
     * what the issuer does: 3155 asks for 3DS, 0002 declines, 1117 stays pending.
     */
    private fun vaultCard(body: JsonObject): MockResponse {
        val number = body.string("number")
        if (number.length < 12) return error(400, "INVALID_CARD", "Invalid card number")
        val (month, year) = body.string("expiry").split("/").map { it.toInt() }
        val last4 = number.takeLast(4)
        val card = buildJsonObject {
            put("id", body.string("cardTokenId"))
            put("state", "ACTIVE")
            put("outcome", when (last4) { "3155" -> "3ds"; "0002" -> "declined"; "1117" -> "pending"; else -> "success" })
            put("attributes", buildJsonObject {
                put("label", body.string("holderName"))
                put("last4", last4)
                put("expireMonth", month)
                put("expireYear", 2000 + year)
                put("type", if (number.startsWith("5")) "MASTERCARD" else "VISA")
            })
        }
        cards += card
        return ok(cardJson(card))
    }

    private fun pairs() = buildJsonObject {
        put("pairs", seed.getValue("pairs"))
        put("defaultPair", seed.getValue("defaultPair"))
    }

    private fun googlePayInfo(): JsonObject {
        val info = seed.getValue("googlePay").jsonObject
        val beneficiary = seed.getValue("paymentMethods").jsonArray
            .map { it.jsonObject }.first { it.string("type") == "GOOGLE_PAY" }.string("beneficiaryId")
        return JsonObject(info + ("beneficiaryID" to kotlinx.serialization.json.JsonPrimitive(beneficiary)))
    }

    private fun limits(call: Call): MockResponse {
        val method = call.query("paymentMethod") ?: "CARD"
        val limits = seed.getValue("limits").jsonObject[method]?.jsonObject
            ?: return error(400, "BAD_REQUEST", "No limits for $method")
        return ok(buildJsonObject {
            put("currencyPair", call.pair().joinToString("-"))
            put("minAmount", limits.string("min").toBigDecimal())
            put("maxAmount", limits.string("max").toBigDecimal())
        })
    }

    /** Fiat [amount] in, crypto out: the processing fee and the network fee come off first. */
    private fun price(pair: List<String>, amount: BigDecimal, method: String?): JsonObject {
        val (base, counter) = pair
        val rate = seed.getValue("rates").jsonObject[base]?.jsonPrimitive?.content?.toBigDecimal()
            ?: throw IllegalArgumentException("Unsupported asset $base")
        val processingFee = amount.multiply(seed.string("processingFeeRate").toBigDecimal())
            .setScale(2, RoundingMode.HALF_UP)
        val networkFee = seed.getValue("networkFees").jsonObject.getValue(base).jsonPrimitive.content.toBigDecimal()
        val result = (amount - processingFee - networkFee).max(BigDecimal.ZERO)
            .divide(rate, 8, RoundingMode.DOWN).stripTrailingZeros()
        return buildJsonObject {
            put("currencyPair", "$base-$counter")
            put("amount", amount.toPlainString())
            put("resultAmount", result.toPlainString())
            put("price", rate.toPlainString())
            put("processingFee", processingFee.toPlainString())
            put("networkFee", networkFee.toPlainString())
            method?.let { put("paymentMethod", it) }
        }
    }

    private fun createQuote(body: JsonObject): MockResponse {
        val pair = body.string("currencyPair").split("-")
        val method = body["paymentMethod"]?.jsonPrimitive?.content
        val price = if (method == BANK_TRANSFER) {
            bankTransferPrice(pair, body.string("amount").toBigDecimal())
        } else {
            price(pair, body.string("amount").toBigDecimal(), method)
        }
        val now = Instant.now()
        val quote = Quote(
            id = UUID.randomUUID().toString(),
            price = price,
            expiresAt = now.plusSeconds(seed.string("quoteSeconds").toLong()),
        )
        quotes[quote.id] = quote
        return ok(JsonObject(price + mapOf(
            "id" to kotlinx.serialization.json.JsonPrimitive(quote.id),
            "createdAt" to kotlinx.serialization.json.JsonPrimitive(now.toString()),
            "expiresAt" to kotlinx.serialization.json.JsonPrimitive(quote.expiresAt.toString()),
        )))
    }

    private fun createOrder(body: JsonObject, rootUrl: String): MockResponse {
        val quote = quotes[body.string("quoteId")] ?: return error(400, "QUOTE_NOT_FOUND", "Unknown quote")
        if (quote.expiresAt.isBefore(Instant.now())) return error(400, "QUOTE_EXPIRED", "The quote has expired")
        if (quote.price.string("amount").toBigDecimal().compareTo(body.string("amount").toBigDecimal()) != 0) {
            return error(400, "AMOUNT_MISMATCH", "The amount differs from the quote's")
        }
        val methodId = body.string("paymentMethodId")
        if (body["paymentMethod"]?.jsonPrimitive?.content == BANK_TRANSFER) return createBankTransferOrder(quote, methodId, body)
        val card = cards.firstOrNull { it.string("id") == methodId }
        val isGooglePay = body["paymentAttributes"]?.jsonObject?.get("googlePayPayload").let { it != null && it !is JsonNull }
        if (card == null && !isGooglePay) return error(400, "PAYMENT_METHOD_NOT_FOUND", "Unknown payment method")
        val order = Order(
            id = UUID.randomUUID().toString(),
            paymentId = UUID.randomUUID().toString(),
            quote = quote,
            destination = body.string("destinationAddress"),
            redirectUrl = body["paymentAttributes"]?.jsonObject?.get("redirectURL")?.takeIf { it !is JsonNull }?.jsonPrimitive?.content,
        )
        quotes.remove(quote.id)
        orders[order.id] = order
        when (if (isGooglePay) "success" else card!!.string("outcome")) {
            "success" -> pay(order)
            "3ds" -> {
                order.state = "FUNDING"
                order.nextAction = buildJsonObject {
                    put("type", "3ds")
                    put("cardAcquirerName", "CHECKOUTDOTCOM")
                    put("paymentLink", "${rootUrl}bc-pay-api/v1/3ds/${order.id}")
                }
            }
            "cvv" -> {
                order.state = "FUNDING"
                order.nextAction = buildJsonObject {
                    put("type", "cvv")
                    put("cardAcquirerName", "CHECKOUTDOTCOM")
                }
            }
            "declined" -> order.state = "FAILED"
            else -> order.state = "PENDING"
        }
        return ok(order.json())
    }

    /** [cryptoAmount] to deliver: the fiat to send covers it at the rate, with the processing and network fees. */
    private fun bankTransferPrice(pair: List<String>, cryptoAmount: BigDecimal): JsonObject {
        val (base, counter) = pair
        val bankTransfer = seed.getValue("bankTransfer").jsonObject
        val fiatRate = bankTransfer.getValue("fiatRates").jsonObject[counter]?.jsonPrimitive?.content?.toBigDecimal()
            ?: throw IllegalArgumentException("No bank transfers in $counter")
        val rate = seed.getValue("rates").jsonObject[base]?.jsonPrimitive?.content?.toBigDecimal()?.multiply(fiatRate)
            ?: throw IllegalArgumentException("Unsupported asset $base")
        val value = cryptoAmount.multiply(rate).setScale(2, RoundingMode.HALF_UP)
        val processingFee = value.multiply(seed.string("processingFeeRate").toBigDecimal()).setScale(2, RoundingMode.HALF_UP)
        val networkFee = seed.getValue("networkFees").jsonObject.getValue(base).jsonPrimitive.content.toBigDecimal()
            .multiply(fiatRate).setScale(2, RoundingMode.HALF_UP)
        return buildJsonObject {
            put("currencyPair", "$base-$counter")
            put("amount", (value + processingFee + networkFee).toPlainString())
            put("resultAmount", cryptoAmount.stripTrailingZeros().toPlainString())
            put("price", rate.toPlainString())
            put("processingFee", processingFee.toPlainString())
            put("networkFee", networkFee.toPlainString())
            put("paymentMethod", BANK_TRANSFER)
        }
    }

    private fun createBankTransferOrder(quote: Quote, bankAccountId: String, body: JsonObject): MockResponse {
        settings.bank(bankAccountId) ?: return error(400, "PAYMENT_METHOD_NOT_FOUND", "Unknown bank account")
        val order = Order(
            id = UUID.randomUUID().toString(),
            paymentId = UUID.randomUUID().toString(),
            quote = quote,
            destination = body.string("destinationAddress"),
            redirectUrl = null,
        )
        quotes.remove(quote.id)
        orders[order.id] = order
        val bankTransfer = seed.getValue("bankTransfer").jsonObject
        order.state = "FUNDING"
        order.nextAction = buildJsonObject {
            put("type", "manual_deposit")
            put("amount", buildJsonObject {
                put("currency", quote.price.string("currencyPair").substringAfter("-"))
                put("value", quote.price.string("amount"))
            })
            put("content", buildJsonObject {
                put("sections", buildJsonArray {
                    add(buildJsonObject {
                        put("title", "Transfer to")
                        put("entries", buildJsonArray {
                            add(entry("bankName", "Bank", bankTransfer.string("bankName")))
                            add(entry("accountName", "Account name", bankTransfer.string("accountName")))
                            add(entry("accountNumber", "Account number", bankTransfer.string("accountNumber")))
                            add(entry("reference", "Reference", order.id))
                        })
                    })
                })
            })
        }
        return ok(order.json())
    }

    private fun entry(id: String, title: String, message: String) = buildJsonObject {
        put("id", id)
        put("title", title)
        put("message", message)
    }

    private fun threeDsPage(orderId: String): MockResponse {
        orders[orderId] ?: return notFoundError("order")
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html").setBody(
            """
            <html><body><h1>Verify your payment</h1>
            <form method="post"><button name="result" value="pass">Pass</button>
            <button name="result" value="fail">Fail</button></form></body></html>
            """.trimIndent()
        )
    }

    private fun threeDsAnswer(orderId: String, call: Call): MockResponse {
        val order = orders[orderId] ?: return notFoundError("order")
        if (order.state != "FUNDING") return error(409, "CONFLICT", "Nothing to verify")
        order.nextAction = null
        if (call.body.contains("result=pass")) pay(order) else order.state = "FAILED"
        // The page ends at the app's redirect URL, as an acquirer's 3DS page does.
        return order.redirectUrl?.let { ok(order.json()).setResponseCode(303).setHeader("Location", it) } ?: ok(order.json())
    }

    /** The card is charged and the bought crypto reaches the destination. */
    private fun pay(order: Order) {
        order.state = "FINISHED"
        order.nextAction = null
        val base = order.quote.price.string("currencyPair").substringBefore("-")
        balances.merge("$base:${order.destination}", order.quote.price.string("resultAmount").toBigDecimal(), BigDecimal::add)
    }

    private fun cardJson(card: JsonObject) = JsonObject(card - "outcome")

    private fun notFoundError(what: String) = error(404, "NOT_FOUND", "No such $what")

    private fun Call.pair(): List<String> =
        query("currencyPair")?.split("-")?.takeIf { it.size == 2 } ?: throw IllegalArgumentException("currencyPair is required")

    private fun Call.amount(): BigDecimal =
        query("amount")?.toBigDecimalOrNull() ?: throw IllegalArgumentException("amount is required")

    private class Quote(val id: String, val price: JsonObject, val expiresAt: Instant)

    private class Order(
        val id: String,
        val paymentId: String,
        val quote: Quote,
        val destination: String,
        val redirectUrl: String?,
    ) {
        var state: String = "PENDING"
        var nextAction: JsonObject? = null
        private val createdAt = Instant.now()

        fun json() = buildJsonObject {
            put("id", id)
            put("currencyPair", quote.price.string("currencyPair"))
            put("amount", quote.price.string("amount"))
            put("resultAmount", quote.price.string("resultAmount"))
            put("state", state)
            put("createdAt", createdAt.toString())
            put("price", quote.price.string("price"))
            put("processingFee", quote.price.string("processingFee"))
            put("networkFee", quote.price.string("networkFee"))
            put("payment", buildJsonObject {
                put("paymentId", paymentId)
                nextAction?.let { put("nextAction", it) }
            })
        }
    }
}

private const val BANK_TRANSFER = "BANK_TRANSFER_NIP"

private fun JsonObject.string(key: String): String =
    this[key]?.jsonPrimitive?.content ?: throw IllegalArgumentException("$key is required")
