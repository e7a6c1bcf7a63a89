/*
 * Wires the login and signup flow into a Compose navigation graph. flowLoginGraph registers each
 * destination, reads its arguments back from the back stack entry and passes them to a screen. The
 * NavHostController extensions below push those destinations with NavArguments, so the key strings
 * on both sides must match exactly. Screens leave through the supplied BackNavigation or the
 * onNavigationRequested callback. Login info is JSON-encoded and then URI-encoded when pushed, and
 * decoded in reverse order when the LOGIN route is shown.
 */
package com.blockchain.flowlogin.navigation

import android.net.Uri
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.flowlogin.AuthInfo
import com.blockchain.flowlogin.SecondPasswordSheet
import com.blockchain.flowlogin.auth.composable.Auth
import com.blockchain.flowlogin.authenticator2fa.VerifyAuthenticator2FAScreen
import com.blockchain.flowlogin.createwallet.composable.CreateWallet
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.flowlogin.emailverify.composables.VerifyEmail2FA
import com.blockchain.flowlogin.login.composable.Login
import com.blockchain.flowlogin.securitykey2fa.VerifySecurityKey2FAScreen
import com.blockchain.flowlogin.sms2fa.VerifySms2FAScreen
import com.blockchain.navigation.Destination
import com.blockchain.navigation.NavArgument
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

@OptIn(ExperimentalMaterialNavigationApi::class, ExperimentalAnimationApi::class, ExperimentalSerializationApi::class)
fun NavGraphBuilder.flowLoginGraph(
    navController: BackNavigation,
    onNavigationRequested: (Destination) -> Unit,
    onManualPairing: (String) -> Unit,
    onImportSeedPhrase: () -> Unit
) {
    // Auth gets three callbacks in order: import a seed phrase, manual pairing with a string, and
    // a navigation request that reports AUTH_MAIN as its origin.
    composable(Destination.AUTH_MAIN, { "SSO_LOGIN_SIGNUP" }) {
        Auth(
            { onImportSeedPhrase() },
            { onManualPairing(it) },
            { onNavigationRequested(Destination.AUTH_MAIN) }
        )
    }

    composable(
        destination = Destination.EMAIL_VERIFICATION,
        logTag = { "SSO_VERIFY_YOUR_EMAIL" }
    ) { backStackEntry ->
        val emailArg =
            backStackEntry.arguments?.getComposeArgument("ARG_EMAIL").orEmpty()
        VerifyEmail2FA(emailArg) { navController.navigateBack(backStackEntry) }
    }

    bottomSheet(destination = Destination.SECOND_PASSWORD) {
        SecondPasswordSheet { navController.navigateBack(it) }
    }

    composable(
        destination = Destination.CREATE_WALLET
    ) { backStackEntry ->
        val emailArg =
            backStackEntry.arguments?.getComposeArgument("ARG_EMAIL")?.ifBlank { null }
        // Kotlin's String?.toBoolean() is true only for "true", ignoring case, so a missing
        // argument reads as false.
        val hasNabuId =
            backStackEntry.arguments?.getComposeArgument("ARG_HAS_NABU_ID").toBoolean()
        val importWalletFlow =
            backStackEntry.arguments?.getComposeArgument("ARG_IMPORT_WALLET_FLOW").toBoolean()
        CreateWallet(
            emailArg,
            importWalletFlow,
            hasNabuId,
            { onNavigationRequested(Destination.CREATE_WALLET) },
            { navController.navigateBack(backStackEntry) }
        )
    }

    composable(
        destination = Destination.LOGIN,
        logTag = { "SSO_SIGNIN" }
    ) { backStackEntry ->
        val walletInfoArg =
            (
                backStackEntry.arguments?.getComposeArgument("ARG_WALLET_INFO")
                    ?: throw IllegalStateException("Required value was null.")
                )
        // This reverses toLogin: URI-decode first, then parse the JSON as LoginAuthInfo. Malformed
        // JSON makes decodeFromString throw.
        val decodedWalletInfo = Uri.decode(walletInfoArg)
        val walletInfo = Json.decodeFromString(AuthInfo.LoginAuthInfo.serializer(), decodedWalletInfo)

        Login(
            walletInfo,
            { navController.navigateBack(backStackEntry) },
            { onNavigationRequested(Destination.LOGIN) }
        )
    }

    composable(
        destination = Destination.SMS,
        logTag = { "SSO_2FA_SMS" }
    ) { backStackEntry ->
        val recoveryGuidArg = backStackEntry.arguments?.getComposeArgument(
            "ARG_RECOVERY_GUID"
        ).toString()
        val payloadArg = backStackEntry.arguments?.getComposeArgument(
            "ARG_PAYLOAD"
        ).toString()
        // Both trailing callbacks pop this same back stack entry.
        VerifySms2FAScreen(
            isLoginSSO = true,
            recoveryGuidArg,
            payloadArg,
            { navController.navigateBack(backStackEntry) },
            { navController.navigateBack(backStackEntry) }
        )
    }

    composable(
        destination = Destination.GOOGLE_AUTHENTICATOR,
        logTag = { "SSO_2FA_AUTH" }
    ) { backStackEntry ->
        val recoveryGuidArg = backStackEntry.arguments?.getComposeArgument(
            "ARG_RECOVERY_GUID"
        ).toString()
        val payloadArg = backStackEntry.arguments?.getComposeArgument(
            "ARG_PAYLOAD"
        ).toString()
        VerifyAuthenticator2FAScreen(
            true,
            recoveryGuidArg,
            payloadArg,
            { navController.navigateBack(backStackEntry) },
            { navController.navigateBack(backStackEntry) }
        )
    }

    composable(
        destination = Destination.YUBIKEY,
        logTag = { "SSO_2FA_SECURITY_KEY" }
    ) { backStackEntry ->
        val recoveryGuidArg = backStackEntry.arguments?.getComposeArgument(
            "ARG_RECOVERY_GUID"
        ).toString()
        val payloadArg = backStackEntry.arguments?.getComposeArgument(
            "ARG_PAYLOAD"
        ).toString()
        VerifySecurityKey2FAScreen(
            true,
            recoveryGuidArg,
            payloadArg,
            { navController.navigateBack(backStackEntry) },
            { navController.navigateBack(backStackEntry) }
        )
    }
}

