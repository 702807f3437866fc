/*
 * Keeps app and session state in one private SharedPreferences store and exposes each entry as a
 * Kotlin property. Each getter reads the store on every access, and each setter writes through a
 * new editor with apply(). Values are never cached in fields. The store is looked up by a single
 * file name, so every Prefs instance, built from any Context, reads and writes the same entries.
 * Most entries are strings, booleans, ints or one long with fixed defaults, while the stats models
 * are kept as Gson JSON text and parsed again on every read. The only backing state is the prefs
 * field at the end, which accessors reach only when they are called.
 */
package com.ralnetia.intuitionprocess.utility

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Wrapper around the app's SharedPreferences that exposes each stored value as a typed property.
 *
 * @param context Context to retrieve sharedPreferences from
 */
class Prefs(context: Context) {

    //to differentiate firstTime Screen and walkThrough screen
    var showFirstTimeScreens: Boolean
        get() = prefs.getBoolean("showFirstTimeScreens", false)
        set(value) = prefs.edit().putBoolean("showFirstTimeScreens", value).apply()
    /**
     * A constant held on each instance; it is never read from or written to the store, and no
     * property here uses it as a default.
     */
    val LANGUAGE_ENGLISH: String = "en"
    /**
     * This is the pattern for the non-null String properties. getString already returns the ""
     * default when the key is absent, so the Elvis fallback matters only if getString yields null,
     * and callers always get a non-null string. Each setter opens its own editor and calls
     * apply(), which updates the in-memory map at once and writes to disk in the background. Two
     * consecutive assignments are therefore two separate edits, not one atomic batch.
     */
    var DashBoardData: String
        get() = prefs.getString("DashBoardData", "") ?: ""
        set(value) = prefs.edit().putString("DashBoardData", value).apply()
    var SessionBulkStore: String
        get() = prefs.getString("SessionBulkStore", "") ?: ""
        set(value) = prefs.edit().putString("SessionBulkStore", value).apply()
    var ShortcutSongValues: String
        get() = prefs.getString("ShortcutSongValues", "") ?: ""
        set(value) = prefs.edit().putString("ShortcutSongValues", value).apply()
    var ShortcutGuidedValues: String
        get() = prefs.getString("ShortcutGuidedValues", "") ?: ""
        set(value) = prefs.edit().putString("ShortcutGuidedValues", value).apply()
    var ShortcutChantsValues: String
        get() = prefs.getString("ShortcutChantsValues", "") ?: ""
        set(value) = prefs.edit().putString("ShortcutChantsValues", value).apply()
    var ShortcutPlayListValues: String
        get() = prefs.getString("ShortcutPlayListValues", "") ?: ""
        set(value) = prefs.edit().putString("ShortcutPlayListValues", value).apply()
    /**
     * Uses its own key, separate from "showFirstTimeScreens" above; both read false until first
     * written, and setting one leaves the other unchanged.
     */
    var firstTimeScreen: Boolean
        get() = prefs.getBoolean("firstTimeScreen", false)
        set(value) = prefs.edit().putBoolean("firstTimeScreen", value).apply()
    /**
     * Nullable String properties pass the getString result straight through. Assigning null calls
     * putString with null, which SharedPreferences treats as removing the key, so the next read
     * returns the "" default rather than null.
     */
    var channelId: String?
        get() = prefs.getString("channelId", "")
        set(value) = prefs.edit().putString("channelId", value).apply()
    /**
     * Stored under the key "USER_ID", not a key matching the property name; any code reading the
     * file directly must use "USER_ID".
     */
    var userToken: String
        get() = prefs.getString("USER_ID", "") ?: ""
        set(value) = prefs.edit().putString("USER_ID", value).apply()
    var emailFlag: String
        get() = prefs.getString("emailflag", "") ?: ""
        set(value) = prefs.edit().putString("emailflag", value).apply()
    var GOOGLE_ADID: String?
        get() = prefs.getString("GOOGLE_ADID", "")
        set(value) = prefs.edit().putString("GOOGLE_ADID", value).apply()

