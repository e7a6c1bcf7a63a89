package piuk.blockchain.android.backend

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the backend's custodial lending service (`nabu-api`, `lending/...`) and the lending
 * side of the eligibility service (`v1/eligibility/...`). Each user's collateral, loans, accrued
 * interest and history come from `lending.json`; the capacity (LTV, borrowing power, account state)
 * is worked out from them at the prices of `balances.json`, and the account-state websocket tells
 * each change of state to the user's open sockets. A user with no lending account is not eligible
 * and is asked for KYC first.
 */
class LendingArea(state: BackendState) : Area("nabu-api") {

    private val seed = state.seed("lending")
    private val config = seed.getValue("config").jsonObject
    private val prices = state.seed("balances").getValue("prices").jsonObject
    private val minimumCollateral = BigDecimal(seed.getValue("minimumCollateral").jsonPrimitive.content)
    private val borrowLimits = seed.getValue("borrowLimits").jsonObject
    private val accounts = ConcurrentHashMap<String, Account>().apply {
        seed.getValue("accounts").jsonObject.forEach { (email, account) -> put(email, Account(account.jsonObject)) }
    }
    private val sockets = ConcurrentHashMap<String, CopyOnWriteArrayList<WebSocket>>()
    private val holdings = Holdings.of(state)
    private val precision: Map<String, Int> = state.seed("balances").getValue("currencies").jsonArray
        .associate { it.jsonObject.text("symbol") to it.jsonObject.getValue("precision").jsonPrimitive.content.toInt() }

    class Collateral(val id: String, val currency: String, var amount: BigDecimal)
    class Loan(val seed: JsonObject) {
        val id = seed.text("id")
        val currency = seed.text("currency")
        var state = seed.text("state")
        var outstandingPrincipal = BigDecimal(seed.text("outstandingPrincipal"))
        var originalPrincipal = BigDecimal(seed.text("originalPrincipal"))
        /** The interest repaid so far (accrued interest is in the account's interest list). */
        var paidInterest: BigDecimal = BigDecimal.ZERO
    }

    private class Account(seed: JsonObject) {
        val collaterals = seed.getValue("collaterals").jsonArray.map {
            val item = it.jsonObject
            Collateral(item.text("id"), item.text("currency"), BigDecimal(item.text("amount")))
        }.toMutableList()
        val loans = seed.getValue("loans").jsonArray.map { Loan(it.jsonObject) }.toMutableList()
        val interest = seed.getValue("interest").jsonArray.map { it.jsonObject }
        val activity = seed.getValue("activity").jsonArray.map { it.jsonObject }.toMutableList()
        var lastState: String? = null
    }

