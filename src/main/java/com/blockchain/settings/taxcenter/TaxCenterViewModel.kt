/*
 * Drives a tax report screen where the user chooses a period type (month, year or all time) and a
 * start and end within it, then generates, saves or shares a report. The selectable months and
 * years run from TaxPeriods.EARLIEST up to the current month and year of the injected clock. They
 * are computed once at construction, and reduce maps the state's start and end onto indexes into
 * these lists. handleIntent routes each intent to a small state transform. Any real change of
 * selection goes through updatePeriod, which cancels a running report job and discards the old
 * report. Analytics events follow the user's progress, and lastStep records the furthest step
 * reached so it can be reported when the view model is cleared.
 */
package com.blockchain.settings.taxcenter

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import java.time.Clock
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.blockchain.analytics.Analytics
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import com.blockchain.settings.common.ButtonAvailability

class TaxCenterViewModel(
    val taxReportService: TaxReportService,
    val analytics: Analytics,
    val clock: Clock = Clock.systemDefaultZone()
) : MviViewModel<
    TaxCenterIntent,
    TaxCenterViewState,
    TaxCenterState,
    TaxCenterNavigation,
    ViewArgs>(initialState(clock)) {
    /**
     * Kept so that a change of selection can cancel a report that is still being generated.
     */
    private var generateReportJob: Job? = null
    /**
     * Reported in the closed event from onCleared. Only this class can change it.
     */
    var lastStep: ReportStep = ReportStep.PERIOD_SELECTION
        private set

    /**
     * Inclusive list of months from EARLIEST up to and including the current month. The dropdown
     * positions and intent indexes refer to positions in this list.
     */
    private val monthOptions = YearMonth.now(clock).let { now ->
        generateSequence(TaxPeriods.EARLIEST) { it.plusMonths(1) }
            .takeWhile { !it.isAfter(now) }
            .toList()
    }
    private val yearOptions = (TaxPeriods.EARLIEST.year..YearMonth.now(clock).year).toList()
    /**
     * The full stand-alone month name and year, in the device locale at construction time. Labels
     * are not rebuilt if the locale changes later.
     */
    private val monthFormatter = DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault())
    private val monthLabels = monthOptions.map { monthFormatter.format(it) }
    private val yearLabels = yearOptions.map { it.toString() }
    /**
     * Fixed at construction, so an all-time range ends at this month even if the view model
     * outlives it.
     */
    private val currentMonth = YearMonth.now(clock)

    init {
        analytics.track(TaxCenterViewed)
    }

    override fun viewCreated(args: ViewArgs) {}

    override suspend fun handleIntent(modelState: TaxCenterState, intent: TaxCenterIntent) {
        when (intent) {
            // Flips the menu's expanded flag. It does not touch the selected period.
            TaxCenterIntent.ResetSelection -> updateState { it.toggleFlag() }
            is TaxCenterIntent.SelectPeriodType -> {
                analytics.track(PeriodTypeSelected(TaxFormat.periodName(intent.periodType)))
                updatePeriod(modelState) { selectPeriodType(intent) }
            }
            is TaxCenterIntent.SelectRangeStart -> updateRange(modelState) { selectRangeStart(intent) }
            is TaxCenterIntent.ShiftSelection -> updateRange(modelState) { shiftSelection(intent) }
            // Does nothing when no report is present. The report is hidden before the save is
            // launched.
            TaxCenterIntent.SaveReport -> modelState.report?.let { report ->
                lastStep = ReportStep.SAVE
                updateState { it.clearReport() }
                saveReport(report)
            }
            TaxCenterIntent.ShareReport -> modelState.report?.let { report ->
                lastStep = ReportStep.SHARE
                // Arms a single share result. Only the first ShareCompleted or ShareCancelled
                // after a share is tracked, and repeats are ignored.
                isAwaitingShareResult = true
                analytics.track(ShareTapped)
                updateState { it.resetPeriodSelection() }
                navigate(TaxCenterNavigation.ShareTaxReport(report.id, report.share?.url))
            }
            TaxCenterIntent.ShareCompleted -> if (isAwaitingShareResult) {
                isAwaitingShareResult = false
                analytics.track(ShareSucceeded)
            }
            TaxCenterIntent.ShareCancelled -> if (isAwaitingShareResult) {
                isAwaitingShareResult = false
                analytics.track(ShareFailed)
            }
            TaxCenterIntent.DismissReport -> updateState { it.clearReport() }
            TaxCenterIntent.GenerateReport -> {
                // A request while a report is loading is ignored, so only one generation is
                // started from here at a time.
                if (modelState.loadState == LoadState.LOADING) return
                analytics.track(analyticsRange(modelState).let { ReportRequested(TaxFormat.periodName(modelState.periodType), it.start, it.end, it.months) })
                generateReport(modelState)
            }
        }
    }

    /**
     * Set only by ShareReport and cleared by the first share result that follows.
     */
    private var isAwaitingShareResult = false

    override fun onCleared() {
        // Sent before super.onCleared(), which cancels viewModelScope.
        analytics.track(TaxCenterClosed(lastStep.analyticsValue))
        super.onCleared()
    }

    /**
     * The period name, range and start time are taken before launching, so the job works from the
     * selection as it was when requested.
     */
    private fun generateReport(modelState: TaxCenterState) {
        val period = TaxFormat.periodName(modelState.periodType)
        val range = analyticsRange(modelState)
        val startMillis = clock.millis()
        lastStep = ReportStep.GENERATING
        generateReportJob = viewModelScope.launch {
            runReportGeneration(modelState, period, range, startMillis)
        }
    }

    private fun saveReport(report: TaxReport) {
        viewModelScope.launch { userOutcomeHandler(report) }
    }

    /**
     * Applies the transform to the given snapshot. It returns the new state when the selection key
     * changed, or null when it did not.
     */
    private fun updatePeriod(
        modelState: TaxCenterState,
        stateUpdate: TaxCenterState.() -> TaxCenterState
    ): TaxCenterState? {
        val next = modelState.stateUpdate()
        val changed = TaxFormat.selectionKey(next) != TaxFormat.selectionKey(modelState)
        if (!changed) {
            // Same selection: only the menu state is carried over
            updateState { it.copy(isExpanded = next.isExpanded) }
            return null
        }
        generateReportJob?.cancel()
        lastStep = ReportStep.PERIOD_SELECTION
        // Replaces the whole state with next, built from the snapshot. The load state goes back to
        // IDLE and any report is dropped, so an old report never shows for a new range.
        updateState { next.copy(loadState = LoadState.IDLE, report = null) }
        return next
    }

    private fun updateRange(modelState: TaxCenterState, stateUpdate: TaxCenterState.() -> TaxCenterState) {
        // RangeSelected is tracked only when the selection actually changed.
        val next = updatePeriod(modelState, stateUpdate) ?: return
        analyticsRange(next).let {
            analytics.track(RangeSelected(TaxFormat.periodName(next.periodType), it.start, it.end, it.months))
        }
    }

    private fun analyticsRange(state: TaxCenterState): AnalyticsRange {
        return when (state.periodType) {
            PeriodType.MONTH -> {
                // The count includes both ends. Example: 2023-01 to 2023-03 gives between = 2,
                // plus 1, which is 3 months.
                val monthsSpan = ChronoUnit.MONTHS.between(state.startMonth, state.endMonth).toInt() + 1
                AnalyticsRange(
                    start = state.startMonth.toString(),
                    end = state.endMonth.toString(),
                    months = monthsSpan
                )
            }
            PeriodType.YEAR -> {
                // Example: 2021 to 2022 gives 2 years, reported as 24 months.
                val yearsSpan = state.endYear - state.startYear + 1
                AnalyticsRange(
                    start = state.startYear.toString(),
                    end = state.endYear.toString(),
                    months = yearsSpan * 12
                )
            }
            PeriodType.ALL_TIME -> {
                val monthsSpan = ChronoUnit.MONTHS.between(TaxPeriods.EARLIEST, currentMonth).toInt() + 1
                AnalyticsRange(
                    start = TaxPeriods.EARLIEST.toString(),
                    end = currentMonth.toString(),
                    months = monthsSpan
                )
            }
        }
    }

    override fun reduce(modelState: TaxCenterState): TaxCenterViewState = with(modelState) {
        // trailingSelections is the distance from start to end. secondaryLabels starts at the
        // start entry, so an end can only be picked at or after the start. Example: start index 2
        // and end index 4 give trailingSelections 2 and end labels from index 2 onward.
        val selection = when (periodType) {
            PeriodType.MONTH -> {
                val start = monthOptions.indexOf(startMonth)
                val end = monthOptions.indexOf(endMonth)
                TaxCenterViewState.PeriodSelection(
                    selectedIndex = start,
                    trailingSelections = end - start,
                    labels = monthLabels,
                    secondaryLabels = monthLabels.subList(start, monthLabels.size)
                )
            }
            PeriodType.YEAR -> {
                val start = yearOptions.indexOf(startYear)
                val end = yearOptions.indexOf(endYear)
                TaxCenterViewState.PeriodSelection(
                    selectedIndex = start,
                    trailingSelections = end - start,
                    labels = yearLabels,
                    secondaryLabels = yearLabels.subList(start, yearLabels.size)
                )
            }
            PeriodType.ALL_TIME -> null
        }
        TaxCenterViewState(
            periodType = periodType,
            isMenuExpanded = isExpanded,
            periodSelection = selection,
            isEmpty = loadState == LoadState.EMPTY,
            isError = loadState == LoadState.ERROR,
            buttonAvailability = if (loadState == LoadState.LOADING) ButtonAvailability.Loading else ButtonAvailability.Enabled,
            reportFileName = if (isReportReady) report?.fileName else null,
            reportMessage = if (isReportReady) report?.share?.message else null
        )
    }

    /**
     * Only hides the report; the period selection itself is not changed.
     */
    private fun TaxCenterState.resetPeriodSelection(): TaxCenterState = copy(isReportReady = false)

    private fun TaxCenterState.clearReport(): TaxCenterState = copy(isReportReady = false)

    private fun TaxCenterState.selectPeriodType(intent: TaxCenterIntent.SelectPeriodType): TaxCenterState =
        copy(periodType = intent.periodType, isExpanded = false)

    private fun TaxCenterState.toggleFlag(): TaxCenterState = copy(isExpanded = !isExpanded)

    /**
     * An index outside the options leaves the state unchanged. The end is pushed forward so it is
     * never before the start. Example: with the end at March, choosing May moves both start and
     * end to May.
     */
    private fun TaxCenterState.selectRangeStart(intent: TaxCenterIntent.SelectRangeStart): TaxCenterState {
        return when (periodType) {
            PeriodType.MONTH -> monthOptions.getOrNull(intent.index)?.let { selected ->
                copy(startMonth = selected, endMonth = maxOf(selected, endMonth))
            } ?: this
            PeriodType.YEAR -> yearOptions.getOrNull(intent.index)?.let { selected ->
                copy(startYear = selected, endYear = maxOf(selected, endYear))
            } ?: this
            PeriodType.ALL_TIME -> this
        }
    }

    /**
     * The offset counts from the start, matching positions in secondaryLabels. Example: start at
     * index 3 with offset 2 sets the end to the option at index 5. A negative offset, or one past
     * the list, leaves the state unchanged.
     */
    private fun TaxCenterState.shiftSelection(intent: TaxCenterIntent.ShiftSelection): TaxCenterState {
        val offset = intent.offset
        if (offset < 0) return this
        return when (periodType) {
            PeriodType.MONTH -> {
                val index = monthOptions.indexOf(startMonth) + offset
                monthOptions.getOrNull(index)?.let { copy(endMonth = it) } ?: this
            }
            PeriodType.YEAR -> {
                val index = yearOptions.indexOf(startYear) + offset
                yearOptions.getOrNull(index)?.let { copy(endYear = it) } ?: this
            }
            PeriodType.ALL_TIME -> this
        }
    }

    private companion object {
        /**
         * Starts on month mode with the current month (and its year) as both start and end, read
         * from the same clock as the option lists.
         */
        private fun initialState(clock: Clock): TaxCenterState {
            val startMonth = YearMonth.now(clock)
            return TaxCenterState(
                periodType = PeriodType.MONTH,
                isExpanded = false,
                startMonth = startMonth,
                endMonth = startMonth,
                startYear = startMonth.year,
                endYear = startMonth.year,
                loadState = LoadState.IDLE,
                report = null,
                isReportReady = false
            )
        }
    }
}
