/*
 * Opens a consumable issue only when its product id is marked bought in the shared subscription
 * store, and otherwise shows a short toast; a null activity does nothing.
 */
package app

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ralsavia.reader.model.IssueModel
import it.rba.storica.R

class ConsumableIssueOpener(private val activity: FragmentActivity?, private val issue: IssueModel) {
    fun open() {
        val activity = activity ?: return
        if (Injector.subscriptionStore.isBought(issue.getProductId())) {
            Navigator().openIssue(activity, issue, -1)
        } else {
            Toast.makeText(activity, R.string.consumable_not_bought, Toast.LENGTH_SHORT).show()
        }
    }
}
