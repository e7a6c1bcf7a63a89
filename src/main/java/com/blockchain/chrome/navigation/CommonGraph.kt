package com.blockchain.chrome.navigation

import androidx.compose.material.navigation.bottomSheet
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.sheets.custom.MinimalInfoSheet
import com.blockchain.domaincomponents.selectAccountSheet
import com.blockchain.stringResources.R

/**
 * The destinations every NavHost of the app shares: the minimal info sheet and the account picker.
 */
fun NavGraphBuilder.commonGraph() {
    bottomSheet(
        route = ChromeDestination.MinimalInfoSheet.route,
        arguments = listOf("title", "description", "iconUrl", "confirmCta").map {
            navArgument(it) {
                type = NavType.StringType
                nullable = true
            }
        },
    ) { entry ->
        val navController = localNavControllerProvider.current
        val arguments = entry.arguments
        MinimalInfoSheet(
            title = arguments?.getString("title").orEmpty(),
            description = arguments?.getString("description").orEmpty(),
            actionText = arguments?.getString("confirmCta") ?: stringResource(R.string.chrome_minimal_info_ok),
            onAction = { navController.popBackStack() },
            onClose = { navController.popBackStack() },
            icon = arguments?.getString("iconUrl")?.let { ImageResource.Remote(it) },
        )
    }
    selectAccountSheet()
}
