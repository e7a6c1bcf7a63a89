package com.blockchain.api.services

import com.blockchain.api.trading.AdvTradingApi
import com.blockchain.api.trading.AdvTradingCancelOrderRequestDto
import com.blockchain.api.trading.AdvTradingFeesDto
import com.blockchain.api.trading.AdvTradingOrderDto
import com.blockchain.api.trading.AdvTradingOrderRequestDto
import com.blockchain.api.trading.AdvTradingPairsInfoDto
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import retrofit2.http.GET

/** The exchange's API of advanced (limit order) trading: onboarding, pairs, fees and orders. */
class AdvTradingApiService internal constructor(
    private val api: AdvTradingApi,
    private val feesApi: AdvTradingFeesApi,
) {
    suspend fun onboardUser(): Outcome<Exception, Unit> = api.onboardUser()

    suspend fun pairs(): Outcome<Exception, Map<String, AdvTradingPairsInfoDto>> = api.pairs()

    suspend fun openOrders(): Outcome<Exception, List<AdvTradingOrderDto>> = api.openOrders()

    suspend fun closedOrders(): Outcome<Exception, List<AdvTradingOrderDto>> = api.closedOrders().map { it.orders }

    suspend fun createOrder(requestDto: AdvTradingOrderRequestDto): Outcome<Exception, Unit> = api.createOrder(requestDto)

    suspend fun cancelOrder(requestDto: AdvTradingCancelOrderRequestDto): Outcome<Exception, Unit> =
        api.cancelOrder(requestDto)

    suspend fun advTradingFees(): Outcome<Exception, AdvTradingFeesDto> = feesApi.fees()
}

/** The fee rates by pair (the key "all" for every other pair). */
internal interface AdvTradingFeesApi {
    @GET("fees")
    suspend fun fees(): Outcome<Exception, AdvTradingFeesDto>
}
