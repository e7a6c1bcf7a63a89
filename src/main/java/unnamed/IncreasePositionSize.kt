package unnamed

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.perps.domain.markets.MarketPrice
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.domain.user.Summary
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage
import com.blockchain.settings.common.ButtonAvailability
import info.blockchain.balance.CryptoValue
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Adding to an open position: [balance] is the margin typed (in the collateral), [price] the
 * market's live price, [balances] the user's perps balances. [percentage] is the preset share
 * picked, which this screen sends with no order.
 */
data class IncreasePositionSizeState(
    val amountText: String,
    val balance: CryptoValue,
    val price: MarketPrice?,
    val openPosition: PerpsPosition?,
    val balances: Summary?,
    val percentage: BigDecimal?,
    val isSubmitting: Boolean,
) : ModelState {
    /** The withdrawable balance, in the collateral (held at par with the dollar). */
    fun maxAmount(): CryptoValue? = balances?.let { CryptoValue.fromMajor(balance.currency, it.withdrawable.toBigDecimal()) }

    /** The preset shares of the withdrawable balance. */
    fun assetsBySymbol(): Map<PrefilledPercentage, CryptoValue> =
        maxAmount()?.takeIf { it.isPositive }?.let { max ->
            PrefilledPercentage.entries.associateWith { CryptoValue.fromMajor(max.currency, max.toBigDecimal() * BigDecimal.valueOf(it.percent)) }
        }.orEmpty()

    /** A margin above the withdrawable balance. */
    fun submitError(): TxError? = maxAmount()?.takeIf { balance > it }?.let { TxError.NotEnoughFunds }

    /** The size the margin buys at the position's leverage and the live price, in the market's asset. */
    fun amount(): BigDecimal? {
        val position = openPosition ?: return null
        val price = price?.price?.toBigDecimal()?.takeIf { it.signum() > 0 } ?: return null
        return balance.toBigDecimal().multiply(position.leverage.toBigDecimal())
            .divide(price, SIZE_DECIMALS, RoundingMode.DOWN)
            .takeIf { it.signum() > 0 }
    }

    private companion object {
        const val SIZE_DECIMALS = 8
    }
}

/** The amount typed and its presets; Submit sends the order. */
sealed interface IncreasePositionSizeIntent : Intent<IncreasePositionSizeState> {
    data class AmountInput(val input: KeyboardButton) : IncreasePositionSizeIntent
    data class MaxAmountRequested(val symbol: PrefilledPercentage) : IncreasePositionSizeIntent
    data object Submit : IncreasePositionSizeIntent
}

data class IncreasePositionSizeViewState(
    val formattedAmount: CurrencyValue.Input,
    val balance: CryptoValue,
    val maxAmount: CryptoValue?,
    val price: MarketPrice?,
    val assetsSorted: Set<PrefilledPercentage>,
    val submitError: TxError?,
    val submitButtonAvailability: ButtonAvailability,
) : ViewState

/** The order went through: the screen closes. */
sealed interface IncreasePositionSizeEffect {
    data object Close : IncreasePositionSizeEffect
}

/** The notional a margin opens at a leverage: margin × leverage, for a positive margin and size. */
object PositionSizer {
    fun calculate(leverage: Int, margin: CryptoValue, size: BigDecimal): CryptoValue? =
        if (leverage >= 1 && margin.isPositive && size.signum() > 0) {
            CryptoValue.fromMajor(margin.currency, margin.toBigDecimal().multiply(leverage.toBigDecimal()))
        } else {
            null
        }
}
