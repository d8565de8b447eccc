/*
 * Maps SchedulersProvider to concrete RxJava schedulers: ui is the Android main thread and the
 * others are the standard Schedulers pools.
 */
package thousand.group.atlas.global.system

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import thousand.group.azimutgascourier.global.system.SchedulersProvider

class AppSchedulers : SchedulersProvider {
    override fun ui(): Scheduler = AndroidSchedulers.mainThread()

    override fun computation(): Scheduler = Schedulers.computation()

    /**
     * Runs work on the calling thread, queued after the task that is currently running.
     */
    override fun trampoline(): Scheduler = Schedulers.trampoline()

    override fun newThread(): Scheduler = Schedulers.newThread()

    override fun io(): Scheduler = Schedulers.io()
}
