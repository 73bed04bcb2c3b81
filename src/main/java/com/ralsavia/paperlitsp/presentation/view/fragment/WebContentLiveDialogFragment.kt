/*
 * Shows a title-less dialog that hosts WebContentLiveFragment for a URL kept in its arguments,
 * with a back view that closes the dialog.
 */
package com.ralsavia.paperlitsp.presentation.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.core.os.bundleOf
import base.BaseDialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import it.rba.storica.R

class WebContentLiveDialogFragment() : BaseDialogFragment() {

  /**
   * Storing the URL in the arguments lets it survive recreation, when the system uses the no-arg
   * constructor.
   */
  constructor(url: String) : this() {
    arguments = bundleOf("url" to url)
  }

  @BindView(R.id.goBackView) lateinit var goBackView: ImageView

  /**
   * Created lazily, once per instance. The !! throws if the dialog was built without a url
   * argument.
   */
  private val webContentFragment by lazy { WebContentLiveFragment.newInstance(requireArguments().getString("url")!!) }

  // override default dialog style
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // Requesting the feature here comes before any content view is set, which
    // Window.requestFeature requires.
    dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.web_content_live_dialog_fragment, container, false)

    ButterKnife.bind(this, view)

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The child fragment is swapped into the container each time the view is created, and it lives
    // in the dialog's own child fragment manager.
    childFragmentManager.beginTransaction()
      .replace(R.id.fragmentContainerView, webContentFragment)
      .commit()
    goBackView.setOnClickListener { dismiss() }
  }
}
