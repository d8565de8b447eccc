/*
 * Links HistoryFragment's presenter field to Moxy. It reports one field named presenter, with a
 * null tag, of type HistoryPresenter. It writes the presenter that Moxy supplies into that field.
 * It leaves creation to the fragment's providePresenter, so the Koin-scoped instance is used.
 */
package thousand.group.azimutgascourier.views.main.presenters.history

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `HistoryFragment$$PresentersBinder` : PresenterBinder<HistoryFragment>() {

    override fun getPresenterFields(): List<PresenterField<HistoryFragment>> =
        mutableListOf<PresenterField<HistoryFragment>>(presenterBinder())

    inner class presenterBinder : PresenterField<HistoryFragment>(
        "presenter",
        null,
        HistoryPresenter::class.java
    ) {
        override fun bind(target: HistoryFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as HistoryPresenter
        }

        override fun providePresenter(delegated: HistoryFragment) = delegated.providePresenter()
    }
}
