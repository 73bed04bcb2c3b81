/*
 * Builds and opens outbound digital content links. buildParams takes ids from the application's
 * current issue, and buildUrl appends them as query parameters. open logs an analytics event
 * before showing the url in a WebContentLiveDialogFragment.
 */
package ad

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.ralsavia.paperlitsp.presentation.view.fragment.WebContentLiveDialogFragment
import com.ralsavia.reader.model.issue.PPIssue
import pb.IPPApplication
import wb.PPAnalytics

class ExternalLinkOpener(private val ppAnalytics: PPAnalytics) {

    fun buildParams(context: Context?): Map<String, String> {
        // Returns an empty map when the context is null, its application isn't an IPPApplication,
        // or no issue is current.
        val issue = (context?.applicationContext as? IPPApplication)?.getCurrentIssue() ?: return mapOf()
        return mapOf("issueId" to issue.id, "publicationId" to issue.publicationId)
    }

    fun buildUrl(url: String, params: Map<String, String>): String =
        Uri.parse(url).buildUpon().apply { params.forEach { (name, value) -> appendQueryParameter(name, value) } }.build().toString()

    fun open(activity: FragmentActivity, url: String, issue: PPIssue) {
        ppAnalytics.logEvent("external_link", mapOf("url" to url, "issueId" to issue.id))
        WebContentLiveDialogFragment(url).present(activity)
    }
}
