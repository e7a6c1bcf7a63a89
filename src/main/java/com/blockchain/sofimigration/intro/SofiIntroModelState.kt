/*
 * Holds the migration status, which stays null until LoadData stores the fetched value.
 */
package com.blockchain.sofimigration.intro

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.sofimigration.model.SofiMigrationStatus

data class SofiIntroModelState(
    val status: SofiMigrationStatus? = null
) : ModelState
