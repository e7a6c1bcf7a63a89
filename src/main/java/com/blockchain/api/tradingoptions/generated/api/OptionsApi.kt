/*
 * Declares Retrofit endpoints for the options part of the derivative API, all on relative paths
 * under derivative/v1/options that resolve against the client's base URL. Reads fetch spot data
 * and underlyings, and, for an underlying named in the path, its expiries, instruments, chain,
 * history and a select lookup. Writes POST a quote request or an order request as the body. Each
 * method suspends and returns an Outcome holding either an Exception or the decoded response, so
 * callers branch on that value rather than catching, and most calls name a provider as a query
 * parameter.
 */
package com.blockchain.api.tradingoptions.generated.api

import com.blockchain.api.tradingoptions.generated.model.ChainResponse
import com.blockchain.api.tradingoptions.generated.model.ExpiriesResponse
import com.blockchain.api.tradingoptions.generated.model.HistoryResponse
import com.blockchain.api.tradingoptions.generated.model.InstrumentsResponse
import com.blockchain.api.tradingoptions.generated.model.OpenOrderRequest
import com.blockchain.api.tradingoptions.generated.model.OpenOrderResponse
import com.blockchain.api.tradingoptions.generated.model.OutcomesResponse
import com.blockchain.api.tradingoptions.generated.model.PositionsResponse
import com.blockchain.api.tradingoptions.generated.model.QuoteRequest
import com.blockchain.api.tradingoptions.generated.model.QuoteResponse
import com.blockchain.api.tradingoptions.generated.model.SpotResponse
import com.blockchain.api.tradingoptions.generated.model.UnderlyingsResponse
import com.blockchain.outcome.Outcome

import retrofit2.http.Path as fkn
import retrofit2.http.GET as m4f
import retrofit2.http.POST as ocn
import retrofit2.http.Body as sz3
import retrofit2.http.Query as uaq

interface OptionsApi {
    @m4f("derivative/v1/options/spot")
    suspend fun spot(
        @uaq("provider")
        provider: String,
    ): Outcome<Exception, SpotResponse>

    @m4f("derivative/v1/options/underlyings")
    suspend fun underlyings(
        @uaq("provider")
        provider: String,
    ): Outcome<Exception, UnderlyingsResponse>

    /**
     * The underlying fills the path segment, which Retrofit URL-encodes by default, while provider
     * goes into the query string.
     */
    @m4f("derivative/v1/options/expiries/{underlying}")
    suspend fun expiries(
        @fkn("underlying")
        underlying: String,
        @uaq("provider")
        provider: String,
    ): Outcome<Exception, ExpiriesResponse>

    @m4f("derivative/v1/options/instruments/{underlying}")
    suspend fun instruments(
        @fkn("underlying")
        underlying: String,
        @uaq("provider")
        provider: String,
    ): Outcome<Exception, InstrumentsResponse>

    @m4f("derivative/v1/options/chain/{underlying}")
    suspend fun chain(
        @fkn("underlying")
        underlying: String,
        @uaq("provider")
        provider: String,
    ): Outcome<Exception, ChainResponse>

    /**
     * Retrofit leaves null resolution or hours out of the query, so history("BTC", "P", hours =
     * 24) requests .../history/BTC?provider=P&hours=24.
     */
    @m4f("derivative/v1/options/history/{underlying}")
    suspend fun history(
        @fkn("underlying")
        underlying: String,
        @uaq("provider")
        provider: String,
        @uaq("resolution")
        resolution: Int? = null,
        @uaq("hours")
        hours: Int? = null,
    ): Outcome<Exception, HistoryResponse>

    /**
     * Unlike the other per-underlying reads, this one sends no provider; the Long expiry and the
     * String targetPrice both go into the query.
     */
    @m4f("derivative/v1/options/select/{underlying}")
    suspend fun select(
        @fkn("underlying")
        underlying: String,
        @uaq("expiry")
        expiry: Long,
        @uaq("targetPrice")
        targetPrice: String,
    ): Outcome<Exception, OutcomesResponse>

    /**
     * The QuoteRequest is serialized as the POST body; no provider is passed apart from it.
     */
    @ocn("derivative/v1/options/quotes")
    suspend fun createQuote(
        @sz3
        quoteRequest: QuoteRequest? = null,
    ): Outcome<Exception, QuoteResponse>

    /**
     * Fetches a quote by the id placed in the path, again scoped by the provider query.
     */
    @m4f("derivative/v1/options/quotes/{quoteId}")
    suspend fun quote(
        @fkn("quoteId")
        quoteId: String,
        @uaq("provider")
        provider: String,
    ): Outcome<Exception, QuoteResponse>

    @ocn("derivative/v1/options/orders")
    suspend fun openOrder(
        @sz3
        openOrderRequest: OpenOrderRequest? = null,
    ): Outcome<Exception, OpenOrderResponse>

    /**
     * Limit and status are optional filters dropped when null, so positions("P") sends only the
     * provider.
     */
    @m4f("derivative/v1/options/positions")
    suspend fun positions(
        @uaq("provider")
        provider: String,
        @uaq("limit")
        limit: Int? = null,
        @uaq("status")
        status: String? = null,
    ): Outcome<Exception, PositionsResponse>
}
