package com.blockchain.homescreenwidget.data

import com.blockchain.homescreenwidget.domain.WidgetCoin
import info.blockchain.balance.CryptoCurrency
import java.math.BigInteger
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

private val widgetJson = Json { ignoreUnknownKeys = true }

/** The coins as the widget's state keeps them (a JSON list of [WidgetCoinSerializable]). */
internal fun List<WidgetCoin>.encodeToJson(): String =
    widgetJson.encodeToString(
        ListSerializer(WidgetCoinSerializable.serializer()),
        map {
            WidgetCoinSerializable(
                networkTicker = it.currency.networkTicker,
                displayTicker = it.currency.displayTicker,
                name = it.currency.name,
                score = it.currency.score.toString(),
                logoUrl = it.currency.logo,
                formattedPrice = it.formattedPrice,
                change24h = it.change24h,
                isPositiveChange = it.isPositiveChange,
                sparklinePoints = it.sparklinePoints.map(Float::toDouble),
            )
        }
    )

internal fun String.decodeToWidgetCoins(): List<WidgetCoin> =
    widgetJson.decodeFromString(ListSerializer(WidgetCoinSerializable.serializer()), this).map {
        WidgetCoin(
            currency = CryptoCurrency(
                displayTicker = it.displayTicker,
                networkTicker = it.networkTicker,
                name = it.name,
                categories = emptySet(),
                products = emptySet(),
                precisionDp = 8,
                logo = it.logoUrl,
                isIndexed = false,
                score = it.score.toBigIntegerOrNull() ?: BigInteger.ZERO,
            ),
            formattedPrice = it.formattedPrice,
            change24h = it.change24h,
            isPositiveChange = it.isPositiveChange,
            sparklinePoints = it.sparklinePoints.map(Double::toFloat),
        )
    }