    override fun route(call: Call): MockResponse? {
        val isLending = call.path.firstOrNull() == "lending" ||
            (call.path.take(2) == listOf("v1", "eligibility") && call.path.getOrNull(2) in setOf("action", "limits"))
        if (!isLending) return null
        val user = call.user ?: return unauthorized()
        val email = user.text("email")
        call.match("POST", "v1/eligibility/action")?.let { return ok(eligibility(accounts[email] != null)) }
        call.match("POST", "v1/eligibility/limits")?.let { return ok(limits()) }
        call.match("GET", "lending/config")?.let { return ok(configInPercent()) }
        call.match("GET", "lending/disclosure")?.let {
            return ok(buildJsonObject {
                put("required", false)
                put("content", seed.getValue("disclosure"))
            })
        }
        val account = accounts[email] ?: return error(403, "LENDING_NOT_ELIGIBLE", "No lending account")
        call.match("GET", "lending/account-state")?.let { return accountStateSocket(email) }
        call.match("GET", "lending/capacity")?.let { return ok(capacity(account, fiat(call))) }
        call.match("GET", "lending/limits")?.let { return ok(minimumCollateralLimits(account, fiat(call))) }
        call.match("GET", "lending/collaterals")?.let {
            return ok(JsonArray(account.collaterals.map { buildJsonObject { put("id", it.id); amount("balance", it.amount, it.currency) } }))
        }
        call.match("GET", "lending/loans")?.let { return ok(JsonArray(account.loans.map { loanJson(account, it) })) }
        call.match("GET", "lending/loans/{id}")?.let { params ->
            val loan = account.loans.firstOrNull { it.id == params["id"] } ?: return error(404, "NOT_FOUND", "No loan ${params["id"]}")
            return ok(loanJson(account, loan))
        }
        call.match("GET", "lending/loans/{id}/interest")?.let { params -> return ok(interest(account, params.getValue("id"), call)) }
        call.match("GET", "lending/activity")?.let { return ok(activity(account, call)) }
        call.match("GET", "lending/borrow/notice")?.let {
            // no notice is due for the seeded accounts: they accepted it when they first borrowed
            return ok(buildJsonObject { putJsonObject("shouldShowNotice") {} })
        }
        call.match("POST", "lending/borrow/preview")?.let { return synchronized(account) { borrowPreview(account, call) } }
        call.match("POST", "lending/borrow")?.let { return synchronized(account) { borrow(email, account, call) } }
        call.match("POST", "lending/repay/preview")?.let { return synchronized(account) { repayPreview(account, call) } }
        call.match("POST", "lending/repay/fee")?.let {
            return synchronized(account) {
                val (value, currency) = requestAmount(call)
                val loan = openLoan(account, currency) ?: return error(404, "NOT_FOUND", "No open $currency loan")
                ok(buildJsonObject { put("value", earlyRepaymentFee(account, loan, value).toPlainString()); put("currency", currency) })
            }
        }
        call.match("POST", "lending/repay")?.let { return synchronized(account) { repay(email, account, call) } }
        call.match("POST", "lending/collaterals/preview")?.let { return synchronized(account) { collateralPreview(account, call) } }
        call.match("POST", "lending/collaterals/add")?.let { return synchronized(account) { addCollateral(email, account, call) } }
        call.match("POST", "lending/collaterals/remove")?.let { return synchronized(account) { removeCollateral(email, account, call) } }
        call.match("GET", "lending/activity/{id}")?.let { params ->
            val item = account.activity.firstOrNull { it.text("id") == params["id"] }
                ?: return error(404, "NOT_FOUND", "No activity ${params["id"]}")
            return ok(activityJson(item, fiat(call)))
        }
        return null
    }

    /** Sets [email]'s collateral in [currency] and tells the user's sockets if the account state changes. */
    fun setCollateral(email: String, currency: String, amount: BigDecimal) {
        val account = accounts.getValue(email)
        val collateral = account.collaterals.firstOrNull { it.currency == currency }
            ?: Collateral("col-${currency.lowercase()}-${account.collaterals.size + 1}", currency, amount)
                .also { account.collaterals += it }
        collateral.amount = amount
        notifyState(email, account)
    }

    private fun fiat(call: Call): String {
        val fiat = requireNotNull(call.query("currency")) { "currency is required" }
        require(prices[fiat] != null) { "No prices in $fiat" }
        return fiat
    }

    private fun price(ticker: String, fiat: String): BigDecimal =
        prices.getValue(fiat).jsonObject[ticker]?.jsonPrimitive?.contentOrNull?.let(::BigDecimal)
            ?: if (ticker == fiat) BigDecimal.ONE else throw IllegalArgumentException("No price of $ticker in $fiat")

    private fun loanInterest(account: Account, loan: Loan) =
        account.interest.filter { it.text("loanId") == loan.id }.sumOf { BigDecimal(it.text("amount")) }

    private fun outstandingInterest(account: Account, loan: Loan) =
        if (loan.state == "OPEN") loanInterest(account, loan) - loan.paidInterest else BigDecimal.ZERO

    private fun outstanding(account: Account, loan: Loan) = loan.outstandingPrincipal + outstandingInterest(account, loan)

    private fun collateralValue(account: Account, fiat: String) =
        account.collaterals.sumOf { it.amount * price(it.currency, fiat) }

    private fun loanValue(account: Account, fiat: String) =
        account.loans.filter { it.state == "OPEN" }.sumOf { outstanding(account, it) * price(it.currency, fiat) }

    /** What of [collateral] can be withdrawn with the LTV staying at the withdrawal maximum or under: all of it with no loan open. */
    private fun maxWithdrawal(account: Account, collateral: Collateral): BigDecimal {
        val loans = loanValue(account, "USD")
        if (loans.signum() == 0) return collateral.amount
        val excess = collateralValue(account, "USD") - loans.divide(BigDecimal(config.text("withdrawalCollateralMaxLtv")), 8, RoundingMode.UP)
        return excess.divide(price(collateral.currency, "USD"), precision[collateral.currency] ?: 8, RoundingMode.DOWN)
            .max(BigDecimal.ZERO).min(collateral.amount)
    }

