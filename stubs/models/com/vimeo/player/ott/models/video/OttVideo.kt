// Stand-in for the player SDK's video model, which is not served: a video is an item.
package com.vimeo.player.ott.models.video

import com.vimeo.player.ott.models.Item

interface OttVideo : Item
