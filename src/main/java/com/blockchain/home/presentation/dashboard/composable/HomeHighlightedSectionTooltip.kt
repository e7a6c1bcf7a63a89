/*
 * Shows an info sheet for one asset category, looked up by id from the injected categories
 * service, with a shimmer placeholder until a match arrives.
 */
package com.blockchain.home.presentation.dashboard.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.blockchain.AssetCategoryDetails
import com.blockchain.AssetsCategoriesService
import com.blockchain.componentlib.sheets.custom.MinimalInfoSheet
import com.blockchain.componentlib.system.ShimmerBox
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.stringResources.R
import org.koin.compose.koinInject
import timber.log.Timber

@Composable
fun HomeHighlightedSectionTooltip(
    assetCategoryId: String,
    dismiss: () -> Unit,
) {
    val assetsCategoriesService = koinInject<AssetsCategoriesService>()
    // Keyed on assetCategoryId, so a new id resets the details to null and the shimmer shows
    // instead of the old category.
    var assetCategoryDetails: AssetCategoryDetails? by remember(assetCategoryId) { mutableStateOf(null) }
    // Refetches when the id changes; writing the state triggers recomposition.
    LaunchedEffect(assetCategoryId) {
        assetsCategoriesService.categories()
            .doOnSuccess {
                // Stays null if no category has this id, so the shimmer remains.
                assetCategoryDetails = it.firstOrNull { categoryDetails ->
                    categoryDetails.category.id == assetCategoryId
                }
            }
            .doOnFailure {
                // On failure the state stays null, so the placeholder shows indefinitely.
                Timber.e(it, "Failed to fetch asset categories")
            }
    }

    when (val state = assetCategoryDetails) {
        null -> ShimmerBox()
        else -> {
            // The button and close both call dismiss.
            MinimalInfoSheet(
                title = state.name,
                description = state.description,
                actionText = stringResource(R.string.common_got_it),
                onAction = dismiss,
                onClose = dismiss
            )
        }
    }
}
