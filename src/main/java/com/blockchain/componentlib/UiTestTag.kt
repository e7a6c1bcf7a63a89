package com.blockchain.componentlib

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

/** Tags the element for UI tests, also as a resource id so that tests outside Compose find it. */
fun Modifier.uiTestTag(tag: String): Modifier = semantics { testTagsAsResourceId = true }.testTag(tag)
