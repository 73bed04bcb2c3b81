/*
 * Fetches the user's issues on a background thread, keeps the last loaded list and passes it to
 * the attached view sorted by name. setSortOption re-sorts that cached list without fetching
 * again, and does nothing before a load has succeeded.
 */
package presenter

import com.ralsavia.paperlitsp.presentation.view.fragment.MyIssuesFragment
import com.ralsavia.reader.model.IssueModel
import config.objects
import it.rba.storica.R
import logging.Logger
import org.json.JSONArray
import session.UserSession
import java.net.URL
import kotlin.concurrent.thread

class MyIssuesPresenter(private val apiBaseUrl: String, private val userSession: UserSession, private val listHelper: ListHelper) {

    enum class SortOption(val titleResId: Int) {
        A_Z(R.string.sort_a_z),
        Z_A(R.string.sort_z_a)
    }

    private var view: MyIssuesFragment? = null
    /**
     * These fields are volatile because the loading thread writes them and other threads read
     * them.
     */
    @Volatile private var sortOption = SortOption.A_Z
    @Volatile private var issues: List<IssueModel>? = null

    fun attachView(view: MyIssuesFragment) {
        this.view = view
    }

    fun setSortOption(sortOption: SortOption) {
        this.sortOption = sortOption
        showIssues()
    }

    fun loadIssues() = thread {
        // On failure the previous list stays, which is null at first, so nothing is shown.
        runCatching { issues = JSONArray(URL("${apiBaseUrl}users/${userSession.userId}/issues.json").readText()).objects().map { IssueModel(it) } }
            .onFailure { Logger.log("Issues not loaded: $it") }
        showIssues()
    }

    private fun showIssues() {
        issues?.let { view?.showIssues(listHelper.sortByName(it, sortOption == SortOption.A_Z)) }
    }
}

class ListHelper {
    fun sortByName(issues: List<IssueModel>, ascending: Boolean): List<IssueModel> {
        // The sort is case-insensitive, so medieval Europe falls between Ancient Rome and
        // Renaissance; descending order is the ascending list reversed.
        val byName = issues.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
        return if (ascending) byName else byName.reversed()
    }
}
