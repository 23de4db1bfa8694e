/*
 * Reads and writes the signed-in user's personal information in Firestore, keeping one document
 * per user id from UserModel.retrieveUserId. getPersonalInformation fetches that document,
 * converts it with createPersonalInformation and stores the result in a shared in-memory cache,
 * which getCachedPersonalInformation returns. update builds a record and writes it through
 * personalInformationToMap, but it leaves the cache alone, so cached data changes only after
 * another fetch. Both report their outcome through callbacks and fail early with an exception when
 * there is no user id.
 */
package com.melmenia.whereyouatandroid.data.user

import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import java.util.HashMap

/**
 * Singleton for interacting with the current user's personal information
 */
object PersonalInformationModel {
    /**
     * Holds the last record a fetch found, starting as null; a later fetch that finds no document
     * or fails leaves it unchanged.
     */
    private var cache: PersonalInformation? = null

    private fun getCollectionRef(): CollectionReference{
        return FirebaseFirestore.getInstance()
            .collection("personalInformation")
    }

    fun getCachedPersonalInformation(): PersonalInformation?{
        return cache
    }

    fun getPersonalInformation(callback: (PersonalInformation?, Exception?) -> Unit){
        val userId = UserModel.retrieveUserId()

        if(userId == null){
            callback(null, Exception("Internal error"))
            return
        }

        getCollectionRef()
            .document(userId)
            .get()
            .addOnCompleteListener {
                if(it.isSuccessful){
                    // A missing document is not treated as an error, since the callback gets
                    // (null, null) and callers can tell "no information yet" apart from a failure.
                    if(it.result == null || !it.result!!.exists()){
                        callback(null, null)
                    }
                    else{
                        cache = createPersonalInformation(it.result!!)

                        callback(cache, null)
                    }
                }
                else if(it.exception != null){
                    callback(null, it.exception)
                }
                else{
                    callback(null, Exception("Internal error"))
                }
            }
    }

    /**
     * Updates the current user's information
     */
    fun update(
        birthday: Date,
        gender: String,
        callback: ((Exception?) -> Unit)? = null
    ) {
        val userId = UserModel.retrieveUserId()

        if(userId == null){
            callback?.let { it(Exception("Internal error")) }
            return
        }

        // birthdayUNIX is whole seconds since the epoch, truncated from milliseconds, so for
        // example 1500 ms becomes 1.
        val personalInformation = PersonalInformation(
            birthday,
            birthday.time / 1000,
            gender
        )

        // set replaces the whole document with the mapped fields.
        getCollectionRef()
            .document(userId)
            .set(personalInformationToMap(personalInformation))
            .addOnCompleteListener {
                if(callback != null){
                    if(it.isSuccessful) callback(null)
                    else callback(it.exception ?: Exception("Unknown error"))
                }
            }
    }

    /**
     * Creates a personal information object with values taken from the given document snapshot
     */
    private fun createPersonalInformation(doc: DocumentSnapshot): PersonalInformation{
        // The as? casts turn absent or wrongly typed fields into null instead of throwing; for
        // example, a birthdayUNIX stored as a non-Long number also becomes null.
        return PersonalInformation(
            (doc.get("birthday") as? Timestamp)?.toDate(),
            doc.get("birthdayUNIX") as? Long,
            doc.get("gender") as? String
        )
    }

    /**
     * Creates a map with values taken from the given personal information object
     */
    private fun personalInformationToMap(personalInformation: PersonalInformation): HashMap<String, Any>{
        val map = HashMap<String, Any>()

        // Null fields are left out of the map because HashMap<String, Any> only accepts non-null
        // values.
        personalInformation.birthday?.run{
            map["birthday"] = Timestamp(this)
        }
        personalInformation.birthdayUNIX?.run{
            map["birthdayUNIX"] = this
        }
        personalInformation.gender?.run{
            map["gender"] = this
        }

        return map
    }
}
