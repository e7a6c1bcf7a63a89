package zendesk.ui.android.conversation.messagelabel

/**
 * labelColor is a packed ARGB int passed to Color(Int); 0 leaves the view's default color. A null
 * labelText is shown as empty.
 */
public data class MessageLabelState public constructor(
    val labelText: String? = "",
    val labelColor: Int = 0,
)
