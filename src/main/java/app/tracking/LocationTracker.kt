package app.tracking

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.common.PasteurLog
import app.permission.PermissionChecker
import com.by.butter.camera.ButterApplication

object LocationTracker : LocationListener {

    private const val LOG_TAG = "LocationTracker"
    private val LOCATION_PERMISSIONS = arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Equals 60 000 ms, or one minute. It is the update interval passed to requestLocationUpdates
     * and also the "significantly newer or older" threshold in isBetterLocation.
     */
    private const val MIN_TIME_MS = 1000L * 60
    /**
     * Minimum distance in meters between updates.
     */
    private const val MIN_DISTANCE = 10F
    private val locationManager = ButterApplication.getInstance()
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var lastLocation: Location? = null


    // Takes the last known fix of every enabled provider that beats the current one
    @SuppressLint("MissingPermission")
    private fun refreshLastLocation() {

        val providers = locationManager.getProviders(true)
        providers?.let {
            // Permissions are checked here, so the lint warning is suppressed.
            if (PermissionChecker.hasPermissions(ButterApplication.getInstance(), LOCATION_PERMISSIONS)){
                PasteurLog.info(LOG_TAG, "all permission granted, refreshing location...")
                // All fixes are compared with lastLocation as it was before this refresh, not with
                // each other. A later provider that passes overwrites an earlier one.
                providers.mapNotNull {
                    locationManager.getLastKnownLocation(it)
                }.filter {
                    isBetterLocation(it, lastLocation)
                }.forEach {
                    lastLocation = it
                }
            }
        }
    }

    fun getLocation(): Location? {
        return resolveLocation(true)
    }


    /**
     * This only refreshes when no fix is cached. With no fix it returns 0.0, which cannot be told
     * apart from a real zero coordinate.
     */
    fun getLatitude(): Double {
        val lastLocation = resolveLocation(false)
        PasteurLog.info(LOG_TAG, "getting latitude: " + (lastLocation?.latitude ?: 0.0))
        return lastLocation?.latitude ?: 0.0
    }

    fun getLongitude(): Double {
        val lastLocation = resolveLocation(false)
        PasteurLog.info(LOG_TAG, "getting longitude: " + (lastLocation?.longitude ?: 0.0))
        return lastLocation?.longitude ?: 0.0
    }

    @SuppressLint("MissingPermission")
    fun startTracking() {
        // Without permission no listener is registered, and lastLocation changes only through
        // later refreshes.
        if (PermissionChecker.hasPermissions(ButterApplication.getInstance(), LOCATION_PERMISSIONS)) {
            PasteurLog.info(LOG_TAG, "all permissions granted, start tracking...")
            val providers = locationManager.getProviders(true)
            providers?.let {
                providers.forEach { provider ->
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE, this)
                }
            }
        } else {
            PasteurLog.info(LOG_TAG, "no permission to get location")
        }
    }

    fun stopTracking() {
        locationManager.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        PasteurLog.info(LOG_TAG, "onLocationChanged" + location.toString())
        if (isBetterLocation(location, lastLocation)) {
            lastLocation = location
        }
    }

    override fun onProviderDisabled(provider: String) {
        // NOOP
    }

    override fun onProviderEnabled(provider: String) {
        // NOOP
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
        // NOOP
    }


    private fun resolveLocation(refresh: Boolean): Location? {
        if (lastLocation == null || refresh) {
            refreshLastLocation()
        }
        return lastLocation
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location            The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    private fun isBetterLocation(location: Location?, currentBestLocation: Location?) :Boolean{
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true
        }
        if (location == null) {
            return false
        }

        // Check whether the new location fix is newer or older
        val timeDelta = location.time - currentBestLocation.time
        val isSignificantlyNewer = timeDelta > MIN_TIME_MS
        val isSignificantlyOlder = timeDelta < -MIN_TIME_MS
        val isNewer = timeDelta > 0

        // If it's been more than a minute since the current location, use the new location
        if (isSignificantlyNewer) {
            return true
            // If the new location is more than a minute older, it must be worse
        } else if (isSignificantlyOlder) {
            return false
        }

        // Check whether the new location fix is more or less accurate
        val accuracyDelta = (location.accuracy - currentBestLocation.accuracy).toInt()
        val isLessAccurate = accuracyDelta > 0
        val isMoreAccurate = accuracyDelta < 0
        val isSignificantlyLessAccurate = accuracyDelta > 200

        // Check if the old and new location are from the same provider
        val isFromSameProvider = location.provider == currentBestLocation.provider

        // Determine location quality using a combination of timeliness and accuracy
        return if (isMoreAccurate) {
            true
        } else if (isNewer && !isLessAccurate) {
            true
        } else isNewer && !isSignificantlyLessAccurate && isFromSameProvider
    }

}