    private fun maxLtv(ticker: String) = config.getValue("collaterals").jsonArray
        .firstOrNull { it.jsonObject.text("asset") == ticker }?.jsonObject?.getValue("maxLtv")?.jsonPrimitive?.doubleOrNull ?: 0.0

    private fun ltv(account: Account, fiat: String): BigDecimal {
        val collateral = collateralValue(account, fiat)
        return if (collateral.signum() == 0) BigDecimal.ZERO else loanValue(account, fiat).divide(collateral, 4, RoundingMode.HALF_UP)
    }

    /** The configuration as the service sends it: its LTVs in percent (the seed holds them as fractions). */
    private fun configInPercent(): JsonObject {
        fun JsonElement.percent() = JsonPrimitive(BigDecimal(jsonPrimitive.content).movePointRight(2).stripTrailingZeros())
        fun JsonObject.withPercent(vararg keys: String) = JsonObject(mapValues { (key, value) -> if (key in keys) value.percent() else value })
        return JsonObject(config.withPercent("liquidationLtv", "marginCallLtv", "withdrawalCollateralMaxLtv").mapValues { (key, value) ->
            when (key) {
                "collaterals" -> JsonArray(value.jsonArray.map { it.jsonObject.withPercent("maxLtv") })
                "principals" -> JsonArray(value.jsonArray.map { principal ->
                    JsonObject(principal.jsonObject.mapValues { (k, v) ->
                        if (k == "preferentialRate") v.jsonObject.withPercent("ltvThreshold") else v
                    })
                })
                else -> value
            }
        })
    }

    /** GOOD_STANDING under the margin-call LTV, MARGIN_CALL from it, LIQUIDATING from the liquidation LTV. */
    private fun accountState(account: Account): String {
        val ltv = ltv(account, "USD").toDouble()
        return when {
            ltv >= config.double("liquidationLtv") -> "LIQUIDATING"
            ltv >= config.double("marginCallLtv") -> "MARGIN_CALL"
            else -> "GOOD_STANDING"
        }
    }

    private fun capacity(account: Account, fiat: String): JsonObject {
        val collateralValue = collateralValue(account, fiat)
        val loanValue = loanValue(account, fiat)
        val maxBorrowing = account.collaterals.sumOf { it.amount * price(it.currency, fiat) * BigDecimal.valueOf(maxLtv(it.currency)) }
        val toResolve = loanValue - collateralValue * BigDecimal.valueOf(config.double("marginCallLtv"))
        return buildJsonObject {
            put("ltv", ltv(account, fiat).movePointRight(2).stripTrailingZeros().toPlainString())
            amount("outstandingBalance", loanValue, fiat)
            putJsonObject("borrowingPower") {
                amount("remaining", (maxBorrowing - loanValue).max(BigDecimal.ZERO), fiat)
                amount("max", maxBorrowing, fiat)
            }
            putJsonArray("collaterals") {
                account.collaterals.forEach {
                    add(buildJsonObject { put("id", it.id); amount("maxWithdrawal", maxWithdrawal(account, it), it.currency) })
                }
            }
            putJsonArray("loans") {
                config.getValue("principals").jsonArray.forEach { principal ->
                    val ticker = principal.jsonObject.text("asset")
                    add(buildJsonObject {
                        amount("maxBorrowing", (maxBorrowing - loanValue).max(BigDecimal.ZERO).divide(price(ticker, fiat), 2, RoundingMode.DOWN), ticker)
                    })
                }
            }
            putJsonObject("lastAccountState") { put("state", accountState(account)) }
            amount("amountToResolveMarginCall", toResolve.max(BigDecimal.ZERO), fiat)
        }
    }

