/*
 * Shows a dialog fragment tagged with its simple class name; a null activity shows nothing.
 */
package base

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

open class BaseDialogFragment : DialogFragment() {
    fun present(activity: FragmentActivity?) {
        activity?.let { show(it.supportFragmentManager, javaClass.simpleName) }
    }
}
