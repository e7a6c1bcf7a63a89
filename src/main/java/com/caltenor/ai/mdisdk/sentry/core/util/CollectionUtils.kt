package com.caltenor.ai.mdisdk.sentry.core.util

/**
 * Collection utils
 *
 */
@Suppress("DuplicatedCode")
object CollectionUtils
