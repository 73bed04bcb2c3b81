/*
 * Gives fragments a Navigator and the template number stored in their arguments.
 */
package base

import androidx.fragment.app.Fragment
import app.Navigator

open class TemplatedFragment : Fragment() {

    val navigator = Navigator()

    fun getSelectedTemplate() = requireArguments().getInt("TemplatedFragment.selectedTemplate")
}
