package piuk.blockchain.android.ui.multiapp

import androidx.navigation.NavBackStackEntry
import androidx.activity.result.contract.ActivityResultContracts
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blockchain.home.presentation.navigation.juneGraph
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.material.navigation.rememberBottomSheetNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.blockchain.chrome.ChromePillHost
import com.blockchain.chrome.DeepLinkCenter
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import com.blockchain.chrome.ChromePill
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.chrome.navigation.KycNavigation
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.coinview.presentation.navigation.toCoinview
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.flowsapi.presentation.activity.FlowsKycActivity
import com.blockchain.flowsapi.presentation.activity.KycEntryPoint
import com.blockchain.chrome.navigation.LendingNavigation
import com.blockchain.lending.presentation.dashboard.LendingDashboard
import com.blockchain.lending.presentation.loan.navigation.LoanDestination
import com.blockchain.lending.presentation.loan.balance.interesthistory.InterestHistory
import com.blockchain.lending.presentation.activity.LendingActivity
import com.blockchain.lending.presentation.activity.detail.LendingActivityDetail
import com.blockchain.lending.presentation.dashboard.intro.LendingIntro
import com.blockchain.lending.presentation.loan.balance.list.Loans
import com.blockchain.lending.presentation.loan.navigation.toLoans
import com.blockchain.lending.presentation.loan.navigation.toLoanDetail
import com.blockchain.lending.presentation.loan.navigation.startBorrowFlow
import com.blockchain.lending.presentation.loan.navigation.closeBorrowFlow
import com.blockchain.lending.presentation.loan.navigation.backToBorrowEnterAmount
import com.blockchain.lending.presentation.loan.navigation.closeRepayFlow
import com.blockchain.lending.presentation.loan.navigation.backToRepayEnterAmount
import com.blockchain.lending.presentation.loan.borrow.selectasset.SelectLoanAsset
import com.blockchain.lending.presentation.loan.borrow.eligibility.BorrowEligibilityCheck
import com.blockchain.lending.presentation.loan.borrow.enteramount.BorrowEnterAmount
import com.blockchain.lending.presentation.loan.borrow.checkout.BorrowCheckout
import com.blockchain.lending.presentation.loan.borrow.status.BorrowStatus
import com.blockchain.lending.presentation.loan.repay.enteramount.RepayEnterAmount
import com.blockchain.lending.presentation.loan.repay.checkout.RepayCheckout
import com.blockchain.lending.presentation.loan.repay.status.RepayStatus
import com.blockchain.lending.presentation.loan.balance.detail.LoanDetail
import com.blockchain.lending.presentation.collateral.navigation.lendingCollateralGraph
import com.blockchain.lending.presentation.navigation.lendingGraph
import com.blockchain.lending.presentation.navigation.toLoanEnterAmount
import com.blockchain.tokenallowance.navigation.tokenAllowanceGraph
import com.blockchain.lending.presentation.collateral.navigation.startAddCollateralFlow
import com.blockchain.lending.presentation.collateral.navigation.toCollateralBalanceDetail
import com.blockchain.lending.presentation.collateral.navigation.toPromoteCollateral
import com.blockchain.lending.presentation.collateral.navigation.toSelectCollateralAccount
import com.blockchain.memes.presentation.memesGraph
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import com.blockchain.quests.presentation.navigation.questsGraph
import com.blockchain.airdrops.presentation.graph.airdropGraph
import com.blockchain.chrome.MultiAppIntent
import com.blockchain.chrome.MultiAppNavigationEvent
import com.blockchain.chrome.MultiAppViewModel
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.composable.MultiAppChrome
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.bcpay.domain.navigation.BcPayDestination
import com.blockchain.bcpay.presentation.navigation.bcpayGraph
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.paymentmethods.card.CardAcquirerCredentials
import com.blockchain.paymentmethods.card.CardAuthoriseWebViewActivity
import com.blockchain.nfts.navigation.nftGraph
import com.blockchain.coinview.presentation.navigation.coinviewGraph
import com.blockchain.chrome.navigation.ChromeDestination
import com.blockchain.chrome.navigation.PendingIntentDeepLink
import com.blockchain.chrome.navigation.LocalSupportNavigationProvider
import com.blockchain.chrome.navigation.SupportNavigation
import com.blockchain.chrome.navigation.commonGraph
import com.blockchain.chrome.navigation.IntroNavigation
import com.blockchain.sofimigration.navigation.sofiGraph
import com.blockchain.usermigration.presentation.ui.navigation.migrationGraph
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.settings.navigation.settingsGraph
import com.blockchain.settings.navigation.toSettingsDashboard
import com.blockchain.theme.Theme
import com.blockchain.theme.ThemeService
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.collectAsState
import com.blockchain.commonarch.presentation.base.BlockchainActivity
import com.blockchain.commonarch.presentation.base.setContent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.perps.presentation.perpsGraph
import com.blockchain.predictions.presentation.PredictionsDestination
import com.blockchain.predictions.presentation.predictionsEventsGraph
import com.blockchain.predictions.presentation.predictionsDepositGraph
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.koin.payloadScope
import com.blockchain.toasts.presentation.ToastHost
import com.blockchain.webauth.navigation.webAuthGraph
import com.blockchain.transactions.receive.navigation.receiveGraph
import com.blockchain.fiataction.presentation.navigation.fiatActionGraph
import com.blockchain.fiataction.presentation.navigation.toFiatDeposit
import com.blockchain.fiataction.presentation.navigation.toFiatWithdraw
import com.blockchain.fiataction.FiatActionEvent
import com.blockchain.fiataction.FiatActionFlow
import com.blockchain.transactions.receive.navigation.toReceiveAccountDetail
import com.blockchain.transactions.receive.navigation.toReceiveAccounts
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.home.presentation.allassets.composable.CryptoAssets
import com.blockchain.home.presentation.cashandstablecoins.composable.CashAndStableCoins
import com.blockchain.home.presentation.cashandstablecoins.deposit.composable.CashAndStableCoinsDeposit
import com.blockchain.home.presentation.dashboard.composable.DefiDashboardTab
import com.blockchain.home.presentation.navigation.HomeDestination
import com.blockchain.home.presentation.navigation.wealthGraph
import com.blockchain.nfts.domain.navigation.NftDestination
import com.blockchain.navigation.NavArgument
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.navigation.earnGraph
import com.blockchain.earn.savings.navigation.toEarnOverview
import com.blockchain.home.presentation.navigation.homeGraph
import com.blockchain.coinview.presentation.CoinviewNavigationEvent
import com.blockchain.centralizedtrading.enteramount.composable.CentralizedTradingEnterAmountArg
import piuk.blockchain.android.ui.centralizedtrading.CentralizedTradingWrapperActivity
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The main screen, opened once the wallet is unlocked: the tabs of the wallet's parts, and the
 * screens they open in its NavHost. A link in the starting intent's data, or one dispatched through
 * [DeepLinkCenter] while it runs, opens its destination. Pills posted to [com.blockchain.chrome.ChromePill]
 * show over it, and so do the toasts of [com.blockchain.toasts.domain.ToastService].
 */
