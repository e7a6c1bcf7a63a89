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
 * Closing part of an open position: [balance] is the value to close (in the collateral, at par
 * with the dollar), [market] the market's live price, [percentage] the preset share picked (0..1).
 */
data class PartialCloseState(
    val amountText: String,
    val balance: CryptoValue,
    val market: MarketPrice?,
    val openPosition: PerpsPosition?,
    val balances: Summary?,
    val percentage: BigDecimal?,
    val isSubmitting: Boolean,
) : ModelState {
    private fun price(): BigDecimal? = market?.price?.toBigDecimal()?.takeIf { it.signum() > 0 }

    /** The position's value at the live price. */
    fun maxAmount(): CryptoValue? {
        val position = openPosition ?: return null
        val price = price() ?: return null
        return CryptoValue.fromMajor(balance.currency, position.absSize.multiply(price))
    }

    /** The preset shares of the position's value. */
    fun assetsBySymbol(): Map<PrefilledPercentage, CryptoValue> =
        maxAmount()?.takeIf { it.isPositive }?.let { max ->
            PrefilledPercentage.entries.associateWith { CryptoValue.fromMajor(max.currency, max.toBigDecimal() * BigDecimal.valueOf(it.percent)) }
        }.orEmpty()

    /** A value above the position's (a preset share is never above it). */
    fun error(): TxError? =
        maxAmount()?.takeIf { percentage == null && balance > it }?.let { TxError.AboveMax(it) }

    /** The size to close, in the market's asset: the preset share of the size, else the value at the live price. */
    fun baseAmount(): BigDecimal? {
        val position = openPosition ?: return null
        percentage?.let { return position.absSize.multiply(it) }
        val price = price() ?: return null
        return balance.toBigDecimal().divide(price, SIZE_DECIMALS, RoundingMode.DOWN).takeIf { it.signum() > 0 }
    }

    /** The share of the position the close takes, and what it gives back: that share of margin and profit or loss. */
    fun closeResult(): CloseResult? {
        val position = openPosition ?: return null
        val size = baseAmount()?.takeIf { position.absSize.signum() > 0 } ?: return null
        val fraction = percentage ?: size.divide(position.absSize, SIZE_DECIMALS, RoundingMode.HALF_UP).min(BigDecimal.ONE)
        val value = position.marginUsed.toBigDecimal().add(position.unrealizedPnl.toBigDecimal()).multiply(fraction)
        return CloseResult(sizeFraction = fraction, closeValue = CryptoValue.fromMajor(balance.currency, value))
    }

    private companion object {
        const val SIZE_DECIMALS = 8
    }
}

data class CloseResult(val sizeFraction: BigDecimal, val closeValue: CryptoValue)

/** The amount typed and its presets; Submit sends the close order. */
sealed interface PartialCloseIntent : Intent<PartialCloseState> {
    data class AmountInput(val input: KeyboardButton) : PartialCloseIntent
    data class PercentRequested(val option: PrefilledPercentage) : PartialCloseIntent
    data object Submit : PartialCloseIntent
}

data class PartialCloseViewState(
    val formattedAmount: CurrencyValue.Input,
    val balance: CryptoValue,
    val closeValue: CryptoValue,
    val maxAmount: CryptoValue?,
    val assetsSorted: Set<PrefilledPercentage>,
    val submitError: TxError?,
    val positionPercent: Int,
    val submitButtonAvailability: ButtonAvailability,
) : ViewState

/** The close went through: the screen closes. */
sealed interface PartialCloseEffect {
    data object Close : PartialCloseEffect
}

object PartialClosePercentages {
    fun clamp(percent: Int, min: Int, max: Int): Int = percent.coerceIn(min, max)
}
