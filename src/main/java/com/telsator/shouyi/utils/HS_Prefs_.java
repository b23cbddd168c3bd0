/*
 * Gives typed access to the app's private "HS_Prefs" SharedPreferences file through the
 * AndroidAnnotations helper classes. Each reader method on the outer class pairs a key string with
 * the default returned while that key is unset. edit() opens the nested editor, whose methods use
 * the same key strings to write values. Editor field setters return the editor, so several keys
 * can be changed in one chain before it is applied. Readers and the editor share only the
 * underlying SharedPreferences object; no values are cached in this class.
 */
package com.telsator.shouyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Readers and editor must use exactly the same key strings: changing a key in one place leaves
 * values stored under the old key unreachable from the other, and renaming a key drops values
 * already saved on devices.
 */
public final class HS_Prefs_ extends SharedPreferencesHelper {

	/**
	 * The context is used only to open the preferences file; after the super call no reference to
	 * it is held here.
	 */
	public HS_Prefs_(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; every instance built
		// with any context opens the same named file.
		super(context.getSharedPreferences("HS_Prefs", 0));
	}

	/**
	 * Each call creates a new editor over the shared preferences, so edits from separate edit()
	 * chains are not grouped together.
	 */
	public HS_PrefsEditor_ edit() {
		return new HS_PrefsEditor_(getSharedPreferences());
	}

	/**
	 * The default is an empty string, not null, so callers that check for a missing user id must
	 * test for "" rather than null.
	 */
	public StringPrefField userId() {
		return stringField("userId", "");
	}

	public BooleanPrefField is_admin() {
		return booleanField("is_admin", false);
	}

	public BooleanPrefField is_robot() {
		return booleanField("is_robot", false);
	}

	public StringPrefField userAvatarUrl() {
		return stringField("userAvatarUrl", "");
	}

	public BooleanPrefField is_login() {
		return booleanField("is_login", false);
	}

	/**
	 * The is_first_* flags default to true, so they read as first time until the editor explicitly
	 * writes false for that key.
	 */
	public BooleanPrefField is_first_install() {
		return booleanField("is_first_install", true);
	}

	public BooleanPrefField is_first_choose_buyer_seller() {
		return booleanField("is_first_choose_buyer_seller", true);
	}

	public BooleanPrefField is_first_home_page() {
		return booleanField("is_first_home_page", true);
	}

	public BooleanPrefField is_first_menu_page() {
		return booleanField("is_first_menu_page", true);
	}

	public BooleanPrefField is_first_info_page() {
		return booleanField("is_first_info_page", true);
	}

	public BooleanPrefField is_first_me_page() {
		return booleanField("is_first_me_page", true);
	}

	public BooleanPrefField is_first_good_idle() {
		return booleanField("is_first_good_idle", true);
	}

	public BooleanPrefField is_first_add_lable() {
		return booleanField("is_first_add_lable", true);
	}

	public BooleanPrefField is_first_send_note() {
		return booleanField("is_first_send_note", true);
	}

	/**
	 * news_switch also defaults to true, unlike the have_* flags below, which default to false
	 * until some code records that news exists.
	 */
	public BooleanPrefField news_switch() {
		return booleanField("news_switch", true);
	}

	public BooleanPrefField have_msg_tab_chat_news() {
		return booleanField("have_msg_tab_chat_news", false);
	}

	public BooleanPrefField have_system_msg_news() {
		return booleanField("have_system_msg_news", false);
	}

	public BooleanPrefField have_order_news() {
		return booleanField("have_order_news", false);
	}

	public BooleanPrefField have_applybuy_seller_news() {
		return booleanField("have_applybuy_seller_news", false);
	}

	public BooleanPrefField have_applybuy_buyer_news() {
		return booleanField("have_applybuy_buyer_news", false);
	}

	public BooleanPrefField have_comment_news() {
		return booleanField("have_comment_news", false);
	}

	public BooleanPrefField have_zan_news() {
		return booleanField("have_zan_news", false);
	}

	public BooleanPrefField have_unread_follow_news() {
		return booleanField("have_unread_follow_news", false);
	}

	/**
	 * Counter read as an int with default 0; if the same key were ever written with another type,
	 * SharedPreferences would throw ClassCastException on read.
	 */
	public IntPrefField unread_chat_news_num() {
		return intField("unread_chat_news_num", 0);
	}

	public BooleanPrefField isRefreshCategoryInfo() {
		return booleanField("isRefreshCategoryInfo", false);
	}

	public BooleanPrefField isImOtherLogin() {
		return booleanField("isImOtherLogin", false);
	}

	/**
	 * position defaults to 0, which is also a valid stored value, so a stored 0 and an unset key
	 * read the same.
	 */
	public IntPrefField position() {
		return intField("position", 0);
	}

	/**
	 * textSize defaults to 16 when the user has never saved a size.
	 */
	public IntPrefField textSize() {
		return intField("textSize", 16);
	}

	/**
	 * Day/night mode is kept as a string with "day" as the default, so any code that compares it
	 * must use the exact stored spellings.
	 */
	public StringPrefField DayNight() {
		return stringField("DayNight", "day");
	}

	public StringPrefField device_id() {
		return stringField("device_id", "");
	}

	public StringPrefField release_version() {
		return stringField("release_version", "");
	}

	/**
	 * Stored as one JSON string; parsing it is left to callers, and an empty string means nothing
	 * has been saved yet.
	 */
	public StringPrefField provice_city_json() {
		return stringField("provice_city_json", "");
	}

