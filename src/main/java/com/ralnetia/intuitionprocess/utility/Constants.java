/*
 * Collects the app's shared constants in one interface so other classes can refer to them by name:
 * screen and navigation keys, session-type names, stored-value keys, product identifiers, folder
 * names, song field names and type labels, ending-bell codes, web page addresses and backend
 * endpoints. Fields of an interface are implicitly public, static and final. Those set from
 * literals are compile-time constants that Java copies into every class that reads them, so after
 * a value changes every user must be recompiled.
 */
package com.ralnetia.intuitionprocess.utility;

public interface Constants {
    String CLEAR_SESSION_SCREEN = "clear_session_screen";

    /**
     * The only int constant here; every other field is a String.
     */
    int ALARM_ID = 1223;
    /**
     * Java string equality is case-sensitive, so any code that matches on these names depends on
     * each value's exact spelling and case, which often differs from the field name's.
     */
    String SESSION_FOR_GUDED_CHALLENGE = "Guided_ChallengeSession";
    String SESSION_FOR_CUSTOM_CHALLENGE = "Custom_ChallengeSession";
    /**
     * Values in the SHOW_ group mix case, as show_Challenge does against show_feed, so each must
     * be reproduced exactly wherever it is matched.
     */
    String SHOW_WISDOM = "show_wisdom";
    String SHOW_CHALLENGE = "show_Challenge";
    String SHOW_FEED = "show_feed";
    String SHOW_FRIENDS_FEED = "show_friends_feed";
    String SHOW_MEDITATION = "show_Meditation";
    String SHOW_HOME = "show_home";
    String SHOW_ME_FEED = "show_me_feed";
    String SHOW_DOWNLOADS = "show_downloads";
    String SHOW_SETTINGS = "show_settings";
    String SHOW_MODE = "show_mode";
    String SHOW_NEXT_ONELY = "show_next_onely";
    String SHOW_PREVIOUS_ONELY = "show_previous_onely";
    String DISABLE_BOTH = "disable_both";
    String SHOW_MED_COLLECTION = "show_Meditation_Collection";
    String SHOW_MED_CHANTS = "show_Meditation_chants";
    String SHOW_MED_MUSIC = "show_Meditation_music";
    String SHOW_MED_PLAYLIST = "show_Meditation_PlayList";
    /**
     * Both FROM_MED_EXPLORE values begin with fromExplorePlayList, so a startsWith test would
     * match either one; only an exact comparison tells them apart.
     */
    String FROM_MED_EXPLORE_CREATE_PLAYLIST = "fromExplorePlayList";
    String FROM_MED_EXPLORE_SHOW_PLAYLIST = "fromExplorePlayList_playlist";
    String SHOW_CommentDetail = "CommentDetail";
    String SHOW_STATS = "show_Stats";
    String SHOW_MORE = "show_frag_profile";
    String SHOW_PLAYLIST_DETAIL = "show_PlayList_Detail";
    String FROMCLASS = "from_class";
    String SONG_DETAILS = "song_details";
    String _FROM = "iam_from";
    String LYRICS_URL = "LyricsUrl";
    /**
     * SONG_TYPE holds MusicCategory, a different string from the SONG_TYPE_ labels at the end of
     * the interface.
     */
    String SONG_TYPE = "MusicCategory";
    String NAVIGATE_To = "navigate_to";
    String SHOW_BOTH = "show_both";
    String HOME = "home";
    String FROM_SONG_DETAIL_FOR_PLAYLIST = "fromSongDetail";
    String PLAYLIST_PREF = "PlayListPref";
    String FOR_PlayListDetail = "from_playlistDetail";
    String FROM_WIDGET_MANGE_FRIENDS = "WidgetManageFriends";
    /**
     * FROM_SONGDETAIL and FROM_SONG_DETAIL_FOR_PLAYLIST hold different values, song_detail and
     * fromSongDetail, so one cannot stand in for the other.
     */
    String FROM_SONGDETAIL = "song_detail";
    String START_MEDTITATION = "ISFROM_MEDITATE";
    String UserID = "userId";
    /**
     * The final modifier on these four is already implied for interface fields and changes
     * nothing; the three walkthrough version strings hold equal values.
     */
    final String PREF_WALKTHROUGH_VERSION_N0 = "5";
    final String OLD_WALKTHROUGH_VERSION = "5";
    final String NEW_WALKTHROUGH_VERSION = "5";
    final String SIGNUPORLOGIN = "signup_orlogin";
    /**
     * These web page addresses are plain strings with no checking, so a malformed one only shows
     * up when something opens it.
     */
    String TERMS_LINK = "https://www.app-site.example/terms";
    String DISCALIMER_LINK = "https://www.app-site.example/disclaimer.html";
    String POLICY_LINK = "https://www.app-site.example/privacy-policy";
    String FACEBOOK_LINK = "https://www.facebook.com/appsite";
    String TWITTER_LINK = "https://twitter.com/appsite";
    String INSTAGRAM_LINK = "https://www.instagram.com/appsite";
    /**
     * Cover image paired by name with SILENCE, whose value equals SONG_TYPE_SICENCE near the end.
     */
    String SILENCE_IMAGE = "http://app-backend.example/HeartRate/images/AlbumCover/GuidedMeditation/silence.jpg";
    String SILENCE = "Silence";
    /**
     * Product identifiers are kept as strings; the test one is alphabetic while the others are
     * digit strings, so parsing them all as numbers would fail on the test one.
     */
    String PRODUCT_ID_FOR_TESTSUB = "testsub3";
    String PRODUCT_ID_FOR_ONE_MONTH = "10813";
    String PRODUCT_ID_FOR_ONE_YEAR = "108002";
    String PRODUCT_ID_FOR_LIFE_TIME = "108";
    /**
     * If files are stored under these folder names, changing a value would leave files already
     * written under the old name out of reach.
     */
    String SONGDIR = "IntuitionSongs";
    String ENDBELLSONGDIR = "SattvaEndBells";
    /**
     * Together with the GUDED and CUSTOM names above and GUIDED_MEDITATION below, each
     * session-type value is distinct, so none can be mistaken for another in an equality check.
     */
    String SESSION_FOR_PLAYLIST = "PlayListSession";
    String SESSION_FOR_MUSIC = "MusicSession";
    String SESSION_FOR_GUIDED_MEDITATION = "GuidedSession";
    String SESSION_FOR_SPEICAL_CHALLENGE = "Speical_ChallengeSession";
    String SESSION_FOR_GROUP_CHALLENGE = "Group_ChallengeSession";
    String SESSION_FOR_CHANTS = "ChantsSession";
    String SESSION_FOR_CHALLENGE = "ChallengeSession";
    String SESSION_FOR_TIMER_PLAY = "TimerPlaySession";
    String SESSION_FOR_QUICK_PLAY = "QuickPlay_SESSION";
    String SESSION_FOR_DEVICE_LIBRARY = "DeviceLibSession";
    String GUIDED_MEDITATION = "GUIDED_MEDITATION";
    /**
     * Every backend endpoint in this interface begins with the same prefix up to the version
     * segment, so moving to another server or API version means editing each of these strings.
     */
    String USER_REGISTERATION = "https://app-backend.example/Intuition/public/v1.1/user/userregister";
    String Edit_Profile = "https://app-backend.example/Intuition/public/v1.1/user/editprofile";
    String CREATE_NEW_SESSION = "https://app-backend.example/Intuition/public/v1.1/session/createsession";
    String END_NEW_SESSION_CALL = "https://app-backend.example/Intuition/public/v1.1/session/endsession";
    String EndInterSession = "https://app-backend.example/Intuition/public/v1.1/session/endintersession";
    String EndAutoCompleteSession = "https://app-backend.example/Intuition/public/v1.1/session/endautocompletesession";
    /**
     * A few endpoints, such as this one, sit directly under the version segment instead of under a
     * resource folder like user or session.
     */
    String CloseAutoCloseSession = "https://app-backend.example/Intuition/public/v1.1/CloseAutoCloseSession";
    String GetLyrics = "https://app-backend.example/Intuition/public/v1.1/getLyrics";
    String GetCalendarView = "https://app-backend.example/Intuition/public/v1.1/stats/getcalendarview";
    String AddPlaylist = "https://app-backend.example/Intuition/public/v1.1/playlist/addplaylist";
    String GetPlaylistDetails = "https://app-backend.example/Intuition/public/v1.1/playlist/getplaylistdetails";
    String AddExistingPlaylist = "https://app-backend.example/Intuition/public/v1.1/playlist/addexistingplaylist";
    String CreateCustomStreak = "https://app-backend.example/Intuition/public/v1.1/stats/createcustomstreak";
    /**
     * GetPlaylists and GET_COLLECTIONS further down hold the same address, so both reach one
     * endpoint.
     */
    String GetPlaylists = "https://app-backend.example/Intuition/public/v1.1/playlist/getplaylists";
    String CopyPlaylists = "https://app-backend.example/Intuition/public/v1.1/playlist/copyplaylists";
    String DeletePlaylists = "https://app-backend.example/Intuition/public/v1.1/playlist/deleteplaylist";
    String GetSearchGuidedMusic = "https://app-backend.example/Intuition/public/v1.1/music/getsearchmusic";
    String DASHBOARD_CALL = "https://app-backend.example/Intuition/public/v1.1/dashboard/getdashboard";
    /**
     * If these keys name saved values, a change to a value would leave anything already saved
     * under the old key unread.
     */
    String PREF_SESSION_AUTOCOMPLETE_FLAG = "AutoCompleteFlag";
    String PREF_StoreSessionResultForAutoPlay = "storeResult";
    /**
     * Ending-bell codes are short tokens and each is distinct, so an equality check on a code
     * picks exactly one bell.
     */
    String ENDING_BELL_LOKA_SAMASTHA = "loka";
    String ENDING_BELL_GANDHAV = "gan";
    String ENDING_BELL_AARAV = "aar";
    String ENDING_BELL_MINGUN = "min";
    String ENDING_BELL_ILLUMINA = "ill";
    String ENDING_BELL_RESONA = "res";
    String ENDING_BELL_SRISRIVOICE1 = "v1";
    String ENDING_BELL_SRISRIVOICE2 = "v2";
    String FEATURED_MUSIC = "https://app-backend.example/Intuition/public/v1.1/playlist/getfeaturedexplore";
    String APP_WEB_URL_TYPE = "weburl";
    /**
     * The Session_ fields share a prefix only in their names, not in their values. The duration
     * value named IN_SECONDS is song_duration, while the plain total duration is
     * PlayList_TotalDuration.
     */
    String Session_FROM_PlayList_Name = "FromPlayName";
    String Session_PlayList_SongArray = "PlayListArray";
    String Session_PlayList_AUTOCOMPLETE_OFF = "PlayListAutoComplete_OFF";
    String Session_PlayList_AUTOCOMPLETE_ON = "PlayListAutoComplete_ON";
    /**
     * SessionId and PlaylistSessionId differ, so in one key-value store the two identifiers never
     * overwrite each other.
     */
    String Session_PlayList_SESSION_ID = "SessionId";
    String Session_PlayList_PLAYLISTSESSION_ID = "PlaylistSessionId";
    String Session_PlayList_TotalDuration_IN_SECONDS = "song_duration";
    String Session_PlayList_TotalDuration = "PlayList_TotalDuration";
    String Session_PlayList_NEXT_SONG_REACHED = "Next_Song_In_PalyList";
    String Session_PlayList_SongArray_Array_Pos = "PlayListArrayPosition";
    String Session_PlayList_SongArray_total_ct = "PlayListArrayTotalCount";
    String Session_PlayList_PlayListId = "PlayListID";
    /**
     * Song field names are capitalised words such as Id and Name, and the song address key is
     * AndroidUrl; a lookup with another case finds nothing.
     */
    String SONG_ID = "Id";
    String SONG_NAME = "Name";
    String SONG_PRICE = "Price";
    String SONG_URL = "AndroidUrl";
    String SONG_DURATION = "Duration";
    String SONG_IMAGE_URl = "Image";
    String SONG_IS_LOOPING = "LoopFlag";
    String SONG_DURATION_EXCEPTION_FLAG = "DurationExceptionFlag";
    /**
     * PREF_PLAYLIST_PREF_NAME holds CREATE_SESSION_PARAMS, a different value from PLAYLIST_PREF
     * above despite the similar names.
     */
    String PREF_PLAYLIST_PREF_NAME = "CREATE_SESSION_PARAMS";
    String ADD_PUSH_TOKEN = "https://app-backend.example/Intuition/public/v1.1/user/addpushtoken";
    String CLOSE_LAST_SESSION = "https://app-backend.example/Intuition/public/v1.1/session/cancelsession";
    String SET_SHARE = "https://app-backend.example/Intuition/public/v1.1/AddSharing";
    String ADD_MANUAL_SESSION = "https://app-backend.example/Intuition/public/v1.1/session/createmanualsession";
    String ADD_BULK_SESSION = "https://app-backend.example/Intuition/public/v1.1/session/addbulksession";

