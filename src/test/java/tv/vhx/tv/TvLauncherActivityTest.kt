/*
 * Runs the launcher end to end on a 1920 by 1080 dp screen against a local SiteApiServer serving a
 * catalogue file. Each start points the base URL at that server, which the screen then reports as
 * a QA server, and launches with key director and value Ada. The tests cover the guest gate,
 * paging in the grid and the restart on sign-out.
 */
package tv.vhx.tv

import android.content.Intent
import android.view.View
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv.vhx.R
import tv.vhx.VHXApplication
import tv.vhx.stubs.SiteApiServer
import tv.vhx.stubs.describeScreen
import tv.vhx.stubs.idle
import tv.vhx.stubs.launchApp
import tv.vhx.tv.utils.BaseTvActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp")
class TvLauncherActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A var, so serve can swap in another catalogue, closing the old server first.
     */
    private var server = SiteApiServer(File("stubs/server/catalogue.json"))

    private fun serve(catalogue: File) {
        server.close()
        server = SiteApiServer(catalogue)
    }

    @After
    fun stopServer() = server.close()

    private fun start(): BaseTvActivity {
        // Stored before launching, since the API client is built from the base URL stored at that
        // time.
        VHXApplication.preferences.baseUrl = server.baseUrl
        return launchApp("director", "Ada") as BaseTvActivity
    }

    @Test
    fun `a guest meets the gate, and browsing reveals the grid`() {
        val activity = start()
        assertEquals("QA server: ${server.baseUrl}\nGate: up\n", describeScreen(activity))

        activity.findViewById<View>(R.id.roadblock_gate_browse_button).performClick()
        idle()
        assertEquals(true, describeScreen(activity).endsWith("Gate: down\nThe Engine | 62 min\nNotes on Numbers | 43 min\n"))
        assertEquals(true, VHXApplication.preferences.isBrowsingEnabled)
    }

    @Test
    fun `a logged-in user sees the videos found, and the next page at the last row`() {
        VHXApplication.preferences.isLoggedIn = true
        assertEquals("QA server: ${server.baseUrl}\nGate: down\nThe Engine | 62 min\nNotes on Numbers | 43 min\n", describeScreen(start()))

        // Sixty matching videos with no duration or thumbnails, more than one page.
        val videos = (1..60).joinToString { """{"id": $it, "title": "Take $it", "metadata": [{"key": "director", "value": "Ada"}]}""" }
        serve(folder.newFile().apply { writeText("""{"videos": [$videos]}""") })
        val grid = start().contentFragment as PagedGridFragment
        assertEquals(50, grid.adapter.size())
        // Index 49 is the last card, on the last row, so selecting it loads page 2 with the other
        // 10.
        grid.setSelectedPosition(49)
        idle()
        assertEquals(60, grid.adapter.size())
    }

    @Test
    fun `signing out starts the app again in a new task`() {
        VHXApplication.preferences.isLoggedIn = true
        val activity = start()
        activity.signOut()
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(false, VHXApplication.preferences.isLoggedIn)
        assertEquals(TvLauncherActivity::class.java.name, restart.component?.className)
        // Exactly the new-task and clear-task flags that makeRestartActivityTask sets.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertEquals(true, activity.isFinishing)
    }
}
