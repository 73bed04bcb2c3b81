/*
 * Starts the screens reached from an issue: reading it through an ACTION_VIEW intent on its url,
 * its digital content in a DigiContentFragment, and a plain details dialog.
 */
package app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.ralsavia.paperlitsp.presentation.view.fragment.digicontent.DigiContentFragment
import com.ralsavia.reader.model.IssueModel
import com.ralsavia.reader.util.ReaderUtils
import it.rba.storica.R

class Navigator {

    fun openIssue(activity: Activity, issue: IssueModel, page: Int) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(issue.url)))
    }

    fun openDigitalContent(activity: FragmentActivity, issue: IssueModel) {
        // The issue goes into the arguments as a Parcelable under the key IssueModel, so the
        // bundle still holds it after recreation.
        DigiContentFragment().apply { arguments = bundleOf("IssueModel" to issue) }.present(activity)
    }

    fun showIssueDetails(
        activity: Activity, coverUrl: String, issueId: String, name: String, publicationId: String,
        publicationName: String, description: String, number: String, date: String, productId: String,
        price: String, pageCount: Int
    ) {
        // One line each for publication, number, formatted date, price, page count and
        // description; formatDate throws on a date that isn't in yyyy-MM-dd form.
        val details = listOf(publicationName, number, ReaderUtils.formatDate(date), price,
            activity.getString(R.string.pages, pageCount), description)
        AlertDialog.Builder(activity).setTitle(name).setMessage(details.joinToString("\n")).show()
    }
}