    private fun loanJson(account: Account, loan: Loan): JsonObject = buildJsonObject {
        val interest = outstandingInterest(account, loan)
        put("id", loan.id)
        put("state", loan.state)
        amount("originalPrincipal", loan.originalPrincipal, loan.currency)
        amount("outstandingPrincipal", loan.outstandingPrincipal, loan.currency)
        amount("outstandingInterest", interest, loan.currency)
        amount("outstandingBalance", loan.outstandingPrincipal + interest, loan.currency)
        amount("totalOutstandingBalance", loan.outstandingPrincipal + interest, loan.currency)
        amount("totalInterestAccrued", loanInterest(account, loan), loan.currency)
        amount("maxEarlyRepaymentFee", BigDecimal(loan.seed.text("maxEarlyRepaymentFee")), loan.currency)
        put("interestRate", loan.seed.double("interestRate"))
        put("daysSinceLastBorrowing", daysSinceLastBorrowing(account, loan))
    }

    // ---- borrow, repay and collateral: each moves the account's and the trading balances ----

    /** The `{amount: {value, currency}}` of a request. */
    private fun requestAmount(call: Call): Pair<BigDecimal, String> {
        val amount = call.json().getValue("amount").jsonObject
        return BigDecimal(amount.text("value")) to amount.text("currency")
    }

    private fun openLoan(account: Account, currency: String) = account.loans.firstOrNull { it.currency == currency && it.state == "OPEN" }

    private fun principal(ticker: String) = config.getValue("principals").jsonArray.map { it.jsonObject }.firstOrNull { it.text("asset") == ticker }

    private fun minor(value: BigDecimal, ticker: String): java.math.BigInteger =
        value.setScale(precision[ticker] ?: 8, RoundingMode.DOWN).movePointRight(precision[ticker] ?: 8).toBigIntegerExact()

    private fun daysSinceLastBorrowing(account: Account, loan: Loan): Int =
        account.activity.filter { it.text("eventType") == "BORROW" && it["loanId"]?.jsonPrimitive?.content == loan.id }
            .maxOfOrNull { it.text("eventDate") }
            ?.let { java.time.Duration.between(java.time.Instant.parse(it), java.time.Instant.now()).toDays().toInt() }
            ?: 0

    /** The early repayment fee of repaying [value] of [loan]: its share of the loan's fee while under the threshold days. */
    private fun earlyRepaymentFee(account: Account, loan: Loan, value: BigDecimal): BigDecimal {
        val balance = outstanding(account, loan)
        val threshold = config.getValue("earlyRepaymentFeeThresholdInDays").jsonPrimitive.content.toInt()
        if (balance.signum() == 0 || daysSinceLastBorrowing(account, loan) >= threshold) return BigDecimal.ZERO
        return (BigDecimal(loan.seed.text("maxEarlyRepaymentFee")) * value.min(balance)).divide(balance, 2, RoundingMode.HALF_UP)
    }

    /** The LTV in percent, as the service sends it. */
    private fun percent(ltv: BigDecimal) = ltv.movePointRight(2).stripTrailingZeros().toPlainString()

    private fun ltvWith(account: Account, extraLoan: BigDecimal = BigDecimal.ZERO, extraCollateral: BigDecimal = BigDecimal.ZERO): BigDecimal {
        val collateral = collateralValue(account, "USD") + extraCollateral
        return if (collateral.signum() <= 0) BigDecimal.ZERO else (loanValue(account, "USD") + extraLoan).divide(collateral, 4, RoundingMode.HALF_UP)
    }

    private fun remainingBorrowingPower(account: Account): BigDecimal =
        (account.collaterals.sumOf { it.amount * price(it.currency, "USD") * BigDecimal.valueOf(maxLtv(it.currency)) } - loanValue(account, "USD"))
            .max(BigDecimal.ZERO)

    /** The rate of a loan at [ltv]: the preferential one at or under its threshold, else the default. */
    private fun rateAt(principal: JsonObject, ltv: BigDecimal): Double {
        val preferential = principal["preferentialRate"]?.jsonObject
        return if (preferential != null && ltv.toDouble() <= preferential.double("ltvThreshold")) preferential.double("rate")
        else principal.double("defaultRate")
    }

