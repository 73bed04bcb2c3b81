/*
 * Shows a dialog of extra digital content for the one issue passed in its arguments, grouped under
 * label chips. onCreate injects dependencies and reads the IssueModel. onViewCreated fills the
 * issue header, builds both adapters and asks the presenter to load content. bindIssue and
 * showDigiContentList use the adapters built in onViewCreated, so they only work after it has run.
 * Tapping an item either opens its link externally or opens the issue itself, depending on the
 * presenter's access check.
 */
package com.ralsavia.paperlitsp.presentation.view.fragment.digicontent

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ralsavia.paperlitsp.presentation.view.component.CachedApiUrlImageView
import com.ralsavia.reader.model.IssueModel
import com.ralsavia.reader.model.issue.PPIssue
import com.ralsavia.reader.util.ReaderUtils
import com.ralsavia.reader.view.PPTextView
import it.rba.storica.R
import ma.BaseDialogFragment
import md.DebugLog
import n8.AppConfiguration
import n8.DigiContentLabel
import n8.DigiContentLabelItem
import oa.DigiContentAdapter
import oa.DigiContentChipAdapter
import pb.ExternalBrowser
import pb.IPPApplication
import ad.ExternalLinkOpener
import s9.InjectionUtils
import uc.DigiContentItem
import wb.PPAnalytics
import y9.DigiContentPresenter
import yc.DigiContentNavigator

class DigiContentFragment : BaseDialogFragment() {

    lateinit var presenter: DigiContentPresenter

    lateinit var navigator: DigiContentNavigator

    lateinit var configuration: AppConfiguration

    lateinit var ppAnalytics: PPAnalytics

    @BindView(R.id.issue_list_element_cover_image)
    lateinit var issueCoverImageView: CachedApiUrlImageView

    @BindView(R.id.issue_list_element_issue_name)
    lateinit var issueNameTextView: PPTextView

    @BindView(R.id.issue_list_element_publication_name)
    lateinit var issuePublicationNameTextView: PPTextView

    @BindView(R.id.chipGroup)
    lateinit var chipGroupRecyclerView: RecyclerView

    @BindView(R.id.digiContentRecyclerView)
    lateinit var digiContentRecyclerView: RecyclerView

    @BindView(R.id.spinner)
    lateinit var spinnerView: ProgressBar

    @BindView(R.id.noContentTextView)
    lateinit var noContentTextView: PPTextView

    @BindView(R.id.goBackView)
    lateinit var goBackView: View

    private var digiContentList: List<DigiContentItem> = listOf()

    private lateinit var digiContentLabels: List<DigiContentLabel>

    private lateinit var issueModel: IssueModel
    private lateinit var ppIssue: PPIssue
    /**
     * -1 means no chip is selected; updateDigiContentList moves it to 0 whenever at least one
     * label survives filtering.
     */
    private var selectedChipIndex: Int = -1
    private lateinit var digiContentAdapter: DigiContentAdapter
    private lateinit var digiContentChipAdapter: DigiContentChipAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InjectionUtils.inject(this)

        // If the argument is missing the dialog is dismissed and issueModel is never assigned, so
        // any later read of it throws.
        arguments?.getParcelable<IssueModel>("IssueModel")?.let {
            issueModel = it
        } ?: dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Android requires requestFeature to run before the window gets its content, so it is done
        // here and not in onCreateView.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.digi_content_template_3, parent, false)
        // Fills every @BindView field from the inflated layout; none of them can be touched before
        // this line.
        ButterKnife.bind(this, v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        goBackView.setOnClickListener {
            dismiss()
        }

        issueCoverImageView.setImageURI(issueModel.coverImageUri)
        issueNameTextView.text = issueModel.name
        issuePublicationNameTextView.text = issueModel.publicationName
        digiContentLabels = listOf()
        // The lambda reads the digiContentLabels property when a chip is clicked, not when it is
        // built, so indexOf searches the filtered list last set by updateDigiContentList.
        digiContentChipAdapter = DigiContentChipAdapter(digiContentLabels) {
            selectedChipIndex = digiContentLabels.indexOf(it)
            digiContentChipAdapter.selectedIndex = selectedChipIndex
            updateDigiContentList()
        }
        digiContentAdapter = DigiContentAdapter(listOf()) {
            DebugLog.log("Digi content click: ${it.title} - ${it.url}")
            // Access is checked on the issue, not the item: an accessible issue opens the issue
            // viewer and the tapped item is ignored, otherwise the item's URL is opened.
            if (!presenter.isIssueAccessible(issueModel)) {
                openLink(activity, it.url)
            } else {
                navigateToDigiContent()
            }
        }

        presenter.loadDigiContent(issueModel)
    }

