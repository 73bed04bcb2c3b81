/*
 * Shows the onboarding subtitle, text and image from Configuration in a dialog, and when its
 * button is pressed records that onboarding was shown and closes. Injection in onCreate has to
 * happen before onViewCreated reads the configuration.
 */
package com.ralsavia.paperlitsp.presentation.view.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.Injector
import base.BaseDialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import com.ralsavia.paperlitsp.presentation.view.component.CachedUrlImageView
import com.ralsavia.reader.view.PPButton
import com.ralsavia.reader.view.PPTextView2
import config.Configuration
import it.rba.storica.R

class OnboardingFragment : BaseDialogFragment() {

    @BindView(R.id.imageView) lateinit var imageView: CachedUrlImageView
    @BindView(R.id.subTitleTextView) lateinit var subTitleTextView: PPTextView2
    @BindView(R.id.contentTextView) lateinit var contentTextView: PPTextView2
    @BindView(R.id.ctaButton) lateinit var ctaButton: PPButton

    lateinit var configuration: Configuration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.injectOnboardingFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)

        ButterKnife.bind(this, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each part is set only when present, so a missing content block or field leaves that view
        // as the layout defines it.
        configuration.getOnboarding().getContent()?.let { content ->
            content.getSubtitle()?.let { subtitle ->
                subTitleTextView.text = subtitle
            }
            content.getText()?.let { text ->
                contentTextView.text = text
            }
        }
        configuration.getOnboarding().let { onboarding ->
            onboarding.getImageUrl()?.let { imageUrl ->
                imageView.setImageURI(Uri.parse(imageUrl))
            }
        }
        ctaButton.setOnClickListener {
            // The flag is saved before dismissing, so the press is recorded even though the dialog
            // then closes.
            configuration.setOnboardingShown(true)
            dismiss()
        }
    }
}
