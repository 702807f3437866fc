/*
 * Runs the screen for a listening session in progress. When the background ExoPlayer service is
 * not running, it starts that service, binds to it and starts the session. When the service is
 * already running, it only restores the play-state UI. The service calls back through
 * IUpdateTimerOnUI, and each callback becomes a Message that mHandler applies to the views: timer
 * text, the play/pause label, or closing the screen. Buttons talk to the service through local
 * broadcasts ("MEDIA_PAUSE", "MEDIA_PLAY", "SESSION_DISSCARD", "MEDIA_CLOSE"). Ending online runs
 * SessionInitializeTask, which on success chains into SubmitSessionTask and then Confirmation;
 * ending offline stores the session map and opens Confirmation directly.
 */
package com.ralnetia.intuitionprocess.session;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralnetia.intuitionprocess.App;
import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.base.BaseActivity;
import com.ralnetia.intuitionprocess.downloads.DownloadIntentService;
import com.ralnetia.intuitionprocess.player.BackGroundServiceForExoPlayer;
import com.ralnetia.intuitionprocess.utility.L;
import com.ralnetia.intuitionprocess.utility.PostHelper;
import com.ralnetia.intuitionprocess.utility.ProgressHUD;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the service's callback interface so the bound service can push timer text, play-state
 * changes and close requests. Each callback is posted to mHandler as a Message rather than
 * touching views directly.
 */
public class SessionInProgress extends BaseActivity implements BackGroundServiceForExoPlayer.IUpdateTimerOnUI {

    public static final String ACTION_SESSION_COMPLETE = "mediaplayer.action.COMPLETE";
    /**
     * Action that errorReceiver is registered for in onCreate; receiving it only writes a log
     * line.
     */
    public static final String ACTION_SESSION__ERROR_COMPLETE = "mediaplayer.action.ERROR";
    public static final String SESSION_COMPLETE_BROADCAST = "timer.action.complete";