    fun showDigiContentList(digiContentList: List<DigiContentItem>) {
        spinnerView.visibility = View.GONE
        this.digiContentList = digiContentList
        updateDigiContentList()
    }

    /**
     * Stores the issue that openLink later hands to the application and the link opener; openLink
     * throws if this has not run first.
     */
    fun bindIssue(ppIssue: PPIssue) {
        this.ppIssue = ppIssue
        chipGroupRecyclerView.adapter = digiContentChipAdapter
        digiContentRecyclerView.adapter = digiContentAdapter
    }

    private fun navigateToDigiContent() {
        navigator.openDigiContent(
                activity,
                issueModel.coverImageUri.toString(),
                issueModel.title,
                issueModel.name,
                issueModel.edition,
                issueModel.publicationName,
                issueModel.id,
                issueModel.number,
                issueModel.code,
                issueModel.period,
                ReaderUtils.formatDate(issueModel.date),
                issueModel.url
        )
    }

    private fun openLink(activity: FragmentActivity?, url: String) {
        val linkOpener = ExternalLinkOpener(ppAnalytics)

        val application = requireContext().applicationContext as IPPApplication
        application.setCurrentIssue(ppIssue)

        // A URL with text gets parameters added by ExternalLinkOpener before it is opened;
        // otherwise the URL goes unchanged to ExternalBrowser.
        if (ReaderUtils.hasText(url)) {
            val params = linkOpener.buildParams(context)
            val finalUrl = linkOpener.buildUrl(url, params)
            // The !! throws if the fragment is no longer attached to an activity.
            linkOpener.open(activity!!, finalUrl, ppIssue)
        } else {
            ExternalBrowser.openUrl(requireContext(), url, false)
        }
    }

    private fun updateDigiContentList() {
        // Starts from the full configured list on every call, so a label hidden earlier comes back
        // once matching content arrives.
        digiContentLabels = configuration.digiContentSettings.labels
        // Keep only the labels that have at least one item among the loaded content
        digiContentLabels = digiContentLabels.filter { label ->
            var hasContent = false
            digiContentList.forEach { content ->
                label.items.forEach {
                    if (it.id == content.id) {
                        hasContent = true
                    }
                }
            }
            hasContent
        }
        digiContentChipAdapter.labels = digiContentLabels

        // Resets an index that is unset or past the end. With 2 labels and index 3, 2 < 4, so it
        // becomes 0; with no labels it stays -1.
        if (digiContentLabels.size < selectedChipIndex + 1 || selectedChipIndex == -1) {
            selectedChipIndex = -1
            if (digiContentLabels.isNotEmpty()) {
                selectedChipIndex = 0
            }
            // The chip adapter gets 0 even when selectedChipIndex stays -1 because no labels are
            // left.
            digiContentChipAdapter.selectedIndex = 0
        }
        if (selectedChipIndex >= 0) {
            val currentLabel = digiContentLabels[selectedChipIndex]
            val contents = mutableListOf<DigiContentItem>()
            val items = mutableListOf<DigiContentLabelItem>()
            // Results follow the order of digiContentList, not the label's own order, and items
            // stays aligned with contents index by index.
            digiContentList.forEach { content ->
                var isInLabel = false
                currentLabel.items.forEach {
                    if (it.id == content.id) {
                        isInLabel = true
                    }
                }
                if (isInLabel) {
                    // first cannot throw here because isInLabel proved a match; if a label lists
                    // the same id twice, the first entry is used.
                    items.add(currentLabel.items.first { it.id == content.id })
                    contents.add(content)
                }
            }
            digiContentAdapter.setData(contents, items)
        } else {
            digiContentAdapter.setData(listOf(), listOf())
        }

        // Either list being empty shows the no-content message in place of the list, even if the
        // spinner is still visible.
        if (digiContentList.isEmpty() || digiContentLabels.isEmpty()) {
            DebugLog.log("Digi content list or digi content labels list is empty")
            noContentTextView.visibility = View.VISIBLE
            digiContentRecyclerView.visibility = View.GONE
        }

    }

}
