package com.blockchain.perps.data.user

import com.blockchain.api.perps.data.PositionDto
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.user.LeverageMode
import com.blockchain.perps.domain.user.PerpsPosition
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Adds the standard EIP712Domain type definition to typed-data JSON whose "types" object lacks it.
 */
private fun JsonElement.appendEip712DomainIfNeeded(): JsonElement {
    // Input that is not an object or has no "types" object is returned unchanged, and an existing
    // EIP712Domain definition is never replaced.
    val obj = this as? JsonObject ?: return this
    val types = obj["types"] as? JsonObject ?: return this
    if (types.containsKey("EIP712Domain")) return this
    return buildJsonObject {
        // All top-level entries are copied in their original order; only "types" is rebuilt.
        obj.forEach { (k, v) ->
            if (k == "types") {
                put(
                    "types",
                    buildJsonObject {
                        // Existing type definitions are copied first, so EIP712Domain is added
                        // after them.
                        types.forEach { (ti, t) -> put(ti, t) }
                        put(
                            "EIP712Domain",
                            buildJsonArray {
                                add(
                                    buildJsonObject {
                                        put("name", "name")
                                        put("type", "string")
                                    }
                                )
                                add(
                                    buildJsonObject {
                                        put("name", "version")
                                        put("type", "string")
                                    }
                                )
                                add(
                                    buildJsonObject {
                                        put("name", "chainId")
                                        put("type", "uint256")
                                    }
                                )
                                add(
                                    buildJsonObject {
                                        put("name", "verifyingContract")
                                        put("type", "address")
                                    }
                                )
                            }
                        )
                    }
                )
            } else {
                put(k, v)
            }
        }
    }
}

/**
 * A position is dropped, rather than failing the whole list, if its market symbol is not in
 * markets or its leverage mode is neither ISOLATED nor CROSS (case-insensitive).
 */
internal fun List<PositionDto>.toDomain(markets: List<Market>): List<PerpsPosition> =
    mapNotNull { dto ->
        val market = markets.find { it.symbol == dto.market } ?: return@mapNotNull null
        val leverageMode = when (dto.leverageMode.uppercase()) {
            "ISOLATED" -> LeverageMode.ISOLATED
            "CROSS" -> LeverageMode.CROSS
            else -> return@mapNotNull null
        }
        // BigDecimal(String) throws NumberFormatException on a malformed numeric field, which
        // fails the whole mapping. liquidationPrice is the exception: if it is unparseable or
        // equal to BigDecimal.ZERO, it becomes null.
        PerpsPosition(
            market = market,
            entryPrice = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(dto.entryPrice)),
            liquidationPrice = dto.liquidationPrice.toBigDecimalOrNull()
                ?.takeIf { it != BigDecimal.ZERO }
                ?.let { Money.fromMajor(FiatCurrency.Dollars, it) },
            leverageMode = leverageMode,
            leverage = dto.leverage,
            maxAllowedLeverage = dto.maxLeverage,
            size = BigDecimal(dto.size),
            positionValue = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(dto.positionValue)),
            marginUsed = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(dto.marginUsed)),
            unrealizedPnl = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(dto.unrealizedPnl)),
            returnOnEquity = BigDecimal(dto.returnOnEquity),
        )
    }
