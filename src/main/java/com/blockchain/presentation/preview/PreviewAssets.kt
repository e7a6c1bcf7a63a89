package com.blockchain.presentation.preview

import info.blockchain.balance.AssetInfo
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal

/** Currencies and amounts the @Preview functions show. */
val previewBTC: AssetInfo = PreviewBTC
val previewETH: AssetInfo = PreviewETH
val previewUSD: FiatCurrency = FiatCurrency.Dollars
val previewEUR: FiatCurrency = FiatCurrency.fromCurrencyCode("EUR")

val previewBTCAmount: Money = Money.fromMajor(previewBTC, BigDecimal("0.5"))
val previewETHAmount: Money = Money.fromMajor(previewETH, BigDecimal("1.25"))
val previewUSDAmount: Money = Money.fromMajor(previewUSD, BigDecimal("1000.00"))

val previewExchangeRateBtc: ExchangeRate = ExchangeRate(BigDecimal("40000"), previewBTC, previewUSD)
