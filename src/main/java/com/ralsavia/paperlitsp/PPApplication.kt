/*
 * Sets up Injector when the process starts and keeps the current issue in memory for
 * IPPApplication callers; the issue is null until it is set.
 */
package com.ralsavia.paperlitsp

import android.app.Application
import app.Injector
import com.ralsavia.reader.model.issue.PPIssue
import pb.IPPApplication

class PPApplication : Application(), IPPApplication {

    private var issue: PPIssue? = null

    override fun onCreate() {
        super.onCreate()
        Injector.init(this)
    }

    override fun setCurrentIssue(issue: PPIssue) {
        this.issue = issue
    }

    override fun getCurrentIssue() = issue
}
