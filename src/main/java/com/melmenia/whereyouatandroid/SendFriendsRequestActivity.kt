/*
 * Lets the user send a friend request by typing a username, and lists matching existing friends
 * and contacts who use the app. The friends list arrives in the starting Intent, while contact
 * friends come from ContactFriendModel's listener and are turned into public profiles through
 * PublicProfileModel lookups. Every change to the search text refilters both lists and toggles the
 * send, scan and clear buttons. Contact reading waits on the READ_CONTACTS permission, and
 * scanning waits on the CAMERA permission, each through its own launcher. Choosing a friend's
 * profile returns it to the caller under SHOW_FRIEND_ON_MAP and closes the screen.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import com.melmenia.whereyouatandroid.adapters.ContactFriendsListAdapter
import com.melmenia.whereyouatandroid.adapters.FriendsListAdapter
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.ContactsManager
import com.melmenia.whereyouatandroid.data.friend.ContactFriend
import com.melmenia.whereyouatandroid.data.friend.ContactFriendModel
import com.melmenia.whereyouatandroid.data.friend.FriendModel
import com.melmenia.whereyouatandroid.data.friend.FriendRequestPublicProfile
import com.melmenia.whereyouatandroid.data.group.GroupModel
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivitySendFriendsRequestBinding
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.dialogs.showMyFriendContextDialog
import com.melmenia.whereyouatandroid.utils.dismissKeyboard
import com.melmenia.whereyouatandroid.utils.goToSettings
import com.melmenia.whereyouatandroid.utils.hasCameraPermission
import com.melmenia.whereyouatandroid.utils.hasContactPermission
import com.melmenia.whereyouatandroid.utils.showKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SendFriendsRequestActivity : BaseActivity() {

    private lateinit var binding: ActivitySendFriendsRequestBinding
    /**
     * Stays null until the first contact-profile lookup answers, and getFriendsContact uses that
     * null to decide whether to build the contacts list or just refilter it.
     */
    private var contactFriendsAdapter: ContactFriendsListAdapter? = null
    /**
     * Stays empty until onCreate reads the current user, and validateUserName compares the typed
     * name against it to block requests to yourself.
     */
    private var myUserName = ""
    /**
     * Filled once from the starting Intent and shrunk only by removeFriend, so it is the source
     * that filterFriends searches.
     */
    private var friendsList = arrayListOf<FriendRequestPublicProfile>()
     /**
      * This exact instance backs friendsAdapter, so it is cleared and refilled in place rather
      * than replaced.
      */
     private val filteredList = arrayListOf<FriendRequestPublicProfile>()

    private var contactFriendsList = arrayListOf<FriendRequestPublicProfile>()
 private val contactFilteredList = arrayListOf<FriendRequestPublicProfile>()
    /**
     * Initializers run in declaration order, so filteredList must be declared above this line, or
     * the adapter would receive an uninitialized reference.
     */
    private var friendsAdapter = FriendsListAdapter(filteredList, true)

    /**
     * Fires when ContactFriendModel reports its friends, and is registered only between onStart
     * and onStop. It keeps a copy for checkContact, and rebuilds the contact list only while
     * contact permission is held.
     */
    private val friendsListener = {
        currentContactFriends = ContactFriendModel.currentFriends.toMutableList()
        if (hasContactPermission()) {
            getFriendsContact(currentContactFriends!!)
        }
    }
    /**
     * Stays null until the listener first fires, and checkContact then skips its rebuild.
     */
    private var currentContactFriends: MutableCollection<ContactFriend>? = null
    /**
     * Granted leads to reading contacts. Denied shows the permission panel, which offers a
     * shortcut to settings or a way to hide it.
     */
    private var requestReadContactLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            checkContact()
        } else {
            binding.layoutPermission.rootView.visibility = View.VISIBLE
        }

    }


    override fun onStart() {
        super.onStart()
        ContactFriendModel.addFriendsListener(friendsListener)
        // Hides the panel again when the user returns from settings after granting access.
        if (hasContactPermission()) {
            binding.layoutPermission.rootView.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        ContactFriendModel.removeFriendsListener(friendsListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySendFriendsRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getFriendsListByIntent()
        binding.layoutPermission.apply {
            tvTitle.text = getString(R.string.contact_permission_title)
            tvSubtitle.text = getString(R.string.contact_permission_subtitle)
            // The qualified receiver is needed because inside apply the plain receiver is the
            // permission layout, not the activity.
            btnSetting.setOnClickListener() {
                this@SendFriendsRequestActivity.goToSettings()

            }
            btnHide.setOnClickListener {
                rootView.visibility = View.GONE
            }

        }
        binding.btnCancel.setOnClickListener {
            finish()
        }

        binding.btnClear.setOnClickListener {
            binding.etSearch.setText("")
        }
        binding.etSearch.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Example: "abcd" has a trimmed length of 4, so the send button shows, while "abc "
            // trims to 3 and hides it. The scan icon and the clear button swap, so exactly one of
            // the two is visible.
            override fun afterTextChanged(text: Editable?) {
                filterFriends(text.toString())
                filterContacts(text.toString())
                binding.btnSendRequest.visibility = if(binding.etSearch.text.trim().length > 3) View.VISIBLE else View.GONE
                binding.iconScanning.visibility = if(binding.etSearch.text.length == 0) View.VISIBLE else View.GONE
                binding.btnClear.visibility = if(binding.etSearch.text.length > 0) View.VISIBLE else View.GONE
            }
        })

        binding.etSearch.requestFocus()
        binding.etSearch.showKeyboard()


        binding.btnSendRequest.setOnClickListener {
            validateUserName()
        }

        binding.iconScanning.setOnClickListener {

            if (hasCameraPermission()) {
                openScanActivityForResult()
            } else {
                requestPermissionLauncher.launch(
                    Manifest.permission.CAMERA
                )
            }
        }
        // Falls back to an empty string when no user is signed in.
        myUserName = UserModel.currentUser?.username ?: ""
        initRv()
        checkContactPermission()

    }

    private fun checkContactPermission() {
        if (!hasContactPermission()) {

            requestReadContactLauncher.launch(Manifest.permission.READ_CONTACTS)

        } else {
            checkContact()

        }
    }

    /**
     * The contact read runs on the IO dispatcher, and its callback hands the contacts to
     * FriendModel.updateContacts, ignoring that call's result. The later rebuild happens only if
     * the listener has already supplied currentContactFriends.
     */
    private fun checkContact() {
        binding.layoutPermission.rootView.visibility = View.GONE
        CoroutineScope(Dispatchers.IO).launch {
            ContactsManager(this@SendFriendsRequestActivity).showContact {
                FriendModel.updateContacts(it) { _, _ -> }
            }
            // The lists are changed on the main thread, where they are also read.
            withContext(Dispatchers.Main) { currentContactFriends?.let { getFriendsContact(it) } }
        }
    }

    /**
     * Starts one profile lookup per contact and counts the answers, including failed ones.
     * Example: with 3 contacts where one lookup returns no profile, the callback runs after the
     * third answer with 2 entries. For an empty input, no lookup starts and the callback never
     * runs.
     */
    private fun getContactFriends(
        existingContactFriendsList: MutableCollection<ContactFriend>,
        callback: (arrayList: ArrayList<FriendRequestPublicProfile>) -> Unit,
    ) {
        val arrayList = arrayListOf<FriendRequestPublicProfile>()
        val size = existingContactFriendsList.size
        var index = 0
        existingContactFriendsList.forEach { friend ->
            PublicProfileModel.getPublicProfileUser(friend.userId) { profile, _ ->
                index++
                profile?.let {
                    FriendRequestPublicProfile(
                        it.userId,
                        it.fullName,
                        it.username,
                        it.profilePicture,
                        profile.isAdded, "", true
                    )
                }?.let {
                    arrayList.add(
                       it
                    )
                }
                // The callback runs once every lookup has answered
                if (size == index) {
                    callback(arrayList)
                }
            }
        }
    }


    /**
     * Android 13 and later use the typed overload, and older versions use the untyped one. A
     * missing extra leaves friendsList empty.
     */
    private fun getFriendsListByIntent() {
        intent?.let {
            val friends =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableArrayListExtra(
                        "FRIENDS_LIST",
                        FriendRequestPublicProfile::class.java
                    )
                } else {
                    it.getParcelableArrayListExtra(
                        "FRIENDS_LIST"
                    )
                }
            friends?.let {
                friendsList.addAll(it)
            }
        }

    }

    /**
     * The list is cleared before the empty check. It is cleared again inside the callback because
     * the lookups answer later and replace the whole list with their result.
     */
    private fun getFriendsContact(existingContactFriendsList: MutableCollection<ContactFriend>) {
        contactFriendsList.clear()
        if (existingContactFriendsList.isEmpty()) return
        getContactFriends(existingContactFriendsList) {
            contactFriendsList.clear()
            contactFriendsList.addAll(it)
            if (contactFriendsAdapter == null) {
                // On the first answer, the adapter is created, and initContactFriendsRv applies
                // the current search text itself.
                initContactFriendsRv()
            } else {
                filterContacts(binding.etSearch.text.toString())
            }
        }

    }


    /**
     * Blank text empties the friends list, so friends appear only while searching. Matching is a
     * case-insensitive substring test on either the full name or the username, and a null full
     * name never matches.
     */
    private fun filterFriends(text: String) {
        if (text.isBlank()) {
            setListsData(arrayListOf())
            return
        }
        val tempList = arrayListOf<FriendRequestPublicProfile>()

        friendsList.forEach { friendPublicProfile ->
            val resultByName =
                friendPublicProfile.fullName?.lowercase()?.contains(text.lowercase()) == true
            val resultByUserName =
                friendPublicProfile.userName.lowercase().contains(text.lowercase())
            if (resultByName || resultByUserName) tempList.add(friendPublicProfile)
        }

        setListsData(tempList)

    }

    /**
     * Unlike friends, blank text shows every contact friend. When no contact friends are loaded,
     * the call returns without touching the displayed list.
     */
    private fun filterContacts(text: String) {
        if (contactFriendsList.isEmpty()) return
        if (text.isBlank()) {
            setContactListsData(contactFriendsList)
            return

        }
        val tempList = arrayListOf<FriendRequestPublicProfile>()

        contactFriendsList.forEach { friendPublicProfile ->
            val resultByName =
                friendPublicProfile.fullName?.lowercase()?.contains(text.lowercase()) == true
            val resultByUserName =
                friendPublicProfile.userName.lowercase().contains(text.lowercase())
            if (resultByName || resultByUserName) tempList.add(friendPublicProfile)
        }

        setContactListsData(tempList)

    }



    private fun initRv() {
        binding.recyclerView.adapter = friendsAdapter
        // The context dialog offers two actions: removing the friend, or returning that friend to
        // the caller for display on the map.
        friendsAdapter.setListener(object : FriendsListAdapter.AdapterListener {
            override fun callContextDialog(friend: FriendRequestPublicProfile) {
                this@SendFriendsRequestActivity.showMyFriendContextDialog(friend, {
                    removeFriend(friend)
                }, {
                    openProfileFriendView(friend)
                })
            }
        })
    }

    private fun initContactFriendsRv() {
        contactFriendsAdapter = ContactFriendsListAdapter(contactFilteredList)
        contactFriendsAdapter?.setListener(object : ContactFriendsListAdapter.AdapterListener {
            override fun addFriend(profile: FriendRequestPublicProfile) {
                // An error shows the default failure dialog. Success shows the dialog that closes
                // the screen.
                GroupModel.addFriendRequestAndCreateGroup(profile.userName) { ex ->
                    onShowProgress(false)
                    ex?.let {
                        showDialogFailedRemoving()
                    } ?: run { showDialogSuccess(profile.userName) }
                }
            }
        })
        binding.recyclerViewContacts.adapter = contactFriendsAdapter
        filterContacts(binding.etSearch.text.toString())
    }

    /**
     * Mirrors the send-button rule in afterTextChanged, so the button stays hidden while a request
     * is in progress even with a long enough name.
     */
    fun onShowProgress(isShow: Boolean) {
        binding.buttonProgress.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.btnSendRequest.visibility = if (isShow || binding.etSearch.text.trim().length <= 3) View.GONE else View.VISIBLE

    }

    private fun setListsData(data: MutableList<FriendRequestPublicProfile>) {

        filteredList.clear()
        // Profiles marked isRequest are dropped here, so they never appear in the friends list
        // even when they match the search.
        filteredList.addAll(data.filter { !it.isRequest })
        friendsAdapter.notifyDataSetChanged()

    }

    private fun setContactListsData(data: MutableList<FriendRequestPublicProfile>) {

        contactFilteredList.clear()
        contactFilteredList.addAll(data)
        contactFriendsAdapter?.notifyDataSetChanged()

    }


    /**
     * The name is trimmed and lowercased before sending, and the self check compares this
     * lowercased value with myUserName as stored. Blank input shows the default failure texts, and
     * any error from the request is reported as user-not-found.
     */
    private fun validateUserName() {
        val userName = binding.etSearch.text.toString().trim().lowercase()
        dismissKeyboard(this, binding.etSearch)
        if (userName.isBlank()) {
            showDialogFailedRemoving()
            return
        }

        if (userName == myUserName) {
            showDialogFailedRemoving(subtitle = getString(R.string.request_yourself))
            return
        }
        onShowProgress(true)
        GroupModel.addFriendRequestAndCreateGroup(userName) { ex ->
            onShowProgress(false)
            ex?.let {
                showDialogFailedRemoving(
                    getString(
                        R.string.user_not_found, userName
                    ), getString(R.string.check_spelling)
                )
            } ?: run { showDialogSuccess(userName) }
        }
    }

    /**
     * Both texts default to the generic unable-to-send message. The empty trailing lambda means
     * closing this dialog does nothing further.
     */
    private fun showDialogFailedRemoving(
        title: String = getString(R.string.unable_send_request),
        subtitle: String = getString(R.string.try_again_later)
    ) {
        showDialogIsSuccessful(
            this,
            ResourcesCompat.getDrawable(this.resources, R.drawable.ic_error, null),
            title, subtitle
        ) {
        }
    }

    /**
     * On success, the friend is removed from friendsList only if found by indexOf, and the current
     * search is reapplied so the shown list updates. A failure keeps the list and shows the
     * removal error with the default subtitle.
     */
    fun removeFriend(profile: FriendRequestPublicProfile) {
        GroupModel.removeFriend(profile) { isSuccess ->
            if (isSuccess) {
                val index = friendsList.indexOf(profile)
                if (index >= 0) {
                    friendsList.removeAt(index)
                    filterFriends(binding.etSearch.text.toString())
                }

            } else {
                showDialogFailedRemoving(
                    getString(R.string.unable_to_remove_friend)
                )
            }
        }
    }


    /**
     * Hands the chosen friend back to the caller under SHOW_FRIEND_ON_MAP with RESULT_OK, then
     * closes the screen.
     */
    private fun openProfileFriendView(friend: FriendRequestPublicProfile) {
        val intent = Intent()
        intent.putExtra(SHOW_FRIEND_ON_MAP,friend)
        setResult(RESULT_OK,intent)
        finish()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts. When the
     * system will not show a rationale after a denial, the snackbar offers a settings shortcut;
     * otherwise it shows a plain denial message.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                openScanActivityForResult()
            } else {
                val message: String
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.CAMERA
                    )
                ) {
                    message = getString(R.string.must_allow_camera_permission)
                    Snackbar.make(
                        binding.root, message, Snackbar.LENGTH_LONG
                    )
                        .setAction(getString(R.string.to_setting)) { goToSettings() }.show()
                } else {
                    message = getString(R.string.permission_denied)
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()

                }
            }
        }

    /**
     * Starts the scanner with startActivity, so no result comes back to this screen.
     */
    private fun openScanActivityForResult() {
        Intent(this, ActivityScanNew::class.java).run {
            startActivity(this)
        }
    }

    /**
     * The lambda given to the dialog finishes this activity, so a successful request ends the
     * screen.
     */
    fun showDialogSuccess(userName: String) {
        showDialogIsSuccessful(
            this, ResourcesCompat.getDrawable(this.resources, R.drawable.ic_done, null),
            getString(R.string.request_sent), getString(R.string.you_can_delete_request, userName)
        ) {
            this.finish()
        }
    }

    companion object {
        /**
         * The extra key under which openProfileFriendView returns the selected friend.
         */
        const val SHOW_FRIEND_ON_MAP = "SHOW_FRIEND_ON_MAP"
    }

}