	public StringPrefField im_token() {
		return stringField("im_token", "");
	}

	/**
	 * Each search history is kept as a single string value; how the entries are joined inside it
	 * is decided by the callers that write it.
	 */
	public StringPrefField shop_search_histroy() {
		return stringField("shop_search_histroy", "");
	}

	public StringPrefField good_search_histroy() {
		return stringField("good_search_histroy", "");
	}

	public StringPrefField info_search_histroy() {
		return stringField("info_search_histroy", "");
	}

	public BooleanPrefField add_good_is_good() {
		return booleanField("add_good_is_good", false);
	}

	public StringPrefField good_label() {
		return stringField("good_label", "");
	}

	public StringPrefField web_view_title() {
		return stringField("web_view_title", "");
	}

	public BooleanPrefField before_add_goods() {
		return booleanField("before_add_goods", false);
	}

	public StringPrefField userinfo_province() {
		return stringField("userinfo_province", "");
	}

	public StringPrefField userinfo_city() {
		return stringField("userinfo_city", "");
	}

	/**
	 * Editor side of the same keys; the generic parameter lets every field setter return this
	 * editor type so calls can be chained.
	 */
	public static final class HS_PrefsEditor_ extends EditorHelper<HS_PrefsEditor_> {

		/**
		 * Package-private, so outside this package an editor can only be obtained through edit().
		 */
		HS_PrefsEditor_(SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}

		/**
		 * Takes no default because it only writes; the key must equal the one used by the matching
		 * reader above.
		 */
		public StringPrefEditorField<HS_PrefsEditor_> userId() {
			return stringField("userId");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_admin() {
			return booleanField("is_admin");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_robot() {
			return booleanField("is_robot");
		}

		public StringPrefEditorField<HS_PrefsEditor_> userAvatarUrl() {
			return stringField("userAvatarUrl");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_login() {
			return booleanField("is_login");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_first_install() {
			return booleanField("is_first_install");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_first_choose_buyer_seller() {
			return booleanField("is_first_choose_buyer_seller");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_first_home_page() {
			return booleanField("is_first_home_page");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_first_menu_page() {
			return booleanField("is_first_menu_page");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_first_info_page() {
			return booleanField("is_first_info_page");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_first_me_page() {
			return booleanField("is_first_me_page");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_first_good_idle() {
			return booleanField("is_first_good_idle");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_first_add_lable() {
			return booleanField("is_first_add_lable");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> is_first_send_note() {
			return booleanField("is_first_send_note");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> news_switch() {
			return booleanField("news_switch");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> have_msg_tab_chat_news() {
			return booleanField("have_msg_tab_chat_news");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> have_system_msg_news() {
			return booleanField("have_system_msg_news");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> have_order_news() {
			return booleanField("have_order_news");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> have_applybuy_seller_news() {
			return booleanField("have_applybuy_seller_news");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> have_applybuy_buyer_news() {
			return booleanField("have_applybuy_buyer_news");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> have_comment_news() {
			return booleanField("have_comment_news");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> have_zan_news() {
			return booleanField("have_zan_news");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> have_unread_follow_news() {
			return booleanField("have_unread_follow_news");
		}

		/**
		 * Written as an int; must stay intField so it matches the reader's intField for the same
		 * key.
		 */
		public IntPrefEditorField<HS_PrefsEditor_> unread_chat_news_num() {
			return intField("unread_chat_news_num");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> isRefreshCategoryInfo() {
			return booleanField("isRefreshCategoryInfo");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> isImOtherLogin() {
			return booleanField("isImOtherLogin");
		}

		public IntPrefEditorField<HS_PrefsEditor_> position() {
			return intField("position");
		}

		public IntPrefEditorField<HS_PrefsEditor_> textSize() {
			return intField("textSize");
		}

		public StringPrefEditorField<HS_PrefsEditor_> DayNight() {
			return stringField("DayNight");
		}

		public StringPrefEditorField<HS_PrefsEditor_> device_id() {
			return stringField("device_id");
		}

		public StringPrefEditorField<HS_PrefsEditor_> release_version() {
			return stringField("release_version");
		}

		public StringPrefEditorField<HS_PrefsEditor_> provice_city_json() {
			return stringField("provice_city_json");
		}

		public StringPrefEditorField<HS_PrefsEditor_> im_token() {
			return stringField("im_token");
		}

		public StringPrefEditorField<HS_PrefsEditor_> shop_search_histroy() {
			return stringField("shop_search_histroy");
		}

		public StringPrefEditorField<HS_PrefsEditor_> good_search_histroy() {
			return stringField("good_search_histroy");
		}

		public StringPrefEditorField<HS_PrefsEditor_> info_search_histroy() {
			return stringField("info_search_histroy");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> add_good_is_good() {
			return booleanField("add_good_is_good");
		}

		public StringPrefEditorField<HS_PrefsEditor_> good_label() {
			return stringField("good_label");
		}

		public StringPrefEditorField<HS_PrefsEditor_> web_view_title() {
			return stringField("web_view_title");
		}

		public BooleanPrefEditorField<HS_PrefsEditor_> before_add_goods() {
			return booleanField("before_add_goods");
		}

		public StringPrefEditorField<HS_PrefsEditor_> userinfo_province() {
			return stringField("userinfo_province");
		}

		/**
		 * Last key in the editor; a new preference needs one reader method on the outer class and
		 * one editor method here with the same key and type.
		 */
		public StringPrefEditorField<HS_PrefsEditor_> userinfo_city() {
			return stringField("userinfo_city");
		}
	}
}