    final int HELLO_ID = 155;
    final int ALARM_ID = 155;
    /**
     * File download Code
     */
    static final int REQUEST_WRITE_EXTERNAL_STORAGE = 3001;
    /**
     * Download button. Its click listener asks for storage permission on API 23 and above before
     * calling downloadSongAction, and checkIfSongIsDownloaded sets its visibility, enabled state
     * and alpha.
     */
    ImageView imgDownload;
    /**
     * session variables
     */
    TextView play_pause_text_value;
    /**
     * True while the session counts as playing. It is flipped by the play/pause click and by the
     * "media_paused" and "media_played" handler messages, and the end button sets it false.
     */
    boolean isTaskActive;
    /**
     * Assigned in onServiceConnected. It stays null until the bind completes, and also stays null
     * when onCreate finds the service already running, because that path never binds.
     */
    BackGroundServiceForExoPlayer mBoundService;
    /**
     * Read back from prefs in displayUIToCompleteSession, and written to prefs by the pause click;
     * a value of zero there leads to cancelling all notifications.
     */
    long chrotimeWhenStopped = 0;
    /**
     * Written together with isTaskActive by the play/pause click, the end button and
     * displayUIonNotificationClick.
     */
    boolean isChronometerRunnig;
    /**
     * The private "CREATE_SESSION_PARAMS" preferences. The cancel button clears them.
     * SubmitSessionTask reads PlaylistSessionId and SessionId from them and blanks
     * PlaylistSessionId after posting.
     */
    SharedPreferences playListSessionPref;
    /**
     * File names found in the IntuitionSongs folder, such as "Name.mp3". queryAllDownLoadedSongs
     * fills it, while downloadByDownLoadManager adds the bare name without the ".mp3" suffix.
     */
    HashSet<String> downloadedSongsNames = new HashSet<>();
    BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.m("play", " 700  onError in rec in class");
        }
    };
    /**
     * Set true by displayUIToCompleteSession. notificationsessionComplted checks it, so a repeated
     * "MEDIA_CLOSE" does not run the completion steps a second time on this instance.
     */
    boolean isClassRecreated;
    String musicCategory;
    /**
     * Receives "Next_Song_In_PalyList" and shows the "SongName" extra in upNext, making that view
     * visible.
     */
    BroadcastReceiver nextSongInPlayList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String songName = intent.getStringExtra("SongName");
            upNext.setVisibility(View.VISIBLE);
            upNext.setText(songName);
        }
    };
    /**
     * songId and songName are loaded from prefs in onCreate; a null songName hides the song_name
     * view.
     */
    String time, songId, songName;
    /**
     * Registered for "MEDIA_CLOSE" through registerAppReceiver. It records the end timestamp on
     * every receipt, but runs the completion UI and network call only once per instance.
     */
    BroadcastReceiver notificationsessionComplted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            UtilsKt.getPrefs().setSessionEndTime(UtilsKt.getDeviceTimeStamp());
            if (!isClassRecreated)
                displayUIToCompleteSession();
        }
    };
    /**
     * Registered for "end_session". It records the end timestamp and notes that the user-set time
     * was reached, without changing the UI.
     */
    BroadcastReceiver endSession = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.m("play", "TIME REACHED BAORCAST in Class ");
            UtilsKt.getPrefs().setSessionEndTime(UtilsKt.getDeviceTimeStamp());
            isTimeSetByUserReached = true;
        }
    };
    /**
     * Shows the latest counter text; only the TIMER branch of mHandler writes to it.
     */
    TextView txtTimerView;
    /**
     * Loaded from the prefs' session-completed flag at creation and logged.
     */
    boolean isSession_NeedsToEnd;
    /**
     * Local broadcast "ENABLE_PLAY_MODE" changes only the label. isTaskActive keeps its value, and
     * the play/pause click decides what to broadcast from that flag, not from the label.
     */
    private BroadcastReceiver enableButton = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            play_pause_text_value.setText(getResources().getString(R.string.str_play));
        }

    };
    /**
     * Manually chosen duration in seconds, read once from prefs at creation.
     */
    int AlreadySetDurationInSeconds;
    /**
     * Set by the endSession receiver when the "end_session" broadcast arrives.
     */
    boolean isTimeSetByUserReached;
    TextView end_session_button, cancel_session;
    LinearLayout autocomple_c;
    ToggleButton autocomplete_toggle;
    /**
     * Filled and made visible by nextSongInPlayList when the next playlist song name arrives.
     */
    TextView upNext;
    /**
     * True only between onServiceConnected and an unbind. Every unbind path checks it and then
     * clears it, so unbindService runs at most once for each binding.
     */
    boolean mServiceBound;
    /**
     * On connect, the activity registers itself as the service's client before calling
     * startSession, so the first timer and state callbacks reach this screen.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears only the flag; mBoundService keeps its last reference.
            mServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            System.out.println(":// onService connected called");


            // The cast only succeeds for the in-process MyBinder of BackGroundServiceForExoPlayer;
            // any other binder type would throw ClassCastException.
            BackGroundServiceForExoPlayer.MyBinder myBinder = (BackGroundServiceForExoPlayer.MyBinder) service;
            mBoundService = myBinder.getService();

            mBoundService.registerClient(SessionInProgress.this);
            try {
                // A failure in startSession is caught and printed, and the connection is still
                // marked as bound below.
                mBoundService.startSession();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mServiceBound = true;
        }
    };
    /**
     * Latest timer text from updateTimer. The handler reads it when the TIMER message runs, so if
     * a newer update arrives first, the newer text is what gets shown.
     */
    public String counter = "";
    /**
     * Bundle key for the message kind. mHandler reacts to "TIMER", "media_paused", "media_played"
     * and "clear_session_screen", compared without regard to case.
     */
    public String MSG_KEY = "MSG_KEY";
    int secondsPlayedAlready;

    /**
     * Almost the whole setup sits in one try block, so an exception skips the remaining setup
     * steps. queryAllDownLoadedSongs and checkIfSongIsDownloaded still run after the catch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.session_in_progress);
            play_pause_text_value = (TextView) findViewById(R.id.play_pause_text_value);
            end_session_button = (TextView) findViewById(R.id.end_session_button);
            cancel_session = (TextView) findViewById(R.id.cancel_session);
            TextView ses_start = (TextView) findViewById(R.id.session_start_static);
            autocomple_c = (LinearLayout) findViewById(R.id.autocomple_c);
            autocomplete_toggle = (ToggleButton) findViewById(R.id.autocomplete_toggle);

            TextView tv_lyrics = (TextView) findViewById(R.id.tv_lyrics);
            AlreadySetDurationInSeconds = UtilsKt.getPrefs().getSongDurationInSecondsSetManually();

            isSession_NeedsToEnd = UtilsKt.getPrefs().getSessionCompletedBoolFlag();
            // isMyServiceRunning is also checked further down to choose between starting a new
            // session and restoring the UI.
            if (!UtilsKt.isMyServiceRunning(BackGroundServiceForExoPlayer.class, this)) {
                // The start time is set when a session starts, not on a reopen while the service
                // is running, and ses_start shows this value below.
                UtilsKt.getPrefs().setSessionStartTime(UtilsKt.getDeviceTimeStamp());
            }
            // Private preferences file shared with SubmitSessionTask and cleared by the cancel
            // button.
            playListSessionPref = getSharedPreferences("CREATE_SESSION_PARAMS",
                    Context.MODE_PRIVATE);

            txtTimerView = (TextView) findViewById(R.id.txtTimerView);
            L.m("play", "isSession_NeedsToEnd " + isSession_NeedsToEnd);

            imgDownload = (ImageView) findViewById(R.id.imgDownload);
            // On API 23 and above, the download runs only when WRITE_EXTERNAL_STORAGE is already
            // granted; otherwise write and read permission are requested with
            // REQUEST_WRITE_EXTERNAL_STORAGE. Older versions grant the permission at install time,
            // so the download starts directly.
            imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                                downloadSongAction();

                            } else {
                                // The rationale toast appears only when the system reports that
                                // one should be shown, for example after an earlier denial, and
                                // the permission request is made in either case.
                                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.events_enable_access_to_external_storage), Toast.LENGTH_SHORT).show();

                                }
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);

                            }
                        } else {
                            downloadSongAction();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A QuickPlay category hides both the auto-complete row and the lyrics link.
            // getSongCategory must return non-null here, because equals on null would throw and
            // the outer catch would skip the rest of the setup.
            if (UtilsKt.getPrefs().getSongCategory().equals("QuickPlay_SESSION")) {
                autocomple_c.setVisibility(View.GONE);
                tv_lyrics.setVisibility(View.GONE);

                L.m("play", "Song Quick Play");

            } else if (getIntent().getStringExtra("LyricsUrl") != null && getIntent().getStringExtra("LyricsUrl").trim().length() != 0) {
                tv_lyrics.setVisibility(View.VISIBLE);
                if (getIntent().getStringExtra("LyricsUrl").length() > 0) {
                    tv_lyrics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The URL is read again from the intent at click time and opened with
                            // ACTION_VIEW by whatever app handles it.
                            String lyrics_url = getIntent().getStringExtra("LyricsUrl");

                            Intent webIntent = new Intent(Intent.ACTION_VIEW);
                            webIntent.setData(Uri.parse(lyrics_url));
                            startActivity(webIntent);
                        }
                    });
                } else {
                    tv_lyrics.setVisibility(View.GONE);
                }


            } else {
                tv_lyrics.setVisibility(View.GONE);
            }


            //register for this
            IntentFilter intentFilterForNextSongName = new IntentFilter("Next_Song_In_PalyList");
            // registerAppReceiver keeps these receivers non-exported on API 33 and above.
            registerAppReceiver(nextSongInPlayList, intentFilterForNextSongName);

            IntentFilter intentFilter = new IntentFilter("MEDIA_CLOSE");
            registerAppReceiver(notificationsessionComplted, intentFilter);


            IntentFilter intentFiltererror = new IntentFilter(ACTION_SESSION__ERROR_COMPLETE);
            registerAppReceiver(errorReceiver, intentFiltererror);


            IntentFilter intentFilterSessionEnd = new IntentFilter("end_session");
            registerAppReceiver(endSession, intentFilterSessionEnd);
            IntentFilter intentFilterplaybtn = new IntentFilter("ENABLE_PLAY_MODE");
            // This receiver goes through LocalBroadcastManager, so it hears only in-process local
            // broadcasts, while the four above use context registration.
            LocalBroadcastManager.getInstance(this).registerReceiver(enableButton,
                    intentFilterplaybtn);


            // Shows the stored start timestamp; when a new session starts below, the text is
            // replaced with the formatted clock time.
            ses_start.setText(UtilsKt.getPrefs().getSessionStartTime());
            play_pause_text_value.setText(getResources().getString(R.string.str_pause));


            /**
             * Set song name or category
             */
            try {
                songId = UtilsKt.getPrefs().getSongId();
                songName = UtilsKt.getPrefs().getSongName();
                musicCategory = UtilsKt.getPrefs().getSongCategory();

                // This check uses the session type, while the earlier one used the song category.
                // Every branch hides autocomple_c and differs only in its log marker.
                if (UtilsKt.getPrefs().getSessionType().equals("QuickPlay_SESSION")) {
                    autocomple_c.setVisibility(View.GONE);
                    L.m("play", "1");


                } else if (songName == null) {
                    L.m("play", "3");

                    autocomple_c.setVisibility(View.GONE);
                } else {

                    if (musicCategory != null && musicCategory.equals("Music")) {
                        L.m("play", "4");

                        autocomple_c.setVisibility(View.GONE);
                    } else {
                        autocomple_c.setVisibility(View.GONE);
                        L.m("play", "4");

                    }
                }

                // The song name is shown when known; otherwise the view is removed from the
                // layout.
                TextView tv = (TextView) findViewById(R.id.song_name);
                if (songName != null)
                    tv.setText(songName);
                else
                    tv.setVisibility(View.GONE);
                L.m("play", " SessionProgress songName " + songName);
                L.m("play", " SessionProgress session " + UtilsKt.getPrefs().getSongCategory());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the service is already running, the screen was reopened mid-session. Only the
            // play-state flags and label are restored; no bind happens, so mServiceBound stays
            // false and mBoundService stays null.
            if (UtilsKt.isMyServiceRunning(BackGroundServiceForExoPlayer.class, this)) {

                displayUIonNotificationClick();

            } else {
                L.print(":// session started ");
                try {

                    long l = System.currentTimeMillis();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(l);

                    String format;
                    // Portuguese always uses the 24-hour form, and other languages follow the
                    // device setting. For 14:05, the result is "14:05" in the 24-hour form or
                    // "02:05 PM" in the 12-hour form, with the AM/PM marker in the default locale.
                    if (Locale.getDefault().getLanguage().equals("pt")) {
                        format = new SimpleDateFormat("HH:mm").format(calendar.getTime());

                    } else {
                        boolean is24Hourformat = UtilsKt.get24HourMode(this);
                        if (is24Hourformat) {
                            format = new SimpleDateFormat("HH:mm").format(calendar.getTime());

                        } else {

                            format = new SimpleDateFormat("hh:mm a").format(calendar.getTime());

                        }
                    }

                    ses_start.setVisibility(View.VISIBLE);
                    ses_start.setText(getResources().getString(R.string.str_Session_Started_at) + format);
                    // Clears the completed flag so the new session does not inherit a finished
                    // state.
                    UtilsKt.getPrefs().setSessionCompletedBoolFlag(false);
                    play_pause_text_value.setText("Pause");
                    isTaskActive = true;
                    L.m("play", "AlreadyPlayed Timw " + UtilsKt.getPrefs().getTotalSecondsPlayed());

                    //Passing data to the services
                    try {

                        // The service is started as well as bound, so it keeps running after this
                        // activity unbinds in the cancel button, the end button or onDestroy. The
                        // bind supplies mBoundService and the callbacks.
                        Intent startService = new Intent(this, BackGroundServiceForExoPlayer.class);
                        startService.setAction("STARTFOREGROUND_ACTION");
                        // from_class is forwarded only when it equals "home" or "Dash", ignoring
                        // case, and that case also hides the auto-complete row.
                        if (getIntent().hasExtra("from_class") && getIntent().getStringExtra("from_class") != null && (getIntent().getStringExtra("from_class").equalsIgnoreCase("home") || getIntent().getStringExtra("from_class").equalsIgnoreCase("Dash"))) {
                            autocomple_c.setVisibility(View.GONE);
                            L.print(":// from class session inclued " + getIntent().getStringExtra("from_class"));
                            startService.putExtra("from_class", getIntent().getStringExtra("from_class"));
                        } else {
                            L.print(":// from class session not inclued " + getIntent().getStringExtra("from_class"));

                        }
                        startService(startService);
                        bindService(startService, mServiceConnection, Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            /**
             * play/Pause click
             */
            play_pause_text_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isTaskActive) {
                        play_pause_text_value.setText(getResources().getString(R.string.str_play));
                        isTaskActive = false;
                        // Saves the current chrotimeWhenStopped value to prefs.
                        // displayUIToCompleteSession reads it back and cancels all notifications
                        // when it is zero.
                        UtilsKt.getPrefs().setChronoTimeWhenStopped(chrotimeWhenStopped);
                        isChronometerRunnig = false;
                        //boradcasting user clicked pause btn
                        LocalBroadcastManager.getInstance(SessionInProgress.this).sendBroadcast(new Intent("MEDIA_PAUSE"));

                    } else {
                        play_pause_text_value.setText("Pause");
                        isTaskActive = true;
                        isChronometerRunnig = true;
                        //boradcasting user clicked play btn
                        LocalBroadcastManager.getInstance(SessionInProgress.this).sendBroadcast(new Intent("MEDIA_PLAY"));

                    }
                }
            });

            /**
             * Canel Session clicked
             */
            cancel_session.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mServiceBound) {
                            unbindService(mServiceConnection);
                            mServiceBound = false;
                        }
                        playListSessionPref.edit().clear().apply();
                        UtilsKt.resetSessionValues();

                        LocalBroadcastManager.getInstance(SessionInProgress.this).sendBroadcast(new Intent("SESSION_DISSCARD"));

                        // NEW_TASK together with CLEAR_TASK replaces the back stack, so this
                        // screen cannot be returned to.
                        startActivity(new Intent(SessionInProgress.this, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        SessionInProgress.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            /**
             * Data will send only in online case
             */
            end_session_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.m("play", "isTaskActive " + isTaskActive);
                    try {
                        // The binding is dropped first; the session itself is closed through the
                        // "MEDIA_CLOSE" broadcast rather than through the binder.
                        if (mServiceBound) {
                            unbindService(mServiceConnection);
                            mServiceBound = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isTaskActive) {
                        play_pause_text_value.setText(getResources().getString(R.string.str_play));
                        isTaskActive = false;
                        isChronometerRunnig = false;

                    }
                    if (UtilsKt.isNetworkAvailable(getApplicationContext())) {

                        UtilsKt.getPrefs().setSessionEndTime(UtilsKt.getDeviceTimeStamp());
                        LocalBroadcastManager.getInstance(SessionInProgress.this).sendBroadcast(new Intent("MEDIA_CLOSE"));
                        // Both tasks use execute(), which on current Android runs AsyncTasks one
                        // at a time on a shared background thread, so the auto-complete post runs
                        // before SessionInitializeTask's request.
                        if (UtilsKt.getPrefs().getAutoCompleteBolFlag()) {
                            new ForeEndOnAutoCompleteON().execute();
                        }


                        // The duration argument is the total seconds played as a string; for
                        // example, "125" is sent as "2:05".
                        new SessionInitializeTask(UtilsKt.getPrefs().getUserToken(), UtilsKt.getDeviceTimeStamp(), String.valueOf(UtilsKt.getPrefs().getTotalSecondsPlayed())).execute();

                    } else {
                        // In the offline path, the broadcast goes out before the end time is
                        // stored, the reverse of the online order.
                        LocalBroadcastManager.getInstance(SessionInProgress.this).sendBroadcast(new Intent("MEDIA_CLOSE"));

                        UtilsKt.getPrefs().setSessionEndTime(UtilsKt.getDeviceTimeStamp());

                        HashMap<String, String> submitSessionMap = new HashMap<String, String>();

                        //collect all data and put it in map
                        submitSessionMap.put("StartTime", UtilsKt.getPrefs().getSessionStartTime());
                        submitSessionMap.put("EndTime", UtilsKt.getPrefs().getSessionEndTime());
                        submitSessionMap.put("StartHeartRate", UtilsKt.getPrefs().getHearRateStartValue());
                        submitSessionMap.put("EndHeartRate", UtilsKt.getPrefs().getHearRateEndValue());
                        submitSessionMap.put("StartMood", UtilsKt.getPrefs().getEmojiStartMood());
                        submitSessionMap.put("EndMood", UtilsKt.getPrefs().getEmojiEndMood());
                        // Formatted by getDurationValue; for example, 59 seconds becomes "0:59"
                        // and 600 becomes "10:00".
                        submitSessionMap.put("Duration", getDurationValue(String.valueOf(UtilsKt.getPrefs().getTotalSecondsPlayed())));
                        submitSessionMap.put("Notes", "");
                        submitSessionMap.put("Location", UtilsKt.getPrefs().getCity());
                        submitSessionMap.put("Latitude", UtilsKt.getPrefs().getLatitude());
                        submitSessionMap.put("Longitude", UtilsKt.getPrefs().getLongitude());
                        submitSessionMap.put("SessionId", UtilsKt.getPrefs().getSessionId());

                        // Uses endsWith, unlike the equals check in setup. QuickPlay sessions
                        // store empty music fields.
                        if (!UtilsKt.getPrefs().getSongCategory().endsWith("QuickPlay_SESSION")) {
                            submitSessionMap.put("MusicId", UtilsKt.getPrefs().getSongId());
                            submitSessionMap.put("MusicType", UtilsKt.getPrefs().getSongName());
                            submitSessionMap.put("MusicCategory", UtilsKt.getPrefs().getSongCategory());
                        } else {
                            submitSessionMap.put("MusicId", "");
                            submitSessionMap.put("MusicType", "");
                            submitSessionMap.put("MusicCategory", "");
                        }
                        UtilsKt.storeSession(submitSessionMap);

                        // The offline Confirmation gets an empty "response" extra, whereas the
                        // online path passes the server JSON.
                        startActivity(new Intent(getApplicationContext(), Confirmation.class)
                                .putExtra("response", ""));

                        SessionInProgress.this.finish();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // queryAllDownLoadedSongs must run first, because checkIfSongIsDownloaded reads the name
        // set it builds.
        queryAllDownLoadedSongs();
        checkIfSongIsDownloaded();
    }

    /**
     * From API 33, a runtime receiver can be registered with RECEIVER_NOT_EXPORTED so that
     * broadcasts from other apps do not reach it. Older versions use the plain overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Turns a string of whole seconds into minutes and seconds; a non-numeric string makes
     * parseInt throw NumberFormatException. Under a minute there is no padding, so 7 becomes
     * "0:7". Otherwise 125 gives mins 2 and sec 5, hence "2:05", and 3725 gives "62:05" because
     * hours are not split out.
     */
    private String getDurationValue(String pause) {
        String formatedDuration = "0:00";
        float gss = Integer.parseInt(pause);
        L.m("play", "gss" + gss);
        if (gss < 60) {
            formatedDuration = "0:" + (int) gss;
            L.m("play", "gss " + formatedDuration);
        } else {

            int mins = (int) (gss / 60);

            int sec = (int) (gss - (mins * 60));
            L.m("play", "gss 2" + sec);

            if (sec < 10) {
                formatedDuration = mins + ":0" + sec;

            } else
                formatedDuration = mins + ":" + sec;
            L.m("play", "shareMins 3" + formatedDuration);

        }
        return formatedDuration;
    }

    /**
     * Removes the receivers and drops the binding if one exists. Because the service was also
     * started, unbinding does not stop it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Unregistering all the broadcasts
        L.m("vvv", "unregister all Broadcast");

        unregisterReceiver(notificationsessionComplted);
        unregisterReceiver(errorReceiver);

        unregisterReceiver(endSession);
        // enableButton was registered with LocalBroadcastManager, so it must be removed through
        // the same manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(enableButton);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(nextSongInPlayList);
        unregisterReceiver(nextSongInPlayList);

        try {
            if (mServiceBound) {
                unbindService(mServiceConnection);
                mServiceBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Thread.interrupted clears the calling thread's interrupt status; the returned value
            // is discarded.
            Thread.interrupted();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Thread.interrupted();

    }

    /**
     * Leaving out super is what blocks back navigation. The screen closes through cancel, end, or
     * the clear_session_screen message.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is ignored while a session is in progress
    }

    /**
     * Completes the session when "MEDIA_CLOSE" arrives. It runs once per instance, records the end
     * time, posts the end request only when online, and disables play/pause. Offline, nothing is
     * posted or stored here, unlike in the end button.
     */
    private void displayUIToCompleteSession() {
        isClassRecreated = true;
        L.m("play", " displayUIToCompleteSession $$$$$$$$$$$$$$$$$$$$$$ ");

        chrotimeWhenStopped = UtilsKt.getPrefs().getChronoTimeWhenStopped();
        // A zero stored value means the pause click never saved a nonzero chrotimeWhenStopped; in
        // that case every notification of the app is cancelled.
        if (chrotimeWhenStopped == 0) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }

        UtilsKt.getPrefs().setSessionEndTime(UtilsKt.getDeviceTimeStamp());

        if (UtilsKt.isNetworkAvailable(this)) {

            new SessionInitializeTask(UtilsKt.getPrefs().getUserToken(), UtilsKt.getDeviceTimeStamp(), String.valueOf(UtilsKt.getPrefs().getTotalSecondsPlayed())).execute();
        }

        play_pause_text_value.setText(getResources().getString(R.string.str_play));
        // Disabling the button stops further "MEDIA_PLAY" broadcasts from a finished session.
        play_pause_text_value.setEnabled(false);
    }

    /**
     * The argument is treated as milliseconds. For example, 3,725,000 gives 1 h, 2 min and 5 s, so
     * "01:02:05"; 125,000 gives "02:05". Hours wrap at 24, so 25 hours shows as "01:00:00".
     */
    public String convert(long seconds) {
        int hr = (int) TimeUnit.MILLISECONDS.toHours(seconds) % 24;
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(seconds) % 60;
        int sec = (int) TimeUnit.MILLISECONDS.toSeconds(seconds) % 60;
        if (hr != 0) {
            return String.format("%02d:%02d:%02d", hr, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    /**
     * Restores the screen as playing without asking the service for its real state.
     */
    private void displayUIonNotificationClick() {
        L.m("play", "displayUIonNotificationClick ");
        isChronometerRunnig = true;
        play_pause_text_value.setText(getResources().getString(R.string.str_pause));
        isTaskActive = true;
    }

    /**
     * Stores the text in counter and posts a TIMER message, so the view is updated only from
     * mHandler.
     */
    @Override
    public void updateTimer(String time) {
        System.out.println(":// timer getStarted => " + time);

        counter = time;
        Message msg = mHandler.obtainMessage();

        Bundle bundle = new Bundle();
        bundle.putString(MSG_KEY, "TIMER");
        msg.setData(bundle);
        //send message, msgKey will make ui to differentiate from timer event and device type event
        mHandler.sendMessage(msg);

    }

    /**
     * A Handler with no arguments attaches to the Looper of the thread that creates it, which is
     * the thread that builds the activity. Unknown or null keys are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            try {

                String msgKey = message.getData().getString(MSG_KEY);
                L.print(":// messge msgKey " + msgKey);
                if (msgKey != null && msgKey.equalsIgnoreCase("TIMER")) {
                    txtTimerView.setText(counter);

                    // Once the service's static completion flag is set, a visible auto-complete
                    // row becomes INVISIBLE, keeping its space in the layout unlike GONE.
                    if (BackGroundServiceForExoPlayer.songOnCompleteionReached) {
                        if (autocomple_c.getVisibility() == View.VISIBLE) {
                            autocomple_c.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (msgKey != null && msgKey.equalsIgnoreCase("media_paused")) {
                    play_pause_text_value.setText(getResources().getString(R.string.str_play));
                    isTaskActive = false;
                } else if (msgKey != null && msgKey.equalsIgnoreCase("media_played")) {
                    play_pause_text_value.setText(getResources().getString(R.string.str_pause));

                    isTaskActive = true;
                } else if (msgKey != null && msgKey.equalsIgnoreCase("clear_session_screen")) {
                    L.print(":// finish session screen");

                    // Closes the screen without submitting anything.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * songStatus becomes the message key, so only strings that match a handler branch, such as
     * "media_paused" or "media_played", change the UI.
     */
    @Override
    public void updateUI(String songStatus) {
        try {
            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString(MSG_KEY, songStatus);
            msg.setData(bundle);
            //send message, msgKey will make ui to differentiate from timer event and device type event
            mHandler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status string is the key, so "clear_session_screen" finishes the activity and other
     * values are ignored.
     */
    @Override
    public void clearSessionScreen(String sessionStatus) {

        try {

            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString(MSG_KEY, sessionStatus);
            msg.setData(bundle);
            //send message, msgKey will make ui to differentiate from timer event and device type event
            mHandler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of ending online. It posts the final session fields and, when the reply says
     * "Y", opens Confirmation with the raw JSON. It finishes the activity whenever the reply
     * parses; when the request fails or returns null, the screen stays open with the HUD hidden.
     */
    public class SubmitSessionTask extends AsyncTask<String, Void, Boolean> implements DialogInterface.OnCancelListener {

        String userID, startMood, endMood, startTime, endTime, durationVal, latVal, longVal, note_txt, SubscribedUser;
        SharedPreferences inAppUserRegPref;
        String regResponse;

        public SubmitSessionTask(String latitude, String longitude, String startTimeV, String endTimeV, String moodStart, String moodEnd, String uid, String duration, String notes_type_txt) {
            userID = uid;
            startTime = startTimeV;
            endTime = endTimeV;
            startMood = moodStart;
            endMood = moodEnd;
            note_txt = notes_type_txt;
            // The duration is formatted when the task is built; for example, "90" becomes "1:30".
            durationVal = getDurationValue(duration);
            latVal = latitude;
            longVal = longitude;
            // SubscribedUser is "Y" or "N" according to the purchase flag.
            if (UtilsKt.getPrefs().getPurchaseFlag()) {
                SubscribedUser = "Y";
            } else {
                SubscribedUser = "N";
            }
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {

                HashMap<String, String> params1 = new HashMap<String, String>();

                // EndTime is a new device timestamp taken when the request is sent.
                params1.put("EndTime", UtilsKt.getDeviceTimeStamp());
                params1.put("AfterEmoji", endMood);
                params1.put("AfterEmoji", endMood);
                params1.put("UserId", userID);
                L.m("play", "duration Val : " + durationVal);

                params1.put("Duration", durationVal);
                params1.put("PauseDuration", String.valueOf(UtilsKt.getPrefs().getSessionPausedDurationInSeconds()));
                params1.put("SubscribedUser", SubscribedUser);
                params1.put("EndHeartRate", UtilsKt.getPrefs().getHearRateEndValue());

                // PlaylistSessionId is always sent, even when empty. A non-empty value marks a
                // playlist session, whose SessionId then comes from CREATE_SESSION_PARAMS instead
                // of the main prefs.
                params1.put("PlaylistSessionId", playListSessionPref.getString("PlaylistSessionId", ""));

                if (!playListSessionPref.getString("PlaylistSessionId", "").isEmpty()) {
                    params1.put("SessionId", playListSessionPref.getString("SessionId", ""));
                    System.out.println(":// submitsession end playlist " + playListSessionPref.getString("SessionId", ""));
                } else {
                    params1.put("SessionId", UtilsKt.getPrefs().getSessionId());
                    System.out.println(":// submitsession end guided " + UtilsKt.getPrefs().getSessionId());
                }
                // The three placeholder note texts count as no note. Callers pass "", which
                // matches none of them, so Notes is sent as "" and PrivacySetting is left out.
                if (!note_txt.equals("Your Notes") && !note_txt.equals("Deine Notizen") && !note_txt.equals("Suas notas")) {
                    params1.put("Notes", note_txt);

                } else {
                    params1.put("Notes", "");
                    params1.put("PrivacySetting", "");

                }

                // Any exception from the post makes doInBackground return false, which
                // onPostExecute treats as failure.
                regResponse = new PostHelper().performPostCall("https://sessions-api.example/Intuition/public/v1.1/session/endsession", params1, SessionInProgress.this);
                L.m("res", "Session Sub RES " + regResponse);
            } catch (Exception e) {
                e.printStackTrace();
                L.m("sub", " Error  " + e.getLocalizedMessage());
                return false;
            }
            return true;
        }


        /**
         * Shadows the activity's method of the same name inside this task and gives the same
         * minutes-and-seconds output.
         */
        private String getDurationValue(String pause) {
            String formatedDuration = "0:00";
            float gss = Integer.parseInt(pause);
            L.m("play", "gss" + gss);
            if (gss < 60) {
                formatedDuration = "0:" + (int) gss;
                L.m("play", "gss " + formatedDuration);
            } else {

                int mins = (int) (gss / 60);

                int sec = (int) (gss - (mins * 60));
                L.m("play", "gss 2" + sec);

                if (sec < 10) {
                    formatedDuration = mins + ":0" + sec;

                } else
                    formatedDuration = mins + ":" + sec;
                L.m("play", "shareMins 3" + formatedDuration);

            }
            return formatedDuration;
        }

        @Override
        protected void onPostExecute(Boolean res) {

            try {
                ProgressHUD.Companion.hide();

                // commit writes synchronously, blanking PlaylistSessionId before the reply is
                // handled, so a later session does not send the old id.
                playListSessionPref.edit().putString("PlaylistSessionId", "").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null reply or a failed request leaves the activity open; the HUD was already
            // hidden above.
            if (res && regResponse != null) {
                //handle response
                try {
                    JSONObject jsonObject = new JSONObject(regResponse);
                    JSONObject respObj = jsonObject.getJSONObject("response");

                    if (respObj.getString("success").equals("Y")) {
                        L.m("play", "Response " + regResponse);
                        startActivity(new Intent(getApplicationContext(), Confirmation.class)
                                .putExtra("response", regResponse));

                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.could_not_submit_session), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both a "Y" and a non-"Y" reply; a JSONException skips it, leaving
                    // the screen open.
                    SessionInProgress.this.finish();
                } catch (JSONException e) {
                    L.m("sub", " error " + e.getLocalizedMessage());

                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            try {
                // Hides the HUD if a cancel is reported for this task.
                ProgressHUD.Companion.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First step of ending online. It shows the HUD, posts end time, duration, pause duration and
     * session id, and on a "Y" reply chains into SubmitSessionTask.
     */
    public class SessionInitializeTask extends AsyncTask<String, Void, Boolean> implements DialogInterface.OnCancelListener {

        /**
         * Keys into the server JSON; onPostExecute needs a shape like
         * {"response":{"success":"Y"}}.
         */
        public static final String TAG_RESPONSE = "response";
        public static final String TAG_META = "meta";
        public static final String TAG_SERVER_CURRENT_TIME = "server_current_time";
        public static final String TAG_SUCCESS = "success";
        public static final String TAG_SESSIONID = "SessionId";
        String regResponse, userID, endTime, durationVal;

        /**
         * Applies the same minutes-and-seconds rule as getDurationValue; for example, "600"
         * becomes "10:00". A non-numeric duration throws here, in the caller.
         */
        public SessionInitializeTask(String userIDConst, String endTimeStamp, String duration) {
            endTime = endTimeStamp;
            L.m("play", "duration value recived" + duration);
            userID = userIDConst;
            float gss = Integer.parseInt(duration);
            if (gss < 60) {
                durationVal = "0:" + (int) gss;
            } else {

                int mins = (int) (gss / 60);

                int sec = (int) (gss - (mins * 60));
                if (sec < 10) {
                    durationVal = mins + ":0" + sec;

                } else
                    durationVal = mins + ":" + sec;
            }
            L.m("play", "after duration " + durationVal);


        }

        @Override
        protected void onPreExecute() {
            try {
                Thread.interrupted();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // The HUD is shown here and hidden in SubmitSessionTask.onPostExecute, in onCancel, or in
            // onPostExecute when endintersession fails or says no.
            ProgressHUD.Companion.show(SessionInProgress.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                HashMap<String, String> mPostParams = new HashMap<>();
                mPostParams.put("EndTime", endTime);
                mPostParams.put("UserId", UtilsKt.getPrefs().getUserToken());
                mPostParams.put("Duration", durationVal);
                // Pause duration is sent as plain seconds, not in minutes-and-seconds form.
                mPostParams.put("PauseDuration", String.valueOf(UtilsKt.getPrefs().getSessionPausedDurationInSeconds()));
                mPostParams.put("SessionId", UtilsKt.getPrefs().getSessionId());
                regResponse = new PostHelper().performPostCall("https://sessions-api.example/Intuition/public/v1.1/session/endintersession", mPostParams, SessionInProgress.this);
                L.print(":// endintersession response " + regResponse);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean res) {

            if (res && regResponse != null) {
                //       handle response

                try {
                    JSONObject respObj = new JSONObject(regResponse).getJSONObject(TAG_RESPONSE);
                    if (respObj.getString(TAG_SUCCESS).equals("Y")) {
                        // On success the session is finished by SubmitSessionTask with a blank
                        // note. The return leaves the HUD up for that task to hide.
                        if (UtilsKt.getPrefs().getSessionId().isEmpty()) {
                            new SubmitSessionTask(UtilsKt.getPrefs().getLatitude(), UtilsKt.getPrefs().getLongitude(), UtilsKt.getPrefs().getSessionStartTime(), UtilsKt.getPrefs().getSessionEndTime()
                                    , UtilsKt.getPrefs().getEmojiStartMood(), UtilsKt.getPrefs().getEmojiEndMood(),
                                    UtilsKt.getPrefs().getUserToken(), String.valueOf(UtilsKt.getPrefs().getTotalSecondsPlayed()), "").execute("");
                        } else {
                            new SubmitSessionTask(UtilsKt.getPrefs().getLatitude(), UtilsKt.getPrefs().getLongitude(), UtilsKt.getPrefs().getSessionStartTime(), UtilsKt.getPrefs().getSessionEndTime()
                                    , UtilsKt.getPrefs().getEmojiStartMood(), UtilsKt.getPrefs().getEmojiEndMood(),
                                    UtilsKt.getPrefs().getUserToken(), String.valueOf(UtilsKt.getPrefs().getTotalSecondsPlayed()), "").execute("");
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on a false result, a null reply, a non-"Y" answer or a JSON error.
            ProgressHUD.Companion.hide();
        }


        @Override
        public void onCancel(DialogInterface dialog) {
            try {
                ProgressHUD.Companion.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the button and downloads the current song using the URL and name stored in prefs.
     */
    private void downloadSongAction() {
        try {
            imgDownload.setVisibility(View.GONE);

            String songUrl = UtilsKt.getPrefs().getSongUrl();
            String songname = UtilsKt.getPrefs().getSongName();
            downloadByDownLoadManager(songUrl, songname);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the set from the IntuitionSongs folder, creating the folder if absent. listFiles
     * returns null when the path is not a readable directory, which leaves the set empty.
     */
    private void queryAllDownLoadedSongs() {
        downloadedSongsNames = null;
        downloadedSongsNames = new HashSet<>();
        File FileDR = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IntuitionSongs");
        if (!FileDR.exists()) {
            FileDR.mkdirs();
        }
        L.m("play", " file " + FileDR.getAbsolutePath());
        File list[] = FileDR.listFiles();
        if (list != null) {
            for (File file : list) {
                L.m("play", " External list file " + file.getName());
                downloadedSongsNames.add(file.getName());
            }
        }
        L.m("play", "final downloaded list  " + downloadedSongsNames.toString());
    }

    /**
     * Compares the file on disk with the stored download list. A file with no stored entry is
     * deleted unless a download is in progress; a stored match keeps the file.
     */
    private void checkIfSongIsDownloaded() {
        try {
            //IF current download audio name is present in external directory
            if (downloadedSongsNames.contains(UtilsKt.getPrefs().getSongName() + ".mp3")) {


                boolean isFoundMATCH = false;
                //So it may be downloading or durlay is already downloaded

                ArrayList<HashMap<String, String>> downloaded_STORED = getStoredSongs();
                L.m("play", "arraylisy values in DB in MusicDetail " + downloaded_STORED.toString());


                // An empty stored list with no download running means every file in the folder is
                // deleted, not just this song's file.
                if (downloaded_STORED.size() == 0 && !App.Companion.getDOWNLOADING_IN_PROGRESS()) {

                    //means there is nothingstored, so del all songs available in external directory
                    L.m("play", "nothing present in DB so clear all");

                    File list1[] = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IntuitionSongs").listFiles();
                    if (list1 != null) {
                        for (File file : list1) {
                            L.m("play", "Deleting  ecternal files " + file.getName());
                            file.delete();
                        }
                    }
                    imgDownload.setVisibility(View.GONE);

                    imgDownload.setEnabled(true);
                    imgDownload.setAlpha(1f);
                } else {
                    //OK, so we found some songs in the DB, now check our song says downlaoding
                    L.m("play", "Few songs are in DB ");

                    for (int i = 0; i < downloaded_STORED.size(); i++) {

                        L.m("dow", "SONG NAME in DB  " + downloaded_STORED.get(i).get("Name"));
                        // Uses a substring match, so a current song named "Rain" also matches a
                        // stored "Rain Forest".
                        if (downloaded_STORED.get(i).get("Name").contains(UtilsKt.getPrefs().getSongName())) {
                            // our song is downlaoding. So disable download image in DAsh
                            imgDownload.setVisibility(View.GONE);

                            imgDownload.setEnabled(false);
                            imgDownload.setAlpha(0.3f);//set opacity less

                            L.m("play", "SONG is FOUND in DB also so break " + true);
                            isFoundMATCH = true;
                            break;
                        }


                    }
                    // The file exists but no stored entry names it, so only this song's file is
                    // removed, unless a download is still running.
                    if (!isFoundMATCH) {
                        //means Array Downloaded List has few songs, but NOT MATCHED with downloading Song, so
                        // delete from External and set image to Downloader
                        File list1 = Environment.getExternalStorageDirectory();
                        File fileToDelete = new File(list1.getAbsolutePath() + "/IntuitionSongs/");
                        if (fileToDelete.exists()) {
                            File file = new File(fileToDelete, UtilsKt.getPrefs().getSongName() + ".mp3");
                            if (file.exists() && !App.Companion.getDOWNLOADING_IN_PROGRESS()) {
                                L.m("play", "SONG delete from External ");
                                file.delete();
                            }
                        }
                        imgDownload.setVisibility(View.GONE);

                        imgDownload.setEnabled(true);
                        imgDownload.setAlpha(1f);
                    } else {
                        //means our song is available
                        L.print(":// song already downloaded");

                    }
                }

            } else {

                //Either out file is not present in external directory and MAY BE present Downloading directory or not
                imgDownload.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Parses the downloaded-songs JSON array from prefs into maps with the eight keys below. An
     * empty string gives an empty list. An object missing a key throws JSONException, which is
     * caught, so the songs parsed before it are returned.
     */
    private ArrayList<HashMap<String, String>> getStoredSongs() {
        ArrayList<HashMap<String, String>> downloaded_STORED = new ArrayList<>();
        String storedDownloadedSongs = "";
        try {
            storedDownloadedSongs = UtilsKt.getPrefs().getDownloadedSongDetails();
            if (!storedDownloadedSongs.isEmpty()) {
                JSONArray downloadSongsJArray = new JSONArray(storedDownloadedSongs);

                for (int jobj = 0; jobj < downloadSongsJArray.length(); jobj++) {
                    HashMap<String, String> song = new HashMap<String, String>();
                    song.put("Id", downloadSongsJArray.getJSONObject(jobj).getString("Id"));
                    song.put("Price", downloadSongsJArray.getJSONObject(jobj).getString("Price"));
                    song.put("Name", downloadSongsJArray.getJSONObject(jobj).getString("Name"));
                    song.put("AndroidUrl", downloadSongsJArray.getJSONObject(jobj).getString("AndroidUrl"));
                    song.put("Image", downloadSongsJArray.getJSONObject(jobj).getString("Image"));
                    song.put("LoopFlag", downloadSongsJArray.getJSONObject(jobj).getString("LoopFlag"));
                    song.put("Duration", downloadSongsJArray.getJSONObject(jobj).getString("Duration"));
                    song.put("DurationExceptionFlag", downloadSongsJArray.getJSONObject(jobj).getString("DurationExceptionFlag"));
                    downloaded_STORED.add(song);
                    L.print(":// download completed recorded list " + song.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloaded_STORED;
    }

    /**
     * Hands the download to DownloadIntentService. The song_details map uses the same keys
     * getStoredSongs reads, plus MusicCategory, with AndroidUrl set to the local destination path.
     */
    private void downloadByDownLoadManager(String downloadUrl, String deviceMusicName) {

        try {
            imgDownload.setClickable(false);
            imgDownload.setVisibility(View.GONE);
            imgDownload.setAlpha(0.3f);//set opacity less
            imgDownload.setEnabled(false);
            L.m("mylog", "dir to store IntuitionSongs");

            File externalFilesDir = Environment.getExternalStorageDirectory();
            File exportDir = new File(externalFilesDir.getAbsolutePath() + File.separator + "IntuitionSongs" + File.separator);
            HashMap<String, String> hashMap = new HashMap<>();
            String path = (Environment.getExternalStorageDirectory().getAbsolutePath()) + File.separator + "IntuitionSongs" + File.separator + deviceMusicName + ".mp3";
            hashMap.put("Id", UtilsKt.getPrefs().getSongId());
            hashMap.put("Price", "");
            hashMap.put("MusicCategory", UtilsKt.getPrefs().getSongCategory());
            hashMap.put("DurationExceptionFlag", "");
            // The duration's colon becomes a dot; for example, "12:30" is stored as "12.30".
            hashMap.put("Duration", UtilsKt.getPrefs().getSongDuration().replace(":", "."));
            hashMap.put("Image", UtilsKt.getPrefs().getSongImageUrl());
            hashMap.put("LoopFlag", "");
            hashMap.put("Name", UtilsKt.getPrefs().getSongName());
            hashMap.put("AndroidUrl", path);

            // The bare name is added to the set right away, before the service finishes.
            downloadedSongsNames.add(deviceMusicName);
            // Extras give the target folder, the file name with ".mp3", the source URL and the
            // details map; HashMap is Serializable, so putExtra accepts it.
            startService(new Intent(this, DownloadIntentService.class)

                    .putExtra("DOWNLOAD_PATH", exportDir.getAbsolutePath())
                    .putExtra("FILE_NAME", deviceMusicName + ".mp3")
                    .putExtra("FILE_URL", downloadUrl)
                    .putExtra("song_details", hashMap)

            );
            L.m("play", "place where its downloaded " + Uri.withAppendedPath(Uri.fromFile(exportDir), deviceMusicName + ".mp3"));
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an auto-complete end with AutoCompleteFlag "Y" and the duration in whole minutes; for
     * example, 150 seconds is sent as "2" and 59 as "0". The reply is parsed but its success value
     * is not stored.
     */
    public class ForeEndOnAutoCompleteON extends AsyncTask<String, Void, Boolean> implements DialogInterface.OnCancelListener {
        String dataregResponse = "", SubscribedUser;
        int pauseDuration;
        int duration;

        @Override
        protected void onPreExecute() {
            if (UtilsKt.getPrefs().getPurchaseFlag()) {
                SubscribedUser = "Y";
            } else {
                SubscribedUser = "N";
            }

            pauseDuration = UtilsKt.getPrefs().getSessionPausedDurationInSeconds();
            duration = UtilsKt.getPrefs().getSongDurationInSecondsSetManually();
            L.m("ses", "duration set  " + duration);
            L.m("ses", "duration set at auto complete  " + duration);

            // A zero manual duration falls back to the song's own duration in seconds.
            if (duration == 0) {

                duration = UtilsKt.getPrefs().getSongDurationInSeconds();
            }
        }


        @Override
        protected Boolean doInBackground(String... arg0) {
            try {

                HashMap<String, String> mPostParams = new HashMap<>();
                mPostParams.put("UserId", UtilsKt.getPrefs().getUserToken());
                mPostParams.put("Duration", String.valueOf(duration / 60));
                mPostParams.put("SessionId", UtilsKt.getPrefs().getSessionId());
                mPostParams.put("AutoCompleteFlag", "Y");
                mPostParams.put("SubscribedUser", SubscribedUser);

                dataregResponse = new PostHelper().performPostCall("https://sessions-api.example/Intuition/public/v1.1/session/endautocompletesession", mPostParams, SessionInProgress.this.getApplicationContext());
                L.m("res", "res fore end when auto complete is Y res " + dataregResponse);
                //check for the abort

                if (isCancelled())
                    return false;
                // A null reply counts as failure; any exception also returns false.
                if (dataregResponse != null) {

                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }


        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {//success
                    // A malformed reply throws inside the try and is only printed.
                    JSONObject jsonObject = new JSONObject(dataregResponse);
                    JSONObject statusObj = jsonObject.getJSONObject("response");
                    statusObj.getString("success").equals("Y");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
    /**
     * Posts to the same auto-complete endpoint with the duration in minutes-and-seconds form and
     * no AutoCompleteFlag. On a "Y" reply, the raw response is saved in prefs as the auto-complete
     * confirmation.
     */
    public class OnAutoComplete extends AsyncTask<String, Void, Boolean> implements DialogInterface.OnCancelListener {
        String dataregResponse = "", SubscribedUser;
        int pauseDuration, duration;
        String durationVal;

        @Override
        protected void onPreExecute() {
            if (UtilsKt.getPrefs().getPurchaseFlag()) {
                SubscribedUser = "Y";
            } else {
                SubscribedUser = "N";
            }

            pauseDuration = UtilsKt.getPrefs().getSessionPausedDurationInSeconds();
            duration = UtilsKt.getPrefs().getSongDurationInSecondsSetManually();
            L.m("ses", "duration set  " + duration);
            L.m("ses", "duration set at auto complete  " + duration);

            if (duration == 0) {

                duration = UtilsKt.getPrefs().getSongDurationInSeconds();
            }
            L.m("ses", "duration No duration  set get actual  " + duration);
            // For example, 1800 seconds becomes "30:00" and 45 becomes "0:45".
            float gss = duration;
            if (gss < 60) {
                durationVal = "0:" + (int) gss;
            } else {

                int mins = (int) (gss / 60);

                int sec = (int) (gss - (mins * 60));
                if (sec < 10) {
                    durationVal = mins + ":0" + sec;

                } else
                    durationVal = mins + ":" + sec;
            }
            L.m("res", "final " + durationVal);
        }


        @Override
        protected Boolean doInBackground(String... arg0) {
            try {

                HashMap<String, String> mPostParams = new HashMap<>();
                mPostParams.put("UserId", UtilsKt.getPrefs().getUserToken());
                mPostParams.put("Duration", durationVal);
                mPostParams.put("SessionId", UtilsKt.getPrefs().getSessionId());
                mPostParams.put("SubscribedUser", SubscribedUser);
                dataregResponse = new PostHelper().performPostCall("https://sessions-api.example/Intuition/public/v1.1/session/endautocompletesession", mPostParams, SessionInProgress.this.getApplicationContext());
                L.m("res", "res AutocompleteOn  res " + dataregResponse);
                //check for the abort
                if (isCancelled())
                    return false;
                if (dataregResponse != null) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
            }

            // Reached when the post throws; the exception is swallowed.
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            try {

                if (result) {//success
                    JSONObject jsonObject = new JSONObject(dataregResponse);
                    JSONObject statusObj = jsonObject.getJSONObject("response");
                    if (statusObj.getString("success").equals("Y")) {
                        UtilsKt.getPrefs().setAutoCompleteConfirmationResponse(dataregResponse);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * Asks the server to close the auto-close session for the stored user and session id. On a "Y"
     * reply, it clears the saved confirmation and turns off the auto-complete flag that the end
     * button checks.
     */
    public class CloseAutoSession extends AsyncTask<String, Void, Boolean> implements DialogInterface.OnCancelListener {
        String dataregResponse = "";

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected Boolean doInBackground(String... arg0) {
            try {

                HashMap<String, String> mPostParams = new HashMap<>();
                mPostParams.put("UserId", UtilsKt.getPrefs().getUserToken());
                mPostParams.put("SessionId", UtilsKt.getPrefs().getSessionId());

                dataregResponse = new PostHelper().performPostCall("https://sessions-api.example/Intuition/public/v1.1/CloseAutoCloseSession", mPostParams, SessionInProgress.this.getApplicationContext());
                L.m("res", "res wogsign res " + dataregResponse);
                //check for the abort
                if (isCancelled())
                    return false;
                if (dataregResponse != null) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after an exception is printed, so a failed post is reported as false.
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            try {

                if (result) {//success

                    JSONObject jsonObject = new JSONObject(dataregResponse);
                    JSONObject statusObj = jsonObject.getJSONObject("response");
                    if (statusObj.getString("success").equals("Y")) {
                        // Clearing both values means a later end press no longer starts
                        // ForeEndOnAutoCompleteON.
                        UtilsKt.getPrefs().setAutoCompleteConfirmationResponse("");
                        UtilsKt.getPrefs().setAutoCompleteBolFlag(false);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

}