    /**
     * Overwrites "OfflineSattvaModel" with an empty string instead of removing it, so the key
     * stays present; no property in this class reads that key.
     */
    fun clearAllOfflineSattvaModels() = prefs.edit().putString("OfflineSattvaModel", "").apply()
    var reminderStore: String
        get() = prefs.getString("reminderStore", "") ?: ""
        set(value) = prefs.edit().putString("reminderStore", value).apply()
    var downloadedSongDetails: String
        get() = prefs.getString("DownloadedSongDetails", "") ?: ""
        set(value) = prefs.edit().putString("DownloadedSongDetails", value).apply()
    var locationFlag: String
        get() = prefs.getString("locationFlag", "") ?: ""
        set(value) = prefs.edit().putString("locationFlag", value).apply()
    var latitude: String
        get() = prefs.getString("latitude", "") ?: ""
        set(value) = prefs.edit().putString("latitude", value).apply()
    var longitude: String
        get() = prefs.getString("longitude", "") ?: ""
        set(value) = prefs.edit().putString("longitude", value).apply()
    var city: String
        get() = prefs.getString("city", "") ?: ""
        set(value) = prefs.edit().putString("city", value).apply()
    var state: String
        get() = prefs.getString("state", "") ?: ""
        set(value) = prefs.edit().putString("state", value).apply()
    var country: String
        get() = prefs.getString("country", "") ?: ""
        set(value) = prefs.edit().putString("country", value).apply()
    var ageGroup: String
        get() = prefs.getString("AgeGroup", "") ?: ""
        set(value) = prefs.edit().putString("AgeGroup", value).apply()
    var emailId: String
        get() = prefs.getString("USER_EMAIL_ID", "") ?: ""
        set(value) {
            prefs.edit().putString("USER_EMAIL_ID", value).apply()
        }

    var FBSNId: String?
        get() = prefs.getString("FBSNId", "")
        set(value) {
            prefs.edit().putString("FBSNId", value).apply()
        }
    var FBConnectFlag: String
        get() = prefs.getString("FBConnectFlag", "") ?: ""
        set(value) {
            prefs.edit().putString("FBConnectFlag", value).apply()
        }
    var profileImage: String?
        get() = prefs.getString("profileImage", "")
        set(value) {
            prefs.edit().putString("profileImage", value).apply()
        }

    /**
     * "08:00" is returned only while the key "alarmTimein24Ft" is absent. The lowercase "in" in
     * this key differs from the property name and from the "alarmTimeIn12Ft" key below, so both
     * spellings must be kept as they are for stored values to be found.
     */
    var alarmTimeIn24Ft: String?
        get() = prefs.getString("alarmTimein24Ft", "08:00")
        set(value) {
            prefs.edit().putString("alarmTimein24Ft", value).apply()
        }

    var alarmTimeIn12Ft: String?
        get() = prefs.getString("alarmTimeIn12Ft", "")
        set(value) {
            prefs.edit().putString("alarmTimeIn12Ft", value).apply()
        }

    /**
     * Stored under "USER_NAME", just as emailId uses "USER_EMAIL_ID" and emailFlag uses
     * "emailflag"; the key strings, not the property names, identify stored data.
     */
    var userFirstName: String?
        get() = prefs.getString("USER_NAME", "")
        set(value) = prefs.edit().putString("USER_NAME", value).apply()

    /**
     * An absent key yields "EVERYONE". The trailing "" applies only if getString returns null, so
     * an unset privacy reads as "EVERYONE", never "".
     */
    var privacy: String
        get() = prefs.getString("Privacy", "EVERYONE") ?: ""
        set(value) = prefs.edit().putString("Privacy", value).apply()
    var phraseToken: String?
        get() = prefs.getString("PhraseToken", "")
        set(value) = prefs.edit().putString("PhraseToken", value).apply()

    var FBAccessToken: String?
        get() = prefs.getString("FBAccessToken", "")
        set(value) {
            prefs.edit().putString("FBAccessToken", value).apply()
        }

    /**
     * Kept under "INAPP_FLAG", with purchasedProductId under "INAPP_PRODUCT_NAME"; the two are
     * written by separate apply() calls, so recording a purchase takes two assignments.
     */
    var purchaseFlag: Boolean
        get() = prefs.getBoolean("INAPP_FLAG", false)
        set(value) = prefs.edit().putBoolean("INAPP_FLAG", value).apply()

    var purchasedProductId: String
        get() = prefs.getString("INAPP_PRODUCT_NAME", "") ?: ""
        set(value) = prefs.edit().putString("INAPP_PRODUCT_NAME", value).apply()

    /**
     * Reads 0 when unset. An update such as notificationCount += 1 is a get followed by a separate
     * put, with nothing tying the two together.
     */
    var notificationCount: Int
        get() = prefs.getInt("NotificationCount", 0)
        set(value) = prefs.edit().putInt("NotificationCount", value).apply()

