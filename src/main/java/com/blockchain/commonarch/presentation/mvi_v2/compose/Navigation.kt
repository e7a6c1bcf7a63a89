package com.blockchain.commonarch.presentation.mvi_v2.compose

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavDeepLink
import androidx.navigation.NavOptionsBuilder
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet as mviBottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.composable as mviComposable
import com.blockchain.commonarch.presentation.mviv2.compose.getActivity as mviGetActivity
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument as mviGetComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo as mviNavigateTo
import com.blockchain.commonarch.presentation.mviv2.compose.rememberBottomSheetNavigator as mviRememberBottomSheetNavigator

/*
 * The navigation helpers under the package's other spelling; they live in mviv2.compose.
 */

typealias NavArgument = com.blockchain.navigation.NavArgument

fun NavGraphBuilder.composable(
    destination: ComposeNavigationDestination,
    logTag: ((Bundle) -> String)? = null,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit,
) = mviComposable(destination, logTag, arguments, content)

fun NavGraphBuilder.bottomSheet(
    destination: ComposeNavigationDestination,
    logTag: ((Bundle) -> String)? = null,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit,
) = mviBottomSheet(destination, logTag, arguments, content)

fun NavGraphBuilder.bottomSheet(
    destination: ComposeNavigationDestination,
    logTag: ((Bundle) -> String)? = null,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable (ColumnScope, NavBackStackEntry) -> Unit,
) = mviBottomSheet(destination, logTag, arguments, deepLinks, content)

fun NavController.navigateTo(
    destination: ComposeNavigationDestination,
    arguments: List<NavArgument> = emptyList(),
    builder: (NavOptionsBuilder.() -> Unit)? = null,
) = mviNavigateTo(destination, arguments, builder)

fun Bundle.getComposeArgument(key: String): String? = mviGetComposeArgument(key)

fun NavBackStackEntry.getComposeArgument(key: String): String? = mviGetComposeArgument(key)

@Composable
fun rememberBottomSheetNavigator(
    skipHalfExpanded: Boolean = false,
    isSheetInModalMode: Boolean = false,
): BottomSheetNavigator = mviRememberBottomSheetNavigator(skipHalfExpanded, isSheetInModalMode)

fun Context.getActivity(): Activity? = mviGetActivity()
