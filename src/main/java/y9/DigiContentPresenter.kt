/*
 * Fetches an issue's digital content on a background thread and hands it to the attached view on
 * the UI thread, binding the issue's ids first. An issue counts as accessible when its type is
 * openable.
 */
package y9

import com.ralsavia.paperlitsp.presentation.view.fragment.digicontent.DigiContentFragment
import com.ralsavia.reader.model.IssueModel
import com.ralsavia.reader.model.issue.PPIssue
import config.objects
import logging.Logger
import org.json.JSONArray
import uc.DigiContentItem
import java.net.URL
import kotlin.concurrent.thread

class DigiContentPresenter(private val apiBaseUrl: String) {

    private var view: DigiContentFragment? = null

    fun attachView(view: DigiContentFragment) {
        this.view = view
    }

    fun isIssueAccessible(issue: IssueModel) = issue.getIssueType().isOpenable()

    fun loadDigiContent(issue: IssueModel) = thread {
        // A failed fetch or parse yields an empty list, so the view still gets a result.
        val items = runCatching {
            JSONArray(URL("${apiBaseUrl}issues/${issue.id}/digicontent.json").readText()).objects()
                .map { DigiContentItem(it.getString("id"), it.optString("title"), it.optString("url")) }
        }.onFailure { Logger.log("Digital content not loaded: $it") }.getOrDefault(listOf())
        // If the view or its activity is gone, the results are dropped.
        view?.activity?.runOnUiThread {
            view?.bindIssue(PPIssue(issue.id, issue.getPublicationId()))
            view?.showDigiContentList(items)
        }
    }
}
