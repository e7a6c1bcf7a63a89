package com.blockchain.nfts.collection

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.nfts.domain.models.ArtifactAsset
import com.blockchain.nfts.domain.service.ArtifactsService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

data class NftCollectionModelState(
    val artifacts: DataResource<List<ArtifactAsset>> = DataResource.Loading
) : ModelState

data class NftCollectionViewState(
    val artifacts: DataResource<List<ArtifactAsset>>
) : ViewState

sealed interface NftCollectionIntent : Intent<NftCollectionModelState> {
    data object LoadData : NftCollectionIntent
}

/** The NFTs tab: the wallet's artifacts, loaded when the tab opens and again on each [NftCollectionIntent.LoadData]. */
class NftCollectionViewModel(
    private val artifactsService: ArtifactsService
) : MviViewModel<NftCollectionIntent, NftCollectionViewState, NftCollectionModelState, EmptyNavEvent, ModelConfigArgs.NoArgs>(
    NftCollectionModelState()
) {
    private var loading: Job? = null

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(NftCollectionIntent.LoadData)
    }

    override fun NftCollectionModelState.reduce() = NftCollectionViewState(artifacts = artifacts)

    override suspend fun handleIntent(modelState: NftCollectionModelState, intent: NftCollectionIntent) {
        when (intent) {
            NftCollectionIntent.LoadData -> {
                loading?.cancel()
                loading = viewModelScope.launch {
                    artifactsService.artifacts().collect { artifacts -> updateState { copy(artifacts = artifacts) } }
                }
            }
        }
    }
}
