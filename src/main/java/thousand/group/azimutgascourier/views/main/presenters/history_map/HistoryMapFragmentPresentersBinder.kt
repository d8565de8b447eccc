/*
 * Tells Moxy which presenter field HistoryMapFragment has and how to fill it. The one entry, named
 * "presenter", gets its instance from the fragment's providePresenter method. Its bind method
 * writes that instance into the field.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_map

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `HistoryMapFragment$$PresentersBinder` : PresenterBinder<HistoryMapFragment>() {
    override fun getPresenterFields(): List<PresenterField<HistoryMapFragment>> {
        return ArrayList<PresenterField<HistoryMapFragment>>(1)
            .also { it.add(presenterBinder()) }
    }

    inner class presenterBinder : PresenterField<HistoryMapFragment>(
        "presenter",
        null,
        HistoryMapPresenter::class.java
    ) {
        override fun bind(target: HistoryMapFragment, presenter: MvpPresenter<*>?) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.presenter = presenter as HistoryMapPresenter
        }

        override fun providePresenter(delegateTarget: HistoryMapFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
