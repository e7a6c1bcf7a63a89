package unnamed

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.outcome.Outcome
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.utils.toBigDecimalOrNullFromLocalisedInput
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.FiatValue
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.qualifier.named

/** Whether the option pays when the underlying ends above or below the target. */
enum class PriceDirection {
    Above,
    Below,
}

/** An underlying the user can open options on. */
data class OptionsAsset(val id: String, val name: String, val symbol: String)

/** The option the provider sells for an underlying, expiry and target: its direction and strike ([limit]). */
data class OrderSummaryModel(val symbol: String, val direction: PriceDirection?, val limit: BigDecimal?)

data class OrderSummaryResult(
    val orderSummary: OrderSummaryModel,
    val symbolName: String,
    val targetPrice: FiatValue,
    val expiry: Long,
)

/** What the user is about to buy. */
data class OptionsOrderSummary(
    val symbol: String,
    val name: String,
    val direction: PriceDirection,
    val targetPrice: FiatValue,
    val limit: BigDecimal?,
    val expiry: Long,
) {
    val assetCode: String get() = symbol

    val priceDirection: PriceDirection get() = direction

    val expiryTime: Long get() = expiry

    // The underlying's price range the option pays over: between its strike and its target.
    val minValue: BigDecimal? get() = limit?.min(targetPrice.toBigDecimal())

    val maxValue: BigDecimal? get() = limit?.max(targetPrice.toBigDecimal())
}

/** The provider's order limits in the settlement currency, and what the user has to trade with. */
data class OptionsOrderLimits(val min: BigDecimal, val max: BigDecimal, val available: BigDecimal)

/** A price of an order, good from [quotedAt] to [expiresAt]. */
data class OptionsOrderQuote(
    val quoteId: String,
    val instrumentName: String,
    val premiumPerUnit: BigDecimal,
    val premium: BigDecimal,
    val fee: BigDecimal,
    val quantity: BigDecimal,
    val sizeValue: BigDecimal,
    val estimatedReturn: BigDecimal,
    val estimatedProfit: BigDecimal?,
    val quotedAt: Long,
    val expiresAt: Long,
)

/**
 * A quote as the order screens show it: [balanceA] the premium and [balanceB] the fee, which
 * together are paid; [maximum] what the position pays if the target is met; [total] the profit then;
 * [price] the premium per contract; [startTime] and [timeout] the quote's life.
 */
data class PositionInfo(
    val balanceA: BigDecimal,
    val balanceB: BigDecimal,
    val maximum: BigDecimal?,
    val price: BigDecimal,
    val fee: BigDecimal,
    val quantity: BigDecimal,
    val total: BigDecimal,
    val timeout: Long,
    val startTime: Long,
)

/** A premium per contract, shown with at most [maxDecimals] decimals when restricted. */
data class ContractPrice(val price: BigDecimal, val maxDecimals: Int) {
    val decimals: Int get() = price.stripTrailingZeros().scale().coerceAtLeast(0)

    fun roundedPrice(decimals: Int, restricted: Boolean): Int = if (restricted) minOf(decimals, maxDecimals) else decimals

    fun getPriceDescription(): String = price.stripTrailingZeros().toPlainString()
}

data class OrderValidation(
    val belowMin: Boolean = false,
    val aboveMax: Boolean = false,
    val quoteFailed: Boolean = false,
) {
    val isValid: Boolean get() = !belowMin && !aboveMax && !quoteFailed
}

/** The amounts an order may take, [start] to [end] included. */
data class AmountRange(val start: FiatValue, val end: FiatValue)

