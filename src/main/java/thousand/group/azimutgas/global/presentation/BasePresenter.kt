package thousand.group.azimutgas.global.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Parcelable

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable


/**
 * onStart runs when the first view attaches and onFinish when the presenter is destroyed; the
 * requests passed to connect and the global receiver live until then.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    abstract val context: Context

    private val compositeDisposable = CompositeDisposable()

    private var globalReceiver: BroadcastReceiver? = null
    private var globalReceiverCallback: ((Intent) -> Unit)? = null

    abstract fun onStart()

    abstract fun onFinish()

    abstract fun internetSuccess()

    abstract fun internetError()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        onStart()
    }

    override fun onDestroy() {
        onFinish()
        compositeDisposable.clear()
        unregisterGlobalReceiver()
        super.onDestroy()
    }

    /**
     * Also reports the result through internetSuccess or internetError.
     */
    fun isInternetActive(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val active = manager?.activeNetworkInfo?.isConnected == true
        if (active) internetSuccess() else internetError()
        return active
    }

    fun connect(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Broadcasts action; when key is given, value goes in as the extra of its own type under key.
     */
    fun sendMessageReceiver(action: String, key: String?, value: Any?) {
        val intent = Intent(action)
        if (key != null) {
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
            }
        }
        context.sendBroadcast(intent)
    }

    /**
     * Listens for the given actions on the application context, which outlives a recreated
     * activity, until this presenter is destroyed; a second call replaces the first.
     */
    fun registerGlobalReceiver(vararg actions: String) {
        unregisterGlobalReceiver()
        val filter = IntentFilter()
        actions.forEach { filter.addAction(it) }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let { globalReceiverCallback?.invoke(it) }
            }
        }
        context.applicationContext.registerReceiver(receiver, filter)
        globalReceiver = receiver
    }

    fun setGlobalReceiverCallback(callback: (Intent) -> Unit) {
        globalReceiverCallback = callback
    }

    private fun unregisterGlobalReceiver() {
        globalReceiver?.let {
            context.applicationContext.unregisterReceiver(it)
        }
        globalReceiver = null
    }
}
