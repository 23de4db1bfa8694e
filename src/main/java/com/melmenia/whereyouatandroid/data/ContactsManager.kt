/*
 * Reads the device address book and reports only contacts whose lookup keys were not saved on an
 * earlier run. Each new contact that has a phone number yields one FriendContact per phone row.
 * Each of these gets the contact's email, taken from a separate email query. The set of seen
 * lookup keys is kept in AuthSharedPref. It is loaded at the start and written back before the
 * callback, so a second call returns only contacts added since the first. The callback runs on the
 * calling thread after every cursor has been closed.
 */
package com.melmenia.whereyouatandroid.data

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract

import com.melmenia.whereyouatandroid.data.friend.FriendContact

class ContactsManager(private val context: Context) {

    fun showContact(callback: (List<FriendContact>) -> Unit) {
        // This list of previously reported lookup keys is the filter for the whole scan. It is
        // also the base that the new keys are added to.
        val oldContacts = AuthSharedPref.getListOfSavedContacts(context)
        val newContacts = mutableListOf<String>()
        val contactList = arrayListOf<FriendContact>()
        val cr = context.contentResolver
        val cur: Cursor? = cr.query(
            ContactsContract.Contacts.CONTENT_URI,
            null, null, null, null
        )

        if ((cur?.count ?: 0) > 0) {
            while (cur != null && cur.moveToNext()) {
                val idLookUp = cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)
                val idIndex = cur.getColumnIndex(ContactsContract.Contacts._ID)
                val hasPhoneNumberIndex = cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                // A row is used only if all three columns exist; otherwise the contact is skipped
                // without being recorded.
                if (idIndex > -1 && hasPhoneNumberIndex > -1 && idLookUp > -1) {
                    val lookupKey = cur.getString(idLookUp)
                    // Skipping known keys here means their phone and email queries are never run.
                    if (!oldContacts.contains(lookupKey)) {
                        val id = cur.getString(idIndex)
                        val hasPhoneNumber = cur.getString(hasPhoneNumberIndex)

                        // HAS_PHONE_NUMBER is stored as text, so it is parsed. Contacts without a
                        // phone are neither reported nor saved, so they are checked again on the
                        // next call.
                        if (hasPhoneNumber.toInt() > 0) {
                            val pCur = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                arrayOf(id),
                                null
                            )
                            // A contact with several numbers produces several FriendContacts, all
                            // with the same lookup key.
                            while (pCur != null && pCur.moveToNext()) {
                                val phoneNoIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                val nameIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                                var phoneNo: String? = null
                                var userName: String? = null
                                // If the number column is missing, the entry is still added, with
                                // a null phone and a null name.
                                if (phoneNoIndex > -1) {
                                    phoneNo = pCur.getString(phoneNoIndex)
                                    userName = pCur.getString(nameIndex)
                                }

                                // The email query runs again for every phone row of the same
                                // contact.
                                val emCur = cr.query(
                                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                    arrayOf(id), null
                                )

                                var email: String? = null
                                // When a contact has several emails, each one overwrites the last,
                                // so the final row returned wins.
                                while (emCur != null && emCur.moveToNext()) {
                                    val emailIndex = emCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
                                    if (emailIndex > -1) {
                                        email = emCur.getString(emailIndex)
                                    }
                                }
                                emCur?.close()

                                // The same key can be added once per phone row, but the duplicates
                                // merge when the list becomes a HashSet below.
                                newContacts.add(lookupKey)
                                contactList.add(FriendContact(lookupKey, email, phoneNo, userName))
                            }
                            pCur?.close()
                        }
                    }
                }
            }
        }
        cur?.close()

        // Merging the old and new keys before saving keeps earlier contacts filtered out on later
        // calls.
        oldContacts.addAll(newContacts)
        AuthSharedPref.setListOfContacts(context, oldContacts.toHashSet())
        // The callback gets only this call's new contacts; for example, with 2 saved keys and 1
        // new contact with 2 numbers, it receives 2 entries and 3 keys are saved.
        callback.invoke(contactList)
    }

}