    /** Why [value] of [currency] cannot be borrowed now, or null. */
    private fun borrowError(account: Account, value: BigDecimal, currency: String): MockResponse? {
        if (principal(currency) == null) return error(400, "LENDING_ASSET_NOT_SUPPORTED", "$currency cannot be borrowed")
        val usd = value * price(currency, "USD")
        return when {
            value.signum() <= 0 -> error(400, "BAD_REQUEST", "The amount must be positive")
            usd < BigDecimal(borrowLimits.text("min")) ->
                error(400, "LENDING_BELOW_MIN_LOAN", "The smallest loan is ${borrowLimits.text("min")} USD")
            usd > BigDecimal(borrowLimits.text("max")) ->
                error(400, "LENDING_ABOVE_MAX_LOAN", "The largest loan is ${borrowLimits.text("max")} USD")
            usd > remainingBorrowingPower(account) ->
                error(400, "LENDING_ABOVE_BORROWING_POWER", "Borrowing ${value.toPlainString()} $currency exceeds your borrowing power")
            else -> null
        }
    }

    private fun borrowPreview(account: Account, call: Call): MockResponse {
        val (value, currency) = requestAmount(call)
        val principal = principal(currency) ?: return error(400, "LENDING_ASSET_NOT_SUPPORTED", "$currency cannot be borrowed")
        val loan = openLoan(account, currency)
        val newLtv = ltvWith(account, extraLoan = value * price(currency, "USD"))
        val interest = loan?.let { outstandingInterest(account, it) } ?: BigDecimal.ZERO
        val outstandingPrincipal = (loan?.outstandingPrincipal ?: BigDecimal.ZERO) + value
        return ok(buildJsonObject {
            put("id", loan?.id ?: "new")
            amount("outstandingPrincipal", outstandingPrincipal, currency)
            amount("outstandingInterest", interest, currency)
            amount("outstandingBalance", outstandingPrincipal + interest, currency)
            put("daysSinceLastBorrowing", 0)
            put("earlyRepaymentFeeActive", true)
            put("interestRate", rateAt(principal, newLtv))
            put("currentLtv", percent(ltvWith(account)))
            put("newLtv", percent(newLtv))
            put("defaultRate", principal.double("defaultRate"))
            principal["preferentialRate"]?.jsonObject?.let { preferential ->
                putJsonObject("preferentialRate") {
                    put("rate", preferential.double("rate"))
                    put("ltvThreshold", BigDecimal(preferential.text("ltvThreshold")).movePointRight(2).toDouble())
                }
            }
        })
    }

    /** Lends [value] (added to the open loan in its currency, or a new one); the funds land in the trading account. */
    private fun borrow(email: String, account: Account, call: Call): MockResponse {
        val (value, currency) = requestAmount(call)
        borrowError(account, value, currency)?.let { return it }
        val loan = openLoan(account, currency) ?: Loan(buildJsonObject {
            put("id", "loan-${account.loans.size + 1}")
            put("state", "OPEN")
            put("currency", currency)
            put("originalPrincipal", "0")
            put("outstandingPrincipal", "0")
            put("interestRate", rateAt(principal(currency)!!, ltvWith(account, extraLoan = value * price(currency, "USD"))))
            put("maxEarlyRepaymentFee", (value * BigDecimal("0.005")).setScale(2, RoundingMode.HALF_UP).toPlainString())
        }).also { account.loans += it }
        loan.originalPrincipal += value
        loan.outstandingPrincipal += value
        holdings.move(email, currency, minor(value, currency))
        record(account, "BORROW", currency, value, "Loan", "Trading", loan)
        notifyState(email, account)
        return ok(loanJson(account, loan))
    }

    private fun repayPreview(account: Account, call: Call): MockResponse {
        val (value, currency) = requestAmount(call)
        val loan = openLoan(account, currency) ?: return error(404, "NOT_FOUND", "No open $currency loan")
        val interest = outstandingInterest(account, loan)
        val paidInterest = value.min(interest)
        val returnedPrincipal = (value - paidInterest).min(loan.outstandingPrincipal)
        return ok(buildJsonObject {
            put("id", loan.id)
            put("daysSinceLastBorrowing", daysSinceLastBorrowing(account, loan))
            amount("earlyRepaymentFee", earlyRepaymentFee(account, loan, value), currency)
            amount("outstandingBalance", outstanding(account, loan) - paidInterest - returnedPrincipal, currency)
            amount("outstandingInterest", interest - paidInterest, currency)
            amount("outstandingPrincipal", loan.outstandingPrincipal - returnedPrincipal, currency)
            amount("paidInterests", paidInterest, currency)
            amount("returnedPrincipal", returnedPrincipal, currency)
            put("interestRate", loan.seed.double("interestRate"))
        })
    }

