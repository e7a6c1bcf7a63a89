package com.blockchain.addressverification.presentation.v2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blockchain.addressverification.presentation.v2.viewmodel.StateInputState
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.domain.eligibility.model.Region

// Full-width box with a centered loading indicator.
internal val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center, content = { LoadingIndicator(size = 32.dp, color = appColors.primary) })
}

// Sample address card content with no-op callbacks.
internal val lambda2: @Composable ColumnScope.() -> Unit = {
    AddressDetailsCard(
        addressLine1 = "Antwerp Strat",
        addressLine2 = "Apt 1",
        city = "Antwerp",
        state = StateInputState.Loaded(
            emptyList(),
            Region.State("BE", "Antwerp", true, "US-TX")
        ),
        country = "Belgium",
        postalCode = "1234",
        isEnabled = true,
        isEditMode = true,
        onLine1Input = {},
        onLine2Input = {},
        onCityInput = {},
        onZipInput = {},
        onEditAddress = {},
        onCountryClicked = {}
    )
}

// Flat card using the theme background that hosts the sample address content.
internal val lambda3: @Composable () -> Unit = {
    Card(
        shape = AppTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.background),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 0.dp),
        content = lambda2
    )
}