    String PLAYLIST_ID = "PlaylistId";
    /**
     * The favourites identifier is a fixed word, distinct from every other playlist key here.
     */
    String PLAYLIST_MY_FAVOURITE_ID = "FAVOURITES";
    String PLAYLIST_Saved_SongList = "PlayList_songsList";
    String AlarmIDs = "Ids";
    /**
     * Download progress and playback keys are lowercase and distinct from one another.
     */
    String DOWNLOAD_COMPLETED = "download_completed";
    String DOWNLOAD_PERCENT = "download_percent";
    String MEDIA_PLAYED = "media_played";
    String MEDIA_PAUSED = "media_paused";
    /////==== API GET URL ====\\\\
    String GET_FRIENDS = "https://app-backend.example/Intuition/public/v1.1/friends/getfriendslist";
    /**
     * Endpoints in this group sit under resource folders such as friends, trophies, stats, feed,
     * music, notifications or surprise, after the same common prefix.
     */
    String GET_ACTIVATEFB = "https://app-backend.example/Intuition/public/v1.1/friends/activatefb";
    String GET_TROPHY = "https://app-backend.example/Intuition/public/v1.1/trophies/getbadges";
    String GET_MILESTONE_BADGES = "https://app-backend.example/Intuition/public/v1.1/trophies/getmilestones";
    String GET_PLACES_LIST = "https://app-backend.example/Intuition/public/v1.1/stats/getplaces";
    String GET_CHALLENGE_LIST = "https://app-backend.example/Intuition/public/v1.1/journey/getJourneyList";
    String GET_COLLECTIONS = "https://app-backend.example/Intuition/public/v1.1/playlist/getplaylists";
    String GET_CONFIRMATION = "https://app-backend.example/Intuition/public/v1.1/user/getresendconfirmation";
    String GET_THEMES = "https://app-backend.example/Intuition/public/v1.1/playlist/getplaylistthemes";
    String PROCESS_FRIEND_REQUEST = "https://app-backend.example/Intuition/public/v1.1/ProcessFriendRequest";
    String GET_FRIENDS_COMMUNIY = "https://app-backend.example/Intuition/public/v1.1/feed/getfriendscommunity";
    String GET_FRIENDS_TIMELINE = "https://app-backend.example/Intuition/public/v1.1/feed/getfriendstimeline";
    String GET_ME_TIMELINE = "https://app-backend.example/Intuition/public/v1.1/feed/getmetimeline";
    String GET_USER_TIMELINE_NOTES = "https://app-backend.example/Intuition/public/v1.1/feed/getmetimelinenotes";
    String DELETE_TIMELINE = "https://app-backend.example/Intuition/public/v1.1/session/deletetimeline";
    String GET_EMOTICON = "https://app-backend.example/Intuition/public/v1.1/session/getemojiicons";
    String GET_ACTIVITY_REPLY_FEED = "https://app-backend.example/Intuition/public/v1.1/feed/getfeedreply";
    String DELETE_ACTIVITY_REPLY = "https://app-backend.example/Intuition/public/v1.1/feed/deletefeedreply";
    String ADD_SECRECTS = "https://app-backend.example/Intuition/public/v1.1/surprise/addsurprise";
    String ADD_REPLY_COMMENT = "https://app-backend.example/Intuition/public/v1.1/feed/addfeedreply";
    String GET_SEC_USERS_LIST = "https://app-backend.example/Intuition/public/v1.1/surprise/getsecretusers";
    String GET_SEC_DETAIL = "https://app-backend.example/Intuition/public/v1.1/surprise/getsecretuserdetails";
    String GET_SEC_ADD_COMMENTS = "https://app-backend.example/Intuition/public/v1.1/surprise/addsecretcomments";
    String GET_GUIDE_MEDI = "https://app-backend.example/Intuition/public/v1.1/music/getguidedmusic";
    String GET_MESSAGE = "https://app-backend.example/Intuition/public/v1.1/notifications/getnotifications";
    String SEARCH_SONGS = "https://app-backend.example/Intuition/public/v1.1/music/getsearchallmusic";
    String GET_PUBLIC_TIMELINE = "https://app-backend.example/Intuition/public/v1.1/feed/geteverytimeline";
    /////==== END API GET URL ====\\\\
    String WEB_URL = "https://www.app-site.example/";
    /**
     * STARTED_AT and shareTimeLine use camel-case values, unlike the snake-case keys elsewhere.
     */
    String STARTED_AT = "startedAt";
    String shareTimeLine = "shareTimeLine";
    /**
     * notes holds a single space, not an empty string, so an isEmpty check on it returns false.
     */
    String notes = " ";
    /**
     * SONG_TYPE_SICENCE shares the value Silence with SILENCE, and SONG_TYPE_DEVICE_LIB is the
     * only all-lowercase label in this group.
     */
    String SONG_TYPE_CHANTS = "Chants";
    String SONG_TYPE_MUSIC = "Music";
    String SONG_TYPE_ENDBELL = "EndingBell";
    String SONG_TYPE_SICENCE = "Silence";
    String SONG_TYPE_DEVICE_LIB = "music_library";
    String SONG_TYPE_GUDIDED = "GuidedMusic";
}
