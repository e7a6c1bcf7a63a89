/*
 * Render data for the intro screen: the loaded status and whether Continue is enabled.
 */
package com.blockchain.sofimigration.intro

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.sofimigration.model.SofiMigrationStatus

data class SofiIntroViewState(
    val status: SofiMigrationStatus?,
    val continueEnabled: Boolean
) : ViewState
