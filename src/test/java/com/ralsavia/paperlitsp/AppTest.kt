/*
 * Base class for UI tests that run under Robolectric against a ContentApiStub server, started
 * before and stopped after every test. The helpers drive the app through the main looper and poll
 * for results that background threads post back.
 */
package com.ralsavia.paperlitsp

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsavia.paperlitsp.presentation.view.activity.PPNativeHomeActivity
import com.ralsavia.paperlitsp.presentation.view.fragment.MyIssuesFragment
import com.sun.net.httpserver.HttpServer
import it.rba.storica.R
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.ContentApiStub
import java.nio.file.Path
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
abstract class AppTest(private val data: Path = Path.of("stubs/data")) {

    private lateinit var server: HttpServer

    @Before fun startServer() { server = ContentApiStub.start(data, 8089) }

    @After fun stopServer() = server.stop(0)

    fun startApp(): PPNativeHomeActivity = Robolectric.buildActivity(PPNativeHomeActivity::class.java).setup().get()

    /**
     * Runs the main looper tasks due within the next 10 ms.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    fun waitUntil(condition: () -> Boolean) {
        // Polls up to 250 times with 20 ms sleeps, about five seconds, giving loading threads time
        // to post their results.
        repeat(250) { idle(); if (condition()) return; Thread.sleep(20) }
        Assert.fail("Condition not met")
    }

    fun myIssues(activity: PPNativeHomeActivity) = activity.supportFragmentManager.fragments.filterIsInstance<MyIssuesFragment>().single()

    /**
     * Reads only the rows currently laid out. With an id, it reads that child view in each row,
     * which must be a TextView.
     */
    fun texts(list: RecyclerView, id: Int = View.NO_ID) = (0 until list.childCount).map {
        (list.getChildAt(it).let { row -> if (id == View.NO_ID) row else row.findViewById(id) } as TextView).text.toString()
    }

    fun click(list: RecyclerView, text: String, id: Int = View.NO_ID) {
        // Waits for the row to appear before clicking, because lists fill asynchronously.
        waitUntil { text in texts(list, id) }
        list.getChildAt(texts(list, id).indexOf(text)).performClick()
        idle()
    }

    fun openIssueDialog(activity: PPNativeHomeActivity, name: String): Dialog {
        click(myIssues(activity).issueListView, name, R.id.issue_list_element_issue_name)
        // Returns the dialog shown last, which is expected to be the one the row click opened.
        return ShadowDialog.getLatestDialog()
    }

    fun clickIn(activity: PPNativeHomeActivity, name: String, button: Int) {
        openIssueDialog(activity, name).findViewById<View>(button)!!.performClick()
        idle()
    }
}
