/*
 * Lets code reach the current issue through the Application object.
 */
package pb

import com.ralsavia.reader.model.issue.PPIssue

interface IPPApplication {
    fun setCurrentIssue(issue: PPIssue)
    fun getCurrentIssue(): PPIssue?
}
