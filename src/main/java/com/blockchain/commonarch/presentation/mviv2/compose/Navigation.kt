package com.blockchain.commonarch.presentation.mviv2.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.NavArgument
import androidx.compose.material.navigation.bottomSheet as materialBottomSheet
import androidx.compose.material.navigation.rememberBottomSheetNavigator as materialBottomSheetNavigator
import androidx.navigation.compose.composable as navComposable

/**
 * Adds [destination] as a screen. [logTag], given the entry's arguments, names the screen for
 * page-view tracking.
 */
fun NavGraphBuilder.composable(
    destination: ComposeNavigationDestination,
    logTag: ((Bundle) -> String)? = null,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit,
) {
    navComposable(route = destination.route, arguments = arguments) { entry ->
        Tracked(logTag, entry) { content(entry) }
    }
}

/**
 * Adds [destination] as a bottom sheet (the graph's NavController must be built with a
 * [BottomSheetNavigator]).
 */
fun NavGraphBuilder.bottomSheet(
    destination: ComposeNavigationDestination,
    logTag: ((Bundle) -> String)? = null,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit,
) {
    materialBottomSheet(route = destination.route, arguments = arguments) { entry ->
        Tracked(logTag, entry) { content(entry) }
    }
}

/**
 * As above, for content that also takes the sheet's column; [deepLinks] open the sheet from a link.
 */
fun NavGraphBuilder.bottomSheet(
    destination: ComposeNavigationDestination,
    logTag: ((Bundle) -> String)? = null,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable (ColumnScope, NavBackStackEntry) -> Unit,
) {
    materialBottomSheet(route = destination.route, arguments = arguments, deepLinks = deepLinks) { entry ->
        Tracked(logTag, entry) { content(this, entry) }
    }
}

@Composable
private fun Tracked(logTag: ((Bundle) -> String)?, entry: NavBackStackEntry, content: @Composable () -> Unit) {
    if (logTag == null) {
        content()
    } else {
        ComposableTracker(logTag(entry.arguments ?: Bundle()), content)
    }
}

/**
 * Goes to [destination], with each of [arguments] put in place of its `{key}` in the route. An
 * optional (query) argument that is not given is left out of the route.
 */
fun NavController.navigateTo(
    destination: ComposeNavigationDestination,
    arguments: List<NavArgument> = emptyList(),
    builder: (NavOptionsBuilder.() -> Unit)? = null,
) {
    val filled = arguments.fold(destination.route) { route, argument ->
        route.replace("{${argument.key}}", Uri.encode(argument.value.toString()))
    }
    val query = filled.substringAfter('?', "").split('&').filter { it.isNotEmpty() && !placeholder.containsMatchIn(it) }
    val route = filled.substringBefore('?') + if (query.isEmpty()) "" else query.joinToString("&", prefix = "?")
    if (builder == null) navigate(route) else navigate(route, builder)
}

private val placeholder = Regex("""\{[^}]+\}""")

/**
 * The route argument [key] as navigateTo put it in, or null when it was not given.
 */
fun Bundle.getComposeArgument(key: String): String? = getString(key)

fun NavBackStackEntry.getComposeArgument(key: String): String? = arguments?.getComposeArgument(key)

/**
 * [skipHalfExpanded] and [isSheetInModalMode] both open sheets at full height.
 */
@Composable
fun rememberBottomSheetNavigator(
    skipHalfExpanded: Boolean = false,
    isSheetInModalMode: Boolean = false,
): BottomSheetNavigator = materialBottomSheetNavigator(skipHalfExpanded = skipHalfExpanded || isSheetInModalMode)

/**
 * The activity this context belongs to, looking through context wrappers.
 */
fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}
