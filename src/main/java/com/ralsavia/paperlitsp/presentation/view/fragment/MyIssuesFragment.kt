/*
 * Shows the user's issues in a vertical list with a two-way sort spinner, and opens a detail
 * dialog when an item is tapped. Injection runs in onCreate, views are bound in onCreateView, and
 * onViewCreated wires the sort controls and builds the list adapter before it attaches the
 * presenter and asks it to load. The presenter hands results back through showIssues, which moves
 * the update to the main thread and swaps the list in once a non-null list arrives. The detail
 * dialog is a bottom sheet or a plain dialog depending on the device, and its read button routes
 * the issue by type in showIssueActions.
 */
package com.ralsavia.paperlitsp.presentation.view.fragment

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralsavia.paperlitsp.presentation.view.activity.PPNativeHomeActivity
import com.ralsavia.paperlitsp.presentation.view.component.CachedApiUrlImageView
import com.ralsavia.reader.model.IssueModel
import com.ralsavia.reader.util.CoverUrlRetriever
import com.ralsavia.reader.util.Formats
import com.ralsavia.reader.view.PPButton
import com.ralsavia.reader.view.PPTextView
import toc.TableOfContentsFragment
import template.TemplateManager
import adapter.MyIssuesAdapter
import it.rba.storica.R
import session.UserSession
import base.TemplatedFragment
import config.Configuration
import config.SubscriptionStore
import presenter.ListHelper
import presenter.MyIssuesPresenter
import app.ConsumableIssueOpener
import app.Injector
import logging.Logger
import types.IssueType

/**
 * Open so subclasses can override showIssueActions; the fragment is also the sort spinner's
 * selection listener.
 */
open class MyIssuesFragment : TemplatedFragment(), AdapterView.OnItemSelectedListener {

  @BindView(R.id.fragment_issue_list_view) lateinit var issueListView: RecyclerView
  @BindView(R.id.progress_bar) lateinit var progressView: ProgressBar
  @BindView(R.id.no_item_in_list) lateinit var noIssuesView: PPTextView
  @BindView(R.id.goBackView) lateinit var goBackView: View
  @BindView(R.id.sortLayoutView) lateinit var sortLayoutView: View
  @BindView(R.id.sortSpinner) lateinit var sortSpinner: Spinner
  @BindView(R.id.currentSortTextView) lateinit var sortTextView: PPTextView

  /**
   * Filled by Injector in onCreate; reading any of these before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var configuration: Configuration
  lateinit var subscriptionStore: SubscriptionStore
  lateinit var userSession: UserSession
  lateinit var myIssuesPresenter: MyIssuesPresenter
  lateinit var listHelper: ListHelper
  lateinit var tableOfContentsFragment: TableOfContentsFragment
  lateinit var templateManager: TemplateManager
  lateinit var coverUrlRetriever: CoverUrlRetriever

  private lateinit var myIssuesAdapter: MyIssuesAdapter

  /**
   * The order here defines spinner positions, used both to build the labels and to map a selected
   * position back to an option.
   */
  private val sortOptions = listOf(
      MyIssuesPresenter.SortOption.A_Z,
      MyIssuesPresenter.SortOption.Z_A
  )

  companion object {
    fun newInstance(selectTemplate: Int): MyIssuesFragment {
        return MyIssuesFragment().apply {
            // Keeping the template id in the arguments lets it survive the system recreating the
            // fragment through its no-arg constructor.
            arguments = bundleOf("TemplatedFragment.selectedTemplate" to selectTemplate)
        }
    }
  }

  private fun setupAdapter() {
    val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    issueListView.layoutManager = layoutManager

    // Starts with no list (null); the click callback sends every tapped issue to showIssueDialog.
    myIssuesAdapter = MyIssuesAdapter(
        null,
        coverUrlRetriever,
        { issueModel ->
            showIssueDialog(issueModel)
        }
    )

    issueListView.adapter = myIssuesAdapter
  }

