package com.blockchain.domaincomponents.recoveryphrase

import com.blockchain.commonarch.presentation.mviv2.ModelState

data class RecoveryPhraseModelState(val isVisible: Boolean) : ModelState
