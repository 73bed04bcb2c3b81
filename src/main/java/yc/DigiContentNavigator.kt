/*
 * Opens a digital content item by showing its url in a WebContentLiveDialogFragment over the given
 * activity.
 */
package yc

import androidx.fragment.app.FragmentActivity
import com.ralsavia.paperlitsp.presentation.view.fragment.WebContentLiveDialogFragment

class DigiContentNavigator {
    fun openDigiContent(
        activity: FragmentActivity?, coverUrl: String, title: String, name: String, edition: String,
        publicationName: String, issueId: String, number: String, code: String, period: String, date: String, url: String
    ) {
        WebContentLiveDialogFragment(url).present(activity)
    }
}
