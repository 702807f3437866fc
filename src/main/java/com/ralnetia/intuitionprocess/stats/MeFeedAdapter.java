/*
 * Builds the rows of a list-style feed from maps of string fields, one map per entry in
 * everyoneList. getView recycles rows through a ViewHolder kept in the view tag. For each row it
 * fills the avatar, a sentence styled with typeface spans, an optional badge list, and a media
 * block chosen by SentenceType: a mantra, a playlist or music item, or nothing. It also sets a
 * date range built by convertion_date. Tapping the three dots runs DeleteTimeline, which posts to
 * the feed service and, on success, removes the entry from the list and refreshes. The list passed
 * to the constructor is held by reference, so that removal also changes the caller's list.
 */
package com.ralnetia.intuitionprocess.stats;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.utility.CircularImageView;
import com.ralnetia.intuitionprocess.utility.CustomTypefaceSpan;
import com.ralnetia.intuitionprocess.utility.L;
import com.ralnetia.intuitionprocess.utility.PostHelper;
import com.ralnetia.intuitionprocess.utility.ProgressHUD;
import com.ralnetia.intuitionprocess.utility.UtilsKt;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFeedAdapter extends BaseAdapter {
    FragmentActivity mActivity;
    String responseFeed;
    LayoutInflater inflater;
    ProgressDialog pd;
    SharedPreferences.Editor networkEditor;
    Context mAppContext;
    AsyncTask<String, Void, Boolean> asyn_addcheers;
    String yourName;
    /**
     * Each map is keyed by field names such as FriendName, SentenceType, SentencedText,
     * Highlights, StartDateTime and EndDateTime. getView reads most of these without null checks,
     * so they must be present.
     */
    ArrayList<HashMap<String, String>> everyoneList;
    /**
     * Loaded once in the constructor and shared by the spans of every row. RotoboMedium marks the
     * name and the highlight; RobotoLight marks the rest of the sentence.
     */
    Typeface RotoboMedium, RobotoLight;

    /**
     * Rebuilt in getView for each row that has a non-empty badge array, so it only ever holds the
     * badges of the row bound last.
     */
    ArrayList<HashMap<String, String>> badgesList = new ArrayList<HashMap<String, String>>();

    ArrayList<HashMap<String, String>> replyDetialsList = new ArrayList<HashMap<String, String>>();

    private long mLastClickTime = 0;

    static int INTENT_EVERYONE_REPLY = 101;

    /**
     * The user's first name is read from prefs only once, here, so later changes to it are not
     * seen by this adapter. Typeface.createFromAsset throws if a font file is not in assets.
     */
    public MeFeedAdapter(FragmentActivity activity, ArrayList<HashMap<String, String>> everyOneListData) {
        this.mActivity = activity;
        this.everyoneList = everyOneListData;
        this.mAppContext = activity.getApplicationContext();
        this.inflater = mActivity.getLayoutInflater();
        yourName = UtilsKt.getPrefs().getUserFirstName();
        RotoboMedium = Typeface.createFromAsset(activity.getAssets(), "fonts/MS_500.ttf");
        RobotoLight = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
    }

    /**
     * Both strings must be in yyyy-MM-dd HH:mm:ss. When the two day-of-month numbers match, the
     * end shows only its time. For example, starts at 09:00:00 and 17:30:00 on one day give "<Mon>
     * <dd>, 09:00 AM to 05:30 PM". Only the "dd" field is compared, so two days with the same day
     * number in different months also take this short form.
     */
    public static String convertion_date(String date, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
                spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat date1 = new SimpleDateFormat("dd");
        try {
            // An empty end string means a single timestamp, which is formatted without a range.
            if (!date2.equals("")) {
                Date d = null, d1 = null;
                d = sdf.parse(date);
                d1 = sdf.parse(date2);
                if (date1.format(d).equals(date1.format(d1))) {
                    {
                        d = sdf.parse(date);
                        d1 = sdf.parse(date2);
                        date = new SimpleDateFormat("MMM dd, hh:mm aa").format(d);
                        date2 = new SimpleDateFormat("hh:mm aa").format(d1);
                    }
                    return date + " to " + date2;
                } else {
                    {
                        d = sdf.parse(date);
                        d1 = sdf.parse(date2);
                        date = new SimpleDateFormat("MMM dd, hh:mm aa").format(d);
                        date2 = new SimpleDateFormat("MMM dd, hh:mm aa").format(d1);
                    }
                    return date + " to " + date2;
                }
            } else {
                Date d = null;
                d = sdf.parse(date);
                date1.format(d);
                date = new SimpleDateFormat("MMM dd, hh:mm aa").format(d);
                return date;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so the row shows an empty time label.
        return "";
    }

    public void setResponse(String response) {
        this.responseFeed = response;
    }

    @Override
    public int getCount() {
        return everyoneList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated only when no recycled view is offered. Its looked-up children are
        // cached in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.everyone_recentfeeds, parent, false);
            holder.user_profile_txt = (TextView) view.findViewById(R.id.user_profile_txt);
            holder.user_image = (CircularImageView) view.findViewById(R.id.user_image);
            holder.feeds_holder = (LinearLayout) view.findViewById(R.id.feeds_holder);
            holder.cheers_btn_text = (TextView) view.findViewById(R.id.cheers_btn_text);
            holder.feed_username_with_detail = (TextView) view.findViewById(R.id.feed_username_with_detail);
            holder.meditation_music_holder_parent = (LinearLayout) view.findViewById(R.id.meditation_music_holder_parent);
            holder.music_image_name_parent = (RelativeLayout) view.findViewById(R.id.music_image_name_parent);
            holder.song_banner_img = (ImageView) view.findViewById(R.id.song_banner_img);
            holder.song_name_duration_holder = (LinearLayout) view.findViewById(R.id.song_name_duration_holder);
            holder.song_name_text_view = (TextView) view.findViewById(R.id.song_name_text_view);
            holder.song_duaration_text_view = (TextView) view.findViewById(R.id.song_duaration_text_view);
            holder.cheers_count = (TextView) view.findViewById(R.id.cheers_count);
            holder.comments_count = (TextView) view.findViewById(R.id.comments_count);
            holder.unlocked_badges_holder_parent = (LinearLayout) view.findViewById(R.id.unlocked_badges_holder_parent);
            holder.unlocked_badges_parent = (RelativeLayout) view.findViewById(R.id.unlocked_badges_parent);
            holder.time_date_text_view = (TextView) view.findViewById(R.id.time_date_text_view);
            // Hidden once when the row is created; getView never makes it visible again.
            holder.cheers_count.setVisibility(View.GONE);
            holder.divider = (TextView) view.findViewById(R.id.divider);
            holder.user_add_notes = (TextView) view.findViewById(R.id.add_notes_text);
            holder.notes_txt = (TextView) view.findViewById(R.id.notes_txt);
            holder.three_dots = (ImageView) view.findViewById(R.id.three_dots);
            holder.comment_btn_text = (TextView) view.findViewById(R.id.comment_btn_text);
            holder.image_one = (ImageView) view.findViewById(R.id.image_one);
            holder.image_three = (ImageView) view.findViewById(R.id.image_three);
            holder.image_two = (ImageView) view.findViewById(R.id.image_two);
            holder.image_four = (ImageView) view.findViewById(R.id.image_four);
            holder.multiimages = (RelativeLayout) view.findViewById(R.id.multiimages);
            holder.user_add_notes.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Set again on every bind so the listener captures this row's position and the entry's Id,
        // not those of the row the view last showed.
        holder.three_dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteTimeline(UtilsKt.getPrefs().getUserToken(), everyoneList.get(position).get("Id"), position).execute();
            }
        });

        // With no image URL, the row shows the placeholder and the first letter of yourName. That
        // is the stored first name of the current user, so every such row shows the same letter.
        if (everyoneList.get(position).get("FriendProfileImage") != null &&
                !everyoneList.get(position).get("FriendProfileImage").toString().equals("")) {
            holder.user_profile_txt.setText("");
            UtilsKt.load(holder.user_image, everyoneList.get(position).get("FriendProfileImage"));
        } else {
            holder.user_image.setImageResource(R.drawable.green_profile_round);
            holder.user_profile_txt.setText(yourName.substring(0, 1));
        }
        L.m("Notes", everyoneList.get(position).get("Notes"));

        // Each badge element must have BadgeName, Image, Text and BadgeColorCode. A missing one
        // throws JSONException, which stops the loop with the holder still visible. A missing
        // BadgeType is stored as "".
        if(everyoneList.get(position).get("Badges") != null && !everyoneList.get(position).get("Badges").equals("")){
            holder.unlocked_badges_holder_parent.setVisibility(View.VISIBLE);

            try {
                JSONArray j_batches = new JSONArray(everyoneList.get(position).get("Badges"));
                // An empty array "[]" is treated like no badges and hides the holder.
                if(j_batches.length() > 0){
                    badgesList = new ArrayList<HashMap<String,String>>();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for(int q=0; q<j_batches.length(); q++){
                        map.put("BadgeName", j_batches.getJSONObject(q).getString("BadgeName"));
                        map.put("Image", j_batches.getJSONObject(q).getString("Image"));
                        map.put("Text", j_batches.getJSONObject(q).getString("Text"));
                        if(j_batches.getJSONObject(q).has("BadgeType")){
                            if (j_batches.getJSONObject(q).getString("BadgeType").equals("")) {
                                map.put("BadgeType", "");
                            } else {
                                map.put("BadgeType", j_batches.getJSONObject(q).getString("BadgeType"));
                            }
                        }else{
                            map.put("BadgeType", "");
                        }
                        map.put("BadgeColorCode", j_batches.getJSONObject(q).getString("BadgeColorCode"));
                        badgesList.add(map);
                        // A fresh map per element, so that each list entry is a separate map
                        // rather than one shared map overwritten each time.
                        map = new HashMap<String, String>();
                    }

                }else{
                    holder.unlocked_badges_holder_parent.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            holder.unlocked_badges_holder_parent.setVisibility(View.GONE);
        }

        // SentencedText must not be null. If it trims to empty, only the friend's name is shown.
        if(everyoneList.get(position).get("SentencedText").trim().length() != 0) {

            try {

                JSONArray j_highlights_array = null;
                if (everyoneList.get(position).get("Highlights") != null && !everyoneList.get(position).get("Highlights").equals("")) {
                    j_highlights_array = new JSONArray(everyoneList.get(position).get("Highlights"));
                }

                // The name, one space, then the sentence. The +1 in the span offsets below skips
                // that space.
                String str_notes = everyoneList.get(position).get("FriendName") + " "
                        + everyoneList.get(position).get("SentencedText");

                if (j_highlights_array != null) {
                    // Only exactly one highlight gets its own span. Zero or several highlights
                    // fall to the plain two-span styling.
                    if (j_highlights_array.length() == 1) {
                        int highlightLength = j_highlights_array.getJSONObject(0).getString("HighlightTxt").length();
                        int sentenceLength = everyoneList.get(position).get("SentencedText").length();
                        int nameLength = everyoneList.get(position).get("FriendName").length();
                        // Only logged; the span below uses the same sum plus one.
                        int startval = sentenceLength + nameLength - highlightLength;
                        L.m("hhh", "norm " + startval);

                        SpannableStringBuilder str = new SpannableStringBuilder(str_notes);
                        str.setSpan(new CustomTypefaceSpan("", RotoboMedium), 0,
                                everyoneList.get(position).get("FriendName").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        // Worked case: name "Asha" (4), sentence "completed Morning Calm" (22),
                        // highlight "Morning Calm" (12). The string has 27 characters, and the
                        // highlight span starts at 22+4-12+1 = 15. That is the index of "Morning"
                        // after "Asha completed ", so the last 12 characters get the medium font.
                        str.setSpan(new CustomTypefaceSpan("", RobotoLight), everyoneList.get(position).get("FriendName").length()+1, str_notes.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        // The highlighted text sits at the end of the sentence and gets the medium font
                        str.setSpan(new CustomTypefaceSpan("", RotoboMedium), sentenceLength+nameLength-highlightLength+1, str_notes.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.feed_username_with_detail.setText(str);
                    } else {
                        SpannableStringBuilder str = new SpannableStringBuilder(str_notes);
                        str.setSpan(new CustomTypefaceSpan("", RotoboMedium), 0,
                                everyoneList.get(position).get("FriendName").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        str.setSpan(new CustomTypefaceSpan("", RobotoLight),
                                everyoneList.get(position).get("FriendName").length() + 1, str_notes.length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.feed_username_with_detail.setText(str);
                    }
                } else {
                    SpannableStringBuilder str = new SpannableStringBuilder(str_notes);
                    str.setSpan(new CustomTypefaceSpan("", RotoboMedium), 0,
                            everyoneList.get(position).get("FriendName").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    str.setSpan(new CustomTypefaceSpan("", RobotoLight),
                            everyoneList.get(position).get("FriendName").length() + 1, str_notes.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.feed_username_with_detail.setText(str);
                }

            } catch (Exception e) {
                e.printStackTrace();
                holder.feed_username_with_detail.setText(everyoneList.get(position).get("FriendName"));
            }

        }else{
            holder.feed_username_with_detail.setText(everyoneList.get(position).get("FriendName"));
        }

        // GUIDED_MEDITATION and PLAYLISTS take the music branch below and JAPA_FEED takes the
        // mantra branch. Any other type hides the media block.
        if (!(everyoneList.get(position).get("SentenceType").toString().equals("GUIDED_MEDITATION"))
                && !(everyoneList.get(position).get("SentenceType").toString().equals("PLAYLISTS"))) {

            if (everyoneList.get(position).get("SentenceType").toString().equals("JAPA_FEED")) {

                try {
                    holder.meditation_music_holder_parent.setVisibility(View.VISIBLE);

                    holder.multiimages.setVisibility(View.GONE);
                    holder.song_banner_img.setVisibility(View.VISIBLE);
                    // MantraDetails must be a JSON array string; only its first element is read
                    // for image, name and id.
                    JSONArray japa_feed = new JSONArray(everyoneList.get(position).get("MantraDetails"));

                    UtilsKt.load(holder.song_banner_img, japa_feed.getJSONObject(0).getString("MantraImage"));
                    holder.song_name_text_view.setText(japa_feed.getJSONObject(0).getString("MantraName"));
                    holder.song_duaration_text_view.setVisibility(View.GONE);

                    // A new listener per bind, carrying this entry's mantra id.
                    holder.meditation_music_holder_parent.setOnClickListener(new clickJapaMantra(japa_feed.getJSONObject(0).getString("MantraId")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {

                holder.meditation_music_holder_parent.setVisibility(View.GONE);
            }

        } else {


            holder.meditation_music_holder_parent.setVisibility(View.VISIBLE);
            // The japa branch hides the duration, so a recycled row shows it again here.
            holder.song_duaration_text_view.setVisibility(View.VISIBLE);

            try {
                // Only checks that MusicColorCode is not empty; the background itself is a fixed
                // translucent white with corner radius 6. setBackground needs API 16, hence the
                // version check.
                if(!everyoneList.get(position).get("MusicColorCode").equals("")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        holder.music_image_name_parent.setBackground(UtilsKt.setBackgroundRoundCorner("#1AFFFFFF", 6));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONArray play_array = null;
                if(everyoneList.get(position).get("PlaylistDetails") != null && !everyoneList.get(position).get("PlaylistDetails").equals("")){
                    play_array = new JSONArray(everyoneList.get(position).get("PlaylistDetails"));
                }
                // When the first playlist entry exists, its images, name and duration win over the
                // entry's own MusicImage, MusicType and Duration fields.
                if (play_array!=null && play_array.length()>0) {
                    JSONArray arr_img = play_array.getJSONObject(0).getJSONArray("MusicImage");
                    // One image goes in the single banner. Two, three, or four or more images fill
                    // that many collage tiles, and images past the fourth are ignored.
                    if (arr_img.length()==1) {
                        holder.multiimages.setVisibility(View.GONE);
                        holder.song_banner_img.setVisibility(View.VISIBLE);
                        UtilsKt.load(holder.song_banner_img, arr_img.getString(0));
                    }else if (arr_img.length()==2) {
                        holder.multiimages.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the banner's layout space while the
                        // collage is shown.
                        holder.song_banner_img.setVisibility(View.INVISIBLE);
                        UtilsKt.load(holder.image_one, arr_img.getString(0));
                        UtilsKt.load(holder.image_two, arr_img.getString(1));
                    }else if (arr_img.length()==3) {
                        holder.multiimages.setVisibility(View.VISIBLE);
                        holder.song_banner_img.setVisibility(View.INVISIBLE);
                        UtilsKt.load(holder.image_one, arr_img.getString(0));
                        UtilsKt.load(holder.image_two, arr_img.getString(1));
                        UtilsKt.load(holder.image_three, arr_img.getString(2));
                    }else if (arr_img.length()>3) {
                        holder.multiimages.setVisibility(View.VISIBLE);
                        holder.song_banner_img.setVisibility(View.INVISIBLE);
                        UtilsKt.load(holder.image_one, arr_img.getString(0));
                        UtilsKt.load(holder.image_two, arr_img.getString(1));
                        UtilsKt.load(holder.image_three, arr_img.getString(2));
                        UtilsKt.load(holder.image_four, arr_img.getString(3));
                    }else{
                        // An empty MusicImage array shows neither the collage nor a banner image.
                        holder.multiimages.setVisibility(View.GONE);
                        holder.song_banner_img.setVisibility(View.INVISIBLE);
                    }
                    holder.song_name_text_view.setText(play_array.getJSONObject(0).getString("Name"));
                    if(!play_array.getJSONObject(0).getString("TotalDuration").isEmpty()) {
                        L.print(":// play array " + play_array.getJSONObject(0).getString("TotalDuration"));
                        if (everyoneList != null) {
                            // Values above 1 take the plural string: "1.5" gives "1.5 Mins", while
                            // "1" or "0.5" gives "1 Min" or "0.5 Min". A value that is not a
                            // number throws NumberFormatException, which the JSONException catch
                            // below does not handle.
                            if (Float.parseFloat(play_array.getJSONObject(0).getString("TotalDuration")) > 1) {
                                holder.song_duaration_text_view.setText(play_array.getJSONObject(0).getString("TotalDuration") + " "
                                        + mAppContext.getResources().getString(R.string.str_Mins)); // Mins
                            } else {
                                holder.song_duaration_text_view.setText(play_array.getJSONObject(0).getString("TotalDuration") + " "
                                        + mAppContext.getResources().getString(R.string.str_Min)); // Min
                            }
                        }
                    }else{
                        holder.song_duaration_text_view.setText("");
                    }
                    // An empty listener replaces any mantra listener left from a recycled row, so
                    // tapping the block does nothing.
                    holder.meditation_music_holder_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    L.print(":// music image " + everyoneList.get(position).get("MusicImage"));
                    // A recycled row may still be in the playlist collage or carry the japa click
                    // handler.
                    holder.multiimages.setVisibility(View.GONE);
                    holder.song_banner_img.setVisibility(View.VISIBLE);
                    holder.meditation_music_holder_parent.setOnClickListener(null);
                    try {
                        // Any exception while building the request is ignored, so the row still
                        // gets its name and duration.
                        Picasso.get().load(everyoneList.get(position).get("MusicImage"))
                                .into(holder.song_banner_img);
                    } catch (Exception ignored) {
                    }

                    holder.song_name_text_view.setText(everyoneList.get(position).get("MusicType"));

                    // Duration must not be null; the same singular and plural rule as the playlist
                    // branch applies.
                    if(!everyoneList.get(position).get("Duration").isEmpty()) {
                        if (Float.parseFloat(everyoneList.get(position).get("Duration")) > 1) {
                            holder.song_duaration_text_view.setText(everyoneList.get(position).get("Duration") + " "
                                    + mAppContext.getResources().getString(R.string.str_Mins)); // Mins
                        } else {
                            holder.song_duaration_text_view.setText(everyoneList.get(position).get("Duration") + " "
                                    + mAppContext.getResources().getString(R.string.str_Min)); // Min
                        }
                    }else{
                        holder.song_duaration_text_view.setText("");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Recomputed on every bind; it is empty when either timestamp fails to parse.
        holder.time_date_text_view.setText(convertion_date(everyoneList.get(position).get("StartDateTime"), everyoneList.get(position).get("EndDateTime")));

        return view;
    }

    /**
     * getView fills only the fields it looks up in the inflate branch. The others stay null and
     * must be looked up there before any use.
     */
    public class ViewHolder {
        LinearLayout share_container_parent, meditation_music_holder_parent,
                song_name_duration_holder, notes_holder_parent, milestones_holder_parent, unlocked_badges_holder_parent,
                comments_holder_parent, feed_content_parent, feeds_holder;
        RelativeLayout music_image_name_parent, milestones_parent, unlocked_badges_parent, multiimages;
        ImageView song_banner_img, three_dots, image_one, image_three, image_two, image_four;
        TextView cheers_btn_text, user_profile_txt, song_name_text_view, notes_text_view, feed_username_with_detail, comment_btn_text,
                song_duaration_text_view, time_date_text_view, cheers_count, comments_count, feed_comment_text,
                feed_comment_remaining_text, user_add_notes,divider, notes_txt;
        CircularImageView user_image;
    }

    /**
     * A one-shot task: it shows the HUD, posts the delete in the background, then hides the HUD
     * and updates the list on the main thread.
     */
    public class DeleteTimeline extends AsyncTask<String, Void, Boolean> implements
            DialogInterface.OnCancelListener {

        String userId, timelineId;
        JSONObject response_obj;
        String regResponse;
        public static final String TAG_SUCCESS = "success";
        public static final String TAG_RESPONSE = "response";


        int position;

        /**
         * The id passed as uID is stored in userId, but the request reads the token from prefs
         * again. position is the row index when the dots were tapped.
         */
        public DeleteTimeline(String uID, String idVal, int position) {
            this.userId = uID;
            this.timelineId = idVal;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            ProgressHUD.Companion.show(mActivity);
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            Boolean result = false;

            try {
                HashMap<String, String> hPars = new HashMap<String, String>();
                hPars.put("UserId", UtilsKt.getPrefs().getUserToken());
                hPars.put("TimelineId", timelineId);

                PostHelper helper = new PostHelper();
                regResponse = helper
                        .performPostCall(
                                "https://feed-service.example/Intuition/public/v1.1/session/deletetimeline",
                                hPars, mActivity);

                // Success only when the body parses to an object whose "response" object has
                // success equal to "Y". A null body, missing keys or any other value leaves result
                // false; JSON errors are caught below.
                if (regResponse != null) {
                    JSONObject jObj = new JSONObject(regResponse);
                    response_obj = jObj.getJSONObject(TAG_RESPONSE);
                    if (response_obj != null) {
                        if (response_obj.getString(TAG_SUCCESS).equals("Y")) {
                            result = true;
                        }
                    }
                }

            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            // Hidden on both outcomes. On failure the list is left unchanged and nothing is shown
            // to the user.
            ProgressHUD.Companion.hide();
            L.m("res", "res " + res + " position " + position);
            if (res) {
                L.m("res", " Before everyoneList size " + everyoneList.size());
                // Removes by the position captured at bind time. notifyDataSetChanged then rebinds
                // the visible rows, so later rows move up one place.
                everyoneList.remove(position);
                L.m("res", " After everyoneList size " + everyoneList.size());
                notifyDataSetChanged();

            }
        }

        @Override
        public void onCancel(DialogInterface arg0) {
            try {
                ProgressHUD.Companion.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds one row's mantra id for the tap handler.
     */
    private class clickJapaMantra implements View.OnClickListener {

        String mantraId = "";

        public clickJapaMantra(String mantraId) {
            this.mantraId = mantraId;
        }

        @Override
        public void onClick(View view) {

            // Opens the Japa app if installed, otherwise its store page
            Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage("com.ralnetia.japa");
            // getLaunchIntentForPackage returns null when the package is not installed. The
            // MantraId extra is added only to this store intent, not to a launch intent.
            if (launchIntent == null) {
                launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.putExtra("MantraId", mantraId);
                launchIntent.setData(Uri.parse("market://details?id=" + "com.ralnetia.japa"));
            }
            // Starts the target activity in a new task.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(launchIntent);
        }
    }

}