    var songName: String
        get() = prefs.getString("SongName", "") ?: ""
        set(value) {
            prefs.edit().putString("SongName", value).apply()
        }
    var songUrl: String
        get() = prefs.getString("SongUrl", "") ?: ""
        set(value) {
            prefs.edit().putString("SongUrl", value).apply()
        }
    var songImageUrl: String
        get() = prefs.getString("SongImageUrl", "") ?: ""
        set(value) {
            prefs.edit().putString("SongImageUrl", value).apply()
        }
    var everyoneFeed: String
        get() = prefs.getString("EveryoneFeed", "") ?: ""
        set(value) {
            prefs.edit().putString("EveryoneFeed", value).apply()
        }

    var everyoneComm: String
        get() = prefs.getString("EveryoneComm", "") ?: ""
        set(value) {
            prefs.edit().putString("EveryoneComm", value).apply()
        }
    var meFeed: String
        get() = prefs.getString("MeFeed", "") ?: ""
        set(value) {
            prefs.edit().putString("MeFeed", value).apply()
        }
    var friendsFeed: String
        get() = prefs.getString("FriendsFeed", "") ?: ""
        set(value) {
            prefs.edit().putString("FriendsFeed", value).apply()
        }
    var friendsComm: String
        get() = prefs.getString("FriendsComm", "") ?: ""
        set(value) {
            prefs.edit().putString("FriendsComm", value).apply()
        }
    /**
     * Boolean keys must only be written with putBoolean: a SharedPreferences getter throws
     * ClassCastException when its key holds another type, so reusing one of these key names for a
     * string would break this getter.
     */
    var songDownloadedBolFlag: Boolean
        get() = prefs.getBoolean("SongDownloadedBolFlag", false)
        set(value) {
            prefs.edit().putBoolean("SongDownloadedBolFlag", value).apply()
        }
    var fTQ_StateOfMindBolFlag: Boolean
        get() = prefs.getBoolean("FTQ_StateOfMindBolFlag", false)
        set(value) {
            prefs.edit().putBoolean("FTQ_StateOfMindBolFlag", value).apply()
        }
    var fTQ_HeartRateBolFlag: Boolean
        get() = prefs.getBoolean("FTQ_HeartRateBolFlag", false)
        set(value) {
            prefs.edit().putBoolean("FTQ_HeartRateBolFlag", value).apply()
        }
    var songCategory: String
        get() = prefs.getString("SongCategory", "") ?: ""
        set(value) {
            prefs.edit().putString("SongCategory", value).apply()
        }
    var sessionType: String
        get() = prefs.getString("SessionType", "") ?: ""
        set(value) {
            prefs.edit().putString("SessionType", value).apply()
        }
    var endingBellRefName: String
        get() = prefs.getString("EndingBellRefName", "") ?: ""
        set(value) {
            prefs.edit().putString("EndingBellRefName", value).apply()
        }
    /**
     * This is the pattern for the Gson-backed properties. The getter parses the stored JSON with a
     * new Gson on each read, so every read returns a fresh object, and changing its fields
     * persists nothing until the object is assigned back. An absent key gives "", which Gson
     * parses to null. This key, "monthlyStatsModel", holds a Models.FeedList.
     */
    var monthlyStats: Models.FeedList?
        get() = Gson().fromJson(prefs.getString("monthlyStatsModel", ""), Models.FeedList::class.java)
        set(value) {
            // Assigning null serializes to the text "null", which the getter parses back to null,
            // so clearing round-trips even though the key stays present.
            val json = Gson().toJson(value)
            prefs.edit().putString("monthlyStatsModel", json).apply()
        }
//CHALLENGE STATS

