/*
 * Parcelable country record of three nullable strings (country, phone code, flag) that converts to
 * and from JSON with Gson: toString emits JSON and the companion parses it back.
 */
package com.melmenia.whereyouatandroid.data

import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import kotlinx.parcelize.Parcelize

@Parcelize
data class CountryCodeModel(val country: String?, val phoneCode: String?, val flag: String?) : Parcelable {
    override fun toString(): String {
        val gsonBuilder = GsonBuilder()
        val gson = gsonBuilder.create()
        return gson.toJson(this, CountryCodeModel::class.java)
    }

    companion object {
        /**
         * A getter, so each access builds a new instance instead of sharing one.
         */
        val defaultCountry get() = CountryCodeModel("United Kingdom", "44", "UK")

        fun getCountryCodeModelFormString(json: String): CountryCodeModel = Gson().fromJson(json, CountryCodeModel::class.java)
    }
}
