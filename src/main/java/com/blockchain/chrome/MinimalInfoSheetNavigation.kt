package com.blockchain.chrome

import android.net.Uri
import androidx.navigation.NavController
import com.blockchain.chrome.navigation.ChromeDestination

/**
 * Opens the info sheet [com.blockchain.chrome.navigation.commonGraph] registers: a title and a
 * text, with an icon from [iconUrl] and [confirmCta] as its button's text when given.
 */
fun NavController.openMinimalInfoSheet(
    title: String,
    description: String,
    iconUrl: String? = null,
    confirmCta: String? = null,
) {
    val arguments = listOfNotNull(
        "title" to title,
        "description" to description,
        iconUrl?.let { "iconUrl" to it },
        confirmCta?.let { "confirmCta" to it },
    )
    navigate(
        ChromeDestination.MinimalInfoSheet.routeHost +
            arguments.joinToString("&", prefix = "?") { (key, value) -> "$key=${Uri.encode(value)}" }
    )
}
