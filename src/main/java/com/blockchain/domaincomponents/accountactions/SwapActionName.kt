package com.blockchain.domaincomponents.accountactions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.stringResources.R

/** The name of the swap action on buttons and menus. */
@Composable
fun swapActionName(): String = stringResource(R.string.common_swap)
