/*
 * Drives the fixed-term detail screen. LoadData resolves a ticker string to an asset, stores it,
 * then dispatches LoadFixedTermDeposit. That intent fetches deposits and publishes the outcome as
 * term. On success it derives the crypto principal, its fiat value and a formatted maturity date
 * from the first deposit alone. A missing or unknown ticker skips the fetch and sets an empty term
 * list.
 */
package com.blockchain.fixedterm.detail

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.fixedterm.fixedterm.FixedTermService
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import java.math.BigInteger
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.text.toBigIntegerOrNull

class FixedTermDetailViewModel(
    private val fixedTermService: FixedTermService,
    private val assetCatalogue: AssetCatalogue,
    private val exchangeRatesDataManager: ExchangeRatesDataManager
) : MviViewModel<
            FixedTermDetailIntent,
            FixedTermDetailViewState,
            FixedTermDetailModelState,
            Any,
            ModelConfigArgs.NoArgs>(
    initialState = FixedTermDetailModelState(term = DataResource.Loading)
) {
    /**
     * Renders the full month name, a two-digit day and a four-digit year in the device's default
     * locale.
     */
    private val dateFormat = DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.getDefault())

    override fun reduce(modelState: FixedTermDetailModelState): FixedTermDetailViewState = with(modelState) {
        FixedTermDetailViewState(
            term = term,
            principalCrypto = principalCrypto,
            principalFiat = principalFiat,
            maturityDate = maturityDate,
            currency = currency
        )
    }

    override suspend fun handleIntent(
        modelState: FixedTermDetailModelState,
        intent: FixedTermDetailIntent
    ) {
        when (intent) {
            is FixedTermDetailIntent.LoadData -> {
                // A null or unrecognised ticker ends loading with an empty data list instead of
                // leaving term as Loading.
                intent.currency?.let { crypto ->
                    assetCatalogue.assetInfoFromNetworkTicker(crypto)?.let { asset ->
                        updateState { it.copy(currency = asset) }
                        // currency is stored before the fetch, so the view has the asset even if
                        // the fetch fails.
                        onIntent(FixedTermDetailIntent.LoadFixedTermDeposit(asset))
                    } ?: run {
                        showEmptyTerm()
                    }
                } ?: run {
                    showEmptyTerm()
                }
            }
            is FixedTermDetailIntent.LoadFixedTermDeposit -> {
                fixedTermService.getFixedTermDepositByCurrency(intent.currency).run {
                    // term reflects success or failure first; the derived fields below update only
                    // on success and otherwise keep their earlier values.
                    updateState { it.copy(term = toDataResource()) }

                    doOnSuccess {
                        // Only the first deposit is shown; an empty list leaves principal, fiat
                        // value and date null.
                        val firstTerm = it.firstOrNull()
                        val asset = firstTerm?.principalAmount?.currency?.let {
                            assetCatalogue.fromNetworkTicker(it)
                        }

                        val principal = asset?.let {
                            // Amounts are in minor units: "250" for an asset with two decimals
                            // gives 2.50, and a non-numeric value becomes zero.
                            Money.fromMinor(
                                asset,
                                firstTerm?.principalAmount?.value?.toBigIntegerOrNull() ?: BigInteger.ZERO
                            )
                        }

                        // Parsing needs an ISO-8601 instant; any parse failure yields a null date
                        // rather than failing the whole update.
                        val formattedDate = try {
                            firstTerm?.maturityDate?.let {
                                val date = Instant.parse(it)
                                date.atZone(ZoneId.systemDefault())
                                    .format(dateFormat)
                            }
                        } catch (e: Exception) {
                            null
                        }
                        // Takes the first outcome of the rate flow; a failure gives null, so
                        // principalFiat stays null while principalCrypto still shows.
                        val exchangeRate = asset?.let {
                            exchangeRatesDataManager.exchangeRateToUserFiatFlow(asset)
                                .firstOutcome()
                                .getOrNull()
                        }

                        updateState {
                            it.copy(
                                principalCrypto = principal,
                                principalFiat = principal?.let { asset ->
                                    exchangeRate?.convert(asset)
                                },
                                maturityDate = formattedDate
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * Loading starts only from a LoadData intent; nothing happens when the view is created.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    /**
     * Marks loading as finished with no deposits, so the view gets an empty list rather than an
     * error.
     */
    private fun showEmptyTerm() {
        updateState { it.copy(term = DataResource.Data(emptyList())) }
    }
}
