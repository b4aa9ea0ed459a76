package tv.vhx.tv

import androidx.fragment.app.Fragment
import tv.vhx.tv.data.MetadataSearchVideoDataSource
import tv.vhx.tv.data.MetadataSearchVideoDataSource.CREATOR.QUERY_KEY
import tv.vhx.tv.data.MetadataSearchVideoDataSource.CREATOR.QUERY_VALUE
import tv.vhx.tv.utils.BaseTvActivity

/**
 * The start: a grid of the videos whose metadata holds the intent's key and value.
 */
class TvLauncherActivity : BaseTvActivity() {

    override fun instantiateContentFragment(): Fragment = PagedGridFragment.newInstance(
        MetadataSearchVideoDataSource(intent.getStringExtra(QUERY_KEY).orEmpty(), intent.getStringExtra(QUERY_VALUE).orEmpty())
    )
}
