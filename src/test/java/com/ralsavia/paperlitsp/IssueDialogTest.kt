/*
 * Checks the issue dialog against the served data: its layout on phones and tablets, how the read
 * button routes by issue type, and when the digital content button shows. A second class drives
 * the digital content screen through its chips, item clicks and restoration after recreation.
 */
package com.ralsavia.paperlitsp

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.Injector
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralsavia.paperlitsp.presentation.view.activity.PPNativeHomeActivity
import com.ralsavia.paperlitsp.presentation.view.fragment.MyIssuesFragment
import com.ralsavia.paperlitsp.presentation.view.fragment.WebContentLiveDialogFragment
import com.ralsavia.paperlitsp.presentation.view.fragment.digicontent.DigiContentFragment
import it.rba.storica.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class IssueDialogTest : AppTest() {

    private fun text(view: View?) = (view as TextView).text.toString()

    @Test
    fun onAPhoneTheIssueOpensInABottomSheetWithItsTableOfContents() {
        val dialog = openIssueDialog(startApp(), "Ancient Rome")
        // The default qualifiers are phone-sized, so the dialog is a bottom sheet.
        assertTrue(dialog is BottomSheetDialog)
        assertEquals(listOf("Ancient Rome", "From the founding to the empire.", "Storica"), listOf(R.id.issue_list_element_issue_name,
            R.id.issue_list_element_issue_description, R.id.issue_list_element_publication_name).map { text(dialog.findViewById(it)) })

        // The table of contents opens as an AlertDialog whose list holds one entry per toc item.
        dialog.findViewById<View>(R.id.fragment_issue_details_issue_toc_button)!!.performClick()
        idle()
        val entries = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter
        assertEquals(listOf("The founding", "The republic", "The empire"), (0 until entries.count).map { entries.getItem(it) })
        dialog.findViewById<View>(R.id.closeImageView)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheIssueOpensInAPlainDialogWithoutAnEmptyTableOfContents() {
        val dialog = openIssueDialog(startApp(), "Renaissance")
        assertFalse(dialog is BottomSheetDialog)
        // sw600dp simulates a tablet. Renaissance has no toc entries, so the button is hidden
        // rather than opening an empty list.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.fragment_issue_details_issue_toc_button)!!.visibility)
    }

    private fun read(activity: PPNativeHomeActivity, name: String): Intent? {
        clickIn(activity, name, R.id.fragment_issue_details_button)
        // Returns null when the click started no activity; reading nextStartedActivity also
        // consumes it.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun readRoutesByIssueType() {
        val activity = startApp()
        // A free issue opens its content url in a viewer.
        val free = read(activity, "Ancient Rome")!!
        assertEquals(Intent.ACTION_VIEW, free.action)
        assertEquals("http://127.0.0.1:8089/content/i1.html", free.dataString)

        // A consumable issue that isn't bought yet starts no activity and only shows a toast.
        assertNull(read(activity, "medieval Europe"))
        assertEquals("This issue has not been bought", ShadowToast.getTextOfLatestToast())
        // Marking the product bought in the shared store takes effect on the next click, without
        // restarting the app.
        Injector.subscriptionStore.markBought("storica.2")
        assertEquals("http://127.0.0.1:8089/content/i2.html", read(activity, "medieval Europe")!!.dataString)

        // An issue for sale opens a details dialog instead, with the price to two decimals, the
        // page count and the description.
        assertNull(read(activity, "Renaissance"))
        val details = text((ShadowDialog.getLatestDialog() as AlertDialog).findViewById(android.R.id.message))
        assertTrue(details, listOf("4.90", "96 pages", "Florence").all(details::contains))
    }

    private fun digiContentButton(activity: PPNativeHomeActivity) =
        openIssueDialog(activity, "Ancient Rome").findViewById<View>(R.id.fragment_issue_details_issue_digi_content_button)!!.visibility

    @Test
    fun digitalContentIsHiddenWhenTheSettingsTurnItOffOrForATemplateWithoutIt() {
        val activity = startApp()
        // isDigitalContentEnabled reads json on each call, so changing the value at runtime
        // applies to the next dialog.
        Injector.configuration.json.put("digitalContentEnabled", false)
        assertEquals(View.GONE, digiContentButton(activity))
        Injector.configuration.json.put("digitalContentEnabled", true)
        // Template 1 isn't in digitalContentTemplates, and commitNow attaches the new list before
        // the next click.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, MyIssuesFragment.newInstance(1)).commitNow()
        assertEquals(View.GONE, digiContentButton(activity))
    }
}

class DigiContentTest : AppTest() {

    private fun openDigiContent(activity: PPNativeHomeActivity, name: String): DigiContentFragment {
        clickIn(activity, name, R.id.fragment_issue_details_issue_digi_content_button)
        val fragment = activity.supportFragmentManager.findFragmentByTag("DigiContentFragment") as DigiContentFragment
        waitUntil { fragment.spinnerView.visibility == View.GONE }
        return fragment
    }

    /**
     * Returns null when no web content dialog is present; webContentUrl reads the url last loaded
     * by the WebView in that dialog's single child fragment.
     */
    private fun webContent(activity: PPNativeHomeActivity) =
        activity.supportFragmentManager.findFragmentByTag("WebContentLiveDialogFragment") as WebContentLiveDialogFragment?

    private fun webContentUrl(activity: PPNativeHomeActivity) =
        shadowOf(webContent(activity)!!.childFragmentManager.fragments.single().view as WebView).lastLoadedUrl

    @Test
    fun chipsFilterTheListAndAnAccessibleIssueShowsItsUrl() {
        val activity = startApp()
        val fragment = openDigiContent(activity, "Ancient Rome")
        // The chips come from the configured labels, and at first the list holds only Documentary.
        waitUntil { texts(fragment.chipGroupRecyclerView) == listOf("Video", "Podcast") }
        waitUntil { texts(fragment.digiContentRecyclerView) == listOf("Documentary") }
        click(fragment.chipGroupRecyclerView, "Podcast")
        click(fragment.digiContentRecyclerView, "Podcast episode")
        assertEquals(listOf("Podcast episode"), texts(fragment.digiContentRecyclerView))
        // For an accessible issue, the item opens the same url that reading the issue does.
        assertEquals("http://127.0.0.1:8089/content/i1.html", webContentUrl(activity))

        // Each go-back view closes its own screen: first the web dialog, then the digital content
        // fragment.
        webContent(activity)!!.goBackView.performClick()
        idle()
        assertNull(webContent(activity))
        fragment.goBackView.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("DigiContentFragment"))
    }

    @Test
    fun aNonAccessibleIssueOpensTheItemsLinkWithTheIssuesParams() {
        val activity = startApp()
        val fragment = openDigiContent(activity, "Renaissance")
        click(fragment.digiContentRecyclerView, "Trailer")
        // A non-accessible issue opens the item's link with the current issue's ids appended as
        // query parameters.
        val trailer = "http://127.0.0.1:8089/content/trailer.html?issueId=i3&publicationId=storica"
        assertEquals(trailer, webContentUrl(activity))
        click(fragment.digiContentRecyclerView, "Interview")
        // Interview goes to an external app through an ACTION_VIEW intent instead.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        // After recreation the web dialog is restored under the new activity, still showing the
        // same url.
        activity.recreate()
        idle()
        assertEquals(trailer, webContentUrl(ShadowDialog.getLatestDialog().ownerActivity as PPNativeHomeActivity))
    }

    @Test
    fun anIssueWithoutDigitalContentShowsTheNoContentText() {
        // Medieval Europe has no digital content, so the no-content text is visible.
        assertEquals(View.VISIBLE, openDigiContent(startApp(), "medieval Europe").noContentTextView.visibility)
    }
}