    var monthStats: Models.MonthlyStatsModel?
        get() = Gson().fromJson(prefs.getString("MonthStats", ""), Models.MonthlyStatsModel::class.java)
        set(value) {
            // MonthStats, MonthlyStatsCustom, WeeklyStats and DailyStats each use their own key
            // and model class, so writing one period's stats never alters another's.
            val json = Gson().toJson(value)
            prefs.edit().putString("MonthStats", json).apply()
        }
    var monthlyStatsCustom: Models.MonthlyStatsCustomModel?
        get() = Gson().fromJson(prefs.getString("MonthlyStatsCustom", ""), Models.MonthlyStatsCustomModel::class.java)
        set(value) {
            val json = Gson().toJson(value)
            prefs.edit().putString("MonthlyStatsCustom", json).apply()
        }
    var weeklyStats: Models.WeeklyStatsModel?
        get() = Gson().fromJson(prefs.getString("WeeklyStats", ""), Models.WeeklyStatsModel::class.java)
        set(value) {
            val json = Gson().toJson(value)
            prefs.edit().putString("WeeklyStats", json).apply()
        }
    var dailyStats: Models.DailyStatsModel?
        get() = Gson().fromJson(prefs.getString("DailyStats", ""), Models.DailyStatsModel::class.java)
        set(value) {
            val json = Gson().toJson(value)
            prefs.edit().putString("DailyStats", json).apply()
        }
    /**
     * The start and end heart-rate values and the emoji moods below are stored as separate plain
     * strings; nothing here pairs or validates them, so callers set each one themselves.
     */
    var hearRateEndValue: String
        get() = prefs.getString("HearRateEndValue", "") ?: ""
        set(value) {
            prefs.edit().putString("HearRateEndValue", value).apply()
        }
    var hearRateStartValue: String
        get() = prefs.getString("HearRateStartValue", "") ?: ""
        set(value) {
            prefs.edit().putString("HearRateStartValue", value).apply()
        }
    var emojiStartMood: String
        get() = prefs.getString("EmojiStartMood", "") ?: ""
        set(value) {
            prefs.edit().putString("EmojiStartMood", value).apply()
        }
    var emojiEndMood: String
        get() = prefs.getString("EmojiEndMood", "") ?: ""
        set(value) {
            prefs.edit().putString("EmojiEndMood", value).apply()
        }
    var songId: String
        get() = prefs.getString("SongId", "") ?: ""
        set(value) {
            prefs.edit().putString("SongId", value).apply()
        }
    var songPrice: String
        get() = prefs.getString("SongPrice", "") ?: ""
        set(value) {
            prefs.edit().putString("SongPrice", value).apply()
        }
    var challengeId: String
        get() = prefs.getString("ChallengeId", "") ?: ""
        set(value) {
            prefs.edit().putString("ChallengeId", value).apply()
        }

    var sessionDurationInFormatHH_MM_SS: String
        get() = prefs.getString("SessionDurationInFormatHH_MM_SS", "") ?: ""
        set(value) {
            prefs.edit().putString("SessionDurationInFormatHH_MM_SS", value).apply()
        }
    /**
     * A Long with default 0L, written with putLong; the key must stay a long, since getLong throws
     * if the key holds an Int.
     */
    var chronoTimeWhenStopped: Long
        get() = prefs.getLong("chronoTimeWhenStopped", 0L)
        set(value) {
            prefs.edit().putLong("chronoTimeWhenStopped", value).apply()
        }
    var sessionStartTime: String
        get() = prefs.getString("SessionStartTime", "") ?: ""
        set(value) {
            prefs.edit().putString("SessionStartTime", value).apply()

        }
    var songStartTime: String
        get() = prefs.getString("SongStartTime", "") ?: ""
        set(value) {
            prefs.edit().putString("SongStartTime", value).apply()
        }
    var songEndTime: String
        get() = prefs.getString("SongEndTime", "") ?: ""
        set(value) {
            prefs.edit().putString("SongEndTime", value).apply()
        }
    var sessionEndTime: String
        get() = prefs.getString("SessionEndTime", "") ?: ""
        set(value) {

            prefs.edit().putString("SessionEndTime", value).apply()
        }
    /**
     * The three "Flag" strings here read "N" when unset and fall back to "" only if getString
     * returns null. songDurationExceptionFlag is stored under "DurationExceptionFlag", and
     * songPlayDurationFlag under "SongPlayDurationPlayFlag".
     */
    var songLoopFlag: String
        get() = prefs.getString("SongLoopFlag", "N") ?: ""
        set(value) {
            prefs.edit().putString("SongLoopFlag", value).apply()
        }
    var songDurationExceptionFlag: String
        get() = prefs.getString("DurationExceptionFlag", "N") ?: ""
        set(value) {
            prefs.edit().putString("DurationExceptionFlag", value).apply()
        }
    var sessionCompletedBoolFlag: Boolean
        get() = prefs.getBoolean("SessionCompletedBoolFlag", false)
        set(value) {
            prefs.edit().putBoolean("SessionCompletedBoolFlag", value).apply()
        }
    var songPlayDurationFlag: String
        get() = prefs.getString("SongPlayDurationPlayFlag", "N") ?: ""
        set(value) {
            prefs.edit().putString("SongPlayDurationPlayFlag", value).apply()
        }
    var autoCompleteBolFlag: Boolean
        get() = prefs.getBoolean("AutoCompleteBolFlag", false)
        set(value) {
            prefs.edit().putBoolean("AutoCompleteBolFlag", value).apply()
        }
    /**
     * songDurationInSeconds, sessionPausedDurationInSeconds and songDurationInSecondsSetManually
     * use separate int keys. All read 0 until first written, and setting one leaves the others
     * unchanged.
     */
    public var songDurationInSeconds: Int
        get() = prefs.getInt("SongDurationInSeconds", 0)
        set(value) {
            prefs.edit().putInt("SongDurationInSeconds", value).apply()
        }
    public var sessionPausedDurationInSeconds: Int
        get() = prefs.getInt("SessionPausedDurationInSeconds", 0)
        set(value) {
            prefs.edit().putInt("SessionPausedDurationInSeconds", value).apply()
        }
    var songDurationInSecondsSetManually: Int
        get() = prefs.getInt("SongDurationInSecondsSetManually", 0)
        set(value) {
            prefs.edit().putInt("SongDurationInSecondsSetManually", value).apply()
        }

