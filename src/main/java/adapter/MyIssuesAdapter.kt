/*
 * Shows the user's issues as rows of name, publication and cover, and reports the issue of a
 * tapped row through onIssueClick. The list comes from the constructor or from setIssues, and each
 * bind reads the current list by position.
 */
package adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ralsavia.paperlitsp.presentation.view.component.CachedApiUrlImageView
import com.ralsavia.reader.model.IssueModel
import com.ralsavia.reader.util.CoverUrlRetriever
import com.ralsavia.reader.view.PPTextView
import it.rba.storica.R

class MyIssuesAdapter(
    issues: List<IssueModel>?,
    private val coverUrlRetriever: CoverUrlRetriever,
    private val onIssueClick: (IssueModel) -> Unit
) : RecyclerView.Adapter<MyIssuesAdapter.ViewHolder>() {

    /**
     * A null list starts the adapter empty.
     */
    private var issues = issues.orEmpty()

    fun setIssues(issues: List<IssueModel>) {
        this.issues = issues
        // Redraws every row, because no per-item diff is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = issues.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_issues_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val issue = issues[position]
        holder.name.text = issue.name
        holder.publication.text = issue.publicationName
        // With a null base and a width of -1, the url is apiBaseUrl +
        // covers/<publicationId>/<id>/small.png with no width query, and its http scheme makes the
        // view download it.
        holder.cover.setImageURI(Uri.parse(coverUrlRetriever.getIssueCoverUrl(null, -1, issue.getPublicationId(), issue.id, "small")))
        holder.itemView.setOnClickListener { onIssueClick(issue) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.issue_list_element_issue_name) lateinit var name: PPTextView
        @BindView(R.id.issue_list_element_publication_name) lateinit var publication: PPTextView
        @BindView(R.id.issue_list_element_cover_image) lateinit var cover: CachedApiUrlImageView

        init {
            // Fills the @BindView fields from the row view; this must happen here so they are set
            // before onBindViewHolder reads them.
            ButterKnife.bind(this, view)
        }
    }
}
