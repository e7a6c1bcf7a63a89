package com.blockchain.chrome.navhost

import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.blockchain.navigation.ComposeNavigationDestination

/**
 * A nav host whose graph may hold bottom sheets as well as screens: the sheets of
 * [modalBottomSheetNavigator] show over the screens.
 */
@Composable
fun AppNavHost(
    modalBottomSheetNavigator: BottomSheetNavigator,
    navController: NavHostController,
    startDestination: ComposeNavigationDestination,
    modifier: Modifier = Modifier,
    builder: NavGraphBuilder.() -> Unit,
) {
    ModalBottomSheetLayout(bottomSheetNavigator = modalBottomSheetNavigator) {
        NavHost(
            navController = navController,
            startDestination = startDestination.route,
            modifier = modifier,
            builder = builder,
        )
    }
}
