/*
 * Reports connectivity as a LiveData of booleans and listens for network changes only while
 * observed. networks holds every network the callback has reported available and not yet lost. The
 * callback thread and onInactive share it under its own lock.
 */
package com.norvilix.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

/**
 * True while some network with internet access is up. The first value, set when an observer
 * becomes active, comes from the active network; later values from the network callback.
 */
class ConnectionLiveData(context: Context) : LiveData<Boolean>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val networks = HashSet<Network>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            synchronized(networks) { networks.add(network) }
            // Callbacks arrive off the main thread, so postValue is used rather than setting
            // value.
            postValue(true)
        }

        override fun onLost(network: Network) {
            // Losing one of two networks, for example Wi-Fi while mobile data is up, leaves one
            // entry and keeps the value true.
            val online = synchronized(networks) {
                networks.remove(network)
                networks.isNotEmpty()
            }
            postValue(online)
        }
    }

    override fun onActive() {
        super.onActive()
        val capabilities =
            connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        value = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
        // Clearing the set lets the next registration rebuild it from the networks the system
        // reports afresh.
        synchronized(networks) { networks.clear() }
    }
}
