/*
 * Supplies RxJava schedulers through one interface, so callers choose threads without naming
 * concrete schedulers.
 */
package thousand.group.azimutgascourier.global.system

import io.reactivex.Scheduler

interface SchedulersProvider {

    fun io(): Scheduler

    fun ui(): Scheduler

    fun computation(): Scheduler

    fun newThread(): Scheduler

    fun trampoline(): Scheduler

}
