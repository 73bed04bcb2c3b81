/*
 * Shows an issue's table of contents as a titled list dialog. configure must be called before the
 * dialog is shown, because onCreateDialog reads the lateinit issue.
 */
package toc

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import base.BaseDialogFragment
import com.ralsavia.reader.model.IssueModel

class TableOfContentsFragment : BaseDialogFragment() {

    private lateinit var issue: IssueModel

    fun configure(cancelable: Boolean, issue: IssueModel) {
        isCancelable = cancelable
        this.issue = issue
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(issue.name)
            .setItems(issue.getTableOfContents().toTypedArray(), null)
            .create()
}
