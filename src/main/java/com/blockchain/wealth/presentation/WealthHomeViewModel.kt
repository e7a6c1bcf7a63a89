/*
 * Drives the wealth home screen by turning each incoming intent into updates of a WealthHomeState
 * snapshot, which reduce then maps to the WealthViewState the view renders. User loading and
 * deeplinks share the pendingSection, isUserLoaded and scrollToSection fields, so a requested
 * section is only scrolled to once the user has loaded. Balance intents convert amounts to the
 * default fiat currency to work out how much is still missing before the wealth minimum and
 * whether the wallet banner shows. Support chat either sets up Zendesk or opens the chat url from
 * the wealth data, with isZendeskLoading tracking that flow.
 */
package com.blockchain.wealth.presentation

import com.blockchain.api.services.ZendeskAuthService
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.nabu.api.getuser.domain.UserService
import com.blockchain.preferences.DashboardPrefs
import info.blockchain.balance.CryptoValue
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch
import unnamed.AppCoroutineScope
import unnamed.NavigateToUrlDestination
import unnamed.WealthIntroDestination
import unnamed.ThemeProvider
import unnamed.WealthViewIntent
import unnamed.DepositExchangeRate
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.ZendeskAuthIntent
import unnamed.ConvertBalanceIntent
import unnamed.ExchangeRateDataManager
import unnamed.DismissBannerIntent
import unnamed.LoadUserIntent
import unnamed.Currency
import unnamed.RefreshWealthIntent
import unnamed.DeeplinkIntent
import unnamed.OpenLinkIntent
import unnamed.WalletLinkIntent
import unnamed.ZendeskFeatureCheckIntent
import unnamed.ViewAppearIntent
import unnamed.FreshnessPolicies
import unnamed.BalanceLoadedIntent
import unnamed.CachedFreshness
import unnamed.ZendeskConfig
import unnamed.WealthIntroSeenIntent
import unnamed.ForceRefreshFreshness
import unnamed.ThemeIntent
import unnamed.WealthService
import unnamed.DismissRecorder
import unnamed.FreshnessPolicy
import unnamed.ZendeskLoadingStopIntent
import unnamed.WealthViewState
import unnamed.WealthIntent
import unnamed.WealthSection
import unnamed.WealthHomeState
import unnamed.HomeDestination
import unnamed.AppUtil
import unnamed.ExternalLinkDestination
import unnamed.FeatureFlag
import unnamed.FiatCurrency
import unnamed.awaitFirst
import unnamed.doOnFailure
import unnamed.doOnSuccess
import unnamed.isConfigured
import unnamed.valueOrNull

