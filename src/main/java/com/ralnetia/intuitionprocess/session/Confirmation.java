/*
 * Shows the summary of a finished meditation session and lets the user share it as an image.
 * onCreate fills the screen from one of two sources. A "response" intent extra holding server JSON
 * drives the duration, times, quote, background, badges, challenges, surprises, achievements and
 * meditate-with sections; without it, a "shareTimeLine" JSON extra or the stored play time fills
 * only the times, quote and background, and the other sections are hidden. Sharing either writes a
 * view's drawing cache as a PNG to one fixed external file and offers it through FileProvider, or,
 * for badge pages, inserts a screenshot into the MediaStore gallery and offers that. Leaving
 * through back or close clears the session values and preferences, then restarts MainActivity as a
 * new task.
 */
package com.ralnetia.intuitionprocess.session;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.base.BaseActivity;
import com.ralnetia.intuitionprocess.utility.AutoResizeTextView;
import com.ralnetia.intuitionprocess.utility.BlurImage;
import com.ralnetia.intuitionprocess.utility.CirclePageIndicator;
import com.ralnetia.intuitionprocess.utility.CircularImageView;
import com.ralnetia.intuitionprocess.utility.CustomTypefaceSpan;
import com.ralnetia.intuitionprocess.utility.L;
import com.ralnetia.intuitionprocess.utility.UtilsKt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is built once in onCreate; the adapters, click listeners and share helpers later
 * read the lists, views and fields it fills.
 */
public class Confirmation extends BaseActivity {

    /**
     * Preferences file "CREATE_SESSION_PARAMS", cleared in full whenever the user leaves this
     * screen by back or close.
     */
    SharedPreferences beginSessionPref;
    /**
     * One map per server challenge with the keys ChallengeName, Image and RemainingText, filled in
     * onCreate and shown by a ListPageAdapter on challenge_viewpager.
     */
    ArrayList<HashMap<String, String>> challeneg_list = new ArrayList<HashMap<String, String>>();
    CirclePageIndicator challenge_indicator;
    ViewPager challenge_viewpager;
    TextView tv_header_content;
    TextView tv_desc_content;
    ImageView sharebadge_image;
    TextView sharebadge_name;
    TextView sharebadge_des;
    TextView Sharebadge_title;
    CirclePageIndicator badge_indicator;
    ViewPager badge_viewpager;
    String share_quotes;
    String share_author;
    /**
     * Duration text from the server response, or "1" when the server sent a blank value; the share
     * click reads it to choose between the singular and plural minute word.
     */
    String durationInResp;

    /**
     * Layout captured by setShareIntentBadge when a badge is shared as a whole.
     */
    RelativeLayout newshare_c;
    RelativeLayout quotes_share_c;
    /**
     * Receives the blurred copy of the loaded background, while share_bg and the quote background
     * get the sharp bitmap.
     */
    ImageView conformation_bg;
    ImageView share_bg;
    /**
     * One map per unlocked badge with the keys BadgeName, Image, Message and Title, read by
     * BadgeAdapter by page position.
     */
    ArrayList<HashMap<String, String>> badge_list = new ArrayList<HashMap<String, String>>();


    CirclePageIndicator suprise_indicator;
    ViewPager suprise_viewpager;
    /**
     * One map per unlocked secret with the keys SecretMessage, SenderUserId, ProfileImage,
     * SenderName and a reformatted SecretDate.
     */
    ArrayList<HashMap<String, String>> suprise_list = new ArrayList<HashMap<String, String>>();
    /**
     * Raw server JSON passed in the intent; null or empty selects the reduced fallback layout in
     * onCreate.
     */
    String response = null;
    /**
     * Medium weight face, applied through CustomTypefaceSpan to the highlighted words of
     * achievement messages; robotoLight is the face of the rest of the message.
     */
    Typeface RotoboMedium;
    Typeface robotoLight; // Roboto-Light.ttf
    // Picasso keeps a Target only weakly, so the background's Target is held here until it loads.
    Target target;

