// Stand-in for the player SDK's searchable metadata, which is not served: one key and one value.
package com.vimeo.player.ott.models.video.metadata

interface SearchableMetadata {
    val queryKey: String
    val queryValue: String
}

class SearchableMetadataImpl(override val queryKey: String, override val queryValue: String) : SearchableMetadata