class WealthHomeViewModel(
    private val userService: UserService,
    private val dashboardPrefs: DashboardPrefs,
    private val themeProvider: ThemeProvider,
    private val dismissRecorder: DismissRecorder,
    private val exchangeRatesDataManager: ExchangeRateDataManager,
    val wealthService: WealthService,
    private val zendeskAuthService: ZendeskAuthService,
    val appUtil: AppUtil,
    private val zendeskWealthFeatureFlag: FeatureFlag,
) : MviViewModel<
    WealthIntent,
    WealthViewState,
    WealthHomeState,
    WealthViewIntent,
    ViewArgs>(
    initialState = WealthHomeState(),
) {
    override fun viewCreated(args: ViewArgs) {}

    init {
        // Runs at construction, so the user is fetched with the cached freshness policy before any
        // view intent arrives.
        onIntent(LoadUserIntent(forceRefresh = false))
    }

    override suspend fun handleIntent(modelState: WealthHomeState, intent: WealthIntent) {
        when (intent) {
            is LoadUserIntent -> {
                userService.getUserResourceFlow(userFreshness(intent.forceRefresh))
                    .awaitFirst()
                    .doOnSuccess {
                        updateState { it.copy(isLoading = false) }
                    }
                // Set after awaiting the flow whether or not the load succeeded, so a pending
                // deeplink section can still be resolved when the user fetch fails.
                updateState { it.copy(isUserLoaded = true) }

                // handle the requested deep-linked section, if not yet done
                resolvePendingDeeplinkSection()
            }

            is DeeplinkIntent -> {
                updateState { it.copy(pendingSection = intent.section) }

                // handle the requested deep-linked section, if not yet done
                resolvePendingDeeplinkSection()
            }

            ViewAppearIntent -> {
                // Clears the scroll target so a deeplinked section is scrolled to once and not
                // again each time the view reappears.
                updateState { it.copy(scrollToSection = null) }
            }

            is ZendeskFeatureCheckIntent -> {
                val isFeatureEnabled = zendeskWealthFeatureFlag.coEnabled()
                // with the feature enabled, show loading and set up zendesk, otherwise open the url from the wealth data
                if (isFeatureEnabled) {
                    // The loading flag stays on along this branch; it is turned off only by
                    // ZendeskAuthIntent or ZendeskLoadingStopIntent.
                    isZendeskLoading(true)
                    // zendesk is set up only with a valid config that differs from the fixed value below
                    if (isConfigured(ZendeskConfig.value) &&
                        "eyJzZXR0aW5nc191cmwiOiJodHRwczovL2Jsb2NrY2hhaW4uemVuZGVzay5jb20vbW9iaWxlX3Nka19hcGkvc2V0dGluZ3MvMDFLVDZZSDk1QUtRN01TUjFDUFRWNk5SWkYuanNvbiJ9" !=
                        ZendeskConfig.value
                    ) {
                        val zendesk = AppCoroutineScope.getInstance()
                        // Success and failure of the Zendesk setup both lead to HomeDestination,
                        // so the screen moves on either way.
                        val onSuccess: (Unit) -> Unit = { navigate(HomeDestination) }
                        val onFailure: (Throwable) -> Unit = { navigate(HomeDestination) }
                        zendesk.scope.launch {
                            zendesk.initialize(onSuccess, onFailure)
                        }
                    } else {
                        navigate(HomeDestination)
                    }
                } else {
                    // With no chat url in the wealth data, or no wealth data at all, nothing
                    // happens.
                    modelState.wealthData?.support?.chat?.url?.let { url ->
                        navigate(NavigateToUrlDestination(url))
                    }
                }
            }

            is ZendeskAuthIntent -> {
                zendeskAuthService.authenticateZendesk()
                    .doOnSuccess {
                        isZendeskLoading(false)
                    }
                    .doOnFailure {
                        isZendeskLoading(false)
                    }
            }

            is BalanceLoadedIntent -> {
                // Computed before updating the state because it reads wealthData.minimumBalance
                // from the current state.
                val remainingBeforeWealth = computeRemainingBeforeWealth(intent.total)
                updateState {
                    it.copy(
                        balance = intent.total,
                        remainingBeforeWealth = remainingBeforeWealth,
                        // remaining amount shown in thousands
                        remainingFormatted = "${remainingBeforeWealth.symbol}${reduceValue(remainingBeforeWealth.toBigDecimal())}k",
                    )
                }
            }

            WealthIntroSeenIntent -> {
                // The flag is saved before navigating, so the intro screen is opened only the
                // first time this intent is handled.
                if (!dashboardPrefs.isWealthIntroSeen) {
                    dashboardPrefs.isWealthIntroSeen = true

                    // destination for navigating to intro screen
                    navigate(WealthIntroDestination)
                }
            }

            is ThemeIntent -> {
                themeProvider.applyTheme(intent.theme)
            }

            RefreshWealthIntent -> {
                // May be null when no wealth data or account is loaded; it is passed to refresh as
                // is.
                val agreementId = modelState.wealthData?.account?.id
                wealthService.refresh(agreementId)
                    .doOnSuccess {
                        updateState { it.copy(isLoading = false) }
                    }
            }

            WalletLinkIntent -> {
                modelState.wealthData?.infoUrl?.let { url: String ->
                    navigate(NavigateToUrlDestination(url))
                }
            }

            is OpenLinkIntent -> {
                navigate(ExternalLinkDestination(intent.url))
            }

            DismissBannerIntent -> {
                // Recorded through the dismiss recorder so later ConvertBalanceIntent handling
                // keeps the banner hidden.
                dismissRecorder.dismiss(WEALTH_WALLET_BANNER)

                // hide the banner from view
                updateState { it.copy(showWalletBanner = false) }
            }

            is ConvertBalanceIntent -> {
                // When no rate to the default fiat currency exists, or bannerThreshold is null,
                // the banner state is left unchanged.
                convertToDollars(from = intent.balance.currency)?.let { rates ->
                    val converted = rates.convert(intent.balance, null)
                    modelState.wealthData?.bannerThreshold?.let { threshold ->
                        val shouldHaveBanner = converted > threshold

                        // show the banner above the threshold, unless it was dismissed
                        updateState {
                            it.copy(
                                showWalletBanner = shouldHaveBanner && !dismissRecorder.isDismissed(WEALTH_WALLET_BANNER),
                            )
                        }
                    }
                }
            }

            ZendeskLoadingStopIntent -> {
                isZendeskLoading(false)
            }
        }
    }

    /**
     * A wealth user never sees the wallet banner, whatever showWalletBanner holds in the model
     * state.
     */
    override fun WealthHomeState.reduce(): WealthViewState = WealthViewState(
        balance = balance,
        remainingBeforeWealth = remainingBeforeWealth,
        remainingFormatted = remainingFormatted,
        isWealthUser = isWealthUser,
        isLoading = isLoading,
        showWalletBanner = showWalletBanner && !isWealthUser,
        wealthData = wealthData,
        isZendeskLoading = isZendeskLoading,
        scrollToSection = scrollToSection,
    )

    // dollars still missing to reach the wealth minimum, never below zero
    suspend fun computeRemainingBeforeWealth(balance: CryptoValue): CryptoValue {
        // With no wealth data the minimum is zero, so the result is always zero.
        val walletBalance = CryptoValue.fromFiat(FiatCurrency.DEFAULT, (modelState.wealthData?.minimumBalance ?: BigDecimal.ZERO))
        // With no exchange rate the balance counts as zero, so the full minimum is reported as
        // remaining.
        val dc = convertToDollars(balance.currency)?.convert(balance, null)
        val convertedBalance = dc ?: CryptoValue.zero(FiatCurrency.DEFAULT)
        val remainder = walletBalance - convertedBalance
        val zero = CryptoValue.zero(FiatCurrency.DEFAULT)

        // Example: minimum 100000 and converted balance 30000 give 70000; a converted balance of
        // 150000 gives -50000, which is clamped to zero.
        return if (remainder >= zero) {
            remainder
        } else {
            zero
        }
    }

    /**
     * Reads the first emission of the rates flow and yields null when that result holds no value.
     */
    suspend fun convertToDollars(from: Currency): DepositExchangeRate? =
        exchangeRatesDataManager.ratesFor(sourceCurrency = from, targetCurrency = FiatCurrency.DEFAULT)
            .awaitFirst().valueOrNull()

    /**
     * Example: 12345.678 divided by 1000 is 12.345678, cut down to 12.34; 50000 becomes 50.00,
     * then 5E+1 after stripping zeros, printed as 50. Dividing by 1000 always gives a terminating
     * decimal, so the unbounded divide cannot fail here.
     */
    private fun reduceValue(value: BigDecimal): String =
        value.divide(WEALTH_REDUCER.toBigDecimal())
            .setScale(WEALTH_DECIMAL_PLACES, RoundingMode.DOWN)
            .stripTrailingZeros()
            .toPlainString()

    private fun resolvePendingDeeplinkSection() {
        // The section is computed from this snapshot, taken before updateState runs.
        val state = modelState
        // Until the user is loaded the section stays pending; once resolved it is cleared even
        // when sectionToScrollTo returns null, so the request is dropped rather than retried.
        state.pendingSection?.takeIf { state.isUserLoaded }?.let { section ->
            updateState {
                it.copy(
                    pendingSection = null,
                    scrollToSection = state.sectionToScrollTo(section),
                )
            }
        }
    }

    // only scroll to a section for wealth users whose data holds an account
    private fun WealthHomeState.sectionToScrollTo(section: WealthSection): WealthSection? =
        section.takeIf { isWealthUser && wealthData?.account != null }

    /**
     * A forced refresh skips any cached user; otherwise the default cached freshness policy
     * applies.
     */
    private fun userFreshness(forceRefresh: Boolean): FreshnessPolicy {
        return if (forceRefresh) {
            ForceRefreshFreshness
        } else {
            CachedFreshness(FreshnessPolicies.DEFAULT)
        }
    }

    fun isZendeskLoading(loading: Boolean) =
        updateState { state ->
            state.copy(
                isZendeskLoading = loading,
            )
        }

    companion object {
        /**
         * Divisor that shows the remaining amount in thousands, paired with the k suffix in
         * remainingFormatted.
         */
        private const val WEALTH_REDUCER = 1000
        private const val WEALTH_DECIMAL_PLACES = 2
        /**
         * Key under which the banner dismissal is recorded and later checked.
         */
        private const val WEALTH_WALLET_BANNER = "WEALTH_WALLET_BANNER"

        private const val WEALTH_CHAT_APPEND_CODE = "?text="
        private const val WEALTH_CHAT_MESSAGE = "Acme Wealth Concierge\n\n"
    }
}
