/*
 * Declares WebIssueData, pairing image URLs with a right-to-left layout flag.
 */
package app.web

interface WebIssues {


    data class WebIssueData(
            val imageUrls: List<String>,
            val isRightToLeft: kotlin.Boolean)

}
