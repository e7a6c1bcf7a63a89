package com.blockchain.home.presentation.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
// import com.blockchain.chrome.navigation.localBlockchainFeatureNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
// import com.blockchain.domain.dataremediation.model.FinPromsStatus
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.home.presentation.accouncement.featured.FeaturedAnnouncementScreen
// import com.blockchain.home.presentation.accouncement.story.StoryAnnouncementScreen
import com.blockchain.home.presentation.allassets.composable.CryptoAssets
import com.blockchain.home.presentation.cashandstablecoins.composable.CashAndStableCoins
import com.blockchain.home.presentation.cashandstablecoins.deposit.composable.CashAndStableCoinsDeposit
// import com.blockchain.home.presentation.cashandstablecoins.withdraw.composable.CashAndStableCoinsWithdraw
import com.blockchain.home.presentation.dashboard.composable.DefiDashboardTab
import com.blockchain.home.presentation.dashboard.composable.HomeHighlightedSectionTooltip
// import com.blockchain.home.presentation.failedbalances.composable.FailedBalances
import com.blockchain.home.presentation.fiat.fundsdetail.composable.FiatFundDetail
// import com.blockchain.home.presentation.fiat.nobalance.composable.NoFiatBalance
import com.blockchain.home.presentation.fundssweep.ImportedFundsSweep
import com.blockchain.home.presentation.fundssweep.SecuredImportedFunds
import com.blockchain.home.presentation.fundssweep.SolLegacyFundsSweepScreen
// import com.blockchain.home.presentation.notifications.composable.NotificationsReminderSheet
// import com.blockchain.home.presentation.onboarding.custodial.composable.CustodialIntroScreen
import com.blockchain.home.presentation.onboarding.defi.create.DefiPasswordCreationScreen
import com.blockchain.home.presentation.onboarding.defi.intro.DefiIntroScreen
import com.blockchain.home.presentation.onboarding.defi.select.DefiWalletSelectionScreen
import com.blockchain.home.presentation.onboarding.defi.twofactor.authenticator.Defi2FAAuthenticator
import com.blockchain.home.presentation.onboarding.defi.twofactor.securitykey.Defi2FASecurityKey
// import com.blockchain.home.presentation.quickactions.QuickActionTag
// import com.blockchain.home.presentation.quickactions.composable.QuickActionsForTag
import com.blockchain.home.presentation.recoveryphrase.composable.LogoutToRecoverConfirmationScreen
// import com.blockchain.home.presentation.stocks.dashboard.composable.StocksFilterScreen
import com.blockchain.home.presentation.stocks.dashboard.composable.StocksIntroScreen
// import com.blockchain.home.presentation.swapselector.composable.DefiSwapOptionsSheet
// import com.blockchain.kycproviders.common.presentation.finpromsassessment.FinPromsAssessmentScreen
// import com.blockchain.kycproviders.common.presentation.finpromsassessment.FinPromsResultScreen
// import com.blockchain.kycproviders.common.presentation.kycquestionnaire.KycQuestionnaireScreen
import com.blockchain.navigation.NavArgument
import com.blockchain.nfts.domain.navigation.NftDestination
import com.blockchain.presentation.utils.RebrandingState
import com.blockchain.sharablecards.navigation.shareableCardGraph
import com.blockchain.transactions.receive.navigation.toReceiveAccountDetail
import com.blockchain.travelrule.presentation.navigation.travelRuleGraph
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.Currency
import timber.log.Timber

/**
 * Registers every home destination on this builder, including the travel rule and shareable card
 * graphs. Most screens leave through backNavigation; a few call navController.popBackStack()
 * directly.
 */
