/*
 * Lets the user pick friends from a list passed in the launching intent and returns the chosen
 * usernames as the activity result. Incoming profiles and preselected usernames are read into
 * friendsList and selectedFriendsList. The adapter renders filteredList, which each search edit
 * refills in place from friendsList. The cancel button and the adapter's selection callback both
 * end the screen through returnResult, which packs a selection set into a string array under
 * SHOW_FRIENDS_FOR_MP.
 */
package com.melmenia.whereyouatandroid

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.melmenia.whereyouatandroid.adapters.SearchFriendsListAdapter
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivitySearchFriendsForMpBinding
import com.melmenia.whereyouatandroid.utils.showKeyboard

class SearchFriendsForMPActivity : BaseActivity() {
  companion object {
    const val SHOW_FRIENDS_FOR_MP = "SHOW_FRIENDS_FOR_MP"
  }

  private lateinit var binding: ActivitySearchFriendsForMpBinding

  private var myUserName: String = ""

  private var friendsList: ArrayList<PublicProfile> = ArrayList()
  private var selectedFriendsList: ArrayList<String> = ArrayList()

  /**
   * The adapter holds this same list instance, so it is only changed in place and never
   * reassigned.
   */
  private val filteredList = ArrayList<PublicProfile>()
  private var friendsAdapter: SearchFriendsListAdapter = SearchFriendsListAdapter(filteredList)

  /**
   * Appends rather than replaces, so it runs once, before initRv and the first setListsData; a
   * missing extra leaves that list empty.
   */
  private fun getFriendsListByIntent() {
    intent?.let { intent ->
      val extraFriendsList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent.getParcelableArrayListExtra("FRIENDS_LIST", PublicProfile::class.java)
      } else {
        @Suppress("DEPRECATION") intent.getParcelableArrayListExtra("FRIENDS_LIST")
      }
      val extraSelectedFriendsList = intent.getStringArrayExtra("SELECTED_FRIENDS_LIST")
      extraFriendsList?.let { friendsList.addAll(it) }
      extraSelectedFriendsList?.let { selectedFriendsList.addAll(it) }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySearchFriendsForMpBinding.inflate(layoutInflater)
    setContentView(binding.root)
    getFriendsListByIntent()
    binding.btnCancel.setOnClickListener {
      // Cancel still reports RESULT_OK, with whatever the adapter has selected so far.
      returnResult(friendsAdapter.selectedFriends)
    }
    binding.btnClear.setOnClickListener {
      binding.etSearch.setText("")
    }
    binding.etSearch.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
      override fun afterTextChanged(p0: Editable?) {
        filterFriends(p0.toString())
        binding.btnClear.visibility = if (binding.etSearch.text.isNotEmpty()) {
          View.VISIBLE
        } else {
          View.GONE
        }
      }

      override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    })
    binding.etSearch.requestFocus()
    binding.etSearch.showKeyboard()
    myUserName = UserModel.currentUser?.username ?: ""
    initRv()
    // Runs after initRv, so the adapter already has the preselection when the full list first
    // appears.
    setListsData(friendsList)
  }

  private fun filterFriends(text: String) {
    // Whitespace-only input counts as blank and restores the full list.
    if (text.isBlank()) {
      setListsData(friendsList)
      return
    }
    // This local list shadows the field; its matches are copied into the shared list by
    // setListsData. Both sides are lowercased, so the query "an" keeps a full name "Dana" or a
    // username "ANNA".
    val filteredList = ArrayList<PublicProfile>()
    for (item in friendsList) {
      // Match on full name first, then fall back to the username
      if (item.fullName?.lowercase()?.contains(text.lowercase()) == true || item.username.lowercase()
          .contains(text.lowercase())
      ) {
        filteredList.add(item)
      }
    }
    setListsData(filteredList)
  }

  private fun initRv() {
    binding.recyclerView.adapter = friendsAdapter
    friendsAdapter.setSelectedFriendsList(selectedFriendsList)
    friendsAdapter.setListener(object : SearchFriendsListAdapter.AdapterListener {
      // Any selection the adapter reports closes the screen at once with that set.
      override fun onFriendSelected(selectedFriends: HashSet<String>) {
        returnResult(selectedFriends)
      }
    })
  }

  private fun returnResult(selectedFriends: HashSet<String>) {
    // The resulting array follows the HashSet's iteration order, not the list order.
    val array = selectedFriends.toTypedArray()
    val intent = Intent()
    intent.putExtra(SHOW_FRIENDS_FOR_MP, array)
    setResult(RESULT_OK, intent)
    finish()
  }

  private fun setListsData(data: List<PublicProfile>) {
    // The source is friendsList or a fresh match list, never filteredList itself, so clearing
    // first does not lose the data.
    filteredList.clear()
    filteredList.addAll(data)
    friendsAdapter.notifyDataSetChanged()
  }
}