    /** Repays [value] of the open loan in its currency from the trading account, interest first, with the early fee. */
    private fun repay(email: String, account: Account, call: Call): MockResponse {
        val (value, currency) = requestAmount(call)
        val loan = openLoan(account, currency) ?: return error(404, "NOT_FOUND", "No open $currency loan")
        val balance = outstanding(account, loan)
        if (value.signum() <= 0) return error(400, "BAD_REQUEST", "The amount must be positive")
        if (value > balance) return error(400, "LENDING_REPAY_ABOVE_OUTSTANDING", "The loan's outstanding balance is ${balance.toPlainString()} $currency")
        val fee = earlyRepaymentFee(account, loan, value)
        try {
            holdings.move(email, currency, minor(value + fee, currency).negate())
        } catch (e: IllegalArgumentException) {
            return error(409, "INSUFFICIENT_BALANCE", e.message ?: "Insufficient balance")
        }
        val paidInterest = value.min(outstandingInterest(account, loan))
        val returnedPrincipal = value - paidInterest
        loan.paidInterest += paidInterest
        loan.outstandingPrincipal -= returnedPrincipal
        val full = loan.outstandingPrincipal.signum() == 0 && outstandingInterest(account, loan).signum() == 0
        if (full) loan.state = "REPAID"
        record(account, if (full) "FULL_REPAY" else "PARTIAL_REPAY", currency, value, "Trading", "Loan", loan) {
            amount("interestRepayment", paidInterest)
            amount("principalRepayment", returnedPrincipal)
            amount("outstandingPrincipal", loan.outstandingPrincipal)
            if (fee.signum() > 0) amount("earlyRepaymentFee", fee)
            if (full) put("loanState", "REPAID")
        }
        notifyState(email, account)
        return ok(loanJson(account, loan))
    }

    /** How posting (ADD) or withdrawing (REMOVE) an amount of collateral changes the LTV and the borrowing power. */
    private fun collateralPreview(account: Account, call: Call): MockResponse {
        val (value, currency) = requestAmount(call)
        val fiat = fiat(call)
        val sign = if (call.json()["direction"]?.jsonPrimitive?.content == "REMOVE") BigDecimal.ONE.negate() else BigDecimal.ONE
        val change = sign * value * price(currency, "USD")
        return ok(buildJsonObject {
            amount("borrowingPowerMaxDifference", (sign * value * price(currency, fiat) * BigDecimal.valueOf(maxLtv(currency))).abs(), fiat)
            put("currentLtv", percent(ltvWith(account)))
            put("newLtv", percent(ltvWith(account, extraCollateral = change)))
        })
    }

    /** Moves [value] from the trading account into the collateral of its currency. */
    private fun addCollateral(email: String, account: Account, call: Call): MockResponse {
        val (value, currency) = requestAmount(call)
        if (maxLtv(currency) == 0.0) return error(400, "LENDING_ASSET_NOT_SUPPORTED", "$currency cannot be posted as collateral")
        if (value.signum() <= 0) return error(400, "BAD_REQUEST", "The amount must be positive")
        try {
            holdings.move(email, currency, minor(value, currency).negate())
        } catch (e: IllegalArgumentException) {
            return error(409, "INSUFFICIENT_BALANCE", e.message ?: "Insufficient balance")
        }
        val collateral = account.collaterals.firstOrNull { it.currency == currency }
            ?: Collateral("col-${currency.lowercase()}-${account.collaterals.size + 1}", currency, BigDecimal.ZERO)
                .also { account.collaterals += it }
        collateral.amount += value
        record(account, "DEPOSIT", currency, value, "Trading", "Collateral")
        notifyState(email, account)
        return ok(buildJsonObject { put("id", collateral.id); amount("balance", collateral.amount, currency) })
    }

