// Host driver, a stand-in for the TV that hosts the app: Robolectric is the host here. It starts
// the stub site API on 127.0.0.1 with a catalogue file, points the app's base URL at it, launches
// the launcher activity through its launch intent with the query given and prints what the screen
// shows. Run: mvn -q test -Dtest=HostDriver [-Dcatalogue=FILE] [-Dkey=KEY -Dvalue=VALUE]
package tv.vhx.stubs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv.vhx.R
import tv.vhx.tv.data.MetadataSearchVideoDataSource.CREATOR.QUERY_KEY
import tv.vhx.tv.data.MetadataSearchVideoDataSource.CREATOR.QUERY_VALUE
import tv.vhx.tv.presenter.ListItemCardView

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp")
class HostDriver {
    @Test
    fun start() {
        SiteApiServer(File(System.getProperty("catalogue", "stubs/server/catalogue.json"))).use { server ->
            tv.vhx.VHXApplication.preferences.baseUrl = server.baseUrl
            print(describeScreen(launchApp(System.getProperty("key", ""), System.getProperty("value", ""))))
        }
    }
}

/**
 * Launches the launcher activity through the app's launch intent with the query extras, its
 * requests run to the end before the screen is laid out.
 */
fun launchApp(key: String, value: String): Activity {
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName)!!
        .putExtra(QUERY_KEY, key)
        .putExtra(QUERY_VALUE, value)
    val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
    idle()
    return activity
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun View.cards(): List<ListItemCardView> = when (this) {
    is ListItemCardView -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).cards() }
    else -> emptyList()
}

/**
 * The QA server line, whether the gate is up, and each card's title and subtitle, shown ones only.
 */
fun describeScreen(activity: Activity): String = buildString {
    activity.findViewById<TextView>(R.id.serverInfo).takeIf { it.isShown }?.let { appendLine(it.text) }
    val gate = activity.findViewById<View>(R.id.roadblock_gate_browse_button)
    appendLine("Gate: " + if (gate?.isShown == true) "up" else "down")
    activity.window.decorView.cards().filter { it.isShown }.forEach {
        appendLine("${it.findViewById<TextView>(R.id.card_title).text} | ${it.findViewById<TextView>(R.id.card_description).text}")
    }
}
