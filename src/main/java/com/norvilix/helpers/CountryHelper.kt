/*
 * Loads a bundled countries JSON asset once into memory and maps a country name to a time zone ID.
 * The shared instance is built on first access to the companion object, and its init parses the
 * asset with Gson into the list before any lookup can run. Lookups match names case-insensitively
 * and fall back to the device's default zone.
 */
package com.norvilix.helpers

import android.content.Context
import com.norvilix.ATWKApp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.TimeZone

class CountryHelper {

    private val countriesList = arrayListOf<CountriesModel>()

    companion object {
        val helper = CountryHelper()
    }

    init {
        initCountryJson()
    }

    private fun initCountryJson() {
        val context = ATWKApp.instance.applicationContext
        val jsonString = loadJSONFromAsset(context)
        // TypeToken keeps the generic element type, so Gson builds CountriesModel objects rather
        // than untyped maps.
        val collectionType = object : TypeToken<Collection<CountriesModel>>() {}.type
        countriesList.addAll(Gson().fromJson(jsonString, collectionType))
    }

    /**
     * Returns the first timeZone of the given country, or the default timeZone if none is found
     */
    fun getTimeZoneIdentifier(country: String): String {
        if (country.isNotEmpty()) {
            val countryModel =
                countriesList.firstOrNull { it.name.lowercase() == country.lowercase() }
            // Example: a country with timezones ["A","B"] yields "A"; an unknown name or an empty
            // list yields null and falls through to the default.
            val timeZoneIdentity = countryModel?.timezones?.firstOrNull()
            timeZoneIdentity?.let {
                return timeZoneIdentity
            }
            return TimeZone.getDefault().id
        }
        return TimeZone.getDefault().id
    }

    private fun loadJSONFromAsset(context : Context): String? {
        var json: String? = null
        try {
            val inputS = context.assets.open("countries.json")
            // The buffer is sized from available() and filled by a single read.
            val size = inputS.available()
            val buffer = ByteArray(size)
            inputS.read(buffer)
            inputS.close()
            json = String(buffer, Charsets.UTF_8)

        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    class CountriesModel {
        var timezones: ArrayList<String> = arrayListOf()
        var name: String = ""
    }


}