/**
 * No popUpTo is set, so the calling screen stays beneath email verification on the back stack.
 */
fun NavHostController.toEmailVerification(email: String) {
    navigateTo(
        destination = Destination.EMAIL_VERIFICATION,
        arguments = listOf(
            NavArgument(key = "ARG_EMAIL", value = email)
        )
    )
}

fun NavHostController.toSecondPasswordSheet() {
    navigateTo(Destination.SECOND_PASSWORD)
}

/**
 * popUpTo(graph.id) with inclusive removes every entry in the graph, leaving AUTH_MAIN as the only
 * entry. launchSingleTop stops a second copy from being stacked on top of it.
 */
fun NavHostController.toMainAuth() {
    navigateTo(Destination.AUTH_MAIN) {
        popUpTo(graph.id) {
            inclusive = true
        }
        launchSingleTop = true
    }
}

fun NavHostController.toSignup(
    email: String? = null,
    hasNabuId: Boolean = false,
    importWalletFlow: Boolean = false
) {
    val args = mutableListOf(
        NavArgument(
            key = "ARG_HAS_NABU_ID",
            value = hasNabuId
        ),
        NavArgument(
            key = "ARG_IMPORT_WALLET_FLOW",
            value = importWalletFlow
        )
    )

    // ARG_EMAIL is added only for a non-blank email, at index 0. For example, email "  " gives a
    // list with just the two boolean arguments, which the CREATE_WALLET route then reads as a null
    // email.
    email?.ifBlank { null }?.let { emailArg ->
        args.add(
            0,
            NavArgument(
                key = "ARG_EMAIL",
                value = emailArg
            )
        )
    }

    navigateTo(
        destination = Destination.CREATE_WALLET,
        arguments = args
    ) {
        // In the import flow, any existing CREATE_WALLET entry is popped first, so the new one
        // replaces it. Otherwise everything up to and including EMAIL_VERIFICATION is popped, so
        // going back from signup skips email verification.
        if (importWalletFlow) {
            popUpTo(Destination.CREATE_WALLET.route) {
                inclusive = true
            }
        } else {
            popUpTo(Destination.EMAIL_VERIFICATION.route) {
                inclusive = true
            }
        }
        launchSingleTop = true
    }
}

@OptIn(ExperimentalSerializationApi::class)
fun NavHostController.toLogin(walletInfo: AuthInfo.LoginAuthInfo) {
    // URI-encoding keeps JSON characters such as quotes, slashes and ampersands from breaking the
    // route string. The LOGIN composable decodes it in reverse order.
    val encoded = Uri.encode(
        Json.encodeToString(
            AuthInfo.LoginAuthInfo.serializer(),
            walletInfo
        )
    )
    navigateTo(
        destination = Destination.LOGIN,
        arguments = listOf(
            NavArgument(
                key = "ARG_WALLET_INFO",
                value = encoded
            )
        )
    ) {
        // As with signup, the email verification screen is removed, so back from login does not
        // return to it.
        popUpTo(Destination.EMAIL_VERIFICATION.route) {
            inclusive = true
        }
        launchSingleTop = true
    }
}

fun NavHostController.to2FAScreen(
    recoveryString: String,
    payloadString: String,
    method: TwoFAMethod
) {
    // Off means no second factor is set, so no screen is pushed.
    if (method == TwoFAMethod.Off) return

    // The when must cover every TwoFAMethod value, so Off still needs a branch even after the
    // early return.
    val dest = when (method) {
        TwoFAMethod.Sms -> Destination.SMS
        TwoFAMethod.GoogleAuthenticator -> Destination.GOOGLE_AUTHENTICATOR
        TwoFAMethod.Yubikey -> Destination.YUBIKEY
        // Already handled by the early return above
        TwoFAMethod.Off -> error("unreachable")
    }

    // SMS, authenticator and YUBIKEY routes all read these same two keys, whatever method is
    // chosen.
    navigateTo(
        destination = dest,
        listOf(
            NavArgument(
                key = "ARG_RECOVERY_GUID",
                value = recoveryString
            ),
            NavArgument(
                key = "ARG_PAYLOAD",
                value = payloadString
            )
        )
    )
}
