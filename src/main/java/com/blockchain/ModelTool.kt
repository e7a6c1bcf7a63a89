package com.blockchain

/**
 * A tool a model may call, by the name the tools list gives it.
 */
data class ModelTool(val name: String)
