// Stand-in for the player SDK's item model, which is not served: the members the app calls.
package com.vimeo.player.ott.models

interface Item {
    val id: Long
    val title: String
}