class MultiAppActivity : BlockchainActivity() {

    override val alwaysDisableScreenshots: Boolean
        get() = false

    private var pendingDeepLink: PendingIntentDeepLink? by mutableStateOf(null)

    // The entry that started a card's 3DS step gets its answer under VERIFICATION_3DS_COMPLETE.
    private var verifyingEntry: NavBackStackEntry? = null
    private val verify3dsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        verifyingEntry?.savedStateHandle?.set("VERIFICATION_3DS_COMPLETE", result.resultCode == Activity.RESULT_OK)
        verifyingEntry = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) takeDeepLink(intent)
        setContent {
            val theme by koinInject<ThemeService>().theme.collectAsState(initial = Theme.System)
            AppTheme(
                darkTheme = when (theme) {
                    Theme.LightMode -> false
                    Theme.DarkMode -> true
                    Theme.System -> isSystemInDarkTheme()
                }
            ) {
                MultiAppNavHost()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        takeDeepLink(intent)
    }

    private fun takeDeepLink(intent: Intent?) {
        intent?.data?.let { pendingDeepLink = PendingIntentDeepLink(it) }
    }

    @Composable
    private fun MultiAppNavHost() {
        val viewModel: MultiAppViewModel = koinViewModel(scope = payloadScope)
        val bottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
        val navController = rememberNavController(bottomSheetNavigator)
        val backNavigation = rememberBackNavigation(navController)

        bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
            when (event) {
                // A link no destination declares is dropped.
                is MultiAppNavigationEvent.OpenDeepLink -> if (navController.graph.hasDeepLink(event.uri)) {
                    navController.navigate(event.uri)
                }
            }
        }
        LaunchedEffect(viewModel) {
            DeepLinkCenter.events.collect { viewModel.onIntent(MultiAppIntent.OpenDeepLink(it)) }
        }
        LaunchedEffect(pendingDeepLink) {
            pendingDeepLink?.let { viewModel.onIntent(MultiAppIntent.OpenDeepLink(it.uri)) }
        }
        val state by viewModel.viewState.collectAsStateWithLifecycle()

        val errorColor = AppTheme.colors.error
        val featureNavigation = remember {
            BlockchainFeatureNavigation(
                kyc = object : KycNavigation {
                    override fun goToVerificationPrompt() {
                        startActivity(FlowsKycActivity.newIntent(this@MultiAppActivity, KycEntryPoint.Other))
                    }

                    override fun goToStatusCheckFailed() {
                        lifecycleScope.launch {
                            ChromePill.show(
                                PillAlert(
                                    text = TextValue.IntResValue(R.string.something_went_wrong_try_again),
                                    icon = Icons.Filled.Error.withTint(errorColor),
                                    type = PillAlertType.Error
                                )
                            )
                        }
                    }
                },
                buySelectAsset = { startTrading(CentralizedTradingEnterAmountArg.Buy()) },
                sellSelectAccount = { startTrading(CentralizedTradingEnterAmountArg.Sell()) },
                swap = { startTrading(CentralizedTradingEnterAmountArg.Swap(networkTicker = it?.currency?.networkTicker)) },
                receive = { navController.toReceiveAccounts() },
                settings = { navController.toSettingsDashboard() },
                noBalanceUpsell = { _, account -> startTrading(CentralizedTradingEnterAmountArg.Buy(networkTicker = account.currency.networkTicker)) },
                verify3ds = { _, credentials ->
                    verifyingEntry = navController.currentBackStackEntry
                    when (credentials) {
                        is CardAcquirerCredentials.Checkout -> credentials.paymentLink to credentials.exitLink
                        is CardAcquirerCredentials.Everypay -> credentials.paymentLink to credentials.exitLink
                        is CardAcquirerCredentials.FakeCardAcquirer -> credentials.paymentLink to credentials.exitLink
                        // Stripe completes through its SDK, which the app does not hold.
                        is CardAcquirerCredentials.Stripe -> null
                    }?.let { (paymentLink, exitLink) ->
                        verify3dsLauncher.launch(
                            CardAuthoriseWebViewActivity.newIntent(this@MultiAppActivity, paymentLink, exitLink)
                        )
                    } ?: verifyingEntry?.savedStateHandle?.set("VERIFICATION_3DS_COMPLETE", false)
                },
            )
        }

        // The lending dashboard's steps.
        val lendingNavigation = remember(navController) {
            LendingNavigation(
                { navController.navigateTo(LoanDestination.Intro) }, { navController.toSelectCollateralAccount() }, { navController.toPromoteCollateral() },
                { navController.toCollateralBalanceDetail(it) }, { navController.toLoanDetail(it) }, { navController.toLoans() },
                { navController.startBorrowFlow(it) }, { navController.startAddCollateralFlow(it) }
            )
        }
        // Fiat deposits and withdrawals asked for through FiatActionService open here once the
        // user may make them; KYC comes first for an unverified user.
        LaunchedEffect(navController) {
            payloadScope.get<FiatActionFlow>().events.collect { event ->
                when (event) {
                    is FiatActionEvent.Deposit -> navController.toFiatDeposit(event.currency, event.paymentMethodId)
                    is FiatActionEvent.Withdraw -> navController.toFiatWithdraw(event.currency, event.paymentMethodId)
                    FiatActionEvent.Kyc -> featureNavigation.kyc.goToVerificationPrompt()
                    is FiatActionEvent.BlockedForSanctions,
                    is FiatActionEvent.Error -> ChromePill.show(
                        PillAlert(
                            text = (event as? FiatActionEvent.BlockedForSanctions)?.reason?.message
                                ?.let { TextValue.StringValue(it) }
                                ?: TextValue.IntResValue(R.string.something_went_wrong_try_again),
                            icon = Icons.Filled.Error.withTint(errorColor),
                            type = PillAlertType.Error
                        )
                    )
                }
            }
        }

        CompositionLocalProvider(
            localNavControllerProvider provides navController,
            LocalBlockchainFeatureNavigation provides featureNavigation,
            LocalSupportNavigationProvider provides SupportNavigation {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_CENTER_URL)))
            },
        ) {
            Box {
                AppNavHost(
                    modalBottomSheetNavigator = bottomSheetNavigator,
                    navController = navController,
                    startDestination = ChromeDestination.Main,
                ) {
                    composable(ChromeDestination.Main.route) {
                        MultiAppChrome(
                            state = state,
                            onIntent = viewModel::onIntent,
                            openSettings = { navController.toSettingsDashboard() },
                            openPredictionsIntro = { navController.navigateTo(PredictionsDestination.IntroScreen) },
                        )
                        // The partner migration's intro, DeFi intro or on-hold explainer, when one is due.
                        IntroNavigation()
                    }
                    commonGraph()
                    settingsGraph(backNavigation)
                    webAuthGraph(backNavigation)
                    predictionsEventsGraph(backNavigation, navController)
                    predictionsDepositGraph(backNavigation, navController, startKyc = featureNavigation.kyc::goToVerificationPrompt)
                    receiveGraph(backNavigation, openCrypto = {})
                    fiatActionGraph(backNavigation)
                    juneGraph(navController, backNavigation)
                    questsGraph(backNavigation)
                    airdropGraph(backNavigation, receiveAda = { navController.toReceiveAccountDetail(it) }, navController = navController)
                    nftGraph(navController, backNavigation)
                    // Receive opens the account's address, buy and sell the trading flow, earn the
                    // asset's earn overview, the loan button the borrow flow or the collateral accounts
                    // (in the DeFi wallet, the DeFi loan's amount).
                    coinviewGraph(navController, backNavigation) { event ->
                        when (event) {
                            is CoinviewNavigationEvent.Receive -> navController.toReceiveAccountDetail(event.account)
                            is CoinviewNavigationEvent.Buy -> startTrading(
                                CentralizedTradingEnterAmountArg.Buy(networkTicker = event.asset.networkTicker)
                            )
                            is CoinviewNavigationEvent.Sell -> startTrading(
                                CentralizedTradingEnterAmountArg.Sell(networkTicker = event.account.currency.networkTicker)
                            )
                            is CoinviewNavigationEvent.Earn ->
                                navController.toEarnOverview(event.account.currency.networkTicker, EarnExploreFilter.ALL)
                            is CoinviewNavigationEvent.Borrow -> navController.startBorrowFlow(event.loanAsset)
                            CoinviewNavigationEvent.PostCollateral -> navController.toSelectCollateralAccount()
                            is CoinviewNavigationEvent.OriginateDefiLoan -> navController.toLoanEnterAmount(event.asset.networkTicker)
                            CoinviewNavigationEvent.AdvTradingOrders ->
                                startActivity(CentralizedTradingWrapperActivity.advTradingOrdersIntent(this@MultiAppActivity))
                            is CoinviewNavigationEvent.AdvTradingOrderDetail ->
                                startActivity(CentralizedTradingWrapperActivity.advTradingOrdersIntent(this@MultiAppActivity, event.orderId))
                        }
                    }
                    // Home's destinations (the DEX its swap options open is not in the app).
                    homeGraph(navController, backNavigation, openDex = {}, startKyc = { featureNavigation.kyc.goToVerificationPrompt() })
                    // A meme's sheet buys and swaps in the trading flow.
                    memesGraph(
                        backNavigation,
                        startBuy = { startTrading(CentralizedTradingEnterAmountArg.Buy(networkTicker = it.networkTicker)) },
                        startSwap = { startTrading(CentralizedTradingEnterAmountArg.Swap(networkTicker = it.currency.networkTicker)) },
                        learnMore = { navController.toCoinview(it) }
                    )
                    // Perps: all markets and positions, a market's detail and candles, a position's
                    // detail (the deposit routes are not in the app yet).
                    perpsGraph(backNavigation, navController, receive = {})
                    // The lending dashboard, the loans, a loan's detail and interest history, the lending
                    // activity and an activity's detail.
                    composable(LoanDestination.Dashboard.route) { entry ->
                        ChromeSingleScreen {
                            LendingDashboard(lendingNavigation, onBack = { backNavigation.navigateBack(entry) })
                        }
                    }
                    // The lending intro story: Get started and its close control leave it.
                    composable(LoanDestination.Intro) { entry ->
                        ChromeSingleScreen { LendingIntro(onComplete = { backNavigation.navigateBack(entry) }) }
                    }
                    composable(LoanDestination.Loans) { entry ->
                        ChromeSingleScreen { Loans(onBackClick = { backNavigation.navigateBack(entry) }) }
                    }
                    composable(LoanDestination.LoanDetail) { entry ->
                        ChromeSingleScreen {
                            LoanDetail(entry.getComposeArgument("LOAN_ID").orEmpty(), onBack = { backNavigation.navigateBack(entry) })
                        }
                    }
                    composable(LoanDestination.InterestHistory) { entry ->
                        ChromeSingleScreen {
                            InterestHistory(entry.getComposeArgument("LOAN_ID").orEmpty(), onBackAction = { backNavigation.navigateBack(entry) })
                        }
                    }
                    composable(
                        LoanDestination.ActivityList,
                        arguments = listOf(navArgument("LOAN_ID") { type = NavType.StringType; nullable = true }),
                    ) { entry ->
                        ChromeSingleScreen {
                            LendingActivity(entry.getComposeArgument("LOAN_ID")?.ifEmpty { null }, onBack = { backNavigation.navigateBack(entry) })
                        }
                    }
                    composable(LoanDestination.ActivityDetail) { entry ->
                        ChromeSingleScreen {
                            LendingActivityDetail(entry.getComposeArgument("ACTIVITY_ID").orEmpty(), onBackClick = { backNavigation.navigateBack(entry) })
                        }
                    }
                    // Borrow: the loan assets, the borrow notice, the amount, the checkout and the status.
                    composable(LoanDestination.SelectLoanAsset) { entry ->
                        ChromeSingleScreen {
                            SelectLoanAsset(onBack = { backNavigation.navigateBack(entry) }, onClose = navController::closeBorrowFlow)
                        }
                    }
                    composable(LoanDestination.BorrowEligibilityCheck) { entry ->
                        ChromeSingleScreen {
                            BorrowEligibilityCheck(onBack = { backNavigation.navigateBack(entry) }, onClose = navController::closeBorrowFlow)
                        }
                    }
                    composable(LoanDestination.BorrowEnterAmount) { entry ->
                        ChromeSingleScreen {
                            BorrowEnterAmount(onBackClick = { backNavigation.navigateBack(entry) }, onCloseClick = navController::closeBorrowFlow)
                        }
                    }
                    composable(LoanDestination.BorrowCheckout) { entry ->
                        ChromeSingleScreen {
                            BorrowCheckout(onBack = { backNavigation.navigateBack(entry) }, onClose = navController::closeBorrowFlow)
                        }
                    }
                    composable(LoanDestination.BorrowStatus) {
                        ChromeSingleScreen { BorrowStatus(navController::backToBorrowEnterAmount, navController::closeBorrowFlow) }
                    }
                    // Repay: the amount, the checkout and the status.
                    composable(LoanDestination.RepayEnterAmount) { entry ->
                        ChromeSingleScreen {
                            RepayEnterAmount(onBack = { backNavigation.navigateBack(entry) }, onClose = navController::closeRepayFlow)
                        }
                    }
                    composable(LoanDestination.RepayCheckout) { entry ->
                        ChromeSingleScreen {
                            RepayCheckout(onBack = { backNavigation.navigateBack(entry) }, onClose = navController::closeRepayFlow)
                        }
                    }
                    composable(LoanDestination.RepayStatus) {
                        ChromeSingleScreen { RepayStatus(navController::backToRepayEnterAmount, navController::closeRepayFlow) }
                    }
                    // Collateral: the promote sheet, add (account, amount, checkout, status), the
                    // balances and a balance's sheet, remove (amount, checkout, status).
                    lendingCollateralGraph(this, backNavigation)
                    // DeFi (tranche) lending: originate (amount, account sheets, checkout, status), the loans, repay.
                    lendingGraph(backNavigation)
                    // The approval of a token allowance (the DeFi loan's repayment asks for it).
                    tokenAllowanceGraph(backNavigation)
                    // Predictions' and perps' deposits by card or Google Pay.
                    bcpayGraph(
                        backNavigation,
                        navController,
                        onClose = { navController.popBackStack(BcPayDestination.DepositEnterAmount.route, inclusive = true) },
                        onOrderCompleted = {},
                    )
                    // Earn: an asset's overview, the deposit steps, the positions' details, the rewards
                    // list and the onboarding story.
                    earnGraph(backNavigation)
                    wealthGraph(backNavigation)
                    sofiGraph(backNavigation)
                    migrationGraph(backNavigation, closeFlow = { navController.popBackStack(ChromeDestination.Main.route, inclusive = false) }, navController = navController)
                    // Each part's graph is registered here as the part comes in.
                }
                ChromePillHost()
                ToastHost(koinInject())
            }
        }
    }

    private fun startTrading(arg: CentralizedTradingEnterAmountArg) {
        startActivity(CentralizedTradingWrapperActivity.intent(this, arg))
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, MultiAppActivity::class.java)

        private const val SUPPORT_CENTER_URL = "https://support.wallet-service.example/"
    }
}
