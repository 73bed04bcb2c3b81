/*
 * Holds the app-wide Configuration and SubscriptionStore and sets fragment fields by hand. init
 * must run first, as PPApplication.onCreate does, because the inject methods read the lateinit
 * fields and throw if they are unset. Every inject call builds new presenters and helpers, while
 * configuration and subscriptionStore are shared by all.
 */
package app

import android.content.Context
import com.ralsavia.paperlitsp.presentation.view.fragment.MyIssuesFragment
import com.ralsavia.paperlitsp.presentation.view.fragment.OnboardingFragment
import com.ralsavia.paperlitsp.presentation.view.fragment.digicontent.DigiContentFragment
import com.ralsavia.reader.util.CoverUrlRetriever
import config.Configuration
import config.SubscriptionStore
import presenter.ListHelper
import presenter.MyIssuesPresenter
import session.UserSession
import template.TemplateManager
import toc.TableOfContentsFragment
import wb.PPAnalytics
import y9.DigiContentPresenter
import yc.DigiContentNavigator

object Injector {

    lateinit var configuration: Configuration
    lateinit var subscriptionStore: SubscriptionStore

    fun init(context: Context) {
        configuration = Configuration(context)
        subscriptionStore = SubscriptionStore()
    }

    fun injectMyIssuesFragment(fragment: MyIssuesFragment) = with(fragment) {
        // Inside with(fragment) a bare name means the fragment's property, so the source is
        // qualified with Injector; the later lines then read the fragment's own configuration and
        // userSession, which were just set.
        configuration = Injector.configuration
        subscriptionStore = Injector.subscriptionStore
        userSession = UserSession(configuration.userId)
        listHelper = ListHelper()
        myIssuesPresenter = MyIssuesPresenter(configuration.apiBaseUrl, userSession, listHelper)
        tableOfContentsFragment = TableOfContentsFragment()
        templateManager = TemplateManager(configuration)
        coverUrlRetriever = CoverUrlRetriever(configuration.apiBaseUrl)
    }

    fun injectOnboardingFragment(fragment: OnboardingFragment) {
        fragment.configuration = configuration
    }

    fun inject(fragment: DigiContentFragment) = with(fragment) {
        presenter = DigiContentPresenter(Injector.configuration.apiBaseUrl)
        navigator = DigiContentNavigator()
        configuration = Injector.configuration
        ppAnalytics = PPAnalytics()
    }
}
