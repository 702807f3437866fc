/*
 * Runs a foreground service that times a listening session and plays its track with an ExoPlayer,
 * either streamed from a URL or read from a local encrypted file through
 * EncryptedFileDataSourceFactory. onStartCommand keeps the start intent in a static field and
 * builds the decrypting cipher; a bound activity then calls registerClient and startSession, which
 * picks the session length, posts the notification, starts a once-per-second Timer and starts
 * playback. The timer, local broadcasts, and the phone-call, connectivity and audio-focus
 * callbacks all share isPaused, the player and the counters, and the timer writes the counters to
 * prefs on every tick. When the counted seconds reach the target, or a stop action arrives, the
 * session ends and is reported to a server when online, and onDestroy releases everything through
 * cleanObjects.
 */
package com.ralnetia.intuitionprocess.player;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.downloads.DownloadIntentService;
import com.ralnetia.intuitionprocess.downloads.EncryptedFileDataSourceFactory;
import com.ralnetia.intuitionprocess.session.Confirmation;
import com.ralnetia.intuitionprocess.session.SessionInProgress;
import com.ralnetia.intuitionprocess.utility.L;
import com.ralnetia.intuitionprocess.utility.PostHelper;
import com.ralnetia.intuitionprocess.utility.UtilsKt;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class BackGroundServiceForExoPlayer extends Service implements ExoPlayer.EventListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * One bandwidth meter serves every player this class builds, in both initializePlayer and
     * playDownloadedSong, and also the encrypted data source factory, because the field is static
     * and shared by all instances.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * A separate framework player that is only released in cleanObjects; no playback in this class
     * goes through it.
     */
    MediaPlayer intervalPlayer = new MediaPlayer();
    /**
     * The same id is passed to every startForeground call, so each timer tick replaces the one
     * notification rather than adding another.
     */
    private final int myNotificationId = 1;

    /**
     * Set when the track ends or when the counted seconds reach totalSecondsToPlay, and cleared by
     * onStartCommand. onAutoCompleteOn checks it to finish a session whose target was already
     * passed while auto-complete was off. Being static, it is shared beyond one instance.
     */
    public static boolean songOnCompleteionReached;

    /**
     * Clock parts shown in the notification and UI; the timer task advances them, rolling seconds
     * into minutes and minutes into hours.
     */
    private int newSeconds;
    private int newMin;
    private int newhrs;

    /**
     * Last formatted clock text, such as 05:09 or 1:00:00, rebuilt on each unpaused tick and saved
     * to prefs.
     */
    private String tTime = null;
    private IBinder mBinder = new MyBinder();

    private AudioManager audioManager = null;
    private BroadcastReceiver noisyReceiver = null;
    private IntentFilter noisyIntentFilter = null;
    /**
     * True when the song file is in the songs folder or the category is music_library; it decides
     * between playDownloadedSong and streaming.
     */
    private boolean isSongDownloded;
    /**
     * Seconds counted while not paused, compared with totalSecondsToPlay on every tick. A
     * totalSecondsToPlay of 0 means the session has no target and never ends by count.
     */
    int totalSecondsPlayed;
    int totalSecondsToPlay;
    /**
     * startSession sets this to 0, so the sum that saveValuesInPrefence stores equals
     * totalSecondsPlayed.
     */
    int previouslyStoredSessionInSeconds;

    /**
     * Holds the single per-second task. A cancelled java.util.Timer cannot schedule again, so one
     * service instance runs one timed session.
     */
    private Timer timer = new Timer();

    private TelephonyManager telephonyManager;
    private PhoneStateListener listener;
    /**
     * Set by OFFHOOK or RINGING; the IDLE call state resumes playback only when this is set.
     */
    boolean inCall;
    /**
     * Played seconds captured when the player goes idle; the connectivity receiver uses it to seek
     * back once the network returns.
     */
    long resumeSeconds = 0;

    /**
     * Decrypt-mode cipher built in onStartCommand from the key, IV and transformation held by
     * DownloadIntentService, then handed with the key and IV to EncryptedFileDataSourceFactory.
     */
    private Cipher mCipher;

    SecretKeySpec mSecretKeySpec = null;
    IvParameterSpec mIvParameterSpec = null;
    private SimpleExoPlayer mediaPlayer;
    /**
     * Current progressive source, wrapped by loopingSource when the loop flag is Y; the
     * connectivity receiver re-prepares whichever of the two is set.
     */
    MediaSource mediaSource;
    LoopingMediaSource loopingSource;
    /**
     * Position in ms, saved when a player error is caused by an HTTP data source failure;
     * preparePlayer seeks to it before preparing, so a rebuilt stream continues from there.
     */
    long playbackPosition;
    /**
     * Set when connectivity drops while a song URL is set; the next connected broadcast resumes
     * playback only if this is set, and then clears it.
     */
    boolean disconnectedPreviously;
    boolean errorBool;

    @Override
    public void onLoadingChanged(boolean isLoading) {
        L.m("play", "Load State " + isLoading);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Callbacks the bound activity implements. registerClient stores it, and the timer, the
     * auto-complete receiver and audio-focus changes call it. The timer's first tick runs as soon
     * as startSession schedules it, so the client is expected to be registered by then.
     */
    public interface IUpdateTimerOnUI {
        void updateTimer(final String formattedTime);

        void updateUI(String action);

        void clearSessionScreen(String action);
    }

    IUpdateTimerOnUI iUpdateTimerOnUI;
    /**
     * A drop while a song URL is set marks disconnectedPreviously, and the next connected
     * broadcast resumes the stream at the point recorded when the player went idle. Any exception
     * in the handler is caught and logged.
     */
    private final BroadcastReceiver conectivity_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean status = UtilsKt.isNetworkAvailable(context);
                L.m("play", " ------------> network reciever conection - status -  " + status);
                L.m("play", " status -  " + status);
                // The result is unused. When mediaPlayer is null, as in a session without a song,
                // this call throws and the catch ends the handler, so nothing below runs.
                mediaPlayer.getBufferedPosition();

                if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                    if (status) {
                        L.m("play", " isPaused -   " + isPaused);
                        L.m("play", "disconnectedPreviously - " + disconnectedPreviously);
                        if (songUrl != null && disconnectedPreviously) {

                            if (isPaused) {
                                // Lets the UI re-enable its play control when the session was
                                // paused at the moment the connection returned.
                                LocalBroadcastManager.getInstance(BackGroundServiceForExoPlayer.this).sendBroadcast(new Intent("ENABLE_PLAY_MODE"));

                            }

                            disconnectedPreviously = false;

                            L.print(":// resumeseconds " + resumeSeconds);
                            // Re-prepares only when more than 5 played seconds were recorded as
                            // the player went idle; otherwise the handler only logs.
                            if (resumeSeconds > 5) {

                                // prepare with resetPosition true starts the source fresh, so the
                                // seek below sets where playback continues; the looping source is
                                // reused when the loop flag created one.
                                if (loopingSource == null) {
                                    mediaPlayer.prepare(mediaSource, true, false);
                                } else {
                                    mediaPlayer.prepare(loopingSource, true, false);
                                }
                                mediaPlayer.setPlayWhenReady(true);
                                // Wraps the played seconds into one pass of the track. For
                                // example, 130 played seconds on a 120-second track gives 10, and
                                // the player seeks to 10000 ms in window 0. A zero remainder, such
                                // as 240 on a 120-second track, takes the else branch and seeks to
                                // resumeSeconds itself.
                                long songDurationInSeconds = (resumeSeconds % UtilsKt.getPrefs().getSongDurationInSeconds());

                                L.print(":// exop resume sec " + TimeUnit.SECONDS.toMillis(resumeSeconds));
                                if (songDurationInSeconds > 0) {
                                    mediaPlayer.seekTo(0, TimeUnit.SECONDS.toMillis(songDurationInSeconds));
                                } else {
                                    mediaPlayer.seekTo(0, TimeUnit.SECONDS.toMillis(resumeSeconds));
                                }
                            } else {
                                L.print(":// medial player not reached idle state");
                            }

                        }

                    } else {
                        if (songUrl != null) {
                            disconnectedPreviously = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only two states change data: ENDED marks the session complete, and IDLE, which the player
     * enters after a stop or a failed load, copies totalSecondsPlayed into resumeSeconds for the
     * connectivity receiver.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        L.m("play", "playbackState " + playbackState);

        if (playWhenReady && playbackState == Player.STATE_READY) {
            // Media is ready to play from buffer
            L.m("play", "Player is Playing ");

        }
        if (playbackState == Player.STATE_ENDED) {
            // Media has ended playing
            L.m("play", "Player is Finished Playing ");
            songOnCompleteionReached = true;
            songCompletedTask();
        } else if (playbackState == Player.STATE_IDLE) {
            // Converts the int counter through its decimal text, which gives the same value as a
            // long.
            resumeSeconds = Long.parseLong("" + totalSecondsPlayed);
            L.m("play", "Player nothing Playing ");
            // Player was stopped or never played anything
        } else if (playbackState == Player.STATE_BUFFERING) {
            // Player is not able to immediately play from buffer.
            L.m("play", "Player Buffering");
        }

    }


    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Only failures from the HTTP data source record the position, so a stream can continue
        // from that point through preparePlayer's seek; errorBool is set for every error.
        if (((error.getCause()) instanceof HttpDataSource.HttpDataSourceException)) {
            if (mediaPlayer != null) {
                playbackPosition = mediaPlayer.getCurrentPosition();
            }
        }
        errorBool = true;
        // Each case calls the getter matching its error type. Those getters throw when the type
        // differs, so each case must stay paired with its own getter.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Log.e("play", "TYPE_SOURCE: " + error.getSourceException().getMessage());
                break;

            case ExoPlaybackException.TYPE_RENDERER:
                Log.e("play", "TYPE_RENDERER: " + error.getRendererException().getMessage());
                break;

            case ExoPlaybackException.TYPE_UNEXPECTED:
                Log.e("play", "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                break;
        }

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        L.print(":// onPositionDiscontinuity " + reason);

        switch (reason) {
            case Player.DISCONTINUITY_REASON_AUTO_TRANSITION:
                Log.e("play", "DISCONTINUITY_REASON_PERIOD_TRANSITION: ");
                break;

            case Player.DISCONTINUITY_REASON_SEEK:
                Log.e("play", "DISCONTINUITY_REASON_SEEK ");
                break;

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;

    }

    /**
     * Teardown of the player, listeners, receivers and timer all happens in cleanObjects.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        L.print(":// BackgroundServiceforExoplayer onDestroy");
        cleanObjects();
    }

    /**
     * Swiping the app away ends the session outright: the foreground state and the service are
     * stopped, and UtilsKt.resetSessionValues is called.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        L.print(":// BackgroundServiceforExoplayer onTaskRemoved");
        stopForeground(true);
        stopSelf();
        UtilsKt.resetSessionValues();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.print(":// BackgroundServiceForExoPlayer oncreate");
        // The player is built at creation so it exists before any receiver or call listener
        // touches it; playDownloadedSong later builds another for a local track, and preparePlayer
        // rebuilds it for streaming.
        initializePlayer();

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        L.m("res", "Telephone manger " + telephonyManager);

        // Network changes arrive through a context-registered receiver so the stream can resume
        // once connectivity returns.
        IntentFilter additionalFilter = new IntentFilter();
        additionalFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(conectivity_receiver, additionalFilter);

        // Pauses on ringing or an active call and broadcasts the pause so the screen shows it;
        // when the line goes idle after a call, playback resumes only if the session is paused.
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        L.m("vvv", "---------- " + isPaused);
                        if (inCall) {
                            if (isPaused) {
                                L.m("vvv", "CALL_STATE_IDLE play again  ---------- " + isPaused);
                                mediaPlay();
                                LocalBroadcastManager.getInstance(BackGroundServiceForExoPlayer.this).sendBroadcast(new Intent("MEDIAPLAY_FROM_NOTIFICATION"));
                            }
                        }
                        break;
                    // OFFHOOK has no break, so it also runs the RINGING case: the second
                    // mediaPause only sets isPaused again, and the pause broadcast is sent twice.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        inCall = true;
                        L.m("vvv", "CALL_STATE_OFFHOOK  inCall ---------- " + inCall);
                        mediaPause();
                        LocalBroadcastManager.getInstance(BackGroundServiceForExoPlayer.this).sendBroadcast(new Intent("MEDIAPUSE_FROM_NOTIFICATION"));
                        // falls through to the ringing handling
                    case TelephonyManager.CALL_STATE_RINGING:
                        inCall = true;
                        L.m("vvv", "CALL_STATE_RINGING play staop  ---------- " + isPaused);
                        L.m("vvv", "CALL_STATE_RINGING play staop  inCall ---------- " + inCall);
                        mediaPause();
                        LocalBroadcastManager.getInstance(BackGroundServiceForExoPlayer.this).sendBroadcast(new Intent("MEDIAPUSE_FROM_NOTIFICATION"));
                        break;
                }
            }
        };
        // From Android 12 on, call states need READ_PHONE_STATE, which the app does not hold;
        // there the registration is refused and calls reach playback only through audio focus.
        try {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }


        // These local broadcasts carry UI commands for auto-complete on and off, play, pause,
        // close and discard; cleanObjects unregisters each receiver.
        IntentFilter autoCompleteOff = new IntentFilter("AutoComplete_OFF");
        LocalBroadcastManager.getInstance(this).registerReceiver(onAutoCompleteOFF, autoCompleteOff);

        IntentFilter autoCompleteOn = new IntentFilter("AutoComplete_ON");
        LocalBroadcastManager.getInstance(this).registerReceiver(onAutoCompleteOn, autoCompleteOn);

        IntentFilter playFilter = new IntentFilter("MEDIA_PLAY");
        LocalBroadcastManager.getInstance(this).registerReceiver(onPlayClicked, playFilter);
        IntentFilter pauseFilter = new IntentFilter("MEDIA_PAUSE");
        LocalBroadcastManager.getInstance(this).registerReceiver(onPauseClicked, pauseFilter);
        IntentFilter closeFilter = new IntentFilter("MEDIA_CLOSE");
        LocalBroadcastManager.getInstance(this).registerReceiver(onCloseClicked, closeFilter);
        IntentFilter dissmisssFilter = new IntentFilter("SESSION_DISSCARD");
        LocalBroadcastManager.getInstance(this).registerReceiver(discardSession, dissmisssFilter);


        try {

            // Only creates the noisy-audio receiver and its filter here; they are registered each
            // time playback is started or resumed.
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            noisyReceiver = new NoisyBroadcastReceiver();
            noisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turning auto-complete off stores false in the field and in prefs. The timer re-reads prefs
     * when the target is reached, so the session keeps counting past it.
     */
    private BroadcastReceiver onAutoCompleteOFF = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.m("play", "AUTO COMPLETE OFF");


            AutoCompleteFlag = false;
            UtilsKt.getPrefs().setAutoCompleteBolFlag(AutoCompleteFlag);

            L.m("play", "Autocomplete Flag " + AutoCompleteFlag);
        }
    };
    /**
     * Turning auto-complete on recomputes the target if it was off, then ends the session at once
     * when the target was already reached: it records the end time, opens Confirmation with the
     * stored response, clears the session screen and stops the service.
     */
    private BroadcastReceiver onAutoCompleteOn = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                L.m("play", "-- AUTO COMPLETE ON--" + songOnCompleteionReached);

                if (!AutoCompleteFlag) {

                    getCustomDuration();

                }
                AutoCompleteFlag = true;
                UtilsKt.getPrefs().setAutoCompleteBolFlag(AutoCompleteFlag);


                if (songOnCompleteionReached) {
                    UtilsKt.getPrefs().setSessionEndTime(UtilsKt.getDeviceTimeStamp());

                    Intent intent1 = new Intent(BackGroundServiceForExoPlayer.this, Confirmation.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("response", UtilsKt.getPrefs().getAutoCompleteConfirmationResponse());
                    startActivity(intent1);
                    iUpdateTimerOnUI.clearSessionScreen("clear_session_screen");
                    stopForeground(true);
                    stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Play clicks start or resume playback; isPaused is cleared both here and inside mediaPlay.
     */
    private BroadcastReceiver onPlayClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.m("play", "onPlayClicked");
            mediaPlay();
            isPaused = false;
        }
    };
    private BroadcastReceiver onPauseClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.m("play", "onPauseClicked");
            mediaPause();
        }
    };
    /**
     * Close saves the final counters and the completed flag before stopping the service, whose
     * onDestroy then runs cleanObjects.
     */
    private BroadcastReceiver onCloseClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            saveValuesInPrefence();
            stopSelf();
        }
    };
    /**
     * Discarding stops the service without the final save, so prefs keep only the values written
     * by the last tick.
     */
    private BroadcastReceiver discardSession = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                L.print(":// dicardsession called ");
                stopForeground(true);
                stopSelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Mirrors the auto-complete setting that is also stored in prefs; startSession sets it to
     * false at the start of each session.
     */
    private boolean AutoCompleteFlag;
    /**
     * Releases everything the service set up. The call listener is removed with LISTEN_NONE, the
     * player is stopped and released, audio focus is given up, the quick-start flag is cleared and
     * the timer is cancelled. One outer catch covers these steps, so a step that throws skips all
     * the steps after it.
     */
    private void cleanObjects() {
        try {
            if (telephonyManager != null) {
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            }
            if (mediaPlayer != null) {
                // The player is stopped only while set to play; a paused player is released as
                // well.
                if (mediaPlayer.getPlayWhenReady()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
            }

            UtilsKt.getPrefs().setIsThisQuickStartSession(false);

            if (intervalPlayer != null) {
                intervalPlayer.release();
                intervalPlayer = null;
            }
            if (timer != null) {
                timer.cancel();
            }


            unregisterReceiver(conectivity_receiver);
            try {
                // Registered only once playback starts, so a timer-only or offline session has
                // none to unregister.
                unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onPlayClicked);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onPauseClicked);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onCloseClicked);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onAutoCompleteOFF);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onAutoCompleteOn);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(discardSession);

            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start intent kept for startSession, which runs later from the bound activity. Being static,
     * it holds the most recent start for every instance.
     */
    private static Intent intent = null;

    /**
     * Resets the completion flag and builds the decrypting cipher for local files. START_STICKY
     * asks the system to recreate the service after it is killed, and such a recreation may
     * deliver a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BackGroundServiceForExoPlayer.intent = intent;
        L.print(":// BackgroundServiceForExoPlayer onStartCommand");

        songOnCompleteionReached = false;

        try {
            mSecretKeySpec = new SecretKeySpec(DownloadIntentService.Companion.getKEY(), DownloadIntentService.Companion.getAES_ALGORITHM());
            mIvParameterSpec = new IvParameterSpec(DownloadIntentService.Companion.getIV());
            mCipher = Cipher.getInstance(DownloadIntentService.Companion.getAES_TRANSFORMATION());
            mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, mIvParameterSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return START_STICKY;
    }

    /**
     * Chooses the target seconds: a manually set duration wins when it is above 0, otherwise the
     * song's duration is used. For example, manual 600 with a 540-second song gives 600, and
     * manual 0 gives 540. A song duration of 0 leaves the session untimed.
     */
    private void getCustomDuration() {
        try {
            L.print(":// CustomDuration SongDurationExceptionFlag " + UtilsKt.getPrefs().getSongDurationExceptionFlag());
            L.print(":// CustomDuration SongDurationInSecondsSetManually " + UtilsKt.getPrefs().getSongDurationInSecondsSetManually());
            L.print(":// CustomDuration SongDurationInSeconds " + UtilsKt.getPrefs().getSongDurationInSeconds());
            if (UtilsKt.getPrefs().getSongDurationInSecondsSetManually() > 0) {
                totalSecondsToPlay = UtilsKt.getPrefs().getSongDurationInSecondsSetManually();
                L.print(":// getSongDurationExceptionFlag y  " + totalSecondsToPlay);
            } else {
                totalSecondsToPlay = UtilsKt.getPrefs().getSongDurationInSeconds();
                L.print(":// getSongDurationExceptionFlag n " + totalSecondsToPlay);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Starts the session that onStartCommand recorded; it reads the static intent, so
     * onStartCommand has to run first. The intent's action picks the branch:
     * STARTFOREGROUND_ACTION starts timing and playback, MEDIA_PAUSE opens SessionInProgress,
     * MEDIA_PLAY only logs, and STOPFOREGROUND_ACTION ends the session. Any exception is caught
     * and logged at the end.
     */
    public void startSession() {

        try {
            AutoCompleteFlag = false;
            UtilsKt.getPrefs().setAutoCompleteBolFlag(AutoCompleteFlag);
            L.m("play", "onStartCommand  " + AutoCompleteFlag);

            L.m("play", "onStartCommand FROMCLASS " + intent.getStringExtra("from_class"));
            // A start from home uses only the manually set duration, which may be 0 and then
            // leaves the session untimed; any other start falls back to the song duration through
            // getCustomDuration.
            if (intent.hasExtra("from_class") && intent.getStringExtra("from_class").equalsIgnoreCase("home")) {
                totalSecondsToPlay = UtilsKt.getPrefs().getSongDurationInSecondsSetManually();
            } else {
                getCustomDuration();
            }
            L.m("play", "totalSecondsToPlay  " + totalSecondsToPlay);
            L.m("res", "totalSecondsToPlay  " + totalSecondsToPlay);


            L.m("res", ":// getAction  " + intent.getAction());
            if (intent != null && intent.getAction().equals("STARTFOREGROUND_ACTION")) {

                L.m("play", "STARTFOREGROUND_ACTION");
                previouslyStoredSessionInSeconds=0;

                L.m("play", "previouslyStoredSessionInSeconds " + previouslyStoredSessionInSeconds);

                if (previouslyStoredSessionInSeconds != 0) {
                    int min = Math.round(previouslyStoredSessionInSeconds / 60);
                    int hrs = Math.round(min / 60);
                    if (hrs == 0) {
                        if (min != 0) {
                            int sec = previouslyStoredSessionInSeconds - (min * 60);
                            tTime = min + ":" + sec;
                            newMin = min;
                            newSeconds = sec;
                        } else {
                            tTime = "0:" + previouslyStoredSessionInSeconds;
                            newSeconds = previouslyStoredSessionInSeconds;
                        }

                    } else {
                        int min1 = Math.round((previouslyStoredSessionInSeconds - (hrs * 60) * 60) / 60);
                        int sec = previouslyStoredSessionInSeconds - (min1 * 60);
                        tTime = hrs + ":" + min1 + ":" + sec;
                        newhrs = hrs;
                        newMin = min1;
                        newSeconds = sec;

                    }
                }

                Intent previousIntent = new Intent(BackGroundServiceForExoPlayer.this,
                        BackGroundServiceForExoPlayer.class);
                previousIntent.setAction("MEDIA_PAUSE");

                Intent nextIntent = new Intent(BackGroundServiceForExoPlayer.this,
                        BackGroundServiceForExoPlayer.class);
                nextIntent.setAction("STOPFOREGROUND_ACTION");

                String songName = UtilsKt.getPrefs().getSongName();

                L.m("play", "SONG NAME = PREF:SONGNAME " + songName);

                // A song counts as downloaded when a file named after it with .mp3 exists in this
                // external storage folder; a null listing from listFiles leaves the set empty.
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IntuitionSongs");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File[] listOfFiles = folder.listFiles();
                Set<String> downloadedSongsNames = new HashSet<>();
                if (listOfFiles != null) {
                    for (int i = 0; i < listOfFiles.length; i++) {
                        downloadedSongsNames.add(listOfFiles[i].getName());
                    }
                }

                L.m("play", "downloadedSongsNames " + downloadedSongsNames);
                if (downloadedSongsNames.contains(songName + ".mp3")) {
                    isSongDownloded = true;
                } else {
                    isSongDownloded = false;

                }

                L.print(":// total song duration " + UtilsKt.getPrefs().getSongDurationInSeconds());

                songUrl = UtilsKt.getPrefs().getSongUrl();
                // A missing or blank URL marks the session as quick start; cleanObjects clears
                // that flag again.
                if (songUrl == null || songUrl.trim().equals("")) {
                    UtilsKt.getPrefs().setIsThisQuickStartSession(true);
                }
                L.print(":// songurl 0 " + songUrl);
                String songCategory = UtilsKt.getPrefs().getSongCategory();

                // Music library songs are played from their stored URL as a local path, so they
                // count as downloaded whatever the folder holds.
                if (songCategory != null) {
                    if (songCategory.equals("music_library")) {
                        isSongDownloded=true;
                    }
                }


                String title = getResources().getString(R.string.app_name);

                if (songName == null) {
                    title = getResources().getString(R.string.app_name);
                } else {
                    if (songName.equalsIgnoreCase("None")) {
                        title = getResources().getString(R.string.app_name);
                    }
                }

                L.print(":// notification title ss " + title);

                // Tapping the notification reopens SessionInProgress; FLAG_CANCEL_CURRENT cancels
                // any earlier pending intent with request code 0 before this one is made.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        new Intent(getApplicationContext(), SessionInProgress.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.app_logo);

                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // From API 26 a channel is needed, and its sound is cleared so the per-second
                // updates stay silent. Older versions instead get maximum priority set on the
                // builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel;
                    mChannel = new NotificationChannel("com.ralnetia.intuitionprocess", "BackgoroundAudioWithExoPlayer", NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setSound(null, null);
                    mNotificationManager.createNotificationChannel(mChannel);

                    mBuilder = new NotificationCompat.Builder(this, mChannel.getId())
                            .setContentTitle(title)
                            .setTicker(title).setContentText("begins...")
                            .setSmallIcon(R.drawable.app_logo)
                            .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                            .setContentIntent(pendingIntent)
                            .setOngoing(true)
                            .setSound(null);


                } else {
                    mBuilder = new NotificationCompat.Builder(this)
                            .setContentTitle(title)
                            .setTicker(title).setContentText("begins...")
                            .setSmallIcon(R.drawable.app_logo)
                            .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                            .setContentIntent(pendingIntent)
                            .setOngoing(true).setPriority(NotificationCompat.PRIORITY_MAX);

                }
                Notification notification = mBuilder.build();
                // Puts the service in the foreground with the notification the timer then
                // refreshes every second.
                startForeground(myNotificationId, notification);

                // counts the played time once per second and updates the notification and UI
                TimerTask doAsynchronousTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // While paused a tick only adds to pausedSeconds, so played and paused
                            // seconds never both grow in one tick.
                            if (!isPaused) {
                                String sec1;
                                String min1;

                                // Pads seconds to two digits and rolls 60 into the next minute.
                                // Trace: a tick with newSeconds 59 shows 59 and leaves 60; the
                                // next tick sees 60, resets it to 0, adds a minute and shows 00,
                                // and the increment below then makes it 1.
                                if (newSeconds < 10) {
                                    sec1 = "0" + newSeconds;
                                } else if (newSeconds >= 59) {
                                    if (newSeconds == 59) {
                                        sec1 = String.valueOf(newSeconds);
                                    } else if (newSeconds > 59) {
                                        newSeconds = 00;
                                        newMin++;
                                        sec1 = "0" + newSeconds;
                                    } else {
                                        sec1 = null;
                                    }

                                } else {
                                    sec1 = String.valueOf(newSeconds);
                                }

                                // Same rule for minutes, which reach 60 only through the seconds
                                // rollover: minutes 59 with seconds 60 become minutes 60 above,
                                // then here both reset to 0 and hours become 1, so that tick shows
                                // 1:00:00.
                                if (newMin < 10) {
                                    min1 = "0" + newMin;
                                } else if (newMin >= 59) {
                                    if (newMin == 59) {
                                        min1 = String.valueOf(newMin);
                                    } else if (newMin > 59) {
                                        newSeconds = 00;
                                        newMin = 00;
                                        newhrs++;
                                        min1 = "0" + newMin;
                                    } else {
                                        min1 = null;
                                    }

                                } else {
                                    min1 = String.valueOf(newMin);
                                }

                                tTime = null;
                                // Hours appear only once above 0, and unpadded, for example 05:09
                                // or 1:05:09.
                                if (newhrs==0) {
                                    tTime = min1 + ":" + sec1;
                                } else {
                                    tTime = newhrs+":"+min1 + ":" + sec1;
                                }
                                // The increment follows the formatting, so each tick shows the
                                // count from before it; the first tick after scheduling shows
                                // 00:00.
                                newSeconds++;
                                totalSecondsPlayed++;
                                // Writes the counters on every tick, so later reads such as the
                                // end-session request see the latest values.
                                saveValuesRuningValuesInPrefence();
                                L.m("fff","AutoFlag "+AutoCompleteFlag+" totalSecondsToPlay "+totalSecondsToPlay+" totalSecondsPlayed "+ totalSecondsPlayed);


                                // Only an exact match ends the session, and only once. With
                                // auto-complete off the counter runs past the target, and
                                // onAutoCompleteOn finishes the session later.
                                if (totalSecondsToPlay != 0) {
                                    if (totalSecondsToPlay == totalSecondsPlayed) {

                                        songOnCompleteionReached = true;
                                        L.m("ur", "Song Complete Reached ");
                                        // The player is stopped and released only while set to
                                        // play; a paused player is left as it is. After release
                                        // the field is null, which mediaPause, mediaPlay and
                                        // cleanObjects check for.
                                        if (mediaPlayer != null && mediaPlayer.getPlayWhenReady()) {

                                            L.m("play", " stop and realse mediaplayer ");
                                            mediaPlayer.stop();
                                            mediaPlayer.release();
                                            mediaPlayer = null;

                                        } else {
                                            L.print(":// Mediaplayer is not null ");
                                        }

                                        String endBellName = UtilsKt.getPrefs().getEndingBellRefName();


                                        // The flag is read back from prefs, which both
                                        // auto-complete receivers write.
                                        AutoCompleteFlag = UtilsKt.getPrefs().getAutoCompleteBolFlag();
                                        L.m("res", "Autocomplet" + AutoCompleteFlag + " totalSecondsPlayed " + totalSecondsPlayed);
                                        L.m("play", "Autocomplet Now " + AutoCompleteFlag);


                                        L.m("play", "endBellName Any..  " + endBellName);
                                        // With auto-complete on, the timer is cancelled, so
                                        // counting stops for good. When no ending bell name is
                                        // stored the session closes right here; with a bell name
                                        // set, only the timer stops.
                                        if (AutoCompleteFlag) {
                                            if (timer != null) {
                                                timer.cancel();
                                            }
                                            L.m("res", "endBellName ..  " + endBellName);
                                            if (endBellName.trim().isEmpty()) {
                                                L.print(":// autocomplete on withou ending bell ");
                                                iUpdateTimerOnUI.clearSessionScreen("clear_session_screen");
                                                stopForeground(true);
                                                stopSelf();
                                                UtilsKt.getPrefs().setSessionEndTime(UtilsKt.getDeviceTimeStamp());

                                                Intent intent1 = new Intent(BackGroundServiceForExoPlayer.this, Confirmation.class);
                                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent1.putExtra("response", UtilsKt.getPrefs().getAutoCompleteConfirmationResponse());
                                                startActivity(intent1);
                                            }

                                        }
                                    }

                                }
                                // Rebuilding and reposting under the same id refreshes the
                                // notification text, and the bound activity then gets the same
                                // text.
                                mBuilder.setContentText(tTime);
                                startForeground(myNotificationId,
                                        mBuilder.build());
                                iUpdateTimerOnUI.updateTimer(tTime);

                            } else {

                                pausedSeconds++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                };
                // Fixed-rate scheduling with no delay runs the first tick at once and then every
                // 1000 ms on the timer's own thread, so the shared fields are read and written
                // from both that thread and the main thread.
                timer.scheduleAtFixedRate(doAsynchronousTask, 0, 1000);

                L.m("play", "SONG NAme --> " + songName);
                // A song name of None means a timer-only session without a player; the field is
                // set to null, so the pause, play and stop paths skip the player.
                if (!songName.equals("None")) {
                    L.m("play", "SONG isSongDownloded --> " + isSongDownloded);
                    try {
                        if (isSongDownloded) {

                            // Music library songs play from their stored URL as a file path, and
                            // other songs play from the songs folder by name; both go through the
                            // decrypting data source.
                            if (UtilsKt.getPrefs().getSongCategory().equals("music_library")) {
                                String libraryUrl = UtilsKt.getPrefs().getSongUrl();
                                L.m("song", "Play the song from Path ");
                                L.m("play", "Song from External Lib " + libraryUrl);

                                if (!libraryUrl.isEmpty()) {
                                    playDownloadedSong(libraryUrl);
                                }
                            } else {
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IntuitionSongs" + "/" + songName + ".mp3";
                                String absolutePath = new File(path).getAbsolutePath();
                                L.m("song", "Play the song with just name  " + path);
                                playDownloadedSong(absolutePath);
                            }


                        } else {

                            // Streaming starts only when the network is up at this moment;
                            // otherwise the timer runs without playback.
                            if (UtilsKt.isNetworkAvailable(this)) {
                                preparePlayer();
                                L.m("play", "start Streaming -1 ");

                            }
                        }
                    } catch (IllegalArgumentException e) {
                        L.m("play", "mye" + e.getMessage());
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        L.m("play", "mye" + e.getMessage());
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        L.m("play", "mye" + e.getMessage());
                        e.printStackTrace();
                    } catch (Exception e) {
                        L.m("play", "mye" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    L.m("play", "NO SONG ");
                    mediaPlayer = null;
                }

            } else if (intent != null && intent.getAction().equals("MEDIA_PAUSE")) {

                // MEDIA_PAUSE here brings SessionInProgress up in a new task, with the song name
                // as an extra.
                Intent intent = new Intent(this, SessionInProgress.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("song", UtilsKt.getPrefs().getSongName());
                startActivity(intent);
            } else if (intent != null && intent.getAction().equals("MEDIA_PLAY")) {
                L.m("play", "PLAY_ACTION");

            } else if (intent != null && intent.getAction().equals("STOPFOREGROUND_ACTION")) {
                L.m("play", "STOPFOREGROUND_ACTION");

                // Online, the end time is stored, MEDIA_CLOSE makes onCloseClicked save the final
                // counters and stop the service, and the end-session request is sent. Offline,
                // only the local close and the end time happen, and nothing is sent.
                if (UtilsKt.isNetworkAvailable(this)) {
                    L.print(":// online end session");
                    UtilsKt.getPrefs().setSessionEndTime(UtilsKt.getDeviceTimeStamp());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MEDIA_CLOSE"));
                    // The duration passed is the played-seconds count from prefs as text, as last
                    // written by the timer; the constructor parses it back and formats it as M:SS.
                    new SessionInitializeTask(UtilsKt.getPrefs().getUserToken(), UtilsKt.getDeviceTimeStamp(), String.valueOf(UtilsKt.getPrefs().getTotalSecondsPlayed())).execute();
                } else {
                    L.print(":// offline end session");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MEDIA_CLOSE"));
                    UtilsKt.getPrefs().setSessionEndTime(UtilsKt.getDeviceTimeStamp());
                }

                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a fresh player with adaptive track selection and the default load control, first
     * stopping and releasing any earlier one, so the field holds a single player.
     */
    private void initializePlayer() {
        try {
            if (mediaPlayer != null) {
                L.m("play", "Media NOT null");
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Create a default TrackSelector
            ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            // Create the player
            mediaPlayer = new SimpleExoPlayer.Builder(this,
                    new DefaultRenderersFactory(this)).setBandwidthMeter(BANDWIDTH_METER)
                    .setTrackSelector(new DefaultTrackSelector(trackSelectionFactory)).setLoadControl(new DefaultLoadControl()).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String songUrl;

    /**
     * Streams songUrl: rebuilds the player, creates a progressive source, seeks to
     * playbackPosition (0 until an HTTP error records one), registers the noisy receiver and
     * requests audio focus. Play-when-ready is set only when focus is granted, and prepare keeps
     * the position so the earlier seek holds.
     */
    private void preparePlayer() {
        L.m("play", "----------------- > preparePlayer ------------ ");
        initializePlayer();
        String userAgent = Util.getUserAgent(getApplicationContext(), "Sattva");
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                8000, 8000, true);
        L.m("play", "songPreViewUrl---> " + songUrl);
        Uri uri = Uri.parse(songUrl);
        DataSource.Factory dataSource = new DefaultDataSourceFactory(this, Util.getUserAgent(BackGroundServiceForExoPlayer.this, "Sattva"));
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        mediaSource = new ProgressiveMediaSource.Factory(dataSource, extractorsFactory).createMediaSource(uri);
        mediaPlayer.addListener(this);
        mediaPlayer.seekTo(playbackPosition);
        registerReceiver(noisyReceiver, noisyIntentFilter);

        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // Start playback
            L.print(":// audiofocus granted prepare player");
            mediaPlayer.setPlayWhenReady(true);
        } else {
            L.print(":// audiofocus not granted prepare player");
        }

        L.print(":// songcategor prepareplayer SongCategory " + UtilsKt.getPrefs().getSongCategory());

        L.print(":// songcategor prepareplayer TimerPlaySession");


        L.print(":// songcategor prepareplayer LoopFlag " + UtilsKt.getPrefs().getSongLoopFlag());
        // Only a loop flag of exactly Y wraps the source in LoopingMediaSource; it is kept in
        // loopingSource so the connectivity receiver re-prepares the looping one.
        if (UtilsKt.getPrefs().getSongLoopFlag().equals("Y")) {
            loopingSource = new LoopingMediaSource(mediaSource);
            mediaPlayer.prepare(loopingSource, false, false);
            L.m("ur", "This song is not downloaded but loop this as its from timer ");
        } else {
            mediaPlayer.prepare(mediaSource, false, false);
        }

    }


    /**
     * Plays a local file through EncryptedFileDataSourceFactory using the cipher, key and IV from
     * onStartCommand, so that call must come first. Unlike preparePlayer it builds the player
     * directly and prepares with resetPosition true, starting from the beginning.
     */
    private void playDownloadedSong(String path) {
        try {
            L.print(":// playSong downloaded song path " + path);

            ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            // Create the player
            mediaPlayer = new SimpleExoPlayer.Builder(BackGroundServiceForExoPlayer.this).setBandwidthMeter(BANDWIDTH_METER).setTrackSelector(new DefaultTrackSelector(trackSelectionFactory)).setLoadControl(new DefaultLoadControl()).build();


            EncryptedFileDataSourceFactory factory
                    = new EncryptedFileDataSourceFactory(mCipher, mSecretKeySpec, mIvParameterSpec, BANDWIDTH_METER);

            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri uri = Uri.parse(new File(path).toString());
            mediaSource = new ProgressiveMediaSource.Factory(factory, extractorsFactory).createMediaSource(uri);
            mediaPlayer.addListener(this);
            registerReceiver(noisyReceiver, noisyIntentFilter);


            int result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // Start playback
                L.print(":// audiofocus granted");
                mediaPlayer.setPlayWhenReady(true);
            } else {
                L.print(":// audiofocus not granted");
            }


            // In either branch, a loop flag of Y plays the source endlessly and any other value
            // plays it once.
            if (isSongDownloded) {
                if (UtilsKt.getPrefs().getSongLoopFlag().equals("Y")) {

                    loopingSource = new LoopingMediaSource(mediaSource);
                    mediaPlayer.prepare(loopingSource, true, false);

                    L.m("ur", "This song is downloaded and have Looping Flag to Y");

                } else {
                    L.m("ur", "isSongDownloded No loop");
                    mediaPlayer.prepare(mediaSource, true, false);

                }
            } else {
                if (UtilsKt.getPrefs().getSongLoopFlag().equals("Y")) {

                    loopingSource = new LoopingMediaSource(mediaSource);
                    mediaPlayer.prepare(loopingSource, true, false);

                    L.m("ur", "This song is not downloaded but loop this as its from timer ");
                } else {

                    mediaPlayer.prepare(mediaSource, true, false);
                }

            }


            // If the first focus request was refused the player is not set to play, so the
            // receiver is registered and focus is requested a second time.
            if (!mediaPlayer.getPlayWhenReady()) {
                L.m("sss", "PlaySong method");
                registerReceiver(noisyReceiver, noisyIntentFilter);
                int result1 = audioManager.requestAudioFocus(this,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


                if (result1 == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    // Start playback
                    L.print(":// audiofocus granted");
                    mediaPlayer.setPlayWhenReady(true);
                } else {
                    L.print(":// audiofocus not granted");
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            L.m("vvv", "e IllegalArgumentException " + e.getMessage());
        } catch (SecurityException e) {
            e.printStackTrace();
            L.m("vvv", "e SecurityException" + e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            L.m("vvv", "e IllegalStateException " + e.getMessage());
        }

    }


    /**
     * Shared by the timer, receivers and callbacks: while true, the timer counts paused seconds
     * instead of played ones.
     */
    boolean isPaused;

    /**
     * Sets isPaused even with no player, so a timer-only session also stops counting played
     * seconds.
     */
    private void mediaPause() {
        L.m("play", "mediaPause " + isPaused);
        try {
            if (mediaPlayer != null && mediaPlayer.getPlayWhenReady()) {
                mediaPlayer.setPlayWhenReady(false);
            }
            isPaused = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Touches only a player not already set to play, registering the noisy receiver and requesting
     * focus. isPaused is cleared even if focus is refused, so the played count resumes either way.
     */
    private void mediaPlay() {
        try {
            L.m("play", "mediaPlay  " + isPaused);
            if (mediaPlayer != null && !mediaPlayer.getPlayWhenReady()) {
                L.m("vvv", "mediaplayer start @ 1059");
                registerReceiver(noisyReceiver, noisyIntentFilter);
                int result = audioManager.requestAudioFocus(this,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    L.print(":// audiofocus granted");
                    mediaPlayer.setPlayWhenReady(true);
                } else {
                    L.print(":// audiofocus not granted");
                }
            }
            isPaused = false;
        } catch (Exception e) {
            L.m("vvv", "error" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Final save on close: played seconds plus previously stored seconds, the clock text and
     * paused seconds, with the completed flag set to true.
     */
    private void saveValuesInPrefence() {
        int totalSecondsPlayed = previouslyStoredSessionInSeconds + this.totalSecondsPlayed;
        UtilsKt.getPrefs().setTotalSecondsPlayed(totalSecondsPlayed);

        UtilsKt.getPrefs().setSessionDurationInFormatHH_MM_SS(tTime);
        UtilsKt.getPrefs().setSessionCompletedBoolFlag(true);
        UtilsKt.getPrefs().setSessionPausedDurationInSeconds(pausedSeconds);
        L.m("tim", "totalSecondsPlayed -Saved " + UtilsKt.getPrefs().getTotalSecondsPlayed());
    }


    /**
     * Called when the player reports STATE_ENDED; it only sets the completion flag, leaving the
     * end of the session to the timer or onAutoCompleteOn.
     */
    private void songCompletedTask() {


        songOnCompleteionReached = true;
        L.m("res", "oncomplete for Exo Player Listener");
        L.m("play", "oncomplete reached 1");
    }


    /**
     * Returned from onBind, so a bound activity can reach the service and call registerClient and
     * startSession.
     */
    public class MyBinder extends Binder {
        public BackGroundServiceForExoPlayer getService() {
            return BackGroundServiceForExoPlayer.this;
        }
    }

    int pausedSeconds = 0;
    NotificationCompat.Builder mBuilder;


    /**
     * Per-tick save of played seconds, clock text and paused seconds, without setting the
     * completed flag.
     */
    private void saveValuesRuningValuesInPrefence() {

        UtilsKt.getPrefs().setTotalSecondsPlayed(totalSecondsPlayed);
        UtilsKt.getPrefs().setSessionDurationInFormatHH_MM_SS(tTime);
        UtilsKt.getPrefs().setSessionPausedDurationInSeconds(pausedSeconds);
        L.m("tim", "totalSecondsPlayed -Saved " + totalSecondsPlayed);

    }

    /**
     * The activity has to implement IUpdateTimerOnUI, or the cast throws ClassCastException; the
     * reference is kept until another client replaces it.
     */
    public void registerClient(Activity activity) {
        iUpdateTimerOnUI = (IUpdateTimerOnUI) activity;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Transient and full losses pause and tell the UI, and a gain resumes and tells the UI.
     * Ducking losses reach the default branch and only log, so playback carries on unchanged.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        L.print(":// audiofocus changed");
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                L.print(":// audiofocus AUDIOFOCUS_LOSS_TRANSIENT " + focusChange);
                mediaPause();
                iUpdateTimerOnUI.updateUI("media_paused");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                L.print(":// audiofocus AUDIOFOCUS_LOSS " + focusChange);
                mediaPause();
                iUpdateTimerOnUI.updateUI("media_paused");
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                L.print(":// audiofocus AUDIOFOCUS_REQUEST_FAILED " + focusChange);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                mediaPlay();
                iUpdateTimerOnUI.updateUI("media_played");
                L.print(":// audiofocus AUDIOFOCUS_GAIN " + focusChange);
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_DELAYED:
                L.print(":// audiofocus AUDIOFOCUS_REQUEST_DELAYED " + focusChange);
                break;
            default:
                L.print(":// audiofocus default " + focusChange);
                break;
        }
    }

    private class NoisyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Reports the end of a session to the server off the main thread, with the duration formatted
     * as M:SS; the service's pausedSeconds and the prefs are read when the request runs.
     */
    public class SessionInitializeTask extends AsyncTask<String, Void, Boolean>
            implements DialogInterface.OnCancelListener {

        String regResponse, endTime, userID;
        public static final String TAG_RESPONSE = "response";
        public static final String TAG_SERVER_CURRENT_TIME = "server_current_time";
        public static final String TAG_SESSIONID = "SessionId";
        public static final String TAG_META = "meta";
        public static final String TAG_SUCCESS = "success";
        String durationVal;

        public SessionInitializeTask(String userID, String endTime, String durationVal) {

            this.endTime = endTime;
            this.userID = userID;
            L.m("play", "duration value recived" + durationVal);
            // A non-numeric value throws NumberFormatException out of the constructor, so no
            // request is made. Minutes are not capped at 59: 3725 seconds gives 62:05.
            float seconds = Integer.parseInt(durationVal);
            String convertedString = "";
            // Produces M:SS. For example, 125 gives "2:05", 45 gives "0:45" and 5 gives "0:05".
            if (seconds < 60) {
                convertedString = (seconds < 10 ? "0:0" : "0:") + (int) seconds;
            } else {

                int min = (int) (seconds / 60);
                int remainingSeconds = (int) (seconds - (min * 60));
                if (remainingSeconds < 10) {
                    convertedString = min + ":0" + remainingSeconds;
                } else {
                    convertedString = min + ":" + remainingSeconds;
                }

            }
            this.durationVal = convertedString;
            L.m("play", "after duration " + this.durationVal);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Sends the end time, the user token, the formatted duration, the paused seconds
                // and the session id from prefs; any exception makes the result false.
                HashMap<String, String> postRequestParams = new HashMap<>();
                postRequestParams.put("EndTime", endTime);
                postRequestParams.put("UserId", UtilsKt.getPrefs().getUserToken());
                postRequestParams.put("Duration", (durationVal));
                postRequestParams.put("PauseDuration", pausedSeconds + "");
                postRequestParams.put("SessionId", UtilsKt.getPrefs().getSessionId());
                L.print(":// EndInterSession durationVal " + durationVal);

                PostHelper request = new PostHelper();
                regResponse = request.performPostCall("https://sessions.example/Intuition/public/v1.1/session/endintersession", postRequestParams, BackGroundServiceForExoPlayer.this);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {


            // Parses response.success only when the call succeeded and returned a body; malformed
            // JSON is caught and logged.
            if (result) {
                if (regResponse != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(regResponse);
                        JSONObject response = jsonObject.getJSONObject(TAG_RESPONSE);
                        String successVal = response.getString(TAG_SUCCESS);
                        successVal.equals("Y");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
}
