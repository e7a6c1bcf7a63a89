/*
 * Shows the lending disclaimer loaded from the lending service, or a fixed text in previews. The
 * text is kept in remembered state that starts as null. Nothing is drawn while it is null or
 * blank, so the text appears only after the load completes.
 */
package com.blockchain.lending.presentation.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingService

@Composable
fun LendingDisclaimer(modifier: Modifier = Modifier) {
    // Null means the text has not loaded yet, and remember keeps it across recompositions.
    var disclaimer: String? by remember {
        mutableStateOf(null)
    }
    // Previews show a fixed text instead of loading it from the service
    if (LocalInspectionMode.current) {
        disclaimer = "This loan is a commercial/business purpose transaction. " +
            "It is not a consumer loan and is not subject to federal or state consumer lending regulations. " +
            "Consumer protection laws do not apply. " +
            "Your collateral is at risk of liquidation if its value falls below the required threshold."
    } else {
        val payloadScope = payloadScope
        // Resolved once per payload scope instead of on every recomposition.
        val lendingService = remember(payloadScope) {
            payloadScope.get<LendingService>()
        }
        // The Unit key means the disclaimer is fetched only once, when this enters composition;
        // leaving composition cancels a pending request.
        LaunchedEffect(Unit) {
            disclaimer = lendingService.disclaimer()
        }
    }
    // Unloaded or blank text renders nothing, so the modifier is applied only when there is text
    // to show.
    disclaimer?.let { nonNullableDisclaimer ->
        if (nonNullableDisclaimer.isNotBlank()) {
            Text(
                modifier = modifier,
                text = nonNullableDisclaimer,
                color = AppTheme.colors.body,
                style = AppTheme.typography.mini
            )
        }
    }
}
