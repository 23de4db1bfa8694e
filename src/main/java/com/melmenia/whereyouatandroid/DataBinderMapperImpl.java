/*
 * Turns an inflated layout's root view into the typed binding object for that layout, covering 46
 * layouts. A static table maps each R.layout id to a local index from 1 to 46. getDataBinder
 * switches on that index, checks the root view's tag against the one string that layout must
 * carry, and constructs the matching binding class. getLayoutId goes the other way, from a tag
 * string back to the R.layout id, so a tag read from a view can be turned into the id that
 * getDataBinder accepts. Unknown layout ids give null and unknown tags give 0, while a known
 * layout with a missing or mismatched tag throws.
 */
package com.melmenia.whereyouatandroid;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.databinding.ActivityDashboardProfileBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivityDeleteProfileBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivityExpiredLinkBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivityMainNewBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivityMarketingPromotionBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivityNotificationsBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivityPhoneNumberBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivityScanNewBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivitySearchFriendsForMpBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivitySendFriendsRequestBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivityShowNewProfileBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ActivitySplashScreenBindingImpl;
import com.melmenia.whereyouatandroid.databinding.AlertDialogUpdateApplicationBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogChoosePhotoBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogConfirmRemovingFriendBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogDiscardChangesBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogEmailSentBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogFeedbackBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogFeedbackFormBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogLogoutBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogMeetingPointInfoBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogPointFriendsBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogRemoveFriendBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogSaveChangesBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogSendPingBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogShowVenueBindingImpl;
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogTurnOnBluetoothBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ContactFriendItemBindingImpl;
import com.melmenia.whereyouatandroid.databinding.FloorSelectorBindingImpl;
import com.melmenia.whereyouatandroid.databinding.FragmentDashboardFriendsBindingImpl;
import com.melmenia.whereyouatandroid.databinding.FragmentDashboardVenuesBindingImpl;
import com.melmenia.whereyouatandroid.databinding.FragmentMapBindingImpl;
import com.melmenia.whereyouatandroid.databinding.FragmentRequestPermissionBluetoothBindingImpl;
import com.melmenia.whereyouatandroid.databinding.FragmentRequestPermissionLocationBindingImpl;
import com.melmenia.whereyouatandroid.databinding.FragmentRequestPermissionNotificationBindingImpl;
import com.melmenia.whereyouatandroid.databinding.FriendItemNewBindingImpl;
import com.melmenia.whereyouatandroid.databinding.FriendRequestItemNewBindingImpl;
import com.melmenia.whereyouatandroid.databinding.NotificationCellBindingImpl;
import com.melmenia.whereyouatandroid.databinding.OnboardingBirthdayActivityBindingImpl;
import com.melmenia.whereyouatandroid.databinding.OnboardingGenderActivityBindingImpl;
import com.melmenia.whereyouatandroid.databinding.OnboardingUsernameFragmentBindingImpl;
import com.melmenia.whereyouatandroid.databinding.PointFriendHeaderBindingImpl;
import com.melmenia.whereyouatandroid.databinding.PointFriendItemBindingImpl;
import com.melmenia.whereyouatandroid.databinding.SearchedFriendItemNewBindingImpl;
import com.melmenia.whereyouatandroid.databinding.VenuesItemBindingImpl;
import com.melmenia.whereyouatandroid.databinding.ViewEditNameBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends the data binding library's DataBinderMapper. All lookup state lives in static final
 * tables that are filled once during class initialization, so instances carry no fields of their
 * own and every instance reads the same tables.
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Local indices run from 1 to 46 with no gaps and no zero. getDataBinder relies on
   * SparseIntArray.get returning 0 for an absent key, so an index of 0 would make its layout look
   * unknown. The indices follow the alphabetical order of the layout names, but nothing depends on
   * that order, only on each index being unique and nonzero. Adding a layout takes a new constant,
   * a put in the static block, a switch case and a tag entry in InnerLayoutIdLookup, all kept in
   * step.
   */
  private static final int LAYOUT_ACTIVITYDASHBOARDPROFILE = 1;

  private static final int LAYOUT_ACTIVITYDELETEPROFILE = 2;

  private static final int LAYOUT_ACTIVITYEXPIREDLINK = 3;

  private static final int LAYOUT_ACTIVITYMAINNEW = 4;

  private static final int LAYOUT_ACTIVITYMARKETINGPROMOTION = 5;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONS = 6;

  private static final int LAYOUT_ACTIVITYPHONENUMBER = 7;

  private static final int LAYOUT_ACTIVITYSCANNEW = 8;

  private static final int LAYOUT_ACTIVITYSEARCHFRIENDSFORMP = 9;

  private static final int LAYOUT_ACTIVITYSENDFRIENDSREQUEST = 10;

  private static final int LAYOUT_ACTIVITYSHOWNEWPROFILE = 11;

  private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 12;

  /**
   * Index 13 is the single alert dialog layout, and the bottom sheet layouts follow as 14 through
   * 27, in the same order in the constants, the puts and the switch cases.
   */
  private static final int LAYOUT_ALERTDIALOGUPDATEAPPLICATION = 13;

  private static final int LAYOUT_BOTTOMSHEETDIALOGCHOOSEPHOTO = 14;

  private static final int LAYOUT_BOTTOMSHEETDIALOGCONFIRMREMOVINGFRIEND = 15;

  private static final int LAYOUT_BOTTOMSHEETDIALOGDISCARDCHANGES = 16;

  private static final int LAYOUT_BOTTOMSHEETDIALOGEMAILSENT = 17;

  private static final int LAYOUT_BOTTOMSHEETDIALOGFEEDBACK = 18;

  private static final int LAYOUT_BOTTOMSHEETDIALOGFEEDBACKFORM = 19;

  private static final int LAYOUT_BOTTOMSHEETDIALOGLOGOUT = 20;

  private static final int LAYOUT_BOTTOMSHEETDIALOGMEETINGPOINTINFO = 21;

  private static final int LAYOUT_BOTTOMSHEETDIALOGPOINTFRIENDS = 22;

  private static final int LAYOUT_BOTTOMSHEETDIALOGREMOVEFRIEND = 23;

  private static final int LAYOUT_BOTTOMSHEETDIALOGSAVECHANGES = 24;

  private static final int LAYOUT_BOTTOMSHEETDIALOGSENDPING = 25;

  private static final int LAYOUT_BOTTOMSHEETDIALOGSHOWVENUE = 26;

  private static final int LAYOUT_BOTTOMSHEETDIALOGTURNONBLUETOOTH = 27;

  private static final int LAYOUT_CONTACTFRIENDITEM = 28;

  private static final int LAYOUT_FLOORSELECTOR = 29;

  private static final int LAYOUT_FRAGMENTDASHBOARDFRIENDS = 30;

  private static final int LAYOUT_FRAGMENTDASHBOARDVENUES = 31;

  private static final int LAYOUT_FRAGMENTMAP = 32;

  /**
   * These three indices carry fragment_ layout names, but the switch builds
   * OnboardingBirthdayActivityBindingImpl, OnboardingGenderActivityBindingImpl and
   * OnboardingUsernameFragmentBindingImpl for them. Matching uses only the R.layout id and the tag
   * string, so the binding class names need not agree with the layout names.
   */
  private static final int LAYOUT_FRAGMENTONBOARDINGBIRTHDAY = 33;

  private static final int LAYOUT_FRAGMENTONBOARDINGGENDER = 34;

  private static final int LAYOUT_FRAGMENTONBOARDINGUSERNAME = 35;

  private static final int LAYOUT_FRAGMENTREQUESTPERMISSIONBLUETOOTH = 36;

  private static final int LAYOUT_FRAGMENTREQUESTPERMISSIONLOCATION = 37;

  private static final int LAYOUT_FRAGMENTREQUESTPERMISSIONNOTIFICATION = 38;

  private static final int LAYOUT_FRIENDITEMNEW = 39;

  private static final int LAYOUT_FRIENDREQUESTITEMNEW = 40;

  private static final int LAYOUT_NOTIFICATIONCELL = 41;

  private static final int LAYOUT_POINTFRIENDHEADER = 42;

  private static final int LAYOUT_POINTFRIENDITEM = 43;

  private static final int LAYOUT_SEARCHEDFRIENDITEMNEW = 44;

  private static final int LAYOUT_VENUESITEM = 45;

  /**
   * The highest index, 46, equals the number of layouts, which is also the capacity used for both
   * lookup tables.
   */
  private static final int LAYOUT_VIEWEDITNAME = 46;

  /**
   * Keyed by the R.layout resource id and valued with the local index, with a capacity of 46 to
   * match the puts below. SparseIntArray keeps its keys sorted and searches them by bisection, so
   * a lookup among 46 keys takes at most six comparisons.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // Each put pairs one layout resource with its index. Distinct layouts have distinct resource
    // ids, so no put overwrites an earlier one. For example, R.layout.fragment_map is stored with
    // value 32, which getDataBinder later switches to the FragmentMapBindingImpl case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_dashboard_profile, LAYOUT_ACTIVITYDASHBOARDPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_delete_profile, LAYOUT_ACTIVITYDELETEPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_expired_link, LAYOUT_ACTIVITYEXPIREDLINK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_main_new, LAYOUT_ACTIVITYMAINNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_marketing_promotion, LAYOUT_ACTIVITYMARKETINGPROMOTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_notifications, LAYOUT_ACTIVITYNOTIFICATIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_phone_number, LAYOUT_ACTIVITYPHONENUMBER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_scan_new, LAYOUT_ACTIVITYSCANNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_search_friends_for_mp, LAYOUT_ACTIVITYSEARCHFRIENDSFORMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_send_friends_request, LAYOUT_ACTIVITYSENDFRIENDSREQUEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_show_new_profile, LAYOUT_ACTIVITYSHOWNEWPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.alert_dialog_update_application, LAYOUT_ALERTDIALOGUPDATEAPPLICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_choose_photo, LAYOUT_BOTTOMSHEETDIALOGCHOOSEPHOTO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_confirm_removing_friend, LAYOUT_BOTTOMSHEETDIALOGCONFIRMREMOVINGFRIEND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_discard_changes, LAYOUT_BOTTOMSHEETDIALOGDISCARDCHANGES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_email_sent, LAYOUT_BOTTOMSHEETDIALOGEMAILSENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_feedback, LAYOUT_BOTTOMSHEETDIALOGFEEDBACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_feedback_form, LAYOUT_BOTTOMSHEETDIALOGFEEDBACKFORM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_logout, LAYOUT_BOTTOMSHEETDIALOGLOGOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_meeting_point_info, LAYOUT_BOTTOMSHEETDIALOGMEETINGPOINTINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_point_friends, LAYOUT_BOTTOMSHEETDIALOGPOINTFRIENDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_remove_friend, LAYOUT_BOTTOMSHEETDIALOGREMOVEFRIEND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_save_changes, LAYOUT_BOTTOMSHEETDIALOGSAVECHANGES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_send_ping, LAYOUT_BOTTOMSHEETDIALOGSENDPING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_show_venue, LAYOUT_BOTTOMSHEETDIALOGSHOWVENUE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_turn_on_bluetooth, LAYOUT_BOTTOMSHEETDIALOGTURNONBLUETOOTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.contact_friend_item, LAYOUT_CONTACTFRIENDITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.floor_selector, LAYOUT_FLOORSELECTOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.fragment_dashboard_friends, LAYOUT_FRAGMENTDASHBOARDFRIENDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.fragment_dashboard_venues, LAYOUT_FRAGMENTDASHBOARDVENUES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.fragment_map, LAYOUT_FRAGMENTMAP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.fragment_onboarding_birthday, LAYOUT_FRAGMENTONBOARDINGBIRTHDAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.fragment_onboarding_gender, LAYOUT_FRAGMENTONBOARDINGGENDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.fragment_onboarding_username, LAYOUT_FRAGMENTONBOARDINGUSERNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.fragment_request_permission_bluetooth, LAYOUT_FRAGMENTREQUESTPERMISSIONBLUETOOTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.fragment_request_permission_location, LAYOUT_FRAGMENTREQUESTPERMISSIONLOCATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.fragment_request_permission_notification, LAYOUT_FRAGMENTREQUESTPERMISSIONNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.friend_item_new, LAYOUT_FRIENDITEMNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.friend_request_item_new, LAYOUT_FRIENDREQUESTITEMNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.notification_cell, LAYOUT_NOTIFICATIONCELL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.point_friend_header, LAYOUT_POINTFRIENDHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.point_friend_item, LAYOUT_POINTFRIENDITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.searched_friend_item_new, LAYOUT_SEARCHEDFRIENDITEMNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.venues_item, LAYOUT_VENUESITEM);
        // Last of the 46 entries. The table is complete once the class initializer finishes,
        // before any method of this class can read it.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.melmenia.whereyouatandroid.R.layout.view_edit_name, LAYOUT_VIEWEDITNAME);
  }

  /**
   * Builds the binding for a layout that has a single root view. The layout id is first translated
   * to a local index, and only a known index goes on to the tag check and the switch. A layout id
   * that is not in the table returns null rather than raising an error.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id that is not in the table, which is why no index
    // constant uses 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any positive value is one of the 46 indices, so the view's tag is read only for layouts this
    // mapper knows.
    if(localizedLayoutId > 0) {
      // The root view's tag is compared below through equals on a string literal, so a tag that is
      // not a String simply fails to match and leads to the exception.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked, so this is a hard failure instead
      // of a null return. The message does not name the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: accept exactly one tag string, construct that layout's
      // binding class with the component and view, and otherwise throw IllegalArgumentException
      // quoting the received tag. Each case returns or throws, so no case falls through to the
      // next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDASHBOARDPROFILE: {
          // Example: a view passed with R.layout.activity_dashboard_profile and tagged
          // layout/activity_dashboard_profile_0 gets a new ActivityDashboardProfileBindingImpl.
          // The same call with any other tag string ends in the exception below.
          if ("layout/activity_dashboard_profile_0".equals(tag)) {
            return new ActivityDashboardProfileBindingImpl(component, view);
          }
          // The message includes both the expected layout name and the tag that actually arrived,
          // which shows which layout the root view claims to come from.
          throw new IllegalArgumentException("The tag for activity_dashboard_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDELETEPROFILE: {
          if ("layout/activity_delete_profile_0".equals(tag)) {
            return new ActivityDeleteProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_delete_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXPIREDLINK: {
          if ("layout/activity_expired_link_0".equals(tag)) {
            return new ActivityExpiredLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_expired_link is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINNEW: {
          if ("layout/activity_main_new_0".equals(tag)) {
            return new ActivityMainNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMARKETINGPROMOTION: {
          if ("layout/activity_marketing_promotion_0".equals(tag)) {
            return new ActivityMarketingPromotionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_marketing_promotion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFICATIONS: {
          if ("layout/activity_notifications_0".equals(tag)) {
            return new ActivityNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONENUMBER: {
          if ("layout/activity_phone_number_0".equals(tag)) {
            return new ActivityPhoneNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANNEW: {
          if ("layout/activity_scan_new_0".equals(tag)) {
            return new ActivityScanNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHFRIENDSFORMP: {
          if ("layout/activity_search_friends_for_mp_0".equals(tag)) {
            return new ActivitySearchFriendsForMpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_friends_for_mp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDFRIENDSREQUEST: {
          if ("layout/activity_send_friends_request_0".equals(tag)) {
            return new ActivitySendFriendsRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_friends_request is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWNEWPROFILE: {
          if ("layout/activity_show_new_profile_0".equals(tag)) {
            return new ActivityShowNewProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_new_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHSCREEN: {
          if ("layout/activity_splash_screen_0".equals(tag)) {
            return new ActivitySplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTDIALOGUPDATEAPPLICATION: {
          if ("layout/alert_dialog_update_application_0".equals(tag)) {
            return new AlertDialogUpdateApplicationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_dialog_update_application is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGCHOOSEPHOTO: {
          if ("layout/bottom_sheet_dialog_choose_photo_0".equals(tag)) {
            return new BottomSheetDialogChoosePhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_choose_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGCONFIRMREMOVINGFRIEND: {
          if ("layout/bottom_sheet_dialog_confirm_removing_friend_0".equals(tag)) {
            return new BottomSheetDialogConfirmRemovingFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_confirm_removing_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGDISCARDCHANGES: {
          if ("layout/bottom_sheet_dialog_discard_changes_0".equals(tag)) {
            return new BottomSheetDialogDiscardChangesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_discard_changes is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGEMAILSENT: {
          if ("layout/bottom_sheet_dialog_email_sent_0".equals(tag)) {
            return new BottomSheetDialogEmailSentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_email_sent is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGFEEDBACK: {
          if ("layout/bottom_sheet_dialog_feedback_0".equals(tag)) {
            return new BottomSheetDialogFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_feedback is invalid. Received: " + tag);
        }
        // bottom_sheet_dialog_feedback and bottom_sheet_dialog_feedback_form are separate layouts
        // with separate tags. Because equals compares the whole string, the tag
        // layout/bottom_sheet_dialog_feedback_0 never matches this case even though the two tags
        // share a prefix.
        case  LAYOUT_BOTTOMSHEETDIALOGFEEDBACKFORM: {
          if ("layout/bottom_sheet_dialog_feedback_form_0".equals(tag)) {
            return new BottomSheetDialogFeedbackFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_feedback_form is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGLOGOUT: {
          if ("layout/bottom_sheet_dialog_logout_0".equals(tag)) {
            return new BottomSheetDialogLogoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_logout is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGMEETINGPOINTINFO: {
          if ("layout/bottom_sheet_dialog_meeting_point_info_0".equals(tag)) {
            return new BottomSheetDialogMeetingPointInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_meeting_point_info is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGPOINTFRIENDS: {
          if ("layout/bottom_sheet_dialog_point_friends_0".equals(tag)) {
            return new BottomSheetDialogPointFriendsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_point_friends is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGREMOVEFRIEND: {
          if ("layout/bottom_sheet_dialog_remove_friend_0".equals(tag)) {
            return new BottomSheetDialogRemoveFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_remove_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGSAVECHANGES: {
          if ("layout/bottom_sheet_dialog_save_changes_0".equals(tag)) {
            return new BottomSheetDialogSaveChangesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_save_changes is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGSENDPING: {
          if ("layout/bottom_sheet_dialog_send_ping_0".equals(tag)) {
            return new BottomSheetDialogSendPingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_send_ping is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGSHOWVENUE: {
          if ("layout/bottom_sheet_dialog_show_venue_0".equals(tag)) {
            return new BottomSheetDialogShowVenueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_show_venue is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDIALOGTURNONBLUETOOTH: {
          if ("layout/bottom_sheet_dialog_turn_on_bluetooth_0".equals(tag)) {
            return new BottomSheetDialogTurnOnBluetoothBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_turn_on_bluetooth is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRIENDITEM: {
          if ("layout/contact_friend_item_0".equals(tag)) {
            return new ContactFriendItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_friend_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOORSELECTOR: {
          if ("layout/floor_selector_0".equals(tag)) {
            return new FloorSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for floor_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARDFRIENDS: {
          if ("layout/fragment_dashboard_friends_0".equals(tag)) {
            return new FragmentDashboardFriendsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_friends is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARDVENUES: {
          if ("layout/fragment_dashboard_venues_0".equals(tag)) {
            return new FragmentDashboardVenuesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_venues is invalid. Received: " + tag);
        }
        // Worked example: getDataBinder(component, view, R.layout.fragment_map) finds 32 in the
        // table, reads the tag layout/fragment_map_0 from the view and returns a
        // FragmentMapBindingImpl. With the tag layout/fragment_dashboard_venues_0 the same call
        // throws, because each case accepts only its own tag, even when the other tag belongs to a
        // known layout.
        case  LAYOUT_FRAGMENTMAP: {
          if ("layout/fragment_map_0".equals(tag)) {
            return new FragmentMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGBIRTHDAY: {
          if ("layout/fragment_onboarding_birthday_0".equals(tag)) {
            return new OnboardingBirthdayActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_birthday is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGGENDER: {
          if ("layout/fragment_onboarding_gender_0".equals(tag)) {
            return new OnboardingGenderActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_gender is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGUSERNAME: {
          if ("layout/fragment_onboarding_username_0".equals(tag)) {
            return new OnboardingUsernameFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_username is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTPERMISSIONBLUETOOTH: {
          if ("layout/fragment_request_permission_bluetooth_0".equals(tag)) {
            return new FragmentRequestPermissionBluetoothBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_request_permission_bluetooth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTPERMISSIONLOCATION: {
          if ("layout/fragment_request_permission_location_0".equals(tag)) {
            return new FragmentRequestPermissionLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_request_permission_location is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTPERMISSIONNOTIFICATION: {
          if ("layout/fragment_request_permission_notification_0".equals(tag)) {
            return new FragmentRequestPermissionNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_request_permission_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRIENDITEMNEW: {
          if ("layout/friend_item_new_0".equals(tag)) {
            return new FriendItemNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for friend_item_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRIENDREQUESTITEMNEW: {
          if ("layout/friend_request_item_new_0".equals(tag)) {
            return new FriendRequestItemNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for friend_request_item_new is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONCELL: {
          if ("layout/notification_cell_0".equals(tag)) {
            return new NotificationCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_POINTFRIENDHEADER: {
          if ("layout/point_friend_header_0".equals(tag)) {
            return new PointFriendHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for point_friend_header is invalid. Received: " + tag);
        }
        case  LAYOUT_POINTFRIENDITEM: {
          if ("layout/point_friend_item_0".equals(tag)) {
            return new PointFriendItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for point_friend_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHEDFRIENDITEMNEW: {
          if ("layout/searched_friend_item_new_0".equals(tag)) {
            return new SearchedFriendItemNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for searched_friend_item_new is invalid. Received: " + tag);
        }
        case  LAYOUT_VENUESITEM: {
          if ("layout/venues_item_0".equals(tag)) {
            return new VenuesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for venues_item is invalid. Received: " + tag);
        }
        // Last case, index 46. The switch has no default branch, so an index outside 1 to 46 would
        // skip it and reach return null, but the table stores no such value.
        case  LAYOUT_VIEWEDITNAME: {
          if ("layout/view_edit_name_0".equals(tag)) {
            return new ViewEditNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_edit_name is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table. A known id either returns a binding or
    // throws inside the switch.
    return null;
  }

  /**
   * Variant for a layout whose content is an array of sibling root views rather than a single
   * root. It returns null for a null or empty array and reads the tag only from the first view.
   * The switch below lists none of the 46 indices, so every call ends either in null or in the
   * missing-tag exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The empty check must come first because views[0] is read below, and an empty array would
    // otherwise throw ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method, where 0 means the layout is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the remaining views in the array are not inspected.
      final Object tag = views[0].getTag();
      // As in the single-view path, a known layout without a tag on its first view raises a
      // RuntimeException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a root-view tag back to its R.layout id, the inverse of the tag check in getDataBinder.
   * Example: layout/fragment_map_0 gives R.layout.fragment_map, which getDataBinder turns into
   * index 32 and a FragmentMapBindingImpl. Null and unrecognised tags give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null gives 0 without touching InnerLayoutIdLookup. That means a null tag
    // never triggers that class's initialization, and no null key is ever looked up.
    if (tag == null) {
      return 0;
    }
    // The first access here runs InnerLayoutIdLookup's static initializer, so the 46-entry map is
    // built only when a non-null tag is first resolved, and it is built just once.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Auto-unboxing a null Integer would throw NullPointerException, so a miss is turned into 0
    // explicitly. Android never assigns 0 as a resource id, so callers can test the result against
    // 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a numeric binding variable id to its name through InnerBrLookup. Only id 0 is
   * registered, giving _all. Every other id returns null, since SparseArray.get yields null for an
   * absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one is paired with. Each call builds a new one-element list
   * holding a new library base-adapters mapper, so callers get no shared instance and can modify
   * the returned ArrayList.
   */
  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written fully qualified because that class has the same simple name, DataBinderMapperImpl,
    // as the class declared here, and an import of it would clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-id-to-name table. Because it is a nested class, its SparseArray is
   * created on the first call to convertBrIdToString rather than when the outer class is
   * initialized.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0, named _all, is the only entry, so no other variable name can be resolved through
      // this table.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout-id map. It follows the same nested-class rule as InnerBrLookup,
   * so it is initialized on the first getLayoutId call that gets past the null check.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 46 entries, one for each tag literal checked in getDataBinder. The keys must stay
     * identical to those literals, or getLayoutId would return an id whose tag check in
     * getDataBinder fails.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(46);

    static {
      // Each key is layout/, then the layout name, then _0, and each value is the R.layout id that
      // INTERNAL_LAYOUT_ID_LOOKUP maps to a local index. For example,
      // layout/activity_dashboard_profile_0 maps to R.layout.activity_dashboard_profile, which the
      // outer table maps to index 1.
      sKeys.put("layout/activity_dashboard_profile_0", com.melmenia.whereyouatandroid.R.layout.activity_dashboard_profile);
      sKeys.put("layout/activity_delete_profile_0", com.melmenia.whereyouatandroid.R.layout.activity_delete_profile);
      sKeys.put("layout/activity_expired_link_0", com.melmenia.whereyouatandroid.R.layout.activity_expired_link);
      sKeys.put("layout/activity_main_new_0", com.melmenia.whereyouatandroid.R.layout.activity_main_new);
      sKeys.put("layout/activity_marketing_promotion_0", com.melmenia.whereyouatandroid.R.layout.activity_marketing_promotion);
      sKeys.put("layout/activity_notifications_0", com.melmenia.whereyouatandroid.R.layout.activity_notifications);
      sKeys.put("layout/activity_phone_number_0", com.melmenia.whereyouatandroid.R.layout.activity_phone_number);
      sKeys.put("layout/activity_scan_new_0", com.melmenia.whereyouatandroid.R.layout.activity_scan_new);
      sKeys.put("layout/activity_search_friends_for_mp_0", com.melmenia.whereyouatandroid.R.layout.activity_search_friends_for_mp);
      sKeys.put("layout/activity_send_friends_request_0", com.melmenia.whereyouatandroid.R.layout.activity_send_friends_request);
      sKeys.put("layout/activity_show_new_profile_0", com.melmenia.whereyouatandroid.R.layout.activity_show_new_profile);
      sKeys.put("layout/activity_splash_screen_0", com.melmenia.whereyouatandroid.R.layout.activity_splash_screen);
      sKeys.put("layout/alert_dialog_update_application_0", com.melmenia.whereyouatandroid.R.layout.alert_dialog_update_application);
      sKeys.put("layout/bottom_sheet_dialog_choose_photo_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_choose_photo);
      sKeys.put("layout/bottom_sheet_dialog_confirm_removing_friend_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_confirm_removing_friend);
      sKeys.put("layout/bottom_sheet_dialog_discard_changes_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_discard_changes);
      sKeys.put("layout/bottom_sheet_dialog_email_sent_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_email_sent);
      sKeys.put("layout/bottom_sheet_dialog_feedback_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_feedback);
      sKeys.put("layout/bottom_sheet_dialog_feedback_form_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_feedback_form);
      sKeys.put("layout/bottom_sheet_dialog_logout_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_logout);
      sKeys.put("layout/bottom_sheet_dialog_meeting_point_info_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_meeting_point_info);
      sKeys.put("layout/bottom_sheet_dialog_point_friends_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_point_friends);
      sKeys.put("layout/bottom_sheet_dialog_remove_friend_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_remove_friend);
      sKeys.put("layout/bottom_sheet_dialog_save_changes_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_save_changes);
      sKeys.put("layout/bottom_sheet_dialog_send_ping_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_send_ping);
      sKeys.put("layout/bottom_sheet_dialog_show_venue_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_show_venue);
      sKeys.put("layout/bottom_sheet_dialog_turn_on_bluetooth_0", com.melmenia.whereyouatandroid.R.layout.bottom_sheet_dialog_turn_on_bluetooth);
      sKeys.put("layout/contact_friend_item_0", com.melmenia.whereyouatandroid.R.layout.contact_friend_item);
      sKeys.put("layout/floor_selector_0", com.melmenia.whereyouatandroid.R.layout.floor_selector);
      sKeys.put("layout/fragment_dashboard_friends_0", com.melmenia.whereyouatandroid.R.layout.fragment_dashboard_friends);
      sKeys.put("layout/fragment_dashboard_venues_0", com.melmenia.whereyouatandroid.R.layout.fragment_dashboard_venues);
      sKeys.put("layout/fragment_map_0", com.melmenia.whereyouatandroid.R.layout.fragment_map);
      sKeys.put("layout/fragment_onboarding_birthday_0", com.melmenia.whereyouatandroid.R.layout.fragment_onboarding_birthday);
      sKeys.put("layout/fragment_onboarding_gender_0", com.melmenia.whereyouatandroid.R.layout.fragment_onboarding_gender);
      sKeys.put("layout/fragment_onboarding_username_0", com.melmenia.whereyouatandroid.R.layout.fragment_onboarding_username);
      sKeys.put("layout/fragment_request_permission_bluetooth_0", com.melmenia.whereyouatandroid.R.layout.fragment_request_permission_bluetooth);
      sKeys.put("layout/fragment_request_permission_location_0", com.melmenia.whereyouatandroid.R.layout.fragment_request_permission_location);
      sKeys.put("layout/fragment_request_permission_notification_0", com.melmenia.whereyouatandroid.R.layout.fragment_request_permission_notification);
      sKeys.put("layout/friend_item_new_0", com.melmenia.whereyouatandroid.R.layout.friend_item_new);
      sKeys.put("layout/friend_request_item_new_0", com.melmenia.whereyouatandroid.R.layout.friend_request_item_new);
      sKeys.put("layout/notification_cell_0", com.melmenia.whereyouatandroid.R.layout.notification_cell);
      sKeys.put("layout/point_friend_header_0", com.melmenia.whereyouatandroid.R.layout.point_friend_header);
      sKeys.put("layout/point_friend_item_0", com.melmenia.whereyouatandroid.R.layout.point_friend_item);
      sKeys.put("layout/searched_friend_item_new_0", com.melmenia.whereyouatandroid.R.layout.searched_friend_item_new);
      sKeys.put("layout/venues_item_0", com.melmenia.whereyouatandroid.R.layout.venues_item);
      // Final entry. The keys are all distinct, so no put replaces another and the map ends with
      // exactly 46 entries, matching its capacity.
      sKeys.put("layout/view_edit_name_0", com.melmenia.whereyouatandroid.R.layout.view_edit_name);
    }
  }
}
