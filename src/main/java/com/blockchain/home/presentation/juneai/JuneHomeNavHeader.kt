/*
 * Suspends and hides the navigation header through the given chrome controller.
 */
package com.blockchain.home.presentation.juneai

import com.blockchain.chrome.ChromeController

internal suspend fun hideNavigationHeader(
    chromeController: ChromeController
) {
    chromeController.hideNavHeader()
}