    var songDuration: String
        get() = prefs.getString("SongDuration", "") ?: ""
        set(value) {
            prefs.edit().putString("SongDuration", value).apply()
        }
    var totalSecondsPlayed: Int
        get() = prefs.getInt("TotalSecondsPlayed", 0)
        set(value) {
            prefs.edit().putInt("TotalSecondsPlayed", value).apply()
        }
    var shownWlakThroughScreens: Boolean
        get() = prefs.getBoolean("ShownWlakThroughScreens", false)
        set(value) {
            prefs.edit().putBoolean("ShownWlakThroughScreens", value).apply()
        }
    /**
     * Unlike the other boolean flags, this one defaults to true, so a store where "AlarmFlag" was
     * never written reads true.
     */
    var alarmFlag: Boolean
        get() = prefs.getBoolean("AlarmFlag", true)
        set(value) {
            prefs.edit().putBoolean("AlarmFlag", value).apply()
        }
    /**
     * Reads null when nothing is stored, and assigning null removes the key. getStringSet may hand
     * back the store's own set instance, so callers should copy it, change the copy and assign it
     * back; editing the returned set in place may not persist.
     */
    var alarmIds: Set<String>?
        get() = prefs.getStringSet("alarmIds", null)
        set(value) = prefs.edit().putStringSet("alarmIds", value).apply()
    var urbanPushToken: String
        get() = prefs.getString("UrbanPushToken", "") ?: ""
        set(value) {
            prefs.edit().putString("UrbanPushToken", value).apply()
        }
    var FCMPushToken: String
        get() = prefs.getString("FCMPushToken", "") ?: ""
        set(value) = prefs.edit().putString("FCMPushToken", value).apply()
    var sessionId: String
        get() = prefs.getString("SessionId", "") ?: ""
        set(value) = prefs.edit().putString("SessionId", value).apply()
    var playlistSessionId: String
        get() = prefs.getString("PlaylistSessionId", "") ?: ""
        set(value) = prefs.edit().putString("PlaylistSessionId", value).apply()
    var autoCompleteConfirmationResponse: String
        get() = prefs.getString("AutoCompleteConfirmationResponse", "") ?: ""
        set(value) {
            prefs.edit().putString("AutoCompleteConfirmationResponse", value).apply()
        }

    /**
     * Stored under "LanguageCode" and read as "" when unset; nothing here falls back to
     * LANGUAGE_ENGLISH.
     */
    var sattvaLanguage: String?
        get() = prefs.getString("LanguageCode", "")
        set(value) {
            prefs.edit().putString("LanguageCode", value).apply()
        }

    var isThisQuickStartSession: Boolean
        @JvmName("setIsThisQuickStartSession")
        set(value) = prefs.edit().putBoolean("isThisQuickStartSession", value).apply()
        @JvmName("getIsThisQuickStartSession")
        get() = prefs.getBoolean("isThisQuickStartSession", false)

    /**
     * Initialized last, yet the accessors above have no backing fields and touch prefs only when
     * called, so no accessor sees it unset. A property added above with an initializer that reads
     * prefs would run before this line and find it null. MODE_PRIVATE keeps the
     * "USER_REGISTERATION" file readable only by this app.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("USER_REGISTERATION", Context.MODE_PRIVATE)


}