  private fun showIssueDialog(issueModel: IssueModel) {
      // The is_phone boolean resource picks a bottom sheet on phones and a plain dialog elsewhere.
      val useBottomSheet = resources.getBoolean(R.bool.is_phone)
      val displayMetrics = requireActivity().resources.displayMetrics
      var dialog: Dialog? = null
      if (useBottomSheet) {
          dialog= BottomSheetDialog(requireContext())
          dialog.setContentView(R.layout.dialog_my_issue)
          // The Material sheet container is cleared to transparent so the layout's own background
          // shows; the !! throws if the window or container is missing.
          val bottomSheetView = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)!!
          bottomSheetView.setBackgroundResource(android.R.color.transparent)
          val height = displayMetrics.heightPixels.toDouble()
          val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView)
          // Peek height is 70% of the screen, so a 2000 px tall screen gives 1400 px;
          // skipCollapsed makes a downward drag hide the sheet instead of stopping at the
          // collapsed state.
          bottomSheetBehavior.peekHeight = (height * 0.7).toInt()
          bottomSheetBehavior.skipCollapsed = true
      } else {
          dialog = Dialog(requireActivity())
          dialog.setContentView(R.layout.dialog_my_issue)
          dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
      }

      // Builds the small cover URL and stores it on the model, so later readers of this IssueModel
      // see the same cover.
      val coverUrl = coverUrlRetriever.getIssueCoverUrl(null,-1, issueModel.getPublicationId(),issueModel.getIssueId(),"small")
      issueModel.setCoverUri(Uri.parse(coverUrl))

      dialog.findViewById<ImageView>(R.id.closeImageView)?.setOnClickListener { dialog?.dismiss() }

      dialog.findViewById<PPTextView>(R.id.issue_list_element_issue_name)?.apply {
          text = issueModel.getIssueName()
      }
      dialog.findViewById<PPTextView>(R.id.issue_list_element_issue_description)?.apply {
          text = issueModel.getDescription()
      }
      dialog.findViewById<PPTextView>(R.id.issue_list_element_publication_name)?.apply {
          text = issueModel.getPublicationName()
      }
      dialog.findViewById<CachedApiUrlImageView>(R.id.issue_list_element_cover_image)?.apply {
          setImageURI(Uri.parse(coverUrl))
      }

      // The table of contents button shows only for issues that have one, and its click does
      // nothing once the activity is gone or finishing.
      dialog.findViewById<View>(R.id.fragment_issue_details_issue_toc_button)?.apply {
          if (issueModel.hasTableOfContents()) {
              visibility  = View.VISIBLE
              setOnClickListener {
                  activity?.let {
                      if (!it.isFinishing) {
                          tableOfContentsFragment.configure(true, issueModel)
                          tableOfContentsFragment.present(activity)
                      }
                  }
              }
          } else {
              visibility = View.GONE
          }
      }
      dialog.findViewById<View>(R.id.fragment_issue_details_issue_digi_content_button)?.apply {
          // Digital content needs both the global configuration flag and support from the
          // currently selected template.
          if (configuration.isDigitalContentEnabled() && templateManager.isDigitalContentAvailable(getSelectedTemplate())) {
              visibility = View.VISIBLE
              setOnClickListener {
                  navigator.openDigitalContent(requireActivity(), issueModel)
              }
          } else {
              visibility = View.GONE
          }
      }
      dialog.findViewById<PPButton>(R.id.fragment_issue_details_button)?.apply {
          // The label is always the read string; the click hands the same cover URL on to
          // showIssueActions without dismissing the dialog.
          text = getString(R.string.sp_read)

          setOnClickListener {
              showIssueActions(issueModel, coverUrl)
          }
      }
      // Forces the sheet fully open when shown, instead of stopping at the peek height set above.
      if (dialog is BottomSheetDialog) {
          dialog.setOnShowListener {
              val bottomSheet = (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
              bottomSheet?.let {
                  val behavior = BottomSheetBehavior.from(bottomSheet)
                  behavior.state = BottomSheetBehavior.STATE_EXPANDED
              }
          }
      }
      dialog.show()
  }

    /**
     * Returns silently for a null issue or a detached fragment. An openable type is opened
     * directly, a consumable one goes through ConsumableIssueOpener, and any other type opens the
     * details screen with the price formatted by Formats.
     */
    open fun showIssueActions(issue: IssueModel?, coverUrl: String) {
        if (issue == null) return
        val activity = activity ?: return

        if (issue.getIssueType().isOpenable()) {
            navigator.openIssue(activity, issue, -1)
        }
        else if (issue.getIssueType() == IssueType.CONSUMABLE) {
            ConsumableIssueOpener(activity, issue).open()
        }
        else {
            navigator.showIssueDetails(activity, coverUrl,
                issue.getIssueId(),
                issue.getIssueName(),
                issue.getPublicationId(),
                issue.getPublicationName(),
                issue.getDescription(),
                issue.getIssueNumber(),
                issue.getIssueDate(),
                issue.getProductId(),
                Formats.format(issue.getPrice()),
                issue.getPageCount())
        }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before onViewCreated, which uses the presenter, configuration and template manager.
    Injector.injectMyIssuesFragment(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      val view = inflater.inflate(R.layout.fragment_myissues_list_template_3, container, false)

      // Fills the @BindView fields from this view; touching them before this point throws.
      ButterKnife.bind(this, view)

      return view
  }

    /**
     * The position indexes sortOptions in the same order as the spinner labels. Android also
     * reports the initial selection once the adapter is set, so the first option is applied
     * without a user tap.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        myIssuesPresenter.setSortOption(sortOptions[position])
        sortTextView.text = getString(sortOptions[position].titleResId)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // nothing to do here
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no activity this does nothing, but an activity of another class makes the cast
        // throw ClassCastException.
        goBackView.setOnClickListener {
            (activity as PPNativeHomeActivity?)?.navigateBack()
        }

        // Taps anywhere on the sort row are forwarded to the spinner so its dropdown opens.
        sortLayoutView.setOnClickListener {
            sortSpinner.performClick()
        }

        val context = requireContext()
        val sortOptionsList = sortOptions.map { getString(it.titleResId) }
        val spinnerAdapter = ArrayAdapter(context, R.layout.my_issues_sort_spinner_item, sortOptionsList.toTypedArray())
        sortSpinner.onItemSelectedListener = this
        sortSpinner.adapter = spinnerAdapter

        setupAdapter()
        // The adapter is built first, so it exists by the time the presenter can call showIssues.
        myIssuesPresenter.attachView(this)
        myIssuesPresenter.loadIssues()
    }

  fun showIssues(issueList: List<IssueModel>? = null) {
    Logger.log("Show issues - ${issueList?.size}")
    // The update is moved onto the main thread whichever thread calls, and it is dropped when the
    // fragment has no activity.
    activity?.runOnUiThread { updateIssueList(issueList) }
  }

  private fun updateIssueList(issueList: List<IssueModel>?) {
      // A null list means nothing has loaded, so the spinner stays. An empty list hides the
      // progress bar and shows the no-items text; a non-empty one hides both.
      if (issueList != null) {
          progressView.visibility = View.GONE
          myIssuesAdapter.setIssues(issueList)
          noIssuesView.visibility = if (issueList.isEmpty()) View.VISIBLE else View.GONE
      }
  }

}