/** The order as it stands: its limits ([range]), its last quote and whether one is being fetched. */
data class OptionsOrderDetails(
    val summary: OptionsOrderSummary,
    val min: FiatValue,
    val max: FiatValue,
    val amount: FiatValue,
    val validation: OrderValidation,
    val quote: OptionsOrderQuote?,
    val isPending: Boolean,
    val isPositionOpen: Boolean,
) {
    val range: AmountRange get() = AmountRange(min, max)

    val positionInfo: PositionInfo?
        get() = quote?.let {
            PositionInfo(
                balanceA = it.premium,
                balanceB = it.fee,
                maximum = it.sizeValue,
                price = it.premiumPerUnit,
                fee = it.fee,
                quantity = it.quantity,
                total = it.estimatedProfit ?: it.estimatedReturn,
                timeout = it.expiresAt,
                startTime = it.quotedAt,
            )
        }

    val contractPrice: ContractPrice? get() = quote?.let { ContractPrice(it.premiumPerUnit, amount.currency.precisionDp) }

    // A premium finer than the settlement currency's decimals is shown rounded.
    val isRestricted: Boolean get() = contractPrice?.let { it.decimals > it.maxDecimals } == true

    val options: List<String> get() = listOfNotNull(quote?.instrumentName)

    fun isReady(): Boolean = quote != null

    fun isValid(): Boolean = quote != null && validation.isValid && !isPending && System.currentTimeMillis() < quote.expiresAt
}

object OptionsScopeDefinition {
    val qualifier = named("OptionsScopeDefinition")
}

/**
 * One order being entered and confirmed, shared by the enter-amount and confirmation screens
 * through the position scope: each change of [summary] or [amount] is validated against the
 * provider's limits and, when valid, priced by a new quote; [process] opens the position.
 */
class OptionsOrderProcessor(private val tradingOptionsService: TradingOptionsService) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val summary = MutableStateFlow<OptionsOrderSummary?>(null)

    val amount = MutableStateFlow<FiatValue?>(null)

    val validation = MutableStateFlow(OrderValidation())

    @Volatile
    var currentQuote: OptionsOrderQuote? = null

    @Volatile
    var isSubmitting = false

    private val details = MutableStateFlow<OptionsOrderDetails?>(null)

    val orderDetails: StateFlow<OptionsOrderDetails?> = details

    val orderDetailsFlow: StateFlow<OptionsOrderDetails?> = details

    suspend fun observeValidation(currency: FiatCurrency) {
        val limits = (tradingOptionsService.fetchOrderLimits() as? Outcome.Success)?.value ?: return
        val min = FiatValue.fromMajor(currency, limits.min)
        val max = FiatValue.fromMajor(currency, limits.max.min(limits.available))
        combine(summary.filterNotNull(), amount.filterNotNull()) { s, a -> s to a }.collectLatest { (s, a) ->
            val check = OrderValidation(belowMin = a < min, aboveMax = a > max)
            validation.value = check
            currentQuote = null
            details.value = OptionsOrderDetails(s, min, max, a, check, null, isPending = check.isValid, isPositionOpen = false)
            if (!check.isValid) return@collectLatest
            val quote = tradingOptionsService.quoteOrder(s, a)
            val priced = if (quote is Outcome.Success) check else check.copy(quoteFailed = true)
            currentQuote = (quote as? Outcome.Success)?.value
            validation.value = priced
            details.value = OptionsOrderDetails(s, min, max, a, priced, currentQuote, isPending = false, isPositionOpen = false)
        }
    }

    /** Opens the position at the current quote. */
    suspend fun process(): Outcome<Exception, OptionsPosition> {
        val quote = currentQuote ?: return Outcome.Failure(IllegalStateException("The order has no quote"))
        isSubmitting = true
        val outcome = tradingOptionsService.openOrder(quote.quoteId)
        isSubmitting = false
        if (outcome is Outcome.Success) details.value = details.value?.copy(isPositionOpen = true)
        return outcome
    }
}

sealed interface OptionsEnterAmountIntent : Intent<OptionsEnterAmountModelState>

data class KeyPressed(val key: KeyboardButton) : OptionsEnterAmountIntent

data class AmountSelected(val amount: FiatValue) : OptionsEnterAmountIntent

object MaxAmountClicked : OptionsEnterAmountIntent

