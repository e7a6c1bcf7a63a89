package com.blockchain.usermigration.presentation.ui.intro

/** One point of the intro the user ticks before upgrading. */
internal data class UpgradeCheckItem(val title: String, val explanation: String, val isChecked: Boolean)