    /**
     * Back press does the same clean-up as the close button, so a session's leftovers never
     * survive leaving this screen.
     */
    @Override
    public void onBackPressed() {
        // Session values and the preferences file are reset before MainActivity starts, so the new
        // screen reads no values from the finished session.
        UtilsKt.resetSessionValues();
        beginSessionPref.edit().clear().apply();
        Intent intentMain = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back from
        // MainActivity does not return here.
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentMain);
        finish();

    }




    /**
     * Single PNG path used by every drawing-cache share; each save deletes and rewrites it, so
     * only the last capture is offered, and the FileProvider authority must cover this location.
     */
    final File file = new File(Environment.getExternalStorageDirectory()
            + File.separator + "share_summary.png");

    /**
     * Every step runs inside one try, so an exception at any point stops filling the views that
     * come after it, logs the trace and leaves the activity open with what was set so far.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.confirmation);
            // Kept so that back and close can clear this file when the user leaves.
            beginSessionPref = getSharedPreferences("CREATE_SESSION_PARAMS",
                    Context.MODE_PRIVATE);

            // Null when the caller sent no server result, which sends the flow into the fallback
            // branch further down.
            response = getIntent().getStringExtra("response");
            L.m("res","---------- In Conformation Screen"+response);
            TextView session_mins = (TextView) findViewById(R.id.session_mins);
            TextView heart_rate_values = (TextView) findViewById(R.id.heart_rate_values);
            TextView emoji_values = (TextView) findViewById(R.id.emoji_values);
            TextView session_duration = (TextView) findViewById(R.id.session_duration);
            conformation_bg = (ImageView) findViewById(R.id.conformation_bg);
            TextView Sharemessage = (TextView) findViewById(R.id.tv_header_txt);
            tv_header_content = (TextView) findViewById(R.id.tv_header_content);
            tv_desc_content = (TextView) findViewById(R.id.tv_desc_content);
            share_bg = (ImageView) findViewById(R.id.share_bg);

            RotoboMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
            robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"); // Roboto-Light.ttf

            sharebadge_image = (ImageView) findViewById(R.id.badge_image);
            // Must be set here, before any BadgeAdapter page is instantiated, because
            // instantiateItem inflates its pages with this inflater.
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newshare_c = (RelativeLayout) findViewById(R.id.newshare_c);
            challenge_viewpager = (ViewPager) findViewById(R.id.challenge_viewpager);
            challenge_indicator = (CirclePageIndicator) findViewById(R.id.challenge_indicator);
            suprise_viewpager = (ViewPager) findViewById(R.id.suprise_viewpager);
            suprise_indicator = (CirclePageIndicator) findViewById(R.id.suprise_indicator);
            badge_viewpager = (ViewPager) findViewById(R.id.badge_viewpager);
            badge_indicator = (CirclePageIndicator) findViewById(R.id.badge_indicator);
            Sharebadge_title = (TextView) findViewById(R.id.badge_title);
            sharebadge_name = (TextView) findViewById(R.id.badge_name);
            sharebadge_des = (TextView) findViewById(R.id.badge_des);

            // Close button repeats the back-press clean-up, but starts MainActivity without
            // FLAG_ACTIVITY_CLEAR_TOP.
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsKt.resetSessionValues();
                    beginSessionPref.edit().clear().apply();
                    Intent intentMain = new Intent(Confirmation.this,MainActivity.class);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentMain);
                    finish();
                }
            });

            L.m("res", "Heart Rate Start");
            // Builds "start / end BPM" from the stored heart rates, with a dash for a missing
            // side; a start of "72" and an empty end give "72 / - BPM".
            StringBuilder sbHR = new StringBuilder();

            if (UtilsKt.getPrefs().getHearRateStartValue().isEmpty()) {
                sbHR.append("- / ");
            } else {
                sbHR.append(UtilsKt.getPrefs().getHearRateStartValue() + " / ");
            }

            if (UtilsKt.getPrefs().getHearRateEndValue().isEmpty()) {
                sbHR.append("-");
            } else {
                sbHR.append(UtilsKt.getPrefs().getHearRateEndValue());
            }

            heart_rate_values.setText(sbHR.toString() + " BPM");

            L.m("res", "Emoji Start");
            // Same start / end layout for the mood values, without a unit; an empty start and an
            // end mood give "- / " followed by the end mood.
            StringBuilder sbEmoji = new StringBuilder();

            if (UtilsKt.getPrefs().getEmojiStartMood().isEmpty()) {
                sbEmoji.append("- / ");
            } else {
                sbEmoji.append(UtilsKt.getPrefs().getEmojiStartMood() + " / ");
            }

            if (UtilsKt.getPrefs().getEmojiEndMood().isEmpty()) {
                sbEmoji.append("-");
            } else {
                sbEmoji.append(UtilsKt.getPrefs().getEmojiEndMood());
            }

            emoji_values.setText(sbEmoji.toString());

            L.m("res", "Session Start");
            // Without a server response only the time, quote and background can be shown, and the
            // server-only sections are hidden at the end of this branch.
            if ((response == null) || (response.isEmpty())) {
                try {
                    L.m("res", "getIntent().getStringExtra(Constants.shareTimeLine) " + getIntent().getStringExtra("shareTimeLine"));
                    // A "shareTimeLine" extra carries its own JSON with start and end times,
                    // duration, quote, author and background URL.
                    if (getIntent().getStringExtra("shareTimeLine") != null) {

                        // When the JSON has no "response" object, optJSONObject gives null and the
                        // next call throws NullPointerException, which only the outer catch of
                        // onCreate absorbs.
                        JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("shareTimeLine")).optJSONObject("response");
                        if ((jsonObject.optString("StartDateTime") != null) && (!jsonObject.optString("StartDateTime").isEmpty())) {

                            // Start and end values are split on the space; index 1 is taken as the
                            // clock time, so a value whose time part is 14:05:00 passes "14:05:00"
                            // to getFormatedTimeOne.
                            String[] sTimeArray = jsonObject.getString("StartDateTime").split(" ");
                            String[] eTimeArray = jsonObject.getString("EndDateTime").split(" ");
                            getFormatedTimeOne(sTimeArray[1], eTimeArray[1], session_duration);

                        }
                        // getString throws JSONException when Duration or Quotes is missing, which
                        // skips the rest of this branch but still reaches the section hiding
                        // below.
                        session_mins.setText(jsonObject.getString("Duration") + " mins");
                        String mytext = jsonObject.getString("Quotes");


                        // The span colours the whole quote white, from index 0 to its full length,
                        // before the same text goes to the on-screen quote and the share message.
                        final SpannableString spanString = new SpannableString(mytext);
                        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
                                0, mytext.length(), 0);

                        AutoResizeTextView quotes_header = (AutoResizeTextView) findViewById(R.id.wisdom_quotes);
                        L.m("con", " spanString " + spanString);
                        quotes_header.setText(spanString);
                        Sharemessage.setText(spanString);

                        String url = jsonObject.optString("QuotesBackgroundImage");

                        L.m("play", "ConfirmBackgroundImage " + url);

                        // optString returns an empty string rather than null for a missing key, so
                        // the load is attempted anyway and any exception it throws is caught
                        // below.
                        if (url != null) {
                            // Assigned to the field so the Target stays referenced while Picasso
                            // loads the image.
                            target = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                    // image found
                                    L.m("play", "Bitmap " + bitmap.getByteCount());
                                    // The sharp bitmap goes to the share image and the quote
                                    // background; only the full-screen background gets the blurred
                                    // copy.
                                    share_bg.setImageBitmap(bitmap);
                                    ImageView quotes_bg = (ImageView) findViewById(R.id.quotes_bg);
                                    quotes_bg.setImageBitmap(bitmap);
                                    Bitmap map = BlurImage.fastblur(bitmap, 1.0f, 50);
                                    conformation_bg.setImageBitmap(map);

                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                    // image not found
                                    L.m("play", "onBitmapFailed " + e.getMessage());
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    // Prepare to load the bitmap
                                    L.m("play", "onPrepareLoad ");
                                }
                            };
                            try {
                                Picasso.get().load(url).into(target);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        share_quotes = jsonObject.getString("Quotes");
                        share_author = jsonObject.getString("AuthorName");
                        L.m("res", "Share qutoes from below " + share_quotes);
                    } else {
                        // No extra at all: the minute count is derived from the seconds counted
                        // during playback.
                        int seconds = UtilsKt.getPrefs().getTotalSecondsPlayed();

                        L.m("play", "No Connection ---- " + seconds);

                        if (seconds > 0) {
                            // The seconds are turned into milliseconds and then whole minutes,
                            // computed in int, so the product stays exact only up to 2147483
                            // seconds; zero or negative seconds leave the field unchanged.
                            long min = TimeUnit.MILLISECONDS.toMinutes(seconds * 1000);
                            L.m("play", "No Connection ---- " + seconds + " : " + min);
                            if (min > 0) {
                                // Leftover seconds of 30 or more round up: 150 seconds give 2
                                // minutes with remainder 30, shown as "3 mins", while 89 seconds
                                // give 1 minute with remainder 29, shown as "1 mins".
                                int remainder = seconds % 60;
                                if (remainder >= 30) {
                                    min = min + 1;
                                }
                                session_mins.setText(min + " mins");
                            } else {
                                // Under one minute the raw seconds are shown, so 45 seconds
                                // display as "45 secs".
                                session_mins.setText(seconds + " secs");
                            }

                        }

                        // Stored start and end times without a space-separated time part throw
                        // here, and the catch keeps that from skipping the default quote below.
                        try {
                            getFormatedTimeOne(UtilsKt.getPrefs().getSessionStartTime().split(" ")[1], UtilsKt.getPrefs().getSessionEndTime().split(" ")[1], session_duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The default share string stands in for a server quote and is coloured
                        // white the same way.
                        String mytext = getResources().getString(R.string.str_default_share);
                        SpannableString spanString = new SpannableString(mytext);
                        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
                                0, mytext.length(), 0);

                        AutoResizeTextView quotes_header = (AutoResizeTextView) findViewById(R.id.wisdom_quotes);
                        L.m("con", " spanString " + spanString);
                        quotes_header.setText(spanString);
                        Sharemessage.setText(spanString);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // All server-only sections are hidden for both fallback sources, since there is no
                // data to fill them.
                findViewById(R.id.suprise_c).setVisibility(View.GONE);
                LinearLayout meditate_holder = (LinearLayout) findViewById(R.id.meditate_holder);
                meditate_holder.setVisibility(View.GONE);
                findViewById(R.id.challenge_c).setVisibility(View.GONE);
                findViewById(R.id.achivements_c).setVisibility(View.GONE);
                findViewById(R.id.badge_c).setVisibility(View.GONE);
            } else {

                // Server branch: every value comes from the "response" object of the JSON, and any
                // exception ends the whole branch at the catch at its end.
                try {

                    L.m("play", "Start Time " + UtilsKt.getPrefs().getSessionStartTime());
                    L.m("play", "End Time " + UtilsKt.getPrefs().getSessionEndTime());
                    // A missing "response" object leaves this null, so the first access throws and
                    // the catch at the end of the branch only logs it.
                    final JSONObject object = new JSONObject(response).optJSONObject("response");
                    L.m("res", "Response from Confirmation " + object);
                    try {
                        // When the server gives a start time, the start comes from the server and
                        // the end from the stored session end; otherwise both come from the stored
                        // session values.
                        if ((object.optString("StartDateTime") != null) && (!object.optString("StartDateTime").isEmpty())) {
                            String[] sTimeArray = object.getString("StartDateTime").split(" ");
                            L.print(":// endtime of session " + UtilsKt.getPrefs().getSessionEndTime());
                            String[] eTimeArray = UtilsKt.getPrefs().getSessionEndTime().split(" ");
                            getFormatedTimeOne(sTimeArray[1], eTimeArray[1], session_duration);
                        } else {
                            String[] sTimeArray = UtilsKt.getPrefs().getSessionStartTime().split(" ");
                            String[] eTimeArray = UtilsKt.getPrefs().getSessionEndTime().split(" ");
                            L.print(":// endtime " + UtilsKt.getPrefs().getSessionEndTime());
                            getFormatedTimeOne(sTimeArray[1], eTimeArray[1], session_duration);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // getString throws when Duration is absent, which ends the branch before any
                    // text, badge or section below is set.
                    durationInResp = object.getString("Duration");
                    L.print(":// duration of session " + durationInResp);
                    if (durationInResp != null) {

                        // A blank duration counts as one minute
                        if (durationInResp.trim().length() == 0) {
                            // A blank duration is stored as "1", so both the "1 mins" label and
                            // the singular word in the share text follow from it.
                            durationInResp = "1";
                        }
                    }

                    L.print(":// duration of session 1 " + durationInResp);

                    try {
                        L.print(":// durationInResp value " + durationInResp);
                        session_mins.setText(durationInResp + " mins");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    L.print(":// response object value " + object.toString());
                    // An absent ConfirmBackgroundImage gives an empty string, so the load below is
                    // still attempted and its failure is swallowed.
                    String confirmBackgroundImage = object.optString("ConfirmBackgroundImage");
                    // Title and message are required; a missing key throws and leaves every
                    // section after this point unset.
                    String intuitionTitle = object.getString("IntuitionTitle");
                    String intuitionMsg = object.getString("IntuitionMsg");

                    tv_header_content.setText(intuitionTitle);
                    tv_desc_content.setText(intuitionMsg);

                    L.m("res", ":// ConfirmBackgroundImage value " + confirmBackgroundImage);

                    if (confirmBackgroundImage != null) {
                        // Same loading as the fallback branch: sharp image for sharing and quotes,
                        // blurred image for the screen background.
                        target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // image found
                                L.m("play", "Bitmap " + bitmap.getByteCount());
                                share_bg.setImageBitmap(bitmap);
                                ImageView quotes_bg = (ImageView) findViewById(R.id.quotes_bg);
                                quotes_bg.setImageBitmap(bitmap);
                                Bitmap map = BlurImage.fastblur(bitmap, 1.0f, 50);
                                conformation_bg.setImageBitmap(map);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                // image not found
                                L.m("play", "onBitmapFailed " + e.getMessage());
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                // Prepare to load the bitmap
                                L.m("play", "onPrepareLoad ");
                            }
                        };
                        try {
                            Picasso.get().load(confirmBackgroundImage).into(target);
                        } catch (Exception e) {
                        }
                    }

                    // A blank or missing quote falls back to the default share string, so the
                    // share message is never left empty.
                    String quotesText_for_share = object.optString("Quotes");

                    if(quotesText_for_share == null || quotesText_for_share.trim().length() == 0)
                        quotesText_for_share = getResources().getString(R.string.str_default_share);

                    share_quotes = quotesText_for_share;
                    L.m("res", "wisdom share -before click ----- " + share_quotes);

                    Sharemessage.setText(quotesText_for_share);

                    // A Category, when present, replaces the header text, and further down it also
                    // replaces the author line.
                    if (object.has("Category")) {
                        TextView share_action = (TextView) findViewById(R.id.tv_header);
                        share_action.setText(object.getString("Category"));
                    }

                    // Unlike the fallback branch, this span carries no colour; the look comes from
                    // the Bodoni italic face, six lines at most, centred, at 20 sp.
                    final SpannableString spanString = new SpannableString(quotesText_for_share);

                    AutoResizeTextView quotes_header = (AutoResizeTextView) findViewById(R.id.wisdom_quotes);
                    L.m("con", "quotesText_for_share " + quotesText_for_share);
                    quotes_header.setText(spanString);

                    quotes_header.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BodoniItalic.ttf"));
                    quotes_header.setMaxLines(6);
                    quotes_header.setGravity(Gravity.CENTER);
                    quotes_header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                    // Requests a redraw so the new face, line limit and size take effect on the
                    // auto-resizing text.
                    quotes_header.invalidate();



                    TextView quotes_auth = (TextView) findViewById(R.id.wisdom_author);

                    // The author line and share_author both show the category when one exists,
                    // otherwise the AuthorName, which then must be present or a JSONException ends
                    // the branch.
                    if (object.has("Category")) {
                        quotes_auth.setText(object.getString("Category"));
                        share_author = object.getString("Category");
                    } else {
                        quotes_auth.setText(object.getString("AuthorName"));
                        share_author = object.getString("AuthorName");
                    }



                    // UnLock Badges
                    RelativeLayout badge_c = (RelativeLayout) findViewById(R.id.badge_c);
                    // A missing or empty UnlockBadges array hides the badge section; otherwise
                    // each entry must hold all four keys, or getString throws and ends the branch.
                    JSONArray UnLock = object.optJSONArray("UnlockBadges");
                    L.m("res", "UnLock " + UnLock);
                    if (UnLock != null) {
                        if (UnLock.length() == 0) {
                            badge_c.setVisibility(View.GONE);
                        } else {
                            // Cleared before filling so the list mirrors only this response's
                            // badges.
                            badge_list.clear();
                            badge_c.setVisibility(View.VISIBLE);
                            for (int i = 0; i < UnLock.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("BadgeName", UnLock.getJSONObject(i).getString("BadgeName"));
                                map.put("Image", UnLock.getJSONObject(i).getString("Image"));
                                map.put("Message", UnLock.getJSONObject(i).getString("Message"));
                                map.put("Title", UnLock.getJSONObject(i).getString("Title"));
                                badge_list.add(map);
                            }

                            if (badge_list.size() != 0) {
                                BadgeAdapter adapter = new BadgeAdapter();
                                badge_viewpager.setAdapter(adapter);
                                // A single badge needs no page dots, so the indicator is made
                                // invisible but is still bound to the pager.
                                if (badge_list.size() == 1) {
                                    badge_indicator.setVisibility(View.INVISIBLE);
                                }
                                badge_indicator.setViewPager(badge_viewpager);
                            }
                        }

                    } else {
                        badge_c.setVisibility(View.GONE);
                    }

                    // Challenges
                    RelativeLayout challenge_c = (RelativeLayout) findViewById(R.id.challenge_c);
                    // Same pattern as badges: a missing or empty array hides the section, and each
                    // entry must contain all three keys.
                    JSONArray challenege = object.optJSONArray("Challenges");
                    L.m("res", "Challenges " + challenege);
                    if (challenege != null) {
                        if (challenege.length() == 0) {
                            challenge_c.setVisibility(View.GONE);
                        } else {
                            challenge_c.setVisibility(View.VISIBLE);

                            for (int i = 0; i < challenege.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("ChallengeName", challenege.getJSONObject(i).getString("ChallengeName"));
                                map.put("Image", challenege.getJSONObject(i).getString("Image"));
                                map.put("RemainingText", challenege.getJSONObject(i).getString("RemainingText"));
                                challeneg_list.add(map);
                            }

                            L.m("res", "ChallengeList " + challeneg_list);
                            if (challeneg_list.size() != 0) {
                                // The adapter shows Image as the picture and then ChallengeName
                                // and RemainingText as lines, in that order.
                                challenge_viewpager.setAdapter(new ListPageAdapter(challeneg_list, "Image", "ChallengeName", "RemainingText"));
                                if (challeneg_list.size() == 1) {
                                    challenge_indicator.setVisibility(View.INVISIBLE);
                                }
                                challenge_indicator.setViewPager(challenge_viewpager);
                            }
                        }
                    } else {
                        challenge_c.setVisibility(View.GONE);
                    }
                    // Surprises

                    RelativeLayout suprise_c = (RelativeLayout) findViewById(R.id.suprise_c);
                    // Secrets sent to the user are listed like challenges, with the sender's
                    // picture on top of each page.
                    JSONArray surprise = object.optJSONArray("UnlockSecrets");
                    L.m("res", "UnlockSecrets " + surprise);
                    if (surprise != null) {
                        if (surprise.length() == 0) {
                            suprise_c.setVisibility(View.GONE);
                        } else {
                            suprise_c.setVisibility(View.VISIBLE);

                            for (int i = 0; i < surprise.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("SecretMessage", surprise.getJSONObject(i).getString("SecretMessage"));
                                map.put("SenderUserId", surprise.getJSONObject(i).getString("SenderUserId"));
                                map.put("ProfileImage", surprise.getJSONObject(i).getString("ProfileImage"));
                                map.put("SenderName", surprise.getJSONObject(i).getString("SenderName"));
                                // SecretDate is passed to UtilsKt.dateFormat with the input
                                // pattern "yyyy-MM-dd HH:mm:ss", the output pattern "MMM dd, hh:mm
                                // a" and the "MST" time zone.
                                map.put("SecretDate", UtilsKt.dateFormat(surprise.getJSONObject(i).getString("SecretDate"), "yyyy-MM-dd HH:mm:ss", "MMM dd, hh:mm a", TimeZone.getTimeZone("MST")));
                                suprise_list.add(map);
                            }
                            if (suprise_list.size() != 0) {
                                L.m("sup", "suprise " + suprise_list);
                                // Each page shows ProfileImage, then SenderName, SecretMessage and
                                // SecretDate in that order.
                                suprise_viewpager.setAdapter(new ListPageAdapter(suprise_list, "ProfileImage", "SenderName", "SecretMessage", "SecretDate"));
                                if (suprise_list.size() == 1) {
                                    suprise_indicator.setVisibility(View.INVISIBLE);
                                }
                                suprise_indicator.setViewPager(suprise_viewpager);
                            }
                        }
                    } else {
                        suprise_c.setVisibility(View.GONE);
                    }
                    L.m("res", "Start achivements");

                    // Achivements
                    LinearLayout achivements_c = (LinearLayout) findViewById(R.id.achivements_des);

                    // getString throws when WeekSattvaMinutes is absent, so this key is required
                    // while TodaySattvaMinutes below is optional.
                    String mins = object.getString("WeekSattvaMinutes");
                    TextView summary_week_mins = (TextView) findViewById(R.id.summary_week_mins);

                    L.m("res", "1");
                    if (mins == null) {
                        summary_week_mins.setVisibility(View.GONE);
                    } else if (mins.isEmpty()) {
                        summary_week_mins.setVisibility(View.GONE);
                    } else {
                        summary_week_mins.setVisibility(View.VISIBLE);
                        summary_week_mins.setText(object.getString("WeekSattvaMinutes") + " mins this week");
                    }

                    TextView summary_today_mins = (TextView) findViewById(R.id.summary_today_mins);
                    // optString yields an empty string for a missing key, which hides the today
                    // line.
                    String todaymins = object.optString("TodaySattvaMinutes");
                    if (todaymins == null) {
                        summary_today_mins.setVisibility(View.GONE);

                    } else if (todaymins.isEmpty()) {
                        summary_today_mins.setVisibility(View.GONE);
                    } else {
                        summary_today_mins.setVisibility(View.VISIBLE);
                        summary_today_mins.setText(todaymins + " mins today");
                    }


                    L.m("res", "2");


                    // An empty array hides only the message list; the whole section goes only when
                    // both the today and week minute strings are empty too.
                    JSONArray achievements = object.optJSONArray("Achievements");
                    L.m("res", "aarray Achievements " + achievements);
                    if (achievements != null) {
                        L.m("con", "aarray Achievements Len " + achievements.length());
                        if (achievements.length() == 0) {
                            achivements_c.setVisibility(View.GONE);
                            if (todaymins.isEmpty() && mins.isEmpty()) {
                                findViewById(R.id.achivements_c).setVisibility(View.GONE);
                            }
                        } else {
                            achivements_c.setVisibility(View.VISIBLE);

                            for (int i = 0; i < achievements.length(); i++) {
                                TextView achivementMSg = new TextView(this);
                                achivementMSg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                achivementMSg.setTextColor(Color.WHITE);
                                achivementMSg.setTypeface(robotoLight );
                                achivementMSg.setGravity(Gravity.CENTER_HORIZONTAL);

                                // Each message becomes a centred 14 sp white TextView in the light
                                // face.
                                String mytext = achievements.getJSONObject(i).getString("Message");

                                SpannableString spanString2 = new SpannableString(mytext);
                                // HighlightTxt must be an array on every entry, or getJSONArray
                                // throws and ends the branch.
                                JSONArray heighlighter = achievements.getJSONObject(i).getJSONArray("HighlightTxt");
                                // Only messages with at least one highlight are added; an entry
                                // with an empty HighlightTxt array produces no view.
                                if (heighlighter.length() != 0) {
                                    // Highlighted words are set in the medium font
                                    for (int j = 0; j < heighlighter.length(); j++) {
                                        // Spans cover the first occurrence of each highlight; for
                                        // "You meditated 5 days" and the highlight "5 days", the
                                        // start is 14 and the end is 20.
                                        int start_index = mytext.indexOf(heighlighter.getString(j));
                                        // A highlight that is not found gives start -1, and
                                        // setSpan then throws, which the catch at the end of the
                                        // branch absorbs.
                                        int end_index = start_index + heighlighter.getString(j).length();
                                        spanString2.setSpan(new CustomTypefaceSpan("", RotoboMedium), start_index, end_index,
                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                    }
                                    achivementMSg.setText(spanString2);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // The margins are raw pixels, 10 on every side, not
                                    // density-scaled.
                                    params.setMargins(10, 10, 10, 10);
                                    achivements_c.addView(achivementMSg, params);


                                }
                            }
                        }
                    } else {
                        // Without an Achievements array the list is hidden, and the section also
                        // goes when both minute strings are null or both are empty.
                        achivements_c.setVisibility(View.GONE);
                        if (todaymins == null && mins == null) {
                            findViewById(R.id.achivements_c).setVisibility(View.GONE);

                        } else if (todaymins.isEmpty() && mins.isEmpty()) {
                            findViewById(R.id.achivements_c).setVisibility(View.GONE);
                        }

                    }
                    L.m("res", "mediate content start");
                    LinearLayout meditate_holder = (LinearLayout) findViewById(R.id.meditate_holder);
                    JSONArray meditate = object.optJSONArray("MeditateWithImage");
                    L.m("res", "MeditateWithImageArray " + meditate);
                    // One image fills the first circle, two or more fill the first two circles,
                    // and an empty array hides the holder, which otherwise shows MeditateWithTxt.
                    if (meditate != null) {
                        meditate_holder.setVisibility(View.VISIBLE);

                        TextView meditate_content = (TextView) findViewById(R.id.meditate_content);
                        meditate_content.setText(object.optString("MeditateWithTxt"));
                        L.m("res", "mediate content " + object.optString("MeditateWithTxt"));

                        CircularImageView Circle1 = (CircularImageView) findViewById(R.id.meditate_image_1);
                        CircularImageView Circle2 = (CircularImageView) findViewById(R.id.meditate_image_2);
                        if (meditate.length() == 1) {
                            try {
                                UtilsKt.load(Circle1, meditate.getJSONObject(0).getString("Image"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (meditate.length() > 1) {
                            UtilsKt.load(Circle1, meditate.getJSONObject(0).getString("Image"));
                            UtilsKt.load(Circle2, meditate.getJSONObject(1).getString("Image"));
                        } else {
                            meditate_holder.setVisibility(View.GONE);
                        }

                    } else {
                        meditate_holder.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    L.m("res", "error at MeditateWithImageArray con " + e.getMessage());
                }
            }

            // Sharing requires a network connection. It captures the visible summary to the shared
            // file, reports the share, then offers the PNG through the chooser. If the storage
            // permission is not yet granted, it is only requested and the user shares again.
            findViewById(R.id.whole_myshare).setOnClickListener(new View.OnClickListener() {
                // Runs when tapped, long after onCreate, so its exceptions are not covered by the
                // try around onCreate.
                public void onClick(View v) {


                    if ((UtilsKt.isNetworkAvailable(getApplicationContext()))) {

                        // get bitmap from view and save to sdcard
                        if (!convertViewToBitmap(findViewById(R.id.conformation_parent))) {
                            return;
                        }


                        if (UtilsKt.isNetworkAvailable(getApplicationContext())) {
                            // The share is reported with the user token and two empty strings
                            // before the chooser opens.
                            UtilsKt.addShare(getApplicationContext(), UtilsKt.getPrefs().getUserToken(), "", "");
                        }

                        // The fixed file is exposed through the app's FileProvider authority so
                        // the receiving app can read the PNG.
                        Uri bmpUri = FileProvider.getUriForFile(Confirmation.this, getString(R.string.file_provider_authority), file);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.str_share_ijust));
                        // The duration is rounded to pick the word, while the text shows it
                        // unrounded: "2.6" rounds to 3 and takes the plural word but still reads
                        // "2.6"; a null or empty value counts as 1 and takes the singular word.
                        int i;
                        if(durationInResp !=null && !durationInResp.isEmpty())
                        {
                            i = Math.round(Float.parseFloat(durationInResp));
                        }else{
                            i = 1;
                        }
                        if(i > 1) {
                            shareIntent.putExtra(Intent.EXTRA_TEXT,"I meditated for "+ durationInResp + " " + getResources().getString(R.string.str_Mins)+" using the @sampleapp app");

                        }else{

                            shareIntent.putExtra(Intent.EXTRA_TEXT,"I meditated for "+ durationInResp + " " + getResources().getString(R.string.str_Min)+" using the @sampleapp app");

                        }
                        shareIntent.setType("image/png");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        // The chooser lets the user pick the receiving app for the PNG and its
                        // text.
                        startActivity(Intent.createChooser(shareIntent, "Choose To Share..."));
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.noconnection), Toast.LENGTH_LONG).show();
                    }


                }
            });
            // The alert is shown once at open time when there is no connection, after all views
            // are filled.
            if (!UtilsKt.isNetworkAvailable(getApplicationContext()))
                showNoInternetConnectionAlert();

        }
        catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
        catch (NumberFormatException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflater used by BadgeAdapter pages; it is only set in onCreate, before any adapter exists.
     */
    LayoutInflater mLayoutInflater;



    /**
     * Pages come from badge_list by position; each page fills two parallel sets of views from the
     * same entry, and its badge_share frame shares the share_parent layout through
     * MyChallenegClick.
     */
    public class BadgeAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return badge_list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching so the layout params come from the container, then added
            // by hand at the end as the pager requires.
            View itemView = mLayoutInflater.inflate(R.layout.con_badge_box, container, false);
            try {
                TextView share_subtitle = (TextView) itemView.findViewById(R.id.badge_des);
                TextView share_title = (TextView) itemView.findViewById(R.id.badge_name);
                TextView heading = (TextView) itemView.findViewById(R.id.badge_title);
                ImageView imag = (ImageView) itemView.findViewById(R.id.badge_image);
                FrameLayout share = (FrameLayout) itemView.findViewById(R.id.badge_share);

                heading.setText(badge_list.get(position).get("Title"));
                share_subtitle.setText(badge_list.get(position).get("Message"));
                share_title.setText(badge_list.get(position).get("BadgeName"));

                // The image load is skipped for a null or empty URL, leaving the layout's own
                // image.
                if ((badge_list.get(position).get("Image") != null) && (!badge_list.get(position).get("Image").isEmpty())) {
                    try {
                        Picasso.get().load(badge_list.get(position).get("Image")).into(imag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                TextView share1_subtitle = (TextView) itemView.findViewById(R.id.sbadge_des);
                TextView share1_title = (TextView) itemView.findViewById(R.id.sbadge_name);
                TextView heading1 = (TextView) itemView.findViewById(R.id.sbadge_title);
                ImageView imag1 = (ImageView) itemView.findViewById(R.id.sbadge_image);

                heading1.setText(badge_list.get(position).get("Title"));
                share1_subtitle.setText(badge_list.get(position).get("Message"));
                share1_title.setText(badge_list.get(position).get("BadgeName"));

                if ((badge_list.get(position).get("Image") != null) && (!badge_list.get(position).get("Image").isEmpty())) {
                    try {
                        Picasso.get().load(badge_list.get(position).get("Image")).into(imag1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                RelativeLayout parent = (RelativeLayout) itemView.findViewById(R.id.share_parent);

                // The name and description are passed empty, so the badge share carries only the
                // captured picture and the fixed share text.
                MyChallenegClick myChallenegClick = new MyChallenegClick(parent, "", "");


                share.setOnClickListener(myChallenegClick);
            } catch (Exception e) {
                e.printStackTrace();
                L.m("res", "error in BadgeAdapter adapeter " + e.getMessage());

            }
            container.addView(itemView);
            return itemView;

        }


        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Identity comparison works because the page view itself is the object returned by
            // instantiateItem.
            return v == obj;
        }


    }


    /**
     * One page per entry of the challenge or surprise list: the picture under imageKey, then the
     * text under each of textKeys on its own line.
     */
    public class ListPageAdapter extends PagerAdapter {
        /**
         * Reference to the activity's list, so pages follow whatever the list holds when the pager
         * asks for them.
         */
        ArrayList<HashMap<String, String>> list;
        String imageKey;
        String[] textKeys;

        public ListPageAdapter(ArrayList<HashMap<String, String>> list, String imageKey, String... textKeys) {
            this.list = list;
            this.imageKey = imageKey;
            this.textKeys = textKeys;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(Confirmation.this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER_HORIZONTAL);
            // The picture is 64 dp square converted to pixels, which is 128 px on a screen of
            // density 2.0.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
            ImageView image = new ImageView(Confirmation.this);
            page.addView(image, new LinearLayout.LayoutParams(size, size));
            UtilsKt.load(image, list.get(position).get(imageKey));
            // One centred white line per key, in the order the keys were passed to the
            // constructor.
            for (String key : textKeys) {
                TextView text = new TextView(Confirmation.this);
                text.setTextColor(Color.WHITE);
                text.setGravity(Gravity.CENTER_HORIZONTAL);
                text.setText(list.get(position).get(key));
                page.addView(text);
            }
            container.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }
    }


    /**
     * Shares a captured layout through the gallery: on API 23 and above it needs both read and
     * write storage granted, otherwise it only requests write, read and camera and shares nothing
     * until the user taps again.
     */
    class MyChallenegClick implements View.OnClickListener {
        int posi;
        RelativeLayout Bt;
        RelativeLayout Parent;

        String name;
        String des;

        /**
         * Only the layout, name and description are kept; the layout is the view that gets
         * captured.
         */
        public MyChallenegClick(RelativeLayout pos, String n, String d) {
            this.name = n;
            this.des = d;
            this.Parent = pos;
        }


        @Override
        public void onClick(View arg0) {


            L.m("share", "Share Badge");


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {

                    store(getScreenShot(Parent), "screen1.jpg", name, des);

                } else {
                    // Requested under REQUEST_PERRESULT, whose result handler only asks the user
                    // to try again.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, REQUEST_PERRESULT);


                }
            } else {
                store(getScreenShot(Parent), "screen1.jpg", name, des);
            }


        }

    }


    /**
     * Click handler that shares newshare_c through setShareIntentBadge; the position it stores is
     * not used by the share.
     */
    class ShareBadge implements View.OnClickListener {

        View Bt;
        View Parent;
        int posi;

        public ShareBadge(int pos) {

            this.posi = pos;
        }


        @Override
        public void onClick(View arg0) {

            L.m("res", "Share Badge");
            setShareIntentBadge();

        }

    }


    /**
     * Writes the drawing cache of the view to the shared file. On API 23 and above, without the
     * write permission, it only asks for it, and a grant asks the user to share again. Returns
     * whether the file was written.
     */
    protected boolean convertViewToBitmap(View mLayout) {
        // The cache stays enabled after this call, so later captures of the same layout reuse its
        // drawing cache.
        mLayout.setDrawingCacheEnabled(true);
        Bitmap returnedBitmap = mLayout.getDrawingCache();
// Check Execuited Permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                saveInToSdcard(returnedBitmap);
            } else {
                // The rationale toast appears only when Android reports that the user has denied
                // the permission before.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    Toast.makeText(getApplicationContext(), "Your Permission is needed to get access the External Storage", Toast.LENGTH_SHORT).show();
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                return false;
            }
        } else {
            saveInToSdcard(returnedBitmap);
        }
        return true;
    }


    /**
     * Writes "start - end" for two clock strings starting "HH:mm": in Portuguese or with 24-hour
     * time it keeps the first five characters, so "14:05:00" and "15:20:00" give "14:05 - 15:20";
     * otherwise it gives "2:05 PM - 3:20 PM".
     */
    private void getFormatedTimeOne(String s_time, String e_time, TextView time_val_text_view) {
    /* will create ime array odf that time */
        String time[] = s_time.trim().split(":");
    /*create empty string to attach am pm values  */
        String time12 = "";
        String time13 = "";
        String endTime = null;
        try {
            String language = Locale.getDefault().getLanguage();
            if (language.equals("pt")) {
                // Strings shorter than five characters make substring throw, and since only
                // NumberFormatException is caught here, that exception reaches the caller.
                time_val_text_view.setText(s_time.substring(0, 5) + " - " + e_time.substring(0, 5));
            } else {
                if (DateFormat.is24HourFormat(getApplicationContext())) {
                    time_val_text_view.setText(s_time.substring(0, 5) + " - " + e_time.substring(0, 5));
                } else {
                    // The end time is converted first; a bad end value throws
                    // NumberFormatException, and the catch leaves the text view unchanged.
                    endTime = endTime(e_time);
                    String minutes = "";

                    int s_hour = Integer.parseInt(time[0]);
                    int s_minutes = Integer.parseInt(time[1]);

                    // Minutes below ten get a leading zero, so 5 becomes "05".
                    if (s_minutes < 10) {
                        minutes = "0" + s_minutes;
                    } else {
                        minutes = String.valueOf(s_minutes);
                    }
                    // Hours 13 to 23 subtract 12, hour 12 stays as PM, and lower hours are AM, with
                    // hour 0 shown as 12.
                    if (s_hour > 12) {
                        time12 = String.valueOf((s_hour - 12)) + ":" + minutes + " PM" + " " + "-" + " " + endTime;
                        time_val_text_view.setText(time12);
                    }
                    if (s_hour == 12) {
                        time13 = s_hour + ":" + minutes + " PM" + " " + "-" + " " + endTime;
                        time_val_text_view.setText(time13);
                    }
                    if (s_hour < 12) {
                        String time14 = "";
                        // Midnight shows as 12: an hour of 0 with 7 minutes gives "12:07 AM".
                        time14 = (s_hour == 0 ? 12 : s_hour) + ":" + minutes + " AM" + " " + "-" + " " + endTime;
                        time_val_text_view.setText(time14);
                    }

                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns "HH:mm..." into 12-hour text: "23:45" gives "11:45 PM", "12:30" gives "12:30 PM" and
     * "00:07" gives "12:07 AM"; a non-numeric part throws NumberFormatException to the caller.
     */
    private String endTime(String e_time) {

        String time[] = e_time.trim().split(":");
        String time12 = null;
        String time13 = null;
        String result = null;

        // Only the first two colon-separated fields are read, so any seconds part is ignored.
        int s_hour = Integer.parseInt(time[0]);
        int s_minutes = Integer.parseInt(time[1]);
        String minutes = "";

        if (s_minutes < 10) {
            minutes = "0" + s_minutes;
        } else {
            minutes = String.valueOf(s_minutes);
        }
        // The three hour tests are mutually exclusive, so exactly one sets the result for any
        // parsed hour.
        if (s_hour > 12) {
            time12 = String.valueOf((s_hour - 12)) + ":" + minutes + " PM";
            result = time12;
        }
        if (s_hour == 12) {
            time13 = s_hour + ":" + minutes + " PM";
            result = time13;
        }
        if (s_hour < 12) {

            String time14 = (s_hour == 0 ? 12 : s_hour) + ":" + minutes + " AM";
            result = time14;
        }

        return result;
    }

    /**
     * Captures newshare_c to the shared file, reports the share when online, then offers the PNG
     * with the fixed share text; it returns early when the storage permission had to be requested.
     */
    public void setShareIntentBadge() {
        if (!convertBadgeToBitmap(newshare_c)) {
            return;
        }
        if ((UtilsKt.isNetworkAvailable(getApplicationContext()))) {
            UtilsKt.addShare(getApplicationContext(), UtilsKt.getPrefs().getUserToken(), "", "");
        }
        // Uses the same file and authority as the summary share, so this capture replaces any
        // earlier one.
        Uri bmpUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);
        L.m("res", "file content " + file.length());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.str_share_ijust));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + "http://www.share.example/app-download");
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        startActivity(Intent.createChooser(shareIntent, "Choose To Share..."));


    }


    /**
     * The PNG is first compressed fully into memory, then the old file is deleted and a new one
     * written; a null bitmap or a write error is only logged and never reported to the caller.
     */
    private void saveInToSdcard(Bitmap returnedBitmap) {
// Check for Bitmap
        if (returnedBitmap == null) {
            L.m("con", "No bitmap return ");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        returnedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        L.m("share", "file created " + file.getAbsolutePath());
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.close();

        } catch (Exception e) {
            L.m("con", "error " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same permission handling and file write as convertViewToBitmap, applied to the badge layout.
     */
    protected boolean convertBadgeToBitmap(View mLayout) {
        L.m("share", "Share convertBadgeToBitmap");

        mLayout.setDrawingCacheEnabled(true);
        Bitmap returnedBitmap = mLayout.getDrawingCache();
// Check Execuited Permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                saveInToSdcard(returnedBitmap);
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    Toast.makeText(getApplicationContext(), "Your Permission is needed to get access the External Storage", Toast.LENGTH_SHORT).show();
                // Uses REQUEST_WRITE_EXTERNAL_STORAGE, so a grant only shows the try-again toast.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                return false;
            }
        } else {
            saveInToSdcard(returnedBitmap);
        }
        return true;
    }

    /**
     * Request codes for the two permission prompts; both are handled below.
     */
    static final int REQUEST_WRITE_EXTERNAL_STORAGE = 3001;
    static final int REQUEST_PERRESULT = 12200;

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        // Received permission result for the share request
        if (requestCode == REQUEST_PERRESULT || requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Only the first result is checked, which is write storage in both requests. After a
            // grant it asks the user to repeat the share instead of repeating it automatically.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilsKt.print("loc", "Permission grated for camera ");

                Toast.makeText(this, "Please Try again", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The drawing cache is copied with createBitmap before the cache is disabled, because
     * disabling it discards the cache bitmap.
     */
    public Bitmap getScreenShot(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }


    /**
     * Inserts the bitmap into the gallery under the title "SampleQuotes" and shares the returned
     * content URI; the file name, name and description arguments are not used in building the
     * share.
     */
    public void store(Bitmap bm, String fileName, String name, String des) {


        if (bm != null) {
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "SampleQuotes", null);
            // The gallery gives no address when the insert fails.
            if (url == null) {
                Toast.makeText(Confirmation.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The gallery address is a content URI string, parsed here so it can go into
            // EXTRA_STREAM.
            Uri bmpUri = Uri.parse(url);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.str_share_ijust));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + "http://www.share.example/app-download");
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));


        } else {
            //If bitmap is null
            Toast.makeText(Confirmation.this, "Please Try Again", Toast.LENGTH_SHORT).show();
        }
    }


}
