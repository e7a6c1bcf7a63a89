/*
 * Drives the wealth home screen: it loads the user, wealth configuration and opt-in status, turns
 * a custodial balance into the amount still missing before the wealth threshold, and decides when
 * to show the wealth wallet banner. Intents come in through handleIntent, which changes
 * WealthHomeModelState through updateState and sends one-off screen actions through navigate. Most
 * intents read wealthConfig, which is set only after LoadData succeeds, so intents handled before
 * that fall back to zero thresholds or do nothing. Opening the wealth chat takes several steps:
 * OpenWealthChat starts it, the screen sends AuthZendeskWealth or ZendeskInitFailed back, and each
 * path clears the loading flag.
 */
package com.blockchain.home.presentation.wealth

import com.blockchain.api.services.ZendeskAuthService
import com.blockchain.commonarch.presentation.base.AppUtilAPI
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.theme.AppThemeProvider
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.domain.eligibility.OndoEligibilityService
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.home.presentation.support.ZendeskPresenter
import com.blockchain.home.wealth.WealthService
import com.blockchain.nabu.api.getuser.domain.UserService
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.preferences.DashboardPrefs
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode
import zendesk.android.Zendesk

class WealthHomeViewModel(
    private val userService: UserService,
    private val dashboardPrefs: DashboardPrefs,
    private val themeProvider: AppThemeProvider,
    private val dismissRecorder: DismissRecorder,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val wealthService: WealthService,
    private val zendeskAuthService: ZendeskAuthService,
    private val appUtil: AppUtilAPI,
    private val zendeskWealthFeatureFlag: FeatureFlag,
    private val ondoEligibilityService: OndoEligibilityService,
) : MviViewModel<
    WealthHomeIntent,
    WealthHomeViewState,
    WealthHomeModelState,
    WealthHomeNavigation,
    ModelConfigArgs.NoArgs
    >(
    initialState = WealthHomeModelState(),
) {

    init {
        // LoadData is sent as soon as the model is built, which is why viewCreated has nothing to
        // do.
        onIntent(WealthHomeIntent.LoadData)
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    // Copies the model fields one to one into the view state; the loaded user object itself is not
    // passed to the view.
    override fun WealthHomeModelState.reduce(): WealthHomeViewState =
        WealthHomeViewState(
            totalCustodialBalance = totalCustodialBalance,
            totalRemainingBeforeWealth = totalRemainingBeforeWealth,
            reducedRemainingBeforeWealth = reducedRemainingBeforeWealth,
            hasWealthTag = hasWealthTag,
            hasOptedIn = hasOptedIn,
            showOndoPreIpo = showOndoPreIpo,
            shouldShowWealthBanner = shouldShowWealthBanner,
            wealthConfig = wealthConfig,
            isZendeskLoading = isZendeskLoading,
        )

    override suspend fun handleIntent(modelState: WealthHomeModelState, intent: WealthHomeIntent) {
        when (intent) {
            WealthHomeIntent.LoadData -> {
                // Eligibility is fetched first but stored only if the user loads, so a user
                // failure leaves showOndoPreIpo at its initial value.
                val showOndoPreIpoBanner = ondoEligibilityService.isEligible()

                userService.getUserResourceFlow()
                    .firstOutcome()
                    .doOnSuccess { user ->
                        updateState {
                            it.copy(
                                user = user,
                                hasWealthTag = user.hasWealthTag,
                                showOndoPreIpo = showOndoPreIpoBanner,
                            )
                        }

                        // A failed config request is ignored and wealthConfig stays null, which
                        // the later intents check for.
                        wealthService.getWealthConfig()
                            .doOnSuccess { config ->
                                updateState {
                                    it.copy(wealthConfig = config)
                                }
                            }

                        // Opt-in status is requested only after the user loads successfully.
                        onIntent(WealthHomeIntent.LoadOptInStatus)
                    }
            }

            is WealthHomeIntent.OpenWealthChat -> {
                // With the flag on, chat goes through Zendesk. With it off, chat opens the
                // Telegram link from the config, and nothing happens if any part of that link is
                // missing.
                if (zendeskWealthFeatureFlag.coEnabled()) {
                    // Loading stays true until the auth result or ZendeskInitFailed clears it.
                    isZendeskLoading(true)
                    // An SDK session that is not the wealth chat is logged out first. Both the
                    // success and failure callbacks go on to initialise, so a failed logout does
                    // not stop the flow.
                    if (ZendeskPresenter.isInitialized() && !appUtil.isWealthChatActive()) {
                        Zendesk.instance.logoutUser(
                            { navigate(WealthHomeNavigation.InitializeZendesk) },
                            { navigate(WealthHomeNavigation.InitializeZendesk) },
                        )
                    } else {
                        navigate(WealthHomeNavigation.InitializeZendesk)
                    }
                } else {
                    modelState.wealthConfig?.chatConfiguration?.telegram?.url?.let {
                        navigate(
                            WealthHomeNavigation.OpenUrl(
                                link = it,
                            ),
                        )
                    }
                }
            }

            is WealthHomeIntent.AuthZendeskWealth -> {
                // Gets a JWT from the backend and hands it to appUtil for the Zendesk login. Every
                // outcome, success or failure, at either step clears the loading flag.
                zendeskAuthService.authenticateZendesk()
                    .doOnSuccess { dto ->
                        appUtil.loginZendesk(
                            jwtToken = dto.jwt,
                            success = {
                                isZendeskLoading(false)
                                navigate(WealthHomeNavigation.OpenWealthChat)
                            },
                            error = { msg ->
                                isZendeskLoading(false)
                                navigate(WealthHomeNavigation.ShowZendeskError(msg))
                            },
                        )
                    }
                    .doOnFailure { error ->
                        isZendeskLoading(false)
                        // Falls back to localizedMessage when message is null.
                        navigate(WealthHomeNavigation.ShowZendeskError(error.message ?: error.localizedMessage))
                    }
            }

            is WealthHomeIntent.SetBalance -> {
                // Example: a threshold of 100000 and a balance worth $25,400 give 74,600
                // remaining, which is shown as the symbol plus "74.6k". Before the config loads
                // the threshold is zero, so this shows as zero.
                val blockedBalance = computeRemainingBeforeWealth(intent.balance)
                updateState {
                    it.copy(
                        totalCustodialBalance = intent.balance,
                        totalRemainingBeforeWealth = blockedBalance,
                        reducedRemainingBeforeWealth = "${blockedBalance.symbol}" +
                            "${reduceValue(blockedBalance.toBigDecimal())}k",
                    )
                }
            }

            WealthHomeIntent.ShowOnboardingIfRequired -> {
                // The seen flag is set before navigating, so onboarding appears at most once, even
                // if the screen never opens.
                if (!dashboardPrefs.isWealthIntroSeen) {
                    dashboardPrefs.isWealthIntroSeen = true
                    navigate(WealthHomeNavigation.ShowOnboarding)
                }
            }

            is WealthHomeIntent.UpdateTheme -> {
                themeProvider.updateTheme(intent.theme)
            }

            WealthHomeIntent.LoadOptInStatus -> {
                // it is the opt-in status result; a failure leaves hasOptedIn unchanged.
                wealthService.getWealthExperienceOptInStatus().doOnSuccess {
                    updateState { state ->
                        state.copy(
                            hasOptedIn = it.hasOptedIn,
                        )
                    }
                }
            }

            WealthHomeIntent.OpenUrl -> {
                // Opens the schedule-call link from the config; does nothing if the config or link
                // is missing.
                modelState.wealthConfig?.scheduleCallLink?.let { url ->
                    navigate(WealthHomeNavigation.OpenUrl(link = url))
                }
            }

            is WealthHomeIntent.OpenExperienceUrl -> {
                navigate(WealthHomeNavigation.OpenExternalUrl(intent.url))
            }

            WealthHomeIntent.DismissWalletBanner -> {
                // The dismissal is saved for good, so later CheckWealthBannerQualified results
                // stay hidden too.
                dismissRecorder.dismissForever(WEALTH_WALLET_BANNER)
                updateState {
                    it.copy(
                        shouldShowWealthBanner = false,
                    )
                }
            }

            is WealthHomeIntent.CheckWealthBannerQualified -> {
                // If there is no rate, no converted amount or no config threshold, the handler
                // returns early and the banner state stays as it was.
                val exchangeRate = convertToDollars(intent.balance.currency) ?: return
                val balanceDollars = exchangeRate.convert(intent.balance) ?: return
                val threshold = modelState.wealthConfig?.defiWalletMeanBalance ?: return

                // Strictly greater, so a balance equal to the mean does not qualify.
                val isQualified = balanceDollars > threshold

                updateState {
                    it.copy(
                        shouldShowWealthBanner = isQualified && !dismissRecorder.isDismissed(WEALTH_WALLET_BANNER),
                    )
                }
            }

            WealthHomeIntent.ZendeskInitFailed -> {
                isZendeskLoading(false)
            }
        }
    }

    // Divides by 1000 to express the amount in thousands, then cuts it to two decimals, for
    // example 12345.678 becomes "12.34". Dividing by 1000 always gives an exact decimal, so divide
    // needs no MathContext.
    private fun reduceValue(value: BigDecimal): String =
        value.divide(BigDecimal(WEALTH_REDUCER)).setScale(
            WEALTH_DECIMAL_PLACES,
            RoundingMode.DOWN,
        ).stripTrailingZeros().toPlainString()

    // Takes the threshold in dollars minus the balance in dollars and never returns less than
    // zero. If the rate is missing, the balance counts as zero, so the full threshold remains. It
    // reads the current modelState rather than the state passed to handleIntent.
    private suspend fun computeRemainingBeforeWealth(balance: Money): Money {
        val threshold = modelState.wealthConfig?.threshold ?: BigDecimal.ZERO
        val thresholdMoney = Money.fromMajor(FiatCurrency.Dollars, threshold)
        val exchangeRate = convertToDollars(balance.currency)
        val custodialBalanceInDollars = exchangeRate?.convert(balance)
            ?: Money.zero(FiatCurrency.Dollars)

        val remaining = thresholdMoney.minus(custodialBalanceInDollars)
        val zero = Money.zero(FiatCurrency.Dollars)
        return if (remaining >= zero) remaining else zero
    }

    // Uses only the first value from the rate flow, and a failed outcome becomes null.
    private suspend fun convertToDollars(from: Currency): ExchangeRate? =
        exchangeRatesDataManager.exchangeRate(from, FiatCurrency.Dollars)
            .firstOutcome()
            .getOrNull()

    // Shared by every chat path so that each finished step updates the same flag.
    private fun isZendeskLoading(isLoading: Boolean) {
        updateState {
            it.copy(
                isZendeskLoading = isLoading,
            )
        }
    }

    companion object {
        /**
         * Matches the "k" suffix added in SetBalance.
         */
        private const val WEALTH_REDUCER = 1_000
        private const val WEALTH_DECIMAL_PLACES = 2
        /**
         * Key under which the dismiss recorder saves the banner dismissal.
         */
        private const val WEALTH_WALLET_BANNER = "WEALTH_WALLET_BANNER"
        private const val WEALTH_CHAT_MESSAGE = "Blockchain Wealth Concierge\n\n"
        private const val WEALTH_CHAT_APPEND_CODE = "?text="
    }
}
