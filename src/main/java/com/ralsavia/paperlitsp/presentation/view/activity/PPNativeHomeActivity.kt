/*
 * Hosts the issue list and shows onboarding on first use; navigateBack pops the back stack, or
 * finishes the activity when the stack is empty.
 */
package com.ralsavia.paperlitsp.presentation.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.Injector
import com.ralsavia.paperlitsp.presentation.view.fragment.MyIssuesFragment
import com.ralsavia.paperlitsp.presentation.view.fragment.OnboardingFragment

class PPNativeHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores its fragments, so adding them again would
        // stack a second copy.
        if (savedInstanceState != null) return
        val configuration = Injector.configuration
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MyIssuesFragment.newInstance(configuration.template))
            .commit()
        // Onboarding shows while it is enabled in settings and the stored shown flag is still
        // false.
        if (configuration.getOnboarding().isEnabled() && !configuration.isOnboardingShown()) {
            OnboardingFragment().present(this)
        }
    }

    fun navigateBack() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }
}
