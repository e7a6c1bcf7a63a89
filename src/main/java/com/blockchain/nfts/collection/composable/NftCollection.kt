package com.blockchain.nfts.collection.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.chrome.MenuOption
import com.blockchain.componentlib.chrome.MenuOptionsScreen
import com.blockchain.componentlib.media.AsyncMediaItem
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.nfts.collection.NftCollectionIntent
import com.blockchain.nfts.collection.NftCollectionViewModel
import com.blockchain.nfts.domain.models.ArtifactAsset
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

/**
 * The NFTs tab: the settings menu over the wallet's artifacts in a grid of two columns. A wallet
 * with none shows how to receive one; a failed load offers to try again.
 */
@Composable
fun NftCollection(
    gridState: LazyGridState,
    openSettings: () -> Unit,
    launchQrScanner: () -> Unit,
    onItemClick: (ArtifactAsset) -> Unit,
    onReceiveClick: () -> Unit,
) {
    val viewModel: NftCollectionViewModel = koinViewModel(scope = payloadScope)
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) {}
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    Column(modifier = Modifier.fillMaxSize()) {
        MenuOptionsScreen(openSettings = openSettings, launchQrScanner = launchQrScanner, options = listOf(MenuOption.Settings))
        when (val artifacts = state.artifacts) {
            DataResource.Loading -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) { CircularProgressIndicator() }
            is DataResource.Error -> Message(
                title = stringResource(R.string.nft_collection_error),
                button = stringResource(R.string.common_try_again),
                onClick = { viewModel.onIntent(NftCollectionIntent.LoadData) },
            )
            is DataResource.Data -> if (artifacts.data.isEmpty()) {
                Message(
                    title = stringResource(R.string.nft_collection_empty_title),
                    description = stringResource(R.string.nft_collection_empty_description),
                    button = stringResource(R.string.nft_collection_receive),
                    onClick = onReceiveClick,
                )
            } else {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    state = gridState,
                    modifier = Modifier.fillMaxSize().testTag("NftGrid"),
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(AppTheme.dimensions.smallSpacing),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                ) {
                    items(artifacts.data, key = { it.id }) { artifact ->
                        ArtifactItem(artifact, onClick = { onItemClick(artifact) })
                    }
                }
            }
        }
    }
}

@Composable
private fun ArtifactItem(artifact: ArtifactAsset, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.large)
            .background(AppTheme.colors.backgroundSecondary)
            .clickable(onClick = onClick)
    ) {
        AsyncMediaItem(
            url = artifact.media.collection.mediumImageUrl,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            contentScale = ContentScale.Crop,
        )
        Text(
            text = artifact.name ?: artifact.network.name,
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            style = AppTheme.typography.paragraph2,
            color = AppTheme.colors.title,
        )
    }
}

@Composable
private fun Message(title: String, button: String, onClick: () -> Unit, description: String? = null) {
    Column(
        modifier = Modifier.fillMaxSize().padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, style = AppTheme.typography.title3, color = AppTheme.colors.title, textAlign = TextAlign.Center)
        description?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = AppTheme.dimensions.tinySpacing),
                style = AppTheme.typography.body1,
                color = AppTheme.colors.body,
                textAlign = TextAlign.Center
            )
        }
        if (description != null) {
            PrimaryButton(text = button, onClick = onClick, modifier = Modifier.padding(top = AppTheme.dimensions.standardSpacing))
        } else {
            SecondaryButton(text = button, onClick = onClick, modifier = Modifier.padding(top = AppTheme.dimensions.standardSpacing))
        }
    }
}
