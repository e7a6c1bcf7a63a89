package com.blockchain.settings.taxcenter

import com.blockchain.outcome.Outcome
import com.blockchain.settings.api.SettingsApi
import com.blockchain.settings.api.TaxReportRequestDto

/** [TaxReportService] on the backend's tax reports: a request is answered with the report, or as empty. */
class TaxReportRepository(private val settingsApi: SettingsApi) : TaxReportService {

    override suspend fun requestReport(period: String, start: String, end: String): Outcome<TaxReportException, TaxReport?> =
        when (val result = settingsApi.requestTaxReport(TaxReportRequestDto(period, start, end))) {
            is Outcome.Success -> Outcome.Success(
                result.value.takeIf { it.status != STATUS_EMPTY }?.let { dto ->
                    TaxReport(
                        id = dto.id,
                        fileName = dto.fileName,
                        share = dto.url?.let { TaxReportShare(it, dto.message.orEmpty()) }
                    )
                }
            )
            is Outcome.Failure -> Outcome.Failure(TaxReportException("The tax report could not be made", result.failure))
        }

    private companion object {
        const val STATUS_EMPTY = "EMPTY"
    }
}