    /** Moves [value] of collateral back to the trading account while the LTV stays under the withdrawal maximum. */
    private fun removeCollateral(email: String, account: Account, call: Call): MockResponse {
        val (value, currency) = requestAmount(call)
        val collateral = account.collaterals.firstOrNull { it.currency == currency }
            ?: return error(404, "NOT_FOUND", "No $currency collateral")
        if (value.signum() <= 0) return error(400, "BAD_REQUEST", "The amount must be positive")
        if (value > collateral.amount) return error(400, "LENDING_ABOVE_COLLATERAL", "Only ${collateral.amount.toPlainString()} $currency is posted")
        val newLtv = ltvWith(account, extraCollateral = -(value * price(currency, "USD")))
        val remaining = collateralValue(account, "USD") - value * price(currency, "USD")
        if (loanValue(account, "USD").signum() > 0 && (remaining.signum() <= 0 || newLtv.toDouble() > config.double("withdrawalCollateralMaxLtv"))) {
            return error(400, "LENDING_WITHDRAWAL_ABOVE_MAX_LTV", "Withdrawing ${value.toPlainString()} $currency would take your LTV over ${percent(BigDecimal(config.text("withdrawalCollateralMaxLtv")))}%")
        }
        collateral.amount -= value
        holdings.move(email, currency, minor(value, currency))
        record(account, "WITHDRAW", currency, value, "Collateral", "Trading")
        notifyState(email, account)
        return ok(buildJsonObject { put("id", collateral.id); amount("balance", collateral.amount, currency) })
    }

    /** Adds an event to the account's history. */
    private fun record(
        account: Account,
        type: String,
        currency: String,
        value: BigDecimal,
        from: String,
        to: String,
        loan: Loan? = null,
        extra: JsonObjectBuilder.() -> Unit = {}
    ) {
        val id = "act-${account.activity.size + 1}"
        account.activity += buildJsonObject {
            put("id", id)
            put("transactionId", "tx-${account.activity.size + 1}")
            put("eventType", type)
            put("eventDate", java.time.Instant.now().toString())
            put("currency", currency)
            put("amount", value.stripTrailingZeros().toPlainString())
            put("fromAccount", from)
            put("toAccount", to)
            loan?.let { put("loanId", it.id) }
            extra()
        }
    }

    private fun JsonObjectBuilder.amount(key: String, value: BigDecimal) = put(key, value.stripTrailingZeros().toPlainString())

    /** A loan's accrued interest, newest first, [limit] items after `afterId`. */
    private fun interest(account: Account, loanId: String, call: Call): JsonElement {
        val loan = account.loans.firstOrNull { it.id == loanId } ?: throw IllegalArgumentException("No loan $loanId")
        val fiat = fiat(call)
        val items = account.interest.filter { it.text("loanId") == loan.id }.sortedByDescending { it.text("accrualDate") }
        val start = call.query("afterId")?.let { after -> items.indexOfFirst { it.text("id") == after } + 1 } ?: 0
        val limit = call.query("limit")?.toInt() ?: 100
        return JsonArray(items.drop(start).take(limit).map {
            val value = BigDecimal(it.text("amount"))
            buildJsonObject {
                put("id", it.text("id"))
                put("accrualDate", it.text("accrualDate"))
                amount("interest", value, loan.currency)
                amount("displayCurrencyInterest", value * price(loan.currency, fiat), fiat)
            }
        })
    }

    /** The account's history (or one loan's), newest first, a page of [PAGE_SIZE] after `afterId`. */
    private fun activity(account: Account, call: Call): JsonObject {
        val fiat = fiat(call)
        val items = account.activity
            .filter { item -> call.query("loanId")?.let { item["loanId"]?.jsonPrimitive?.content == it } ?: true }
            .sortedByDescending { it.text("eventDate") }
        val start = call.query("afterId")?.let { after -> items.indexOfFirst { it.text("id") == after } + 1 } ?: 0
        val page = items.drop(start).take(PAGE_SIZE)
        return buildJsonObject {
            put("items", JsonArray(page.map { activityJson(it, fiat) }))
            if (start + PAGE_SIZE < items.size) putJsonObject("next") { put("afterId", page.last().text("id")) }
        }
    }

    private fun activityJson(item: JsonObject, fiat: String): JsonObject = buildJsonObject {
        val currency = item.text("currency")
        listOf("id", "transactionId", "eventType", "eventDate", "fromAccount", "toAccount", "loanId", "loanState")
            .forEach { key -> item[key]?.let { put(key, it) } }
        item["amount"]?.let {
            val value = BigDecimal(it.jsonPrimitive.content)
            amount("amount", value, currency)
            amount("displayCurrencyAmount", value * price(currency, fiat), fiat)
        }
        listOf("interestRepayment", "principalRepayment", "outstandingPrincipal", "earlyRepaymentFee").forEach { key ->
            item[key]?.let { amount(key, BigDecimal(it.jsonPrimitive.content), currency) }
        }
    }

