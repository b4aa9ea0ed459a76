/*
 * Base activity for TV screens that themes itself, inflates a layout and makes sure exactly one
 * content fragment, supplied by the subclass, sits in the container view. The content fragment is
 * found by tag, so when the activity is recreated the restored fragment is reused instead of a
 * second one being added. Once the content is in place, a roadblock gate fragment is pushed over
 * it when the welcome gate is enabled and the user is neither browsing nor logged in. A debug
 * label shows the server URL when the QA server is in use.
 */
package tv.vhx.tv.utils

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import tv.vhx.R
import tv.vhx.VHXApplication
import tv.vhx.extension.getStackTag
import tv.vhx.ui.access.RoadblockGateFragment
import tv.vhx.util.Branded
import tv.vhx.util.ui.theme.ThemeManager

abstract class BaseTvActivity : AppCompatActivity() {

    companion object {
        private const val CONTENT_FRAGMENT_TAG = "BaseTvActivity.ContentFragment"
        private const val ERROR_FRAGMENT_TAG = "BaseTvActivity.ErrorFragment"
    }

    private var isAuthenticated = false

    val contentFragment: Fragment?
        get() = supportFragmentManager.findFragmentByTag(CONTENT_FRAGMENT_TAG)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so that the inflated layout picks it up.
        setTheme(ThemeManager.tvBrowseThemeBasedOnLuminosity)
        isAuthenticated = VHXApplication.preferences.isLoggedIn
        setContentView(getLayoutContentId())

        if (VHXApplication.isUsingQaServer) {
            findViewById<AppCompatTextView>(R.id.serverInfo).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.serverInfo).text = String.format(getString(R.string.tv_qa_server_info), VHXApplication.preferences.baseUrl)
        }

        // This runs after setContentView because the transaction needs the container and gate
        // container views to exist.
        commitContentFragment()

        if (Branded.disableWelcomeGate) {
            VHXApplication.preferences.isBrowsingEnabled = true
        }
    }

    private fun commitContentFragment() {
        // After a configuration change the fragment manager restores the tagged fragment, so this
        // check stops a duplicate.
        if (contentFragment == null) {
            supportFragmentManager.run {
                beginTransaction().apply {
                    findFragmentByTag(ERROR_FRAGMENT_TAG)?.let {
                        remove(it)
                    }
                    add(com.zendesk.sdk.R.id.container, instantiateContentFragment(), CONTENT_FRAGMENT_TAG)
                    setReorderingAllowed(true)
                    // commitNow adds the content synchronously, so the gate transaction that
                    // follows sees it in the fragments list and can hide it.
                    commitNow()
                }
            }

            // the roadblock is only launched while the welcome gate is enabled
            if (!Branded.disableWelcomeGate) {
                launchSubscriptionGateIfNeeded()
            }
        }
    }

    private fun launchSubscriptionGateIfNeeded() {
        if (!VHXApplication.preferences.isBrowsingEnabled && !VHXApplication.preferences.isLoggedIn) {
            supportFragmentManager.beginTransaction().apply {
                val fragment = RoadblockGateFragment()
                // Every visible fragment is hidden in the same transaction, so only the gate is
                // shown.
                supportFragmentManager.fragments
                        .filterNot { it.isHidden }
                        .forEach { hide(it) }
                add(R.id.gate_container, fragment, fragment.getStackTag())
                // Going back pops this transaction, which removes the gate and reverses the hides.
                addToBackStack(fragment.getStackTag())
                setReorderingAllowed(true)
                commit()
            }
        }
    }

    fun signOut() {
        VHXApplication.signOut()
        VHXApplication.restart(this)
    }

    fun updatePermission() {
        isAuthenticated = VHXApplication.preferences.isLoggedIn
    }

    open fun getLayoutContentId(): Int = R.layout.activity_tv_base

    /**
     * Called only when no fragment with the content tag exists yet.
     */
    abstract fun instantiateContentFragment(): Fragment

}
