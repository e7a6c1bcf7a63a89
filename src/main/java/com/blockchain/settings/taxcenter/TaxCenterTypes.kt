package com.blockchain.settings.taxcenter

import com.blockchain.analytics.Analytics
import com.blockchain.analytics.AnalyticsEvent
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.outcome.Outcome
import com.blockchain.settings.common.ButtonAvailability
import java.time.YearMonth

/** What a report covers: a range of months, a range of years, or everything. */
enum class PeriodType { MONTH, YEAR, ALL_TIME }

enum class LoadState { IDLE, LOADING, EMPTY, ERROR }

/** How far the user got, as the closing event reports it. */
enum class ReportStep(val analyticsValue: String) {
    PERIOD_SELECTION("period_selection"),
    GENERATING("generating"),
    SAVE("save"),
    SHARE("share")
}

/** The report's link and the text that goes with it when shared. */
data class TaxReportShare(val url: String, val message: String)

data class TaxReport(
    val id: String,
    val fileName: String,
    val share: TaxReportShare?
)

/** The first and last period of a range, and the months it spans, as analytics records them. */
data class AnalyticsRange(val start: String, val end: String, val months: Int)

object TaxPeriods {
    /** The first month a report can start in. */
    val EARLIEST: YearMonth = YearMonth.of(2020, 1)
}

object TaxFormat {
    fun periodName(periodType: PeriodType): String = when (periodType) {
        PeriodType.MONTH -> "month"
        PeriodType.YEAR -> "year"
        PeriodType.ALL_TIME -> "all_time"
    }

    /** What a selection is compared by: its type and the range that type uses. */
    fun selectionKey(state: TaxCenterState): Any = when (state.periodType) {
        PeriodType.MONTH -> Triple(state.periodType, state.startMonth, state.endMonth)
        PeriodType.YEAR -> Triple(state.periodType, state.startYear, state.endYear)
        PeriodType.ALL_TIME -> state.periodType
    }
}

data class TaxCenterState(
    val periodType: PeriodType,
    val isExpanded: Boolean,
    val startMonth: YearMonth,
    val endMonth: YearMonth,
    val startYear: Int,
    val endYear: Int,
    val loadState: LoadState,
    val report: TaxReport?,
    val isReportReady: Boolean
) : ModelState

data class TaxCenterViewState(
    val periodType: PeriodType,
    val isMenuExpanded: Boolean,
    val periodSelection: PeriodSelection?,
    val isEmpty: Boolean,
    val isError: Boolean,
    val buttonAvailability: ButtonAvailability,
    val reportFileName: String?,
    val reportMessage: String?
) : ViewState {
    /**
     * The options of the range's start ([labels], [selectedIndex]) and of its end, which starts at
     * the start ([secondaryLabels], [trailingSelections] after it).
     */
    data class PeriodSelection(
        val selectedIndex: Int,
        val trailingSelections: Int,
        val labels: List<String>,
        val secondaryLabels: List<String>
    )
}

sealed interface TaxCenterIntent : Intent<TaxCenterState> {
    data object ResetSelection : TaxCenterIntent
    data class SelectPeriodType(val periodType: PeriodType) : TaxCenterIntent
    data class SelectRangeStart(val index: Int) : TaxCenterIntent
    data class ShiftSelection(val offset: Int) : TaxCenterIntent
    data object GenerateReport : TaxCenterIntent
    data object SaveReport : TaxCenterIntent
    data object ShareReport : TaxCenterIntent
    data object ShareCompleted : TaxCenterIntent
    data object ShareCancelled : TaxCenterIntent
    data object DismissReport : TaxCenterIntent
}

sealed interface TaxCenterNavigation {
    data class ShareTaxReport(val id: String, val url: String?) : TaxCenterNavigation
    data class SaveTaxReport(val id: String, val url: String?) : TaxCenterNavigation
}

/** Requests the user's tax reports. */
interface TaxReportService {
    /** The report of [period] from [start] to [end], or null when there is no activity in it. */
    suspend fun requestReport(period: String, start: String, end: String): Outcome<TaxReportException, TaxReport?>
}

private class TaxCenterEvent(override val event: String, override val params: Map<String, Any> = emptyMap()) : AnalyticsEvent

val TaxCenterViewed: AnalyticsEvent = TaxCenterEvent("tax_center_viewed")
val ShareTapped: AnalyticsEvent = TaxCenterEvent("tax_center_share_tapped")
val ShareSucceeded: AnalyticsEvent = TaxCenterEvent("tax_center_share_succeeded")
val ShareFailed: AnalyticsEvent = TaxCenterEvent("tax_center_share_failed")

fun PeriodTypeSelected(period: String): AnalyticsEvent = TaxCenterEvent("tax_center_period_type_selected", mapOf("period" to period))

fun RangeSelected(period: String, start: String, end: String, months: Int): AnalyticsEvent =
    TaxCenterEvent("tax_center_range_selected", mapOf("period" to period, "start" to start, "end" to end, "months" to months))

fun ReportRequested(period: String, start: String, end: String, months: Int): AnalyticsEvent =
    TaxCenterEvent("tax_center_report_requested", mapOf("period" to period, "start" to start, "end" to end, "months" to months))

fun TaxCenterClosed(step: String): AnalyticsEvent = TaxCenterEvent("tax_center_closed", mapOf("step" to step))

/** Records [event]. */
fun Analytics.track(event: AnalyticsEvent) = logEvent(event)

/**
 * Generates the report of the selected range: loading while it runs, then ready, empty when the
 * range has no activity, or failed.
 */
internal suspend fun TaxCenterViewModel.runReportGeneration(
    modelState: TaxCenterState,
    period: String,
    range: AnalyticsRange,
    startMillis: Long
) {
    updateState { it.copy(loadState = LoadState.LOADING, report = null, isReportReady = false) }
    when (val result = taxReportService.requestReport(period, range.start, range.end)) {
        is Outcome.Success -> {
            val report = result.value
            updateState {
                if (report == null) {
                    it.copy(loadState = LoadState.EMPTY)
                } else {
                    it.copy(loadState = LoadState.IDLE, report = report, isReportReady = true)
                }
            }
        }
        is Outcome.Failure -> updateState { it.copy(loadState = LoadState.ERROR) }
    }
}

/** Hands the report to the screen to save. */
internal fun TaxCenterViewModel.userOutcomeHandler(report: TaxReport) {
    navigate(TaxCenterNavigation.SaveTaxReport(report.id, report.share?.url))
}
