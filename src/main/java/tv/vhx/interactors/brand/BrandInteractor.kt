package tv.vhx.interactors.brand

import tv.vhx.VHXApplication
import tv.vhx.api.SiteApiClient

object BrandInteractor {
    /**
     * A client of the site API at the base URL that the preferences hold now.
     */
    val siteApiClient: SiteApiClient
        get() = SiteApiClient(VHXApplication.preferences.baseUrl)
}
