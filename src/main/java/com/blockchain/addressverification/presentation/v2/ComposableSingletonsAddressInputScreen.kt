/*
 * Holds three fixed composable lambdas, each created once and reused. The first lays out an
 * address details card with sample values and empty callbacks. The second wraps the first in a
 * flat card that uses the theme's large shape and background colour. The third shows a loading
 * indicator centred across the full width and takes an AnimatedVisibilityScope receiver. No state
 * is shared beyond the second lambda reading the first when it runs.
 */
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
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.eligibility.model.Region
import kotlin.collections.emptyList

@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsAddressInputScreen {
    /**
     * The ColumnScope receiver matches the content type Card expects, so the second lambda can
     * pass this value straight through as the card's content.
     */
    val lambda1493337643: @Composable() (ColumnScope.() -> Unit) = @Composable {
        AddressDetailsCard(
            address = "Antwerp Strat",
            addressSecondLine = "Apt 1",
            city = "Antwerp",
            state = StateInputState.Loaded(
                data = emptyList(),
                selectedRegion = Region.State(
                    code = "BE",
                    name = "Antwerp",
                    hasLicense = true,
                    countryCode = "US-TX"
                )
            ),
            country = "Belgium",
            postCode = "1234",
            countryCodeSelected = true,
            nextButtonEnabled = true,
            onAddressChanged = {},
            onApartmentNumberChanged = {},
            onCityChanged = {},
            onPostCodeChanged = {},
            onContinueSearchAddress = {},
            onRegionSelected = {}
        )
    }

    val lambda1346319645: @Composable() (() -> Unit) =
        @Composable {
            Card(
                shape = AppTheme.shapes.large,
                colors =
                CardDefaults.cardColors(
                    containerColor = AppTheme.colors.background
                ),
                elevation =
                CardDefaults.elevatedCardElevation(
                    defaultElevation = 0.dp
                ),
                content = ComposableSingletonsAddressInputScreen.lambda1493337643
            )
        }

    /**
     * The AnimatedVisibilityScope receiver lets this lambda be passed as content where that scope
     * is supplied.
     */
    val lambda278389304: @Composable() (AnimatedVisibilityScope.() -> Unit) =
        @Composable {
            // fillMaxWidth with Center alignment places the fixed 32.dp indicator in the
            // horizontal middle of the available width.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                LoadingIndicator(
                    size = 32.dp,
                    color = AppColors.primary
                )
            }
        }
}
