/*
 * Tells Moxy how to create and assign the fragment's single presenter field. providePresenter
 * delegates to the fragment's @ProvidePresenter method, and bind stores the result in
 * target.presenter.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_detail

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `HistoryDetailFragment$$PresentersBinder` : PresenterBinder<HistoryDetailFragment>() {
	override fun getPresenterFields(): MutableList<PresenterField<HistoryDetailFragment>> {
		return arrayListOf(
				presenterBinder()
		)
	}

	inner class presenterBinder : PresenterField<HistoryDetailFragment>(
		"presenter", null,
		HistoryDetailPresenter::class.java
	) {

		override fun bind(target: HistoryDetailFragment, presenter: MvpPresenter<*>) {
			// The cast throws ClassCastException if Moxy supplies any other presenter type.
			target.presenter = presenter as HistoryDetailPresenter
		}

		override fun providePresenter(target: HistoryDetailFragment): MvpPresenter<*>
				= target.providePresenter()
	}

}
