/*
 * Registers two bottom-sheet destinations for web login approval and the helpers that navigate to
 * them. The request sheet is opened by a deep link or by toAuthLoginRequest, which flattens a
 * parameter map into one "NAME=value&NAME=value" string with URL-encoded values; the graph parses
 * that string back into a map. The status sheet shows a WebAuthLoginRequestStatus, and navigating
 * to it removes the request sheet from the back stack. Both sheets close through backNavigation.
 */
package com.blockchain.webauth.navigation

import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.NavArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.webauth.AuthLoginRequestParam
import com.blockchain.webauth.loginrequest.composable.WebAuthLoginRequest
import com.blockchain.webauth.loginrequeststatus.composable.WebAuthLoginRequestStatus
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navDeepLink
import java.net.URLDecoder
import java.net.URLEncoder

fun NavGraphBuilder.webAuthGraph(backNavigation: BackNavigation) {
    bottomSheet(
        destination = WebAuthDestination.AuthLoginRequest,
        deepLinks = listOf(navDeepLink { uriPattern = WebAuthDestination.LOGIN_REQUEST_LINK })
    ) { _, navBackStackEntry ->

        val payload =
            navBackStackEntry.arguments?.getComposeArgument("PAYLOAD")?.let {
                // Keys that repeat overwrite earlier ones, so the last occurrence wins.
                val map: MutableMap<AuthLoginRequestParam, String> = mutableMapOf()

                it.split("&").forEach {
                    val p = it.split("=")
                    // Pairs without "=" are skipped rather than failing the whole parse; only the
                    // part before the second "=" is used as the value.
                    if (p.size < 2) return@forEach
                    // Keys are matched to enum names exactly, so unknown keys are dropped
                    // silently.
                    val key = AuthLoginRequestParam.entries.firstOrNull { param ->
                        param.name == p[0]
                    } ?: return@forEach
                    // Undoes the URLEncoder step in toAuthLoginRequest, e.g. "a+b%26c" decodes to
                    // "a b&c".
                    map[key] = URLDecoder.decode(p[1], "UTF-8")
                }
                map
            }

        ChromeBottomSheet(
            onDismiss = {
                backNavigation.navigateBack(navBackStackEntry)
            }
        ) {
            // The request is shown only when every AuthLoginRequestParam entry was parsed; any
            // missing parameter shows the error status instead.
            if (payload == null || !payload.keys.containsAll(AuthLoginRequestParam.entries)) {
                WebAuthLoginRequestStatus(WebAuthLoginRequestStatus.Error) {
                    backNavigation.navigateBack(navBackStackEntry)
                }
            } else {
                WebAuthLoginRequest(payload) {
                    backNavigation.navigateBack(navBackStackEntry)
                }
            }
        }
    }

    bottomSheet(
        destination = WebAuthDestination.AuthLoginRequestStatus
    ) { _, navBackStackEntry ->

        val status =
            navBackStackEntry.arguments?.getComposeArgument("STATUS")?.let {
                WebAuthLoginRequestStatus.entries.firstOrNull { status ->
                    status.name.equals(it)
                }
            }
        // Throws IllegalStateException when STATUS is absent or matches no entry name.
        check(status != null)

        ChromeBottomSheet(
            onDismiss = {
                backNavigation.navigateBack(navBackStackEntry)
            }
        ) {
            WebAuthLoginRequestStatus(status) {
                backNavigation.navigateBack(navBackStackEntry)
            }
        }
    }
}

fun NavHostController.toAuthLoginRequest(payload: Map<AuthLoginRequestParam, String>) =
    navigateTo(
        destination = WebAuthDestination.AuthLoginRequest,
        arguments = listOfNotNull(
            NavArgument(
                "PAYLOAD",
                payload.entries.joinToString(
                    "&"
                ) { "${it.key.name}=" + URLEncoder.encode(it.value, "UTF-8") }
            )
        )
    )

fun NavHostController.toAuthLoginRequestStatus(status: WebAuthLoginRequestStatus) =
    navigateTo(
        destination = WebAuthDestination.AuthLoginRequestStatus,
        arguments = listOfNotNull(
            NavArgument("STATUS", status)
        ),
        builder = {
            // clear the login request composable
            popUpTo(WebAuthDestination.AuthLoginRequest.route) {
                // Inclusive also pops AuthLoginRequest itself, so going back from the status sheet
                // does not reopen the request.
                inclusive = true
            }
        }
    )
