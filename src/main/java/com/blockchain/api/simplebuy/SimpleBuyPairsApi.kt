package com.blockchain.api.simplebuy

import com.blockchain.nabu.models.responses.simplebuy.SimpleBuyPairsDto
import com.blockchain.outcome.Outcome
import retrofit2.http.GET

interface SimpleBuyPairsApi {
    /** The pairs the user can buy, e.g. "BTC-USD". */
    @GET("simple-buy/pairs")
    suspend fun getPairs(): Outcome<Exception, SimpleBuyPairsDto>
}