object ConfirmClicked : OptionsEnterAmountIntent

/** Leaves for the order confirmation. */
object OptionsEnterAmountNavigation

/** The option picked on the underlying's screen: [requestId] is its expiry, [amount] its target price. */
data class OptionsEnterAmountArgs(
    val assetId: String,
    val requestId: Long,
    val amount: BigDecimal,
    val direction: PriceDirection,
)

data class OptionsEnterAmountModelState(
    val isLoading: Boolean,
    val canSubmit: Boolean,
    val amountInput: String,
    val assetName: String?,
    val assetSymbol: String?,
    val orderDetails: OptionsOrderDetails?,
) : ModelState

data class OptionsEnterAmountViewState(
    val isLoading: Boolean,
    val isSubmissionEnabled: Boolean,
    val assetName: String,
    val assetSymbol: String?,
    val optionTypeValue: PriceDirection,
    val targetPrice: FiatValue,
    val limit: BigDecimal?,
    val expiry: Long,
    val min: FiatValue,
    val amountInput: String,
    val max: FiatValue,
    val positionInfo: PositionInfo?,
    val amountPosition: Boolean,
    val presetAmounts: List<FiatValue>,
    val option: List<String>,
    val availableOptions: Boolean,
) : ViewState

/** The amounts offered as presets, in whole units of the currency. */
object AmountPresets {
    val presets = listOf(10, 25, 50, 100)
}

object AmountFormatter {
    /** The amount's number as the user would type it, with at most [decimals] decimals. */
    fun format(amount: FiatValue, decimals: Int?): String =
        amount.toBigDecimal().let { if (decimals != null) it.setScale(decimals, java.math.RoundingMode.DOWN) else it }
            .stripTrailingZeros().toPlainString()
}

fun applyTo(input: String, key: KeyboardButton): String = updateValue(key, input)

/** Leading zeros dropped ("007" is "7", "00.5" is "0.5"). */
fun String.normalizeInput(): String = trimStart('0').let { if (it.isEmpty() && isNotEmpty()) "0" else if (it.startsWith(".") || it.startsWith(",")) "0$it" else it }

fun String.parseAmount(): BigDecimal? = toBigDecimalOrNullFromLocalisedInput()

sealed interface OptionsOrderConfirmationIntent : Intent<OptionsOrderConfirmationModelState>

object BackIntent : OptionsOrderConfirmationIntent

object ConfirmIntent : OptionsOrderConfirmationIntent

sealed interface OptionsOrderConfirmationEffect {
    object Success : OptionsOrderConfirmationEffect
}

data class OptionsOrderConfirmationModelState(
    val orderDetails: OptionsOrderDetails?,
    val currentPrice: BigDecimal?,
    val currentTime: Long,
    val isSubmitting: Boolean,
    val hasFailed: Boolean,
) : ModelState

data class OptionsOrderConfirmationState(
    val assetTicker: String,
    val assetName: String,
    val priceDirection: PriceDirection,
    val currentPrice: BigDecimal?,
    val minValue: BigDecimal?,
    val maxValue: BigDecimal?,
    val strike: BigDecimal?,
    val fee: BigDecimal?,
    val expiryTime: Long?,
    val expiresIn: Long?,
    val priceModality: String?,
    val payoffPriceModality: String?,
    val priceRestrictedMessage: String?,
    val balanceA: BigDecimal?,
    val balanceB: BigDecimal?,
    val payoffInLabel: BigDecimal?,
    val pricePendingMessage: String?,
    val total: BigDecimal?,
    val quantity: BigDecimal?,
    val potentialReturn: BigDecimal?,
    val potentialReturnRange: String?,
    val stageTimeout: Long?,
    val stageTimeoutProgress: Float?,
    val isPendingOrder: Boolean,
    val isConfirmBtnEnabled: Boolean,
    val confirmBtnLoading: Boolean,
    val confirmBtnErred: Boolean,
) : ViewState
