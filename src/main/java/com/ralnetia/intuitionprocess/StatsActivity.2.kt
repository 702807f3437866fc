package com.ralnetia.intuitionprocess

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.utility.CircularImageView
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.Models
import com.ralnetia.intuitionprocess.utility.load
import com.ralnetia.intuitionprocess.utility.prefs

/**
 * Screen that shows the stored custom monthly stats: top guided meditations, top chants, friends
 * meditated with, and a breakdown by time of day.
 */
class StatsActivity : BaseActivity() {
    //region ---LOCAL VARIABLES SECTION---
    private var customModel = Models.MonthlyStatsCustomModel()

    //endregion ---LOCAL VARIABLES SECTION END---

    private fun loadCustomStats() {
        // Every index below (stats[0] and positions in each list) and every findViewById result is
        // used without a check. Any exception ends the whole update at that point: sections
        // already filled keep their values and later sections are left untouched.
        try {
            // When nothing is stored, the method leaves every view alone and customModel keeps its
            // previous value.
            if (prefs.monthlyStatsCustom != null) {
                prefs.monthlyStatsCustom?.let {
                    // Assigned before setStrak and before the sections, so every read below goes
                    // through the stored model.
                    customModel = it

                    // Runs inside the try, so an exception thrown from setStrak skips every
                    // section below.
                    setStrak()

                    // Only the first element of response.stats is read here and in every section
                    // below; other elements are ignored. An empty stats list throws at this read
                    // and lands in the catch.
                    if (customModel.response.stats[0].topGuidedMusic.size == 0) {
                        // An empty list removes the whole section from the layout; GONE also frees
                        // its space.
                        findViewById<LinearLayout>(R.id.ov_top_guided_parent).visibility = View.GONE

                    } else {
                        // Set visible explicitly so a section hidden by an earlier run shows again
                        // when data is present.
                        findViewById<LinearLayout>(R.id.ov_top_guided_parent).visibility = View.VISIBLE
                        // With a single entry the data goes into the ov_top_two slot views, not
                        // ov_top_one. The ov_top_one and ov_top_three views are not touched in
                        // this branch.
                        if (customModel.response.stats[0].topGuidedMusic.size == 1) {
                            // This title comes from a string resource, while the two- and
                            // three-entry titles below are fixed literals.
                            findViewById<TextView>(R.id.top_guided_title).text = getString(R.string.Top_Guided_Meditations)
                            load(findViewById<CircularImageView>(R.id.ov_top_two_guided_icon),customModel.response.stats[0].topGuidedMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_two_guided_name).text = customModel.response.stats[0].topGuidedMusic[0].name
                            // The count is rendered as "<count> times", e.g. 3 becomes "3 times".
                            // The suffix is a literal, not a string resource.
                            findViewById<TextView>(R.id.ov_top_two_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[0].count} times"

                        } else if (customModel.response.stats[0].topGuidedMusic.size == 2) {
                            // Two entries fill the ov_top_one and ov_top_two slots; the
                            // ov_top_three views are not touched.
                            findViewById<TextView>(R.id.top_guided_title).text = "Top 2 Guided Meditations"
                            load(findViewById<CircularImageView>(R.id.ov_top_one_guided_icon),customModel.response.stats[0].topGuidedMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_one_guided_name).text = customModel.response.stats[0].topGuidedMusic[0].name
                            findViewById<TextView>(R.id.ov_top_one_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[0].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_two_guided_icon),customModel.response.stats[0].topGuidedMusic[1].image)
                            findViewById<TextView>(R.id.ov_top_two_guided_name).text = customModel.response.stats[0].topGuidedMusic[1].name
                            findViewById<TextView>(R.id.ov_top_two_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[1].count} times"

                        } else {
                            findViewById<TextView>(R.id.top_guided_title).text = "Top 3 Guided Meditations"
                            L.m("res","Image Top 3 Guided Med "+customModel.response.stats[0].topGuidedMusic[0].image)
                            load(findViewById<CircularImageView>(R.id.ov_top_one_guided_icon),customModel.response.stats[0].topGuidedMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_one_guided_name).text = customModel.response.stats[0].topGuidedMusic[0].name
                            findViewById<TextView>(R.id.ov_top_one_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[0].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_two_guided_icon),customModel.response.stats[0].topGuidedMusic[1].image)
                            findViewById<TextView>(R.id.ov_top_two_guided_name).text = customModel.response.stats[0].topGuidedMusic[1].name
                            findViewById<TextView>(R.id.ov_top_two_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[1].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_three_guided_icon),customModel.response.stats[0].topGuidedMusic[2].image)
                            findViewById<TextView>(R.id.ov_top_three_guided_name).text = customModel.response.stats[0].topGuidedMusic[2].name
                            findViewById<TextView>(R.id.ov_top_three_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[2].count} times"
                        }
                    }

                    // The chants section follows the same 0 / 1 / 2 / 3-or-more layout as the
                    // guided section, with the same slot placement.
                    if (customModel.response.stats[0].topChantsMusic.size == 0) {
                        findViewById<LinearLayout>(R.id.ov_top_chants_parent).visibility = View.GONE

                    } else {
                        findViewById<LinearLayout>(R.id.ov_top_chants_parent).visibility = View.VISIBLE
                        // A single chant goes into the ov_top_two slot views.
                        if (customModel.response.stats[0].topChantsMusic.size == 1) {
                            // Unlike the guided section, the single-entry chants title is a
                            // literal.
                            findViewById<TextView>(R.id.top_chants_title).text = "Top Chants Meditations"
                            load(findViewById<CircularImageView>(R.id.ov_top_two_chants_icon),customModel.response.stats[0].topChantsMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_two_chants_name).text = customModel.response.stats[0].topChantsMusic[0].name
                            findViewById<TextView>(R.id.ov_top_two_chants_days).text = "${customModel.response.stats[0].topChantsMusic[0].count} times"

                        } else if (customModel.response.stats[0].topChantsMusic.size == 2) {
                            findViewById<TextView>(R.id.top_chants_title).text = "Top 2 Chants Meditations"
                            load(findViewById<CircularImageView>(R.id.ov_top_one_chants_icon),customModel.response.stats[0].topChantsMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_one_chants_name).text = customModel.response.stats[0].topChantsMusic[0].name
                            findViewById<TextView>(R.id.ov_top_one_chants_days).text = "${customModel.response.stats[0].topChantsMusic[0].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_two_chants_icon),customModel.response.stats[0].topChantsMusic[1].image)
                            findViewById<TextView>(R.id.ov_top_two_chants_name).text = customModel.response.stats[0].topChantsMusic[1].name
                            findViewById<TextView>(R.id.ov_top_two_chants_days).text = "${customModel.response.stats[0].topChantsMusic[1].count} times"

                        } else {
                            findViewById<TextView>(R.id.top_chants_title).text = "Top 3 Chants Meditations"
                            load(findViewById<CircularImageView>(R.id.ov_top_one_chants_icon),customModel.response.stats[0].topChantsMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_one_chants_name).text = customModel.response.stats[0].topChantsMusic[0].name
                            findViewById<TextView>(R.id.ov_top_one_chants_days).text = "${customModel.response.stats[0].topChantsMusic[0].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_two_chants_icon),customModel.response.stats[0].topChantsMusic[1].image)
                            findViewById<TextView>(R.id.ov_top_two_chants_name).text = customModel.response.stats[0].topChantsMusic[1].name
                            findViewById<TextView>(R.id.ov_top_two_chants_days).text = "${customModel.response.stats[0].topChantsMusic[1].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_three_chants_icon),customModel.response.stats[0].topChantsMusic[2].image)
                            findViewById<TextView>(R.id.ov_top_three_chants_name).text = customModel.response.stats[0].topChantsMusic[2].name
                            findViewById<TextView>(R.id.ov_top_three_chants_days).text = "${customModel.response.stats[0].topChantsMusic[2].count} times"
                        }
                    }

                    // With no friends the section is hidden.
                    if (customModel.response.stats[0].mediateWithFriends.size == 0) {
                        findViewById<LinearLayout>(R.id.ov_top_friends_parent).visibility = View.GONE

                    } else {
                        findViewById<LinearLayout>(R.id.ov_top_friends_parent).visibility = View.VISIBLE
                        if (customModel.response.stats[0].mediateWithFriends.size == 1) {
                            // Friends use profileImage for the icon, where the music sections use
                            // image. A single friend goes into the ov_top_two slot, as in the
                            // other sections.
                            load(findViewById<CircularImageView>(R.id.ov_top_two_friends_icon),customModel.response.stats[0].mediateWithFriends[0].profileImage)
                            findViewById<TextView>(R.id.ov_top_two_friends_name).text = customModel.response.stats[0].mediateWithFriends[0].name
                            findViewById<TextView>(R.id.ov_top_two_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[0].count} times"

                        } else if (customModel.response.stats[0].mediateWithFriends.size == 2) {
                            load(findViewById<CircularImageView>(R.id.ov_top_one_friends_icon),customModel.response.stats[0].mediateWithFriends[0].profileImage)
                            findViewById<TextView>(R.id.ov_top_one_friends_name).text = customModel.response.stats[0].mediateWithFriends[0].name
                            findViewById<TextView>(R.id.ov_top_one_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[0].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_two_friends_icon),customModel.response.stats[0].mediateWithFriends[1].profileImage)
                            findViewById<TextView>(R.id.ov_top_two_friends_name).text = customModel.response.stats[0].mediateWithFriends[1].name
                            findViewById<TextView>(R.id.ov_top_two_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[1].count} times"

                        } else if (customModel.response.stats[0].mediateWithFriends.size == 2) {
                            load(findViewById<CircularImageView>(R.id.ov_top_one_friends_icon),customModel.response.stats[0].mediateWithFriends[0].profileImage)
                            findViewById<TextView>(R.id.ov_top_one_friends_name).text = customModel.response.stats[0].mediateWithFriends[0].name
                            findViewById<TextView>(R.id.ov_top_one_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[0].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_two_friends_icon),customModel.response.stats[0].mediateWithFriends[1].profileImage)
                            findViewById<TextView>(R.id.ov_top_two_friends_name).text = customModel.response.stats[0].mediateWithFriends[1].name
                            findViewById<TextView>(R.id.ov_top_two_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[1].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_two_friends_icon),customModel.response.stats[0].mediateWithFriends[2].profileImage)
                            findViewById<TextView>(R.id.ov_top_two_friends_name).text = customModel.response.stats[0].mediateWithFriends[2].name
                            findViewById<TextView>(R.id.ov_top_two_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[2].count} times"

                        } else {
                            load(findViewById<CircularImageView>(R.id.ov_top_one_friends_icon),customModel.response.stats[0].mediateWithFriends[0].profileImage)
                            findViewById<TextView>(R.id.ov_top_one_friends_name).text = customModel.response.stats[0].mediateWithFriends[0].name
                            findViewById<TextView>(R.id.ov_top_one_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[0].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_two_friends_icon),customModel.response.stats[0].mediateWithFriends[1].profileImage)
                            findViewById<TextView>(R.id.ov_top_two_friends_name).text = customModel.response.stats[0].mediateWithFriends[1].name
                            findViewById<TextView>(R.id.ov_top_two_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[1].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_two_friends_icon),customModel.response.stats[0].mediateWithFriends[2].profileImage)
                            findViewById<TextView>(R.id.ov_top_two_friends_name).text = customModel.response.stats[0].mediateWithFriends[2].name
                            findViewById<TextView>(R.id.ov_top_two_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[2].count} times"

                            load(findViewById<CircularImageView>(R.id.ov_top_three_friends_icon),customModel.response.stats[0].mediateWithFriends[3].profileImage)
                            findViewById<TextView>(R.id.ov_top_three_friends_name).text = customModel.response.stats[0].mediateWithFriends[3].name
                            findViewById<TextView>(R.id.ov_top_three_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[3].count} times"
                        }
                    }

                    // timeArray entries fill the six fixed rows in order: index 0 goes to
                    // early_morning, 1 to morning, 2 to afternoon, 3 to evening, 4 to night and 5
                    // to late_night. Sizes 1 to 6 each have their own branch. With more than six
                    // entries no branch matches, so the parent is shown but no row is updated.
                    if (customModel.response.stats[0].timeArray.size == 0) {
                        findViewById<LinearLayout>(R.id.ov_top_timearray_parent).visibility = View.GONE

                    } else {
                        // The parent is shown before any row is configured. Each size branch then
                        // sets the visibility of the individual rows.
                        findViewById<LinearLayout>(R.id.ov_top_timearray_parent).visibility = View.VISIBLE
                        // One entry: only the early_morning row receives data.
                        if (customModel.response.stats[0].timeArray.size == 1) {
                            findViewById<LinearLayout>(R.id.early_morning).visibility = View.VISIBLE
                            // The keyword only picks the strip background and the icon. The row is
                            // chosen by the entry's position in timeArray, so an entry keyed
                            // "NIGHT" at index 0 is drawn in the early_morning row with night
                            // styling. Matching is exact and case-sensitive. A keyword outside
                            // these six leaves the row's background and icon as they were.
                            if(customModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_one)
                                // EARLY_MORNING and EVENING share the ov_evening_moring icon; only
                                // the strip drawable tells them apart.
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[0].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            findViewById<LinearLayout>(R.id.morning).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.evening).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.night).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.GONE

                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            // The percentage is shown with a space before the sign, e.g. 42
                            // becomes "42 %".
                            findViewById<TextView>(R.id.ct_early_morning).let { it.text = "${customModel.response.stats[0].timeArray[0].percentage} %" }

                        } else if (customModel.response.stats[0].timeArray.size == 2) {
                            findViewById<LinearLayout>(R.id.early_morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.morning).visibility = View.VISIBLE
                            if(customModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[0].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[1].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[1].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            } else if(customModel.response.stats[0].timeArray[1].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            // Rows past the second entry are set GONE so they take no space.
                            findViewById<LinearLayout>(R.id.afternoon).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.evening).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.night).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.GONE

                            // Text fields are filled from the same index that chose the styling,
                            // so a row's label, time text and percentage always match its strip.
                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            findViewById<TextView>(R.id.ct_early_morning).let { it.text = "${customModel.response.stats[0].timeArray[0].percentage} %" }

                            findViewById<TextView>(R.id.day_morning).text = customModel.response.stats[0].timeArray[1].scopeTxt
                            findViewById<TextView>(R.id.time_morning).text = customModel.response.stats[0].timeArray[1].timeText
                            findViewById<TextView>(R.id.ct_morning).let { it.text = "${customModel.response.stats[0].timeArray[1].percentage} %" }

                        } else if (customModel.response.stats[0].timeArray.size == 3) {
                            findViewById<LinearLayout>(R.id.early_morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.afternoon).visibility = View.VISIBLE

                            if(customModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[0].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[1].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[1].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[2].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[2].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            findViewById<LinearLayout>(R.id.evening).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.night).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.GONE

                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            findViewById<TextView>(R.id.ct_early_morning).let { it.text = "${customModel.response.stats[0].timeArray[0].percentage} %" }

                            findViewById<TextView>(R.id.day_morning).text = customModel.response.stats[0].timeArray[1].scopeTxt
                            findViewById<TextView>(R.id.time_morning).text = customModel.response.stats[0].timeArray[1].timeText
                            findViewById<TextView>(R.id.ct_morning).let { it.text = "${customModel.response.stats[0].timeArray[1].percentage} %" }

                            findViewById<TextView>(R.id.day_afternoon).text = customModel.response.stats[0].timeArray[2].scopeTxt
                            findViewById<TextView>(R.id.time_afternoon).text = customModel.response.stats[0].timeArray[2].timeText
                            findViewById<TextView>(R.id.ct_afternoon).let { it.text = "${customModel.response.stats[0].timeArray[2].percentage} %" }

                        } else if (customModel.response.stats[0].timeArray.size == 4) {
                            findViewById<LinearLayout>(R.id.early_morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.afternoon).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.evening).visibility = View.VISIBLE

                            if(customModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[0].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[1].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[1].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[2].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[2].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[3].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[3].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            findViewById<LinearLayout>(R.id.night).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.GONE

                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            findViewById<TextView>(R.id.ct_early_morning).let { it.text = "${customModel.response.stats[0].timeArray[0].percentage} %" }

                            findViewById<TextView>(R.id.day_morning).text = customModel.response.stats[0].timeArray[1].scopeTxt
                            findViewById<TextView>(R.id.time_morning).text = customModel.response.stats[0].timeArray[1].timeText
                            findViewById<TextView>(R.id.ct_morning).let { it.text = "${customModel.response.stats[0].timeArray[1].percentage} %" }

                            findViewById<TextView>(R.id.day_afternoon).text = customModel.response.stats[0].timeArray[2].scopeTxt
                            findViewById<TextView>(R.id.time_afternoon).text = customModel.response.stats[0].timeArray[2].timeText
                            findViewById<TextView>(R.id.ct_afternoon).let { it.text = "${customModel.response.stats[0].timeArray[2].percentage} %" }

                            findViewById<TextView>(R.id.day_evening).text = customModel.response.stats[0].timeArray[3].scopeTxt
                            findViewById<TextView>(R.id.time_evening).text = customModel.response.stats[0].timeArray[3].timeText
                            findViewById<TextView>(R.id.ct_evening).let { it.text = "${customModel.response.stats[0].timeArray[3].percentage} %" }

                        } else if (customModel.response.stats[0].timeArray.size == 5) {
                            findViewById<LinearLayout>(R.id.early_morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.afternoon).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.evening).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.night).visibility = View.VISIBLE

                            if(customModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[0].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }
                            if(customModel.response.stats[0].timeArray[1].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[1].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[2].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[2].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[3].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[3].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[4].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[4].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[4].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[4].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[4].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[4].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            // late_night is hidden because only five entries exist in this branch.
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.GONE
                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            findViewById<TextView>(R.id.ct_early_morning).let { it.text = "${customModel.response.stats[0].timeArray[0].percentage} %" }

                            findViewById<TextView>(R.id.day_morning).text = customModel.response.stats[0].timeArray[1].scopeTxt
                            findViewById<TextView>(R.id.time_morning).text = customModel.response.stats[0].timeArray[1].timeText
                            findViewById<TextView>(R.id.ct_morning).let { it.text = "${customModel.response.stats[0].timeArray[1].percentage} %" }

                            findViewById<TextView>(R.id.day_afternoon).text = customModel.response.stats[0].timeArray[2].scopeTxt
                            findViewById<TextView>(R.id.time_afternoon).text = customModel.response.stats[0].timeArray[2].timeText
                            findViewById<TextView>(R.id.ct_afternoon).let { it.text = "${customModel.response.stats[0].timeArray[2].percentage} %" }

                            findViewById<TextView>(R.id.day_evening).text = customModel.response.stats[0].timeArray[3].scopeTxt
                            findViewById<TextView>(R.id.time_evening).text = customModel.response.stats[0].timeArray[3].timeText
                            findViewById<TextView>(R.id.ct_evening).let { it.text = "${customModel.response.stats[0].timeArray[3].percentage} %" }

                            findViewById<TextView>(R.id.day_night).text = customModel.response.stats[0].timeArray[4].scopeTxt
                            findViewById<TextView>(R.id.time_night).text = customModel.response.stats[0].timeArray[4].timeText
                            findViewById<TextView>(R.id.ct_night).let { it.text = "${customModel.response.stats[0].timeArray[4].percentage} %" }

                        } else if (customModel.response.stats[0].timeArray.size == 6) {
                            findViewById<LinearLayout>(R.id.early_morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.afternoon).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.evening).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.night).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.VISIBLE

                            if(customModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[0].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.early_morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_early_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[1].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[1].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[1].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.morning).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_morning_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[2].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[2].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[2].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.afternoon).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_afternoon_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[3].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[3].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[3].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.evening).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_evening_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[4].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[4].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[4].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[4].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[4].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[4].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.night).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_night_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            if(customModel.response.stats[0].timeArray[5].keyword == "EARLY_MORNING"){
                                findViewById<LinearLayout>(R.id.late_night).setBackgroundResource(R.drawable.ov_strip_one)
                                findViewById<ImageView>(R.id.day_latenight_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[5].keyword == "MORNING"){
                                findViewById<LinearLayout>(R.id.late_night).setBackgroundResource(R.drawable.ov_strip_two)
                                findViewById<ImageView>(R.id.day_latenight_icon).setImageResource(R.drawable.ov_morning)
                            } else if(customModel.response.stats[0].timeArray[5].keyword == "AFTERNOON"){
                                findViewById<LinearLayout>(R.id.late_night).setBackgroundResource(R.drawable.ov_strip_three)
                                findViewById<ImageView>(R.id.day_latenight_icon).setImageResource(R.drawable.ov_afternoon)
                            }else if(customModel.response.stats[0].timeArray[5].keyword == "EVENING"){
                                findViewById<LinearLayout>(R.id.late_night).setBackgroundResource(R.drawable.ov_strip_four)
                                findViewById<ImageView>(R.id.day_latenight_icon).setImageResource(R.drawable.ov_evening_moring)
                            }else if(customModel.response.stats[0].timeArray[5].keyword == "NIGHT"){
                                findViewById<LinearLayout>(R.id.late_night).setBackgroundResource(R.drawable.ov_strip_five)
                                findViewById<ImageView>(R.id.day_latenight_icon).setImageResource(R.drawable.ov_night)
                            }else if(customModel.response.stats[0].timeArray[5].keyword == "LATE_NIGHT"){
                                findViewById<LinearLayout>(R.id.late_night).setBackgroundResource(R.drawable.ov_strip_six)
                                findViewById<ImageView>(R.id.day_latenight_icon).setImageResource(R.drawable.ov_latenight)
                            }

                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            findViewById<TextView>(R.id.ct_early_morning).let { it.text = "${customModel.response.stats[0].timeArray[0].percentage} %" }

                            findViewById<TextView>(R.id.day_morning).text = customModel.response.stats[0].timeArray[1].scopeTxt
                            findViewById<TextView>(R.id.time_morning).text = customModel.response.stats[0].timeArray[1].timeText
                            findViewById<TextView>(R.id.ct_morning).let { it.text = "${customModel.response.stats[0].timeArray[1].percentage} %" }

                            findViewById<TextView>(R.id.day_afternoon).text = customModel.response.stats[0].timeArray[2].scopeTxt
                            findViewById<TextView>(R.id.time_afternoon).text = customModel.response.stats[0].timeArray[2].timeText
                            findViewById<TextView>(R.id.ct_afternoon).let { it.text = "${customModel.response.stats[0].timeArray[2].percentage} %" }

                            findViewById<TextView>(R.id.day_evening).text = customModel.response.stats[0].timeArray[3].scopeTxt
                            findViewById<TextView>(R.id.time_evening).text = customModel.response.stats[0].timeArray[3].timeText
                            findViewById<TextView>(R.id.ct_evening).let { it.text = "${customModel.response.stats[0].timeArray[3].percentage} %" }

                            findViewById<TextView>(R.id.day_night).text = customModel.response.stats[0].timeArray[4].scopeTxt
                            findViewById<TextView>(R.id.time_night).text = customModel.response.stats[0].timeArray[4].timeText
                            findViewById<TextView>(R.id.ct_night).let { it.text = "${customModel.response.stats[0].timeArray[4].percentage} %" }

                            findViewById<TextView>(R.id.day_late_night).text = customModel.response.stats[0].timeArray[5].scopeTxt
                            findViewById<TextView>(R.id.time_late_night).text = customModel.response.stats[0].timeArray[5].timeText
                            findViewById<TextView>(R.id.ct_late_night).let { it.text = "${customModel.response.stats[0].timeArray[5].percentage} %" }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // The failure is only written to the log. The screen keeps whatever was set before the
            // exception.
            e.printStackTrace()
        }
    }

}
