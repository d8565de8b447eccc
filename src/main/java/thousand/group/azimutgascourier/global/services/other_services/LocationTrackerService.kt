/*
 * Runs a background Service that holds the latest device fix and hands it out through broadcasts.
 * onCreate seeds lastLocation from the freshest cached fix of the permitted providers, subscribes
 * the listener to those providers on the main looper, and registers the request receiver;
 * onDestroy undoes both. The listener only overwrites lastLocation, and the receiver reads it,
 * falling back to a cache lookup, so both share that one field on the main thread.
 */
package thousand.group.azimutgascourier.global.services.other_services

import android.Manifest
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import thousand.group.azimutgas.global.constants.simple.AppConstants

/**
 * Follows the device's location while it runs and answers every ACTION_LOCATION_REQUEST_ON
 * broadcast with ACTION_LOCATION_REQUEST_DATA, whose extra of the same name is a
 * Pair(latitude, longitude). While no location is known yet a request gets no answer.
 */
class LocationTrackerService : Service() {

    companion object {
        const val TAG = "LocationTrackerService"
        /**
         * Updates come at most every 4000 ms, and a minimum distance of 0 lets any movement,
         * however small, qualify.
         */
        private const val MIN_TIME = 1000 * 4L
        private const val MIN_DISTANCE = 0f

        /**
         * The caller's intent goes straight to startService, so that intent must target this
         * class.
         */
        fun startJob(context: Context, intent: Intent) {
            context.startService(intent)
        }
    }

    private lateinit var locationManager: LocationManager
    private var lastLocation: Location? = null

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            lastLocation = location
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    private val requestReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing fix is looked up again on each request, so a fix that reaches the system
            // cache after start-up can still be answered.
            val location = lastLocation ?: findLastKnownLocation()
            if (location == null) {
                Log.i(TAG, "No location known yet")
                return
            }
            // Storing the fallback lets later requests skip the lookup until the listener replaces
            // it.
            lastLocation = location
            sendBroadcast(Intent(AppConstants.ACTION_LOCATION_REQUEST_DATA).apply {
                putExtra(AppConstants.ACTION_LOCATION_REQUEST_DATA, Pair(location.latitude, location.longitude))
            })
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        lastLocation = findLastKnownLocation()

        // With neither location permission granted the list is empty and no updates are requested,
        // and cache lookups then find nothing either.
        for (provider in permittedProviders()) {
            locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, locationListener, Looper.getMainLooper())
        }
        registerReceiver(requestReceiver, IntentFilter(AppConstants.ACTION_LOCATION_REQUEST_ON))
    }

    override fun onDestroy() {
        unregisterReceiver(requestReceiver)
        locationManager.removeUpdates(locationListener)
        super.onDestroy()
    }

    /**
     * GPS needs fine location; the network provider works with either location permission.
     * Providers the device does not have are left out.
     */
    private fun permittedProviders(): List<String> {
        val fine = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = fine || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        val providers = locationManager.allProviders

        return listOfNotNull(
            LocationManager.GPS_PROVIDER.takeIf { fine },
            LocationManager.NETWORK_PROVIDER.takeIf { coarse }
        ).filter { providers.contains(it) }
    }

    /**
     * Picks the cached fix with the latest timestamp among the permitted providers; for example, a
     * GPS fix at time 5000 beats a network fix at 3000. Returns null when no provider has one.
     */
    private fun findLastKnownLocation(): Location? {
        return permittedProviders()
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    private fun isGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }
}
