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
 * An activity's NavHost: the graphs [builder] registers, with their bottom sheets shown over the
 * screens. [navController] must be built around [modalBottomSheetNavigator].
 */
@Composable
fun AppNavHost(
    modalBottomSheetNavigator: BottomSheetNavigator,
    navController: NavHostController,
    startDestination: ComposeNavigationDestination,
    modifier: Modifier = Modifier,
    builder: NavGraphBuilder.() -> Unit,
) {
    ModalBottomSheetLayout(modalBottomSheetNavigator) {
        NavHost(
            navController = navController,
            startDestination = startDestination.route,
            modifier = modifier,
            builder = builder,
        )
    }
}