    /** The collateral still to post to reach the minimum, in [fiat] (zero once it is met). */
    private fun minimumCollateralLimits(account: Account, fiat: String) = buildJsonObject {
        // the minimum is in US dollars, priced in other currencies as the dollar stablecoin is
        val minimum = minimumCollateral * price("USDC", fiat)
        putJsonArray("results") {
            add(buildJsonObject {
                putJsonObject("wallet") {
                    putJsonObject("lending") {
                        putJsonObject("collateral") {
                            putJsonObject("deposit") {
                                amount("absolute", (minimum - collateralValue(account, fiat)).max(BigDecimal.ZERO), fiat)
                                putJsonObject("allAssets") { putJsonArray("items") {} }
                            }
                        }
                    }
                }
            })
        }
    }

    private fun limits() = buildJsonObject {
        putJsonArray("results") {
            add(buildJsonObject {
                putJsonObject("wallet") {
                    putJsonObject("lending") {
                        putJsonObject("loan") {
                            putJsonObject("borrow") {
                                putJsonObject("allAssets") {
                                    putJsonArray("items") {
                                        prices.keys.forEach { fiat ->
                                            add(buildJsonObject {
                                                put("currency", fiat)
                                                put("min", borrowLimits.text("min"))
                                                put("max", borrowLimits.text("max"))
                                            })
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /** Every lending action for every asset: allowed with a lending account, else KYC comes first. */
    private fun eligibility(eligible: Boolean) = buildJsonObject {
        fun JsonObjectBuilder.allAssets(tickers: List<String>) = putJsonObject("allAssets") {
            put("eligible", eligible)
            put("canBeEligible", true)
            putJsonArray("reasons") { if (!eligible) add(JsonPrimitive(REQUIRES_KYC)) }
            putJsonArray("items") {
                tickers.forEach { add(buildJsonObject { put("assetId", it); put("eligible", eligible); put("canBeEligible", true) }) }
            }
        }
        val collaterals = config.getValue("collaterals").jsonArray.map { it.jsonObject.text("asset") }
        val principals = config.getValue("principals").jsonArray.map { it.jsonObject.text("asset") }
        putJsonArray("results") {
            add(buildJsonObject {
                putJsonObject("wallet") {
                    putJsonObject("lending") {
                        putJsonObject("collateral") {
                            putJsonObject("deposit") { allAssets(collaterals) }
                            putJsonObject("withdraw") { allAssets(collaterals) }
                        }
                        putJsonObject("loan") {
                            putJsonObject("borrow") {
                                putJsonObject("check") {
                                    put("eligible", eligible)
                                    put("canBeEligible", true)
                                    putJsonArray("reasons") { if (!eligible) add(JsonPrimitive(REQUIRES_KYC)) }
                                }
                                allAssets(principals)
                            }
                            putJsonObject("repay") { allAssets(principals) }
                        }
                    }
                }
            })
        }
    }

    /** The account-state websocket: the state now, then each change. */
    private fun accountStateSocket(email: String): MockResponse =
        MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                sockets.getOrPut(email) { CopyOnWriteArrayList() } += webSocket
                val account = accounts.getValue(email)
                account.lastState = accountState(account)
                webSocket.send(stateMessage(account.lastState!!))
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                sockets[email]?.remove(webSocket)
                webSocket.close(code, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                sockets[email]?.remove(webSocket)
            }
        })

    private fun notifyState(email: String, account: Account) {
        val state = accountState(account)
        if (state == account.lastState) return
        account.lastState = state
        sockets[email].orEmpty().forEach { it.send(stateMessage(state)) }
    }

    private fun stateMessage(state: String) = buildJsonObject { put("state", state) }.toString()

    private fun JsonObjectBuilder.amount(key: String, value: BigDecimal, currency: String) = putJsonObject(key) {
        put("value", value.stripTrailingZeros().toPlainString())
        put("currency", currency)
    }

    private companion object {
        const val PAGE_SIZE = 10
        const val REQUIRES_KYC = "error.lending_borrow_requires_kyc"
        fun JsonObject.text(key: String): String = getValue(key).jsonPrimitive.content
        fun JsonObject.double(key: String): Double = getValue(key).jsonPrimitive.content.toDouble()
    }
}
