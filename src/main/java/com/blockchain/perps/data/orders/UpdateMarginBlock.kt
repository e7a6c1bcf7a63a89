/*
 * Sends a margin change for one market's position to the perps API and then posts
 * PositionOrdersUpdated through doFinally. The result is returned without mapping.
 */
package com.blockchain.perps.data.orders

import com.blockchain.api.perps.data.UpdateMarginRequestBody
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.outcome.doFinally
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.providers.PerpsProvider
import java.math.BigDecimal

internal suspend fun PerpsOrdersRepository.updateMarginBlock(
    extraData: Pair<ReceiveAddress, PerpsProvider>,
    market: Market,
    marginUpdate: BigDecimal
): PerpsResult<Unit> {
    val (receiveAddress, provider) = extraData
    // toPlainString keeps the amount out of exponent form; for example, a BigDecimal of 1000 held
    // as 1E+3 is sent as "1000" rather than "1E+3".
    return perpsApi.updateMargin(
        UpdateMarginRequestBody(
            providerId = provider.id,
            marketId = market.tradingId.toInt(),
            amount = marginUpdate.toPlainString(),
            address = receiveAddress.address
        )
    ).doFinally {
        notificationTransmitter.postEvent(NotificationEvent.PositionOrdersUpdated)
    }
}
