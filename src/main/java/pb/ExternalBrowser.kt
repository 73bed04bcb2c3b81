/*
 * Opens a url in whichever app handles ACTION_VIEW. newTask is needed when the context isn't an
 * Activity; without it, startActivity throws.
 */
package pb

import android.content.Context
import android.content.Intent
import android.net.Uri

object ExternalBrowser {
    fun openUrl(context: Context, url: String, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
