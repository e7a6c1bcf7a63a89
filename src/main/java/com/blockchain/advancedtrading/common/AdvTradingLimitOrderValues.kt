/*
 * Holds the three linked inputs of a limit order (a price in the quote currency, an asset amount
 * and a quote amount) and keeps them consistent. Each with* method validates the incoming value's
 * currency or scale, builds an asset-to-quote ExchangeRate from the limit price, and returns a new
 * instance with the counterpart amount recomputed. lastAmountChanged records which amount was
 * edited last, so a later price change knows which side to recalculate. Instances start from
 * newInstance with every value empty, and every conversion rounds down to the target value's
 * fraction scale.
 */
package com.blockchain.advancedtrading.common

import com.blockchain.advancedtrading.AdvTradingCurrencySide
import com.blockchain.presentation.extensions.toUserInput
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode

data class AdvTradingLimitOrderValues private constructor(
    val limitPrice: AdvTradingLimitOrderValue,
    val assetAmount: AdvTradingLimitOrderValue,
    val quoteAmount: AdvTradingLimitOrderValue,
) {
    /**
     * Declared outside the primary constructor, so the data-class copy() does not carry it over;
     * every with* method sets it on the returned copy inside also. It is null until an amount is
     * entered, and withNewLimitPrice then derives the quote from the asset side.
     */
    var lastAmountChanged: AdvTradingCurrencySide? = null
        private set

    val areAllSet: Boolean
        get() = limitPrice.isSet && assetAmount.isSet && quoteAmount.isSet

    val anyAmountSet: Boolean
        get() = assetAmount.isSet || quoteAmount.isSet

    fun withNewLimitPrice(
        cryptoAmount: Money,
        userInput: String,
    ): AdvTradingLimitOrderValues {
        // Rejects a price whose currency differs from the one set up by newInstance (the pair's
        // destination); check throws IllegalStateException.
        check(cryptoAmount.currency == limitPrice.cryptoAmount.currency) {
            "limitPrice: ${limitPrice.cryptoAmount.currency} | cryptoAmount: ${cryptoAmount.currency}"
        }
        // With fractionScale 2, a price of 101.50 (scale 2) passes and 101.505 (scale 3) throws.
        check(cryptoAmount.toBigDecimal().scale() <= limitPrice.fractionScale) {
            "price scale ${cryptoAmount.toBigDecimal().scale()} higher than defined ${limitPrice.fractionScale}"
        }

        val rate = exchangeRate(
            routing = CurrencyPair(
                source = assetAmount.cryptoAmount.currency,
                destination = quoteAmount.cryptoAmount.currency,
            ),
            price = cryptoAmount.toBigDecimal(),
        )
        // If the quote was edited last, the quote is kept and asset = quote / price; otherwise the
        // asset is kept and quote = asset × price. For example, asset 0.5 at a new price of 100
        // gives quote 50, truncated to the quote scale.
        val (updBaseAmount, updQuoteAmount) = when (lastAmountChanged) {
            AdvTradingCurrencySide.Quote -> {
                // inverse() turns the asset-to-quote rate into quote-to-asset, so quote 50 at
                // price 200 gives 0.25 asset.
                val updatedBaseAmount = rate.inverse()
                    .convertWithScale(quoteAmount.cryptoAmount, assetAmount.fractionScale)
                assetAmount.copy(
                    cryptoAmount = updatedBaseAmount,
                    userInput = updatedBaseAmount.toUserInput(),
                ) to quoteAmount
            }

            else -> {
                val updatedQuoteAmount = rate
                    .convertWithScale(assetAmount.cryptoAmount, quoteAmount.fractionScale)
                assetAmount to quoteAmount.copy(
                    cryptoAmount = updatedQuoteAmount,
                    userInput = updatedQuoteAmount.toUserInput(),
                )
            }
        }

        return copy(
            limitPrice = limitPrice.copy(
                cryptoAmount = cryptoAmount,
                userInput = userInput,
            ),
            assetAmount = updBaseAmount,
            quoteAmount = updQuoteAmount,
        ).also {
            // Restores the previous side, because copy() resets the field to null.
            it.lastAmountChanged = lastAmountChanged
        }
    }

    fun withNewAssetAmount(
        cryptoAmount: Money,
        userInput: String,
    ): AdvTradingLimitOrderValues {
        check(
            cryptoAmount.toBigDecimal().scale() <= assetAmount.fractionScale,
        ) { "base scale ${cryptoAmount.toBigDecimal().scale()} higher than defined ${assetAmount.fractionScale}" }

        // The quote follows the new asset amount at the current limit price, e.g. asset 2 at price
        // 30 gives quote 60.
        val quoteCryptoAmount = exchangeRate(
            routing = CurrencyPair(
                source = assetAmount.cryptoAmount.currency,
                destination = quoteAmount.cryptoAmount.currency,
            ),
            price = limitPrice.cryptoAmount.toBigDecimal(),
        ).convertWithScale(cryptoAmount, quoteAmount.fractionScale)

        return copy(
            assetAmount = assetAmount.copy(
                cryptoAmount = cryptoAmount,
                userInput = userInput,
            ),
            quoteAmount = quoteAmount.copy(
                cryptoAmount = quoteCryptoAmount,
                userInput = quoteCryptoAmount.toUserInput(),
            ),
        ).also {
            it.lastAmountChanged = AdvTradingCurrencySide.Asset
        }
    }

    fun withNewQuoteAmount(cryptoAmount: Money, userInput: String): AdvTradingLimitOrderValues {
        check(cryptoAmount.toBigDecimal().scale() <= quoteAmount.fractionScale) {
            "quote scale ${cryptoAmount.toBigDecimal().scale()} higher than defined ${quoteAmount.fractionScale}"
        }

        // Inverting divides by the limit price: quote 100 at price 40 gives 2.5 asset, cut to the
        // asset fraction scale.
        val baseCryptoAmount = exchangeRate(
            routing = CurrencyPair(
                source = assetAmount.cryptoAmount.currency,
                destination = quoteAmount.cryptoAmount.currency,
            ),
            price = limitPrice.cryptoAmount.toBigDecimal(),
        )
            .inverse()
            .convertWithScale(cryptoAmount, assetAmount.fractionScale)

        return copy(
            assetAmount = assetAmount.copy(
                cryptoAmount = baseCryptoAmount,
                userInput = baseCryptoAmount.toUserInput(),
            ),
            quoteAmount = quoteAmount.copy(
                cryptoAmount = cryptoAmount,
                userInput = userInput,
            ),
        ).also { it.lastAmountChanged = AdvTradingCurrencySide.Quote }
    }

    companion object {
        /**
         * The price uses the destination currency with its own scale, while both amounts share
         * amountFractionScale.
         */
        fun newInstance(
            pair: CurrencyPair,
            priceFractionScale: Int,
            amountFractionScale: Int,
        ): AdvTradingLimitOrderValues =
            AdvTradingLimitOrderValues(
                limitPrice = AdvTradingLimitOrderValue.empty(
                    currency = pair.destination,
                    fractionScale = priceFractionScale,
                ),
                assetAmount = AdvTradingLimitOrderValue.empty(pair.source, amountFractionScale),
                quoteAmount = AdvTradingLimitOrderValue.empty(pair.destination, amountFractionScale),
            )
    }
}

/**
 * Truncates twice: convert rounds down, then setScale(DOWN) cuts to precision, so 1.239 with
 * precision 2 becomes 1.23. The result is rebuilt in major units of the converted currency.
 */
private fun ExchangeRate.convertWithScale(value: Money, precision: Int): Money =
    convert(value, RoundingMode.DOWN).let {
        Money.fromMajor(
            it.currency,
            it.toBigDecimal().setScale(precision, RoundingMode.DOWN),
        )
    }

/**
 * One unit of routing.source is worth price units of routing.destination.
 */
private fun exchangeRate(
    routing: CurrencyPair, price: BigDecimal,
) = ExchangeRate(price, routing.source, routing.destination)
