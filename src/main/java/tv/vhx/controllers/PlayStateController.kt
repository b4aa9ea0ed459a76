package tv.vhx.controllers

import android.view.View
import android.widget.ProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * How much of each video was watched, in percent by video id. The player that records it is not
 * part of this app.
 */
object PlayStateController {

    private val watchedPercents = BehaviorSubject.createDefault(emptyMap<Long, Int>())

    fun updateWatchedPercent(videoId: Long, percent: Int) {
        watchedPercents.onNext(watchedPercents.value.orEmpty() + (videoId to percent))
    }

    /**
     * Shows the video's watched share on the bar, hidden while nothing was watched, until disposed.
     */
    fun syncWithPlayStateFor(progressBar: ProgressBar, videoId: Long): Disposable =
        watchedPercents.map { it[videoId] ?: 0 }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { percent ->
                progressBar.progress = percent
                progressBar.visibility = if (percent > 0) View.VISIBLE else View.INVISIBLE
            }
}
