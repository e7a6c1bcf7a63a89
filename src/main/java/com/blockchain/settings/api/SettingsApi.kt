package com.blockchain.settings.api

import com.blockchain.api.nabu.data.contactpreferences.ContactPreferencesResponse
import com.blockchain.api.nabu.data.contactpreferences.ContactPreferenceUpdate
import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/** The user's settings kept by the main backend: the fiat currencies, contact preferences and tax reports. */
interface SettingsApi {
    @GET("v1/currencies/fiat")
    suspend fun fiatCurrencies(): Outcome<Exception, FiatCurrenciesDto>

    @GET("users/contact-preferences")
    suspend fun contactPreferences(): Outcome<Exception, ContactPreferencesResponse>

    @PUT("users/contact-preferences")
    suspend fun updateContactPreferences(@Body body: ContactPreferenceUpdate): Outcome<Exception, ContactPreferencesResponse>

    @POST("v1/tax/reports")
    suspend fun requestTaxReport(@Body body: TaxReportRequestDto): Outcome<Exception, TaxReportDto>
}

@Serializable
data class FiatCurrenciesDto(val currencies: List<String>)

@Serializable
data class TaxReportRequestDto(val period: String, val start: String, val end: String)

@Serializable
data class TaxReportDto(
    val id: String,
    val fileName: String,
    val status: String,
    val url: String? = null,
    val message: String? = null
)
