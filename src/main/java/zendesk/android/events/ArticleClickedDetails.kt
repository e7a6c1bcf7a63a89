/*
 * Holds an article's ID and title as an immutable record compared by value.
 */
package zendesk.android.events

public data class ArticleClickedDetails(
    public val articleId: Long,
    public val articleTitle: String
)
