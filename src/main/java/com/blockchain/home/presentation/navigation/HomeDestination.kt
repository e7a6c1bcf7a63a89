package com.blockchain.home.presentation.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

/**
 * The destinations of [homeGraph]. A route names its arguments as placeholders, which the sender
 * fills in when navigating (see the keys homeGraph reads).
 */
enum class HomeDestination(override val route: String) : ComposeNavigationDestination {
    CryptoTokensAndCollectibles("CryptoTokensAndCollectibles?ARG_TOKENS_COLLECTIBLES_TAB=${wrappedArg("ARG_TOKENS_COLLECTIBLES_TAB")}"),
    CashAndStableCoins("CashAndStableCoins"),
    CashAndStableCoinsDeposit("CashAndStableCoinsDeposit"),
    CashAndStableCoinsWithdraw("CashAndStableCoinsWithdraw"),
    FiatActionDetail("FiatActionDetail/${wrappedArg("fiatTicker")}"),
    NoFiatBalance("NoFiatBalance"),
    FailedBalances("FailedBalances"),
    NotificationsReminder("NotificationsReminder"),
    QuickActionsForTag("QuickActionsForTag/${wrappedArg("ARG_WALLET_MODE")}/${wrappedArg("ARG_QUICK_ACTION_TAG")}"),
    HighlightedSectionTooltip("HighlightedSectionTooltip/${wrappedArg("assetCategory")}"),
    SwapDexOptions(
        "SwapDexOptions?ARG_SOURCE_ACCOUNT_ID=${wrappedArg("ARG_SOURCE_ACCOUNT_ID")}" +
            "&NETWORK_TICKER=${wrappedArg("NETWORK_TICKER")}"
    ),
    CustodialIntro("CustodialIntro"),
    DefiIntro("DefiIntro"),
    DefiWalletCreation("DefiWalletCreation"),
    DefiWalletSelection("DefiWalletSelection"),
    DefiWallet2FASecurityKey("DefiWallet2FASecurityKey"),
    DefiWallet2FAAuthenticator("DefiWallet2FAAuthenticator"),
    LogoutToRecoverConfirmationScreen("LogoutToRecoverConfirmationScreen"),
    ImportedFundsSweep("ImportedFundsSweep"),
    ImportedFundsSecured("ImportedFundsSecured"),
    SolLegacyFundsSweep("SolLegacyFundsSweep"),
    Questionnaire("Questionnaire/${wrappedArg("questionnaireContext")}"),
    FinPromsAssessment("FinPromsAssessment"),
    FinPromsResult("FinPromsResult/${wrappedArg("finPromsStatus")}"),
    StocksIntro("StocksIntro"),
    StocksFilters("StocksFilters"),
    FeaturedAnnouncement("FeaturedAnnouncement"),
    StoryAnnouncement("StoryAnnouncement"),
    OndoPreIpo("OndoPreIpo"),
}
