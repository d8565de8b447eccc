package thousand.group.azimutgas.global.presentation

import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Loads a list page by page through requestFactory (pages start at 1). A page that comes back
 * empty marks the end of the list; results and progress go to viewController.
 */
class Paginator<T>(
    private val requestFactory: (Int) -> Single<List<T>>,
    private val viewController: ViewController<T>
) {

    interface ViewController<T> {
        fun showEmptyProgress(show: Boolean)

        fun showEmptyError(show: Boolean, error: Throwable?)

        fun showEmptyView(show: Boolean)

        fun showData(show: Boolean, data: MutableList<T>)

        fun showErrorMessage(error: Throwable)

        fun showRefreshProgress(show: Boolean)

        fun showPageProgress(show: Boolean)
    }

    private val currentData = mutableListOf<T>()
    private var currentPage = 0
    private var isLastPage = false
    private var isLoading = false
    private var request: Disposable? = null

    /**
     * Loads page 1 and replaces the data with it; a running load is dropped.
     */
    fun refresh() {
        request?.dispose()
        isLoading = true
        val firstLoad = currentData.isEmpty()
        if (firstLoad) viewController.showEmptyProgress(true) else viewController.showRefreshProgress(true)

        request = requestFactory(FIRST_PAGE).subscribe(
            { list ->
                isLoading = false
                hideRefreshProgress(firstLoad)
                currentPage = FIRST_PAGE
                isLastPage = list.isEmpty()
                currentData.clear()
                currentData.addAll(list)
                viewController.showEmptyView(currentData.isEmpty())
                viewController.showData(currentData.isNotEmpty(), currentData.toMutableList())
            },
            { error ->
                isLoading = false
                hideRefreshProgress(firstLoad)
                if (currentData.isEmpty()) viewController.showEmptyError(true, error)
                else viewController.showErrorMessage(error)
            }
        )
    }

    /**
     * Loads the page after the last one loaded; does nothing before the first page, after the
     * last one, or while a load runs.
     */
    fun loadNewPage() {
        if (isLoading || isLastPage || currentPage < FIRST_PAGE) return
        isLoading = true
        viewController.showPageProgress(true)

        request = requestFactory(currentPage + 1).subscribe(
            { list ->
                isLoading = false
                viewController.showPageProgress(false)
                if (list.isEmpty()) {
                    isLastPage = true
                } else {
                    currentPage++
                    currentData.addAll(list)
                    viewController.showData(true, currentData.toMutableList())
                }
            },
            { error ->
                isLoading = false
                viewController.showPageProgress(false)
                viewController.showErrorMessage(error)
            }
        )
    }

    private fun hideRefreshProgress(firstLoad: Boolean) {
        if (firstLoad) viewController.showEmptyProgress(false) else viewController.showRefreshProgress(false)
    }

    companion object {
        private const val FIRST_PAGE = 1
    }
}
