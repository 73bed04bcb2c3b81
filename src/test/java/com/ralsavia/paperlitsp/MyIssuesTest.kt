/*
 * Tests the app end to end: each test starts the activity, reaches a fragment, waits for loaded
 * content, then checks views and simulates taps. The issue test checks A–Z order, picks the
 * spinner's second entry for Z–A, then taps back. The onboarding test taps its button and expects
 * it gone, even after a fresh start. The empty test expects the no-issues view.
 */
package com.ralsavia.paperlitsp

import android.view.View
import android.widget.ImageView
import com.ralsavia.paperlitsp.presentation.view.fragment.OnboardingFragment
import it.rba.storica.R
import org.junit.Assert.*
import org.junit.Test
import java.nio.file.Path

class MyIssuesTest : AppTest() {

    @Test
    fun startShowsTheUsersIssuesSortedByNameAndGoBackFinishes() {
        val activity = startApp()
        val fragment = myIssues(activity)
        val list = fragment.issueListView
        // Rows appear only after loading, so the checks below wait until all three are present.
        waitUntil { list.childCount == 3 }
        assertEquals(View.GONE, fragment.progressView.visibility)
        assertEquals(View.GONE, fragment.noIssuesView.visibility)
        // The lowercase "medieval Europe" sits between the two capitalised names, so the expected
        // order ignores case; a plain code-point sort would put it last.
        assertEquals(listOf("Ancient Rome", "medieval Europe", "Renaissance"), texts(list, R.id.issue_list_element_issue_name))
        assertEquals("Storica", texts(list, R.id.issue_list_element_publication_name)[0])
        // Cover images show up after the row text, so this waits until the first row has a
        // drawable.
        waitUntil { list.getChildAt(0).findViewById<ImageView>(R.id.issue_list_element_cover_image)!!.drawable != null }
        assertEquals("A–Z", fragment.sortTextView.text)

        fragment.sortSpinner.setSelection(1)
        waitUntil { texts(list, R.id.issue_list_element_issue_name) == listOf("Renaissance", "medieval Europe", "Ancient Rome") }
        assertEquals("Z–A", fragment.sortTextView.text)

        fragment.goBackView.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onboardingShowsTheSettingsUntilItsButtonIsTapped() {
        val activity = startApp()
        val onboarding = activity.supportFragmentManager.findFragmentByTag("OnboardingFragment") as OnboardingFragment
        assertEquals("Welcome to Storica", onboarding.subTitleTextView.text)
        assertEquals("Every issue you own, in one place.", onboarding.contentTextView.text)
        waitUntil { onboarding.imageView.drawable != null }

        onboarding.ctaButton.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("OnboardingFragment"))
        // A second start must not show onboarding again, so the tap's effect persists across
        // starts.
        assertNull(startApp().supportFragmentManager.findFragmentByTag("OnboardingFragment"))
    }
}

class NoIssuesTest : AppTest(Path.of("stubs/empty")) {
    @Test
    fun anEmptyListShowsTheNoIssuesText() {
        val fragment = myIssues(startApp())
        waitUntil { fragment.progressView.visibility == View.GONE }
        assertEquals(View.VISIBLE, fragment.noIssuesView.visibility)
    }
}
