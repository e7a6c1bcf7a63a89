package com.blockchain.nfts.detail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.media.AsyncMediaItem
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.nfts.detail.NftDetailViewModel
import com.blockchain.nfts.domain.models.ArtifactAsset
import com.blockchain.nfts.domain.models.NftAsset
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** An artifact of the wallet: its picture, name, description, network, owner and traits. */
@Composable
fun NftDetail(artifactId: String, onBackPressed: () -> Unit) {
    val viewModel: NftDetailViewModel = koinViewModel(scope = payloadScope, key = artifactId) { parametersOf(artifactId) }
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) {}
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    val artifact = state.artifact

    Column(modifier = Modifier.fillMaxSize()) {
        NavigationBar(
            title = (artifact as? DataResource.Data)?.data?.name ?: stringResource(R.string.nft_detail_title),
            onBackButtonClick = onBackPressed
        )
        when {
            artifact is DataResource.Loading -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) { CircularProgressIndicator() }
            artifact is DataResource.Data && artifact.data != null -> Details(artifact.data)
            else -> Text(
                text = stringResource(R.string.nft_detail_not_found),
                modifier = Modifier.padding(AppTheme.dimensions.standardSpacing),
                style = AppTheme.typography.body1,
                color = AppTheme.colors.body
            )
        }
    }
}

@Composable
private fun Details(artifact: ArtifactAsset) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(AppTheme.dimensions.smallSpacing)
    ) {
        AsyncMediaItem(
            url = artifact.media.collection.highImageUrl,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(AppTheme.shapes.large).background(AppTheme.colors.backgroundSecondary),
            contentScale = ContentScale.Crop
        )
        artifact.description?.takeIf { it.isNotEmpty() }?.let {
            TableRowHeader(title = stringResource(R.string.nft_detail_description))
            Text(text = it, style = AppTheme.typography.paragraph1, color = AppTheme.colors.title)
        }
        TableRowHeader(title = stringResource(R.string.nft_detail_properties))
        Entry(stringResource(R.string.common_network), artifact.network.name)
        Entry(stringResource(R.string.nft_detail_owner), artifact.owner)
        (artifact as? NftAsset)?.let {
            Entry(stringResource(R.string.nft_detail_contract), it.address)
            Entry(stringResource(R.string.nft_detail_token_id), it.tokenId)
            Entry(stringResource(R.string.nft_detail_standard), it.contractType.name)
        }
        artifact.attributes.forEach { Entry(it.name, it.value) }
    }
}

@Composable
private fun Entry(key: String, value: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.dimensions.tinySpacing)) {
        Text(text = key, style = AppTheme.typography.caption1, color = AppTheme.colors.body)
        Text(text = value, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title)
    }
}