@Suppress("LongMethod")
fun NavGraphBuilder.homeGraph(
    navController: NavHostController,
    backNavigation: BackNavigation,
    openDex: () -> Unit,
    startKyc: () -> Unit,
) {
    // Nested graphs are added to this same builder, so their routes share one route namespace with
    // the home destinations below.
    travelRuleGraph(
        navGraphBuilder = this,
        navController = navController,
        backNavigation = backNavigation,
    )

    shareableCardGraph(
        navGraphBuilder = this,
        backNavigation = backNavigation,
    )

    /* Not registered yet: CustodialIntroScreen: defined nowhere, and nothing in the app opens the custodial intro.
    composable(
        destination = HomeDestination.CustodialIntro,
        logTag = { "SSO_WELCOME_TO_TRADING_ACCOUNT" },
    ) {
        CustodialIntroScreen(
            isRebrandingEnabled = RebrandingState.isEnabled,
            onExitButtonClicked = { backNavigation.navigateBack(it) },
        )
    }
    */

    composable(
        HomeDestination.ImportedFundsSweep,
    ) {
        ChromeSingleScreen {
            ImportedFundsSweep(
                onBackNavigation = { backNavigation.navigateBack(it) },
            )
        }
    }

    composable(
        HomeDestination.SolLegacyFundsSweep,
    ) {
        ChromeSingleScreen {
            SolLegacyFundsSweepScreen(
                onDismissClicked = { backNavigation.navigateBack(it) }
            )
        }
    }

    // Both the sheet's own close and the content's close call navigateBack. Either path removes
    // this destination.
    bottomSheet(HomeDestination.ImportedFundsSecured) {
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            SecuredImportedFunds(
                onBackNavigation = { backNavigation.navigateBack(it) },
            )
        }
    }

    /* Not registered yet: NotificationsReminderSheet: defined nowhere, and nothing in the app opens the reminder.
    bottomSheet(HomeDestination.NotificationsReminder) {
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            NotificationsReminderSheet(
                onClosed = { backNavigation.navigateBack(it) },
            )
        }
    }
    */

    // IntroNavigation opens it at start for a user defaulted to the Wallet mode who has not been
    // through the DeFi onboarding.
    composable(
        destination = HomeDestination.DefiIntro,
        logTag = { "SSO_WELCOME_TO_DEFI_WALLET" },
    ) {
        // Entering wallet creation or selection removes the intro, so the intro is never left
        // beneath the onboarding flow.
        DefiIntroScreen(
            isRebrandingEnabled = RebrandingState.isEnabled,
            onClose = { backNavigation.navigateBack(it) },
            onImportButtonClicked = {
                navController.navigateTo(
                    HomeDestination.DefiWalletCreation,
                ) {
                    // With inclusive = true the intro itself is removed, so pressing back from the
                    // next screen skips it.
                    popUpTo(
                        route = HomeDestination.DefiIntro.route,
                    ) {
                        inclusive = true
                    }
                }
            },
            onCreateOrRestoreWalletClicked = {
                navController.navigateTo(
                    HomeDestination.DefiWalletSelection,
                ) {
                    popUpTo(
                        route = HomeDestination.DefiIntro.route,
                    ) {
                        inclusive = true
                    }
                }
            },
        )
    }

    // Both buttons only navigate back. Any work done on create and backup stays inside
    // DefiPasswordCreationScreen.
    composable(HomeDestination.DefiWalletCreation) {
        ChromeSingleScreen {
            DefiPasswordCreationScreen(
                onBackClicked = {
                    backNavigation.navigateBack(it)
                },
                onCreateAndBackupClicked = {
                    backNavigation.navigateBack(it)
                },
            )
        }
    }

    composable(
        HomeDestination.DefiWalletSelection,
    ) {
        ChromeSingleScreen {
            // Only Yubikey and GoogleAuthenticator lead to a code entry screen. Sms and Off are
            // logged as errors and the user stays on this screen.
            DefiWalletSelectionScreen(
                onBackPressed = {
                    backNavigation.navigateBack(it)
                },
                onNavigateToCreateWallet = {
                    navController.navigateTo(
                        HomeDestination.DefiWalletCreation,
                    ) {
                        // When selection was reached from the intro, the intro was already popped
                        // on the way in. This popUpTo therefore removes entries only if DefiIntro
                        // is still on the back stack.
                        popUpTo(
                            route = HomeDestination.DefiIntro.route,
                        ) {
                            inclusive = true
                        }
                    }
                },
                on2FACodeRequested = {
                    when (it) {
                        is TwoFAMethod.Yubikey ->
                            navController.navigateTo(HomeDestination.DefiWallet2FASecurityKey)

                        is TwoFAMethod.Sms,
                        is TwoFAMethod.Off,
                        -> Timber.e("Unsupported 2FA method: $it")
                        is TwoFAMethod.GoogleAuthenticator ->
                            navController.navigateTo(HomeDestination.DefiWallet2FAAuthenticator)
                    }
                },
                onLaunchAccountRecovery = {
                    navController.navigateTo(HomeDestination.LogoutToRecoverConfirmationScreen)
                },
                onWalletUnlocked = {
                    backNavigation.navigateBack(it)
                },
            )
        }
    }

    composable(
        HomeDestination.DefiWallet2FASecurityKey,
    ) {
        ChromeSingleScreen {
            // onCodeIdentified stores the code under "two_factor_code" in the previous entry's
            // savedStateHandle, then pops. The order matters: after the pop,
            // previousBackStackEntry would point one entry further back, and the code would miss
            // the screen that asked for it. If there is no previous entry, nothing is stored, but
            // the pop still runs.
            Defi2FASecurityKey(
                onCodeIdentified = {
                    navController.previousBackStackEntry?.savedStateHandle?.set(
                        key = "two_factor_code",
                        value = it,
                    )
                    navController.popBackStack()
                },
                onBackClicked = {
                    backNavigation.navigateBack(it)
                },
            )
        }
    }

    composable(
        HomeDestination.DefiWallet2FAAuthenticator,
    ) {
        ChromeSingleScreen {
            // Hands back the result the same way as the security key screen, under the same
            // "two_factor_code" key, so the caller reads one key for both methods.
            Defi2FAAuthenticator(
                onCodeIdentified = {
                    navController.previousBackStackEntry?.savedStateHandle?.set(
                        key = "two_factor_code",
                        value = it,
                    )
                    navController.popBackStack()
                },
                onBackClicked = {
                    backNavigation.navigateBack(it)
                },
            )
        }
    }

    bottomSheet(
        destination = HomeDestination.LogoutToRecoverConfirmationScreen,
    ) {
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            LogoutToRecoverConfirmationScreen(
                onCancelClicked = {
                    backNavigation.navigateBack(it)
                },
            )
        }
    }

    /* Not registered yet: NoFiatBalance: defined nowhere; nothing in the app opens it.
    bottomSheet(HomeDestination.NoFiatBalance) {
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            NoFiatBalance(
                onClosed = { backNavigation.navigateBack(it) },
            )
        }
    }
    */

    /* Not registered yet: FailedBalances: defined nowhere; nothing in the app opens it.
    bottomSheet(HomeDestination.FailedBalances) {
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            FailedBalances(
                onClosed = { backNavigation.navigateBack(it) },
            )
        }
    }
    */

    // A missing tab argument falls back to Assets. A present but unknown name makes
    // DefiDashboardTab.valueOf throw IllegalArgumentException, so senders must pass an exact enum
    // name.
    composable(
        HomeDestination.CryptoTokensAndCollectibles,
        arguments = listOf(navArgument("ARG_TOKENS_COLLECTIBLES_TAB") { type = NavType.StringType; nullable = true }),
    ) { backStackEntry ->
        val initialTab = backStackEntry.arguments?.getComposeArgument("ARG_TOKENS_COLLECTIBLES_TAB")
            ?.let { DefiDashboardTab.valueOf(it) } ?: DefiDashboardTab.Assets

        ChromeSingleScreen {
            CryptoAssets(
                onBackPressed = { backNavigation.navigateBack(backStackEntry) },
                currentBackStackEntry = navController.currentBackStackEntry,
                goToArtifactDetail = { artifact ->
                    navController.navigateTo(
                        destination = NftDestination.Detail,
                        arguments = listOf(
                            NavArgument(key = "artId", value = artifact.id),
                        ),
                    )
                },
                onReceive = { account ->
                    navController.toReceiveAccountDetail(account = account)
                },
                onReceiveArtifactTapped = {
                    navController.navigateTo(NftDestination.SelectReceiveNetwork)
                },
                initialTab = initialTab,
            )
        }
    }
    composable(
        HomeDestination.CashAndStableCoins,
    ) {
        ChromeSingleScreen {
            CashAndStableCoins(
                onBackPressed = { backNavigation.navigateBack(it) },
            )
        }
    }

    // The analytics name is a lambda, so it is supplied by the composable helper rather than fixed
    // when the graph is built.
    bottomSheet(
        HomeDestination.CashAndStableCoinsDeposit,
        logTag = { "DEPOSIT_SELECT_METHOD" },
    ) {
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            CashAndStableCoinsDeposit(
                onClosed = { backNavigation.navigateBack(it) },
            )
        }
    }

    /* Not registered yet: CashAndStableCoinsWithdraw: its sheet and view model are defined nowhere, no file calls navigateToCashAndStableCoinsWithdraw, and the withdraw it leads to sends from the trading account, which no flow in the app does yet.
    bottomSheet(
        HomeDestination.CashAndStableCoinsWithdraw,
        logTag = { "WITHDRAW_SELECT_METHOD" },
    ) {
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            CashAndStableCoinsWithdraw(
                onClosed = { backNavigation.navigateBack(it) },
            )
        }
    }
    */

    /* Not registered yet: DefiSwapOptionsSheet (swapselector) is defined nowhere yet; the DEX it opens is not in the app.
    bottomSheet(
        HomeDestination.SwapDexOptions,
    ) {
        // The CompositionLocal is read here, during composition, because it cannot be read inside
        // the later navigateToSwap callback.
        val swapDestination = localBlockchainFeatureNavigation.current
        // Both arguments may be null, and they are passed to the sheet as null.
        val sourceAccountId = it.arguments?.getComposeArgument("ARG_SOURCE_ACCOUNT_ID")
        val networkTicker = it.arguments?.getComposeArgument("NETWORK_TICKER")

        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            DefiSwapOptionsSheet(
                sourceAccountId = sourceAccountId,
                networkTicker = networkTicker,
                navigateToSwap = { swapDestination.defiSwapAction(it) },
                openDex = openDex,
                onClosed = { backNavigation.navigateBack(it) },
            )
        }
    }
    */

    // A missing "fiatTicker" becomes "", which FiatFundDetail receives as is.
    // navigateToFiatActionDetail below fills this argument from currency.networkTicker.
    bottomSheet(
        HomeDestination.FiatActionDetail,
    ) { backStack ->
        val currency: String = backStack.arguments?.getString("fiatTicker") ?: ""
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStack) },
        ) {
            FiatFundDetail(
                fiatTicker = currency,
                navigateBack = { backNavigation.navigateBack(backStack) },
            )
        }
    }

    /* Not registered yet: QuickActionsForTag and QuickActionTag: defined nowhere; no quick action of the dashboards opens the sheet.
    bottomSheet(
        HomeDestination.QuickActionsForTag,
    ) { backStackEntry ->
        val walletMode = backStackEntry.arguments?.getComposeArgument("ARG_WALLET_MODE")?.let {
            // firstOrNull is used instead of valueOf, so an unknown name and a missing argument
            // both end in the same IllegalStateException.
            WalletMode.values().firstOrNull { v -> v.name == it }
        } ?: throw IllegalStateException("Required value was null.")
        val tag = backStackEntry.arguments?.getComposeArgument("ARG_QUICK_ACTION_TAG")?.let {
            // The same rule applies to the tag: it must exactly match a QuickActionTag name, or
            // the sheet throws.
            QuickActionTag.values().firstOrNull { v -> v.name == it }
        } ?: throw IllegalStateException("Required value was null.")
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            QuickActionsForTag(
                walletMode = walletMode,
                quickActionTag = tag,
                onClosed = { backNavigation.navigateBack(it) },
            )
        }
    }
    */

    // A missing context becomes an empty string rather than an error.
    /* Not registered yet: the KYC questionnaire and FinProms screens: defined nowhere (KYC providers part).
    composable(
        destination = HomeDestination.Questionnaire,
    ) { backStackEntry ->
        val questionnaireContext = backStackEntry.arguments?.getString("questionnaireContext").orEmpty()
        // navigateBack pops only this entry, while onCloseClicked goes through backNavigation, so
        // the two exits may land on different screens.
        ChromeSingleScreen {
            KycQuestionnaireScreen(
                questionnaireContext = questionnaireContext,
                navigateBack = { navController.popBackStack() },
                onCloseClicked = { backNavigation.navigateBack(it) },
            )
        }
    }

    composable(
        destination = HomeDestination.FinPromsAssessment,
    ) {
        ChromeSingleScreen {
            // The status travels as its enum name. FinPromsResult maps it back with the same name
            // lookup, so renaming a FinPromsStatus entry changes what both sides expect.
            FinPromsAssessmentScreen(
                navigateBack = { navController.popBackStack() },
                onAssessmentComplete = { status ->
                    navController.navigateTo(
                        destination = HomeDestination.FinPromsResult,
                        navArguments = listOfNotNull(
                            NavArgument(
                                key = "finPromsStatus",
                                value = status.name,
                            ),
                        ),
                    ) {
                        // Dropping the finished assessment means back from the result does not
                        // return to it.
                        popUpTo(HomeDestination.FinPromsAssessment.route) {
                            inclusive = true
                        }
                    }
                },
            )
        }
    }

    // A missing or unrecognised "finPromsStatus" throws. This destination is only valid when
    // reached through onAssessmentComplete or an equivalent sender.
    composable(
        destination = HomeDestination.FinPromsResult,
    ) { backStackEntry ->
        val status = backStackEntry.arguments?.getString("finPromsStatus")
            ?.let { value -> FinPromsStatus.entries.firstOrNull { it.name == value } }
            ?: throw IllegalStateException("Missing or invalid FinProms status")

        ChromeSingleScreen {
            FinPromsResultScreen(
                status = status,
                onContinue = {
                    navController.navigateTo(
                        destination = HomeDestination.FinPromsAssessment,
                    ) {
                        // Assessment and result replace each other. Each swap pops the other one
                        // inclusively, so at most one of the two sits on the stack after any of
                        // these moves.
                        popUpTo(HomeDestination.FinPromsResult.route) {
                            inclusive = true
                        }
                    }
                },
                navigateBack = { navController.popBackStack() },
            )
        }
    }
    */

    composable(
        destination = HomeDestination.StocksIntro,
    ) {
        ChromeSingleScreen {
            StocksIntroScreen(
                close = { navController.popBackStack() },
            )
        }
    }

    /* Not registered: stocks filters: no file navigates to StocksFilters (only the stocks dashboard's view model, whose dashboard no screen or route shows); StocksFilterScreen is in no file.
    bottomSheet(
        destination = HomeDestination.StocksFilters,
    ) {
        // skipPartiallyExpandedState is true only for this sheet. Every other sheet here uses
        // ChromeBottomSheet's default.
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            StocksFilterScreen(
                navigateBack = { navController.popBackStack() },
            )
        }
    }
    */

    bottomSheet(
        destination = HomeDestination.FeaturedAnnouncement,
    ) {
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            FeaturedAnnouncementScreen(
                onDismissed = { backNavigation.navigateBack(it) },
            )
        }
    }

    /* Not registered yet: StoryAnnouncementScreen: defined nowhere, and the story announcements' domain (StoryAnnouncementPage) with it; no file navigates to StoryAnnouncement.
    bottomSheet(
        destination = HomeDestination.StoryAnnouncement,
    ) {
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            StoryAnnouncementScreen(
                onCancelClicked = { backNavigation.navigateBack(it) },
            )
        }
    }
    */

    bottomSheet(
        destination = HomeDestination.HighlightedSectionTooltip,
    ) {
        // The sheet cannot render without an asset category. Opening it without one throws, and
        // does not show an empty tooltip.
        val assetCategory =
            it.arguments?.getComposeArgument("assetCategory") ?: throw IllegalStateException("Missing asset category")

        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(it) },
        ) {
            HomeHighlightedSectionTooltip(
                assetCategoryId = assetCategory,
                dismiss = { backNavigation.navigateBack(it) },
            )
        }
    }
}

/**
 * Passes networkTicker under "fiatTicker", the key FiatActionDetail reads. For a euro currency
 * whose networkTicker is "EUR", the sheet gets fiatTicker = "EUR".
 */
fun NavHostController.navigateToFiatActionDetail(currency: Currency) {
    navigateTo(
        destination = HomeDestination.FiatActionDetail,
        arguments = listOf(
            NavArgument("fiatTicker", currency.networkTicker),
        ),
    )
}

/**
 * Opens the deposit sheet with no arguments. That sheet's content gets only an onClosed callback
 * and takes no data through navigation.
 */
fun NavHostController.navigateToCashAndStableCoinsDeposit() {
    navigateTo(
        destination = HomeDestination.CashAndStableCoinsDeposit,
    )
}

/**
 * Opens the withdraw sheet with no arguments, the same way as deposit.
 */
fun NavHostController.navigateToCashAndStableCoinsWithdraw() {
    navigateTo(
        destination = HomeDestination.CashAndStableCoinsWithdraw,
    )
}
