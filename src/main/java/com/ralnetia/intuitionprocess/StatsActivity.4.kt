package com.ralnetia.intuitionprocess

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.Models
import com.ralnetia.intuitionprocess.utility.load
import com.ralnetia.intuitionprocess.utility.prefs

import kotlinx.android.synthetic.main.activity_stats.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections

/**
 * Shows the monthly stats cached in prefs: a weekly timeline list and panels for top guided
 * meditations, chants, friends and time of day. Every panel is filled from the same cached
 * Models.MonthlyStatsModel.
 */
class StatsActivity : BaseActivity()
{

    /**
     * Holds an empty model until loadOldStats finds a cached one.
     */
    private var overallModel = Models.MonthlyStatsModel()

    /**
     * Created with the activity. loadOldStats notifies it once the timeline entries have been
     * annotated and weekMax is known.
     */
    private val adapter: StatsActivity.TimeLineAdapter = TimeLineAdapter()

    /**
     * No Locale is given, so these formats use the device default, and the "MMM" month
     * abbreviation follows the device language. SimpleDateFormat keeps mutable parse state, so
     * these instances should not be used from several threads at once.
     */
    private var recvFormat = SimpleDateFormat("yyyy-MM-dd")
    private var needMonFormat = SimpleDateFormat("MMM")
    private var needYearFormat = SimpleDateFormat("yyyy")

    /**
     * Collects one intCount per timeline entry, only so that weekMax can be taken from it.
     */
    private var max_list = ArrayList<Int>()
    /**
     * This is the largest intCount in the timeline. Every row's bar graph receives it, so all rows
     * are drawn against the same value.
     */
    private var weekMax = 0
    /**
     * Set from response.count whenever a cached model is loaded.
     */
    private var totalCount = 0

    private fun loadOldStats() {
        // This only runs when a cached monthly model exists. With none stored, nothing is updated
        // and the views keep their layout state. The !! relies on the second read of
        // prefs.monthStats also being non-null.
        if (prefs.monthStats != null) {
            // From here on, every panel and the weekMax scale come from this cached model.
            overallModel = prefs.monthStats!!
            totalCount = overallModel.response.count.toInt()

            // Each timeline entry is annotated in place: weekDate gets the abbreviated month and
            // weekYear the year of startDate, and onBindViewHolder later shows weekYear. startDate
            // must start with a "yyyy-MM-dd" value. Otherwise parse throws ParseException and
            // nothing after this loop runs.
            for (i in overallModel.response.timeline) {
                max_list.add(i.intCount)
                val date = recvFormat.parse(i.startDate)
                val month = needMonFormat.format(date)

                i.weekDate = month
                val year = needYearFormat.format(date)
                i.weekYear = year
            }

            // Collections.max throws NoSuchElementException when the list is empty, so a cached
            // model must carry at least one timeline entry. Every row's bar graph receives this
            // same value. With intCounts 3, 7 and 5, weekMax is 7.
            weekMax = Collections.max(max_list)

            L.m("res", "weekMax " + weekMax)

            L.m("res", "over " + overallModel)

            // Called after weekMax is computed, so rows bound from now on read the new maximum.
            adapter.notifyDataSetChanged()

            // Everything from here reads stats[0]. A cached model with an empty stats list throws
            // IndexOutOfBoundsException here, after the adapter has already been notified.
            if (overallModel.response.stats[0].topGuidedMusic.size == 0) {
                ov_top_guided_parent.visibility = View.GONE
            } else {
                ov_top_guided_parent.visibility = View.VISIBLE
                // A single entry goes into the "two" slot, and the "one" and "three" slots stay as
                // the layout defines them. Two entries fill "one" and "two". The title comes from
                // a string resource only in this case; the other titles are literal text.
                if (overallModel.response.stats[0].topGuidedMusic.size == 1) {
                    top_guided_title.text = getString(R.string.Top_Guided_Meditations)
                    ov_top_two_guided_icon.load(overallModel.response.stats[0].topGuidedMusic[0].image)
                    ov_top_two_guided_name.text = overallModel.response.stats[0].topGuidedMusic[0].name
                    ov_top_two_guided_days.text =
                        overallModel.response.stats[0].topGuidedMusic[0].count + " times"
                } else if (overallModel.response.stats[0].topGuidedMusic.size == 2) {
                    top_guided_title.text = "Top 2 Guided Meditations"
                    ov_top_one_guided_icon.load(overallModel.response.stats[0].topGuidedMusic[0].image)
                    ov_top_one_guided_name.text = overallModel.response.stats[0].topGuidedMusic[0].name
                    ov_top_one_guided_days.text =
                        overallModel.response.stats[0].topGuidedMusic[0].count + " times"
                    ov_top_two_guided_icon.load(overallModel.response.stats[0].topGuidedMusic[1].image)
                    ov_top_two_guided_name.text = overallModel.response.stats[0].topGuidedMusic[1].name
                    ov_top_two_guided_days.text =
                        overallModel.response.stats[0].topGuidedMusic[1].count + " times"
                } else {
                    top_guided_title.text = "Top 3 Guided Meditations"
                    L.m("res", "Image Top 3 Guided Med " + overallModel.response.stats[0].topGuidedMusic[0].image)
                    ov_top_one_guided_icon.load(overallModel.response.stats[0].topGuidedMusic[0].image)
                    ov_top_one_guided_name.text = overallModel.response.stats[0].topGuidedMusic[0].name
                    ov_top_one_guided_days.text =
                        overallModel.response.stats[0].topGuidedMusic[0].count + " times"
                    ov_top_two_guided_icon.load(overallModel.response.stats[0].topGuidedMusic[1].image)
                    ov_top_two_guided_name.text = overallModel.response.stats[0].topGuidedMusic[1].name
                    ov_top_two_guided_days.text =
                        overallModel.response.stats[0].topGuidedMusic[1].count + " times"
                    ov_top_three_guided_icon.load(overallModel.response.stats[0].topGuidedMusic[2].image)
                    ov_top_three_guided_name.text = overallModel.response.stats[0].topGuidedMusic[2].name
                    ov_top_three_guided_days.text =
                        overallModel.response.stats[0].topGuidedMusic[2].count + " times"
                }
            }

            // An empty chants list hides the whole chants panel. A non-empty list makes it visible
            // again, so a panel hidden earlier can come back.
            if (overallModel.response.stats[0].topChantsMusic.size == 0) {
                ov_top_chants_parent.visibility = View.GONE
            } else {
                ov_top_chants_parent.visibility = View.VISIBLE
                // Same slot rule as the guided panel: one entry uses the "two" slot, two entries
                // use "one" and "two". Three or more entries fill all three slots from the first
                // three items.
                if (overallModel.response.stats[0].topChantsMusic.size == 1) {
                    top_guided_title.text = "Top Chants Meditations"
                    ov_top_two_chants_icon.load(overallModel.response.stats[0].topChantsMusic[0].image)
                    ov_top_two_chants_name.text = overallModel.response.stats[0].topChantsMusic[0].name
                    ov_top_two_chants_days.text =
                        overallModel.response.stats[0].topChantsMusic[0].count + " times"
                } else if (overallModel.response.stats[0].topChantsMusic.size == 2) {
                    top_guided_title.text = "Top 2 Chants Meditations"
                    ov_top_one_chants_icon.load(overallModel.response.stats[0].topChantsMusic[0].image)
                    ov_top_one_chants_name.text = overallModel.response.stats[0].topChantsMusic[0].name
                    ov_top_one_chants_days.text =
                        overallModel.response.stats[0].topChantsMusic[0].count + " times"
                    ov_top_two_chants_icon.load(overallModel.response.stats[0].topChantsMusic[1].image)
                    ov_top_two_chants_name.text = overallModel.response.stats[0].topChantsMusic[1].name
                    ov_top_two_chants_days.text =
                        overallModel.response.stats[0].topChantsMusic[1].count + " times"
                } else {
                    top_guided_title.text = "Top 3 Chants Meditations"
                    ov_top_one_chants_icon.load(overallModel.response.stats[0].topChantsMusic[0].image)
                    ov_top_one_chants_name.text = overallModel.response.stats[0].topChantsMusic[0].name
                    ov_top_one_chants_days.text =
                        overallModel.response.stats[0].topChantsMusic[0].count + " times"
                    ov_top_two_chants_icon.load(overallModel.response.stats[0].topChantsMusic[1].image)
                    ov_top_two_chants_name.text = overallModel.response.stats[0].topChantsMusic[1].name
                    ov_top_two_chants_days.text =
                        overallModel.response.stats[0].topChantsMusic[1].count + " times"
                    ov_top_three_chants_icon.load(overallModel.response.stats[0].topChantsMusic[2].image)
                    ov_top_three_chants_name.text = overallModel.response.stats[0].topChantsMusic[2].name
                    ov_top_three_chants_days.text =
                        overallModel.response.stats[0].topChantsMusic[2].count + " times"
                }
            }

            // An empty friends list hides the panel. Friend entries show profileImage rather than
            // image.
            if (overallModel.response.stats[0].mediateWithFriends.size == 0) {
                ov_top_friends_parent.visibility = View.GONE
            } else {
                ov_top_friends_parent.visibility = View.VISIBLE
                // One friend goes into the "two" slot, two friends into "one" and "two", and
                // exactly three friends into all three slots in list order.
                if (overallModel.response.stats[0].mediateWithFriends.size == 1) {
                    ov_top_two_friends_icon.load(overallModel.response.stats[0].mediateWithFriends[0].profileImage)
                    ov_top_two_friends_name.text =
                        overallModel.response.stats[0].mediateWithFriends[0].name
                    ov_top_two_friends_days.text =
                        overallModel.response.stats[0].mediateWithFriends[0].count + " times"
                } else if (overallModel.response.stats[0].mediateWithFriends.size == 2) {
                    ov_top_one_friends_icon.load(overallModel.response.stats[0].mediateWithFriends[0].profileImage)
                    ov_top_one_friends_name.text =
                        overallModel.response.stats[0].mediateWithFriends[0].name
                    ov_top_one_friends_days.text =
                        overallModel.response.stats[0].mediateWithFriends[0].count + " times"
                    ov_top_two_friends_icon.load(overallModel.response.stats[0].mediateWithFriends[1].profileImage)
                    ov_top_two_friends_name.text =
                        overallModel.response.stats[0].mediateWithFriends[1].name
                    ov_top_two_friends_days.text =
                        overallModel.response.stats[0].mediateWithFriends[1].count + " times"
                } else if (overallModel.response.stats[0].mediateWithFriends.size == 3) {
                    ov_top_one_friends_icon.load(overallModel.response.stats[0].mediateWithFriends[0].profileImage)
                    ov_top_one_friends_name.text =
                        overallModel.response.stats[0].mediateWithFriends[0].name
                    ov_top_one_friends_days.text =
                        overallModel.response.stats[0].mediateWithFriends[0].count + " times"
                    ov_top_two_friends_icon.load(overallModel.response.stats[0].mediateWithFriends[1].profileImage)
                    ov_top_two_friends_name.text =
                        overallModel.response.stats[0].mediateWithFriends[1].name
                    ov_top_two_friends_days.text =
                        overallModel.response.stats[0].mediateWithFriends[1].count + " times"
                    ov_top_three_friends_icon.load(overallModel.response.stats[0].mediateWithFriends[2].profileImage)
                    ov_top_three_friends_name.text =
                        overallModel.response.stats[0].mediateWithFriends[2].name
                    ov_top_three_friends_days.text =
                        overallModel.response.stats[0].mediateWithFriends[2].count + " times"
                } else {
                    ov_top_one_friends_icon.load(overallModel.response.stats[0].mediateWithFriends[0].profileImage)
                    ov_top_one_friends_name.text =
                        overallModel.response.stats[0].mediateWithFriends[0].name
                    ov_top_one_friends_days.text =
                        overallModel.response.stats[0].mediateWithFriends[0].count + " times"
                    ov_top_two_friends_icon.load(overallModel.response.stats[0].mediateWithFriends[1].profileImage)
                    ov_top_two_friends_name.text =
                        overallModel.response.stats[0].mediateWithFriends[1].name
                    ov_top_two_friends_days.text =
                        overallModel.response.stats[0].mediateWithFriends[1].count + " times"
                    ov_top_two_friends_icon.load(overallModel.response.stats[0].mediateWithFriends[2].profileImage)
                    ov_top_two_friends_name.text =
                        overallModel.response.stats[0].mediateWithFriends[2].name
                    ov_top_two_friends_days.text =
                        overallModel.response.stats[0].mediateWithFriends[2].count + " times"
                    ov_top_three_friends_icon.load(overallModel.response.stats[0].mediateWithFriends[3].profileImage)
                    ov_top_three_friends_name.text =
                        overallModel.response.stats[0].mediateWithFriends[3].name
                    ov_top_three_friends_days.text =
                        overallModel.response.stats[0].mediateWithFriends[3].count + " times"
                }
            }

            // Each size branch sets the visibility of all six rows, so exactly the first n rows
            // show. A size above six matches none of the branches: the panel is made visible and
            // the rows keep their current visibility and content.
            if (overallModel.response.stats[0].timeArray.size == 0) {
                ov_top_timearray_parent.visibility = View.GONE
            } else {
                ov_top_timearray_parent.visibility = View.VISIBLE


                // Rows are filled by position, not by name. timeArray[0] always goes into the
                // early_morning row, [1] into morning, [2] into afternoon, and so on, whatever
                // their keyword says. The keyword only picks each row's strip background and icon.
                // For a two-entry timeArray with keywords "NIGHT" then "MORNING", the
                // early_morning row gets the night strip and icon and the morning row gets the
                // morning ones.
                if (overallModel.response.stats[0].timeArray.size == 1) {
                    early_morning.visibility = View.VISIBLE


                    // Keywords are matched by exact, case-sensitive string equality. A keyword
                    // outside the six listed leaves this row's background and icon as they were,
                    // but its texts are still set further down. EARLY_MORNING and EVENING share
                    // the ov_evening_moring icon and differ only in their strip drawable.
                    if (overallModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_early_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "AFTERNOON") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_early_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "EVENING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_early_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_early_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    // In the one-entry case the other five rows are hidden, so only the
                    // early_morning row remains.
                    morning.visibility = View.GONE
                    afternoon.visibility = View.GONE
                    evening.visibility = View.GONE
                    night.visibility = View.GONE
                    late_night.visibility = View.GONE

                    // scopeTxt and timeText are shown as given. percentage is a string followed by
                    // " %", so any formatting comes from the model.
                    day_early_morning.text = overallModel.response.stats[0].timeArray[0].scopeTxt
                    time_early_morning.text = overallModel.response.stats[0].timeArray[0].timeText
                    ct_early_morning.text =
                        overallModel.response.stats[0].timeArray[0].percentage + " %"


                } else if (overallModel.response.stats[0].timeArray.size == 2) {
                    // Two entries: the first two rows are shown and the remaining four are hidden
                    // below.
                    early_morning.visibility = View.VISIBLE
                    morning.visibility = View.VISIBLE
                    if (overallModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_early_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "AFTERNOON") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_early_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "EVENING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_early_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_early_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    if (overallModel.response.stats[0].timeArray[1].keyword == "EARLY_MORNING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "MORNING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "AFTERNOON") {
                        morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "EVENING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "NIGHT") {
                        morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "LATE_NIGHT") {
                        morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }
                    afternoon.visibility = View.GONE
                    evening.visibility = View.GONE
                    night.visibility = View.GONE
                    late_night.visibility = View.GONE


                    day_early_morning.text = overallModel.response.stats[0].timeArray[0].scopeTxt
                    time_early_morning.text = overallModel.response.stats[0].timeArray[0].timeText
                    ct_early_morning.text =
                        overallModel.response.stats[0].timeArray[0].percentage + " %"

                    day_morning.text = overallModel.response.stats[0].timeArray[1].scopeTxt
                    time_morning.text = overallModel.response.stats[0].timeArray[1].timeText
                    ct_morning.text = overallModel.response.stats[0].timeArray[1].percentage + " %"

                } else if (overallModel.response.stats[0].timeArray.size == 3) {
                    early_morning.visibility = View.VISIBLE
                    morning.visibility = View.VISIBLE
                    afternoon.visibility = View.VISIBLE

                    if (overallModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_early_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "AFTERNOON") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_early_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "EVENING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_early_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_early_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    if (overallModel.response.stats[0].timeArray[1].keyword == "EARLY_MORNING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "MORNING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "AFTERNOON") {
                        morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "EVENING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "NIGHT") {
                        morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "LATE_NIGHT") {
                        morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }
                    if (overallModel.response.stats[0].timeArray[2].keyword == "EARLY_MORNING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_one)
                        day_afternoon_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "MORNING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_two)
                        day_afternoon_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "AFTERNOON") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_three)
                        day_afternoon_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "EVENING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_four)
                        day_afternoon_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "NIGHT") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_five)
                        day_afternoon_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "LATE_NIGHT") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_six)
                        day_afternoon_icon.setImageResource(R.drawable.ov_latenight)


                    }
                    evening.visibility = View.GONE
                    night.visibility = View.GONE
                    late_night.visibility = View.GONE

                    day_early_morning.text = overallModel.response.stats[0].timeArray[0].scopeTxt
                    time_early_morning.text = overallModel.response.stats[0].timeArray[0].timeText
                    ct_early_morning.text =
                        overallModel.response.stats[0].timeArray[0].percentage + " %"

                    day_morning.text = overallModel.response.stats[0].timeArray[1].scopeTxt
                    time_morning.text = overallModel.response.stats[0].timeArray[1].timeText
                    ct_morning.text = overallModel.response.stats[0].timeArray[1].percentage + " %"

                    day_afternoon.text = overallModel.response.stats[0].timeArray[2].scopeTxt
                    time_afternoon.text = overallModel.response.stats[0].timeArray[2].timeText
                    ct_afternoon.text =
                        overallModel.response.stats[0].timeArray[2].percentage + " %"

                } else if (overallModel.response.stats[0].timeArray.size == 4) {
                    early_morning.visibility = View.VISIBLE
                    morning.visibility = View.VISIBLE
                    afternoon.visibility = View.VISIBLE
                    evening.visibility = View.VISIBLE

                    if (overallModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_early_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "AFTERNOON") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_early_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "EVENING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_early_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_early_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    if (overallModel.response.stats[0].timeArray[1].keyword == "EARLY_MORNING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "MORNING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "AFTERNOON") {
                        morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "EVENING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "NIGHT") {
                        morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "LATE_NIGHT") {
                        morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }
                    if (overallModel.response.stats[0].timeArray[2].keyword == "EARLY_MORNING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_one)
                        day_afternoon_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "MORNING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_two)
                        day_afternoon_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "AFTERNOON") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_three)
                        day_afternoon_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "EVENING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_four)
                        day_afternoon_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "NIGHT") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_five)
                        day_afternoon_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "LATE_NIGHT") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_six)
                        day_afternoon_icon.setImageResource(R.drawable.ov_latenight)


                    }
                    if (overallModel.response.stats[0].timeArray[3].keyword == "EARLY_MORNING") {
                        evening.setBackgroundResource(R.drawable.ov_strip_one)
                        day_evening_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "MORNING") {
                        evening.setBackgroundResource(R.drawable.ov_strip_two)
                        day_evening_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "AFTERNOON") {
                        evening.setBackgroundResource(R.drawable.ov_strip_three)
                        day_evening_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "EVENING") {
                        evening.setBackgroundResource(R.drawable.ov_strip_four)
                        day_evening_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "NIGHT") {
                        evening.setBackgroundResource(R.drawable.ov_strip_five)
                        day_evening_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "LATE_NIGHT") {
                        evening.setBackgroundResource(R.drawable.ov_strip_six)
                        day_evening_icon.setImageResource(R.drawable.ov_latenight)


                    }
                    night.visibility = View.GONE
                    late_night.visibility = View.GONE

                    day_early_morning.text = overallModel.response.stats[0].timeArray[0].scopeTxt
                    time_early_morning.text = overallModel.response.stats[0].timeArray[0].timeText
                    ct_early_morning.text =
                        overallModel.response.stats[0].timeArray[0].percentage + " %"

                    day_morning.text = overallModel.response.stats[0].timeArray[1].scopeTxt
                    time_morning.text = overallModel.response.stats[0].timeArray[1].timeText
                    ct_morning.text = overallModel.response.stats[0].timeArray[1].percentage + " %"

                    day_afternoon.text = overallModel.response.stats[0].timeArray[2].scopeTxt
                    time_afternoon.text = overallModel.response.stats[0].timeArray[2].timeText
                    ct_afternoon.text =
                        overallModel.response.stats[0].timeArray[2].percentage + " %"

                    day_evening.text = overallModel.response.stats[0].timeArray[3].scopeTxt
                    time_evening.text = overallModel.response.stats[0].timeArray[3].timeText
                    ct_evening.text = overallModel.response.stats[0].timeArray[3].percentage + " %"
                    
                } else if (overallModel.response.stats[0].timeArray.size == 5) {
                    // Five entries: late_night is the only row hidden.
                    early_morning.visibility = View.VISIBLE
                    morning.visibility = View.VISIBLE
                    afternoon.visibility = View.VISIBLE
                    evening.visibility = View.VISIBLE
                    night.visibility = View.VISIBLE

                    if (overallModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_early_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "AFTERNOON") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_early_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "EVENING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_early_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_early_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    if (overallModel.response.stats[0].timeArray[1].keyword == "EARLY_MORNING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "MORNING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "AFTERNOON") {
                        morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "EVENING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "NIGHT") {
                        morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "LATE_NIGHT") {
                        morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }
                    if (overallModel.response.stats[0].timeArray[2].keyword == "EARLY_MORNING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_one)
                        day_afternoon_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "MORNING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_two)
                        day_afternoon_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "AFTERNOON") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_three)
                        day_afternoon_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "EVENING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_four)
                        day_afternoon_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "NIGHT") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_five)
                        day_afternoon_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "LATE_NIGHT") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_six)
                        day_afternoon_icon.setImageResource(R.drawable.ov_latenight)


                    }
                    if (overallModel.response.stats[0].timeArray[3].keyword == "EARLY_MORNING") {
                        evening.setBackgroundResource(R.drawable.ov_strip_one)
                        day_evening_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "MORNING") {
                        evening.setBackgroundResource(R.drawable.ov_strip_two)
                        day_evening_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "AFTERNOON") {
                        evening.setBackgroundResource(R.drawable.ov_strip_three)
                        day_evening_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "EVENING") {
                        evening.setBackgroundResource(R.drawable.ov_strip_four)
                        day_evening_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "NIGHT") {
                        evening.setBackgroundResource(R.drawable.ov_strip_five)
                        day_evening_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "LATE_NIGHT") {
                        evening.setBackgroundResource(R.drawable.ov_strip_six)
                        day_evening_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    if (overallModel.response.stats[0].timeArray[4].keyword == "EARLY_MORNING") {
                        night.setBackgroundResource(R.drawable.ov_strip_one)
                        day_night_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[4].keyword == "MORNING") {
                        night.setBackgroundResource(R.drawable.ov_strip_two)
                        day_night_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[4].keyword == "AFTERNOON") {
                        night.setBackgroundResource(R.drawable.ov_strip_three)
                        day_night_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[4].keyword == "EVENING") {
                        night.setBackgroundResource(R.drawable.ov_strip_four)
                        day_night_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[4].keyword == "NIGHT") {
                        night.setBackgroundResource(R.drawable.ov_strip_five)
                        day_night_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[4].keyword == "LATE_NIGHT") {
                        night.setBackgroundResource(R.drawable.ov_strip_six)
                        day_night_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    late_night.visibility = View.GONE

                    day_early_morning.text = overallModel.response.stats[0].timeArray[0].scopeTxt
                    time_early_morning.text = overallModel.response.stats[0].timeArray[0].timeText
                    ct_early_morning.text =
                        overallModel.response.stats[0].timeArray[0].percentage + " %"

                    day_morning.text = overallModel.response.stats[0].timeArray[1].scopeTxt
                    time_morning.text = overallModel.response.stats[0].timeArray[1].timeText
                    ct_morning.text = overallModel.response.stats[0].timeArray[1].percentage + " %"

                    day_afternoon.text = overallModel.response.stats[0].timeArray[2].scopeTxt
                    time_afternoon.text = overallModel.response.stats[0].timeArray[2].timeText
                    ct_afternoon.text =
                        overallModel.response.stats[0].timeArray[2].percentage + " %"

                    day_evening.text = overallModel.response.stats[0].timeArray[3].scopeTxt
                    time_evening.text = overallModel.response.stats[0].timeArray[3].timeText
                    ct_evening.text = overallModel.response.stats[0].timeArray[3].percentage + " %"

                    day_night.text = overallModel.response.stats[0].timeArray[4].scopeTxt
                    time_night.text = overallModel.response.stats[0].timeArray[4].timeText
                    ct_night.text = overallModel.response.stats[0].timeArray[4].percentage + " %"
                } else if (overallModel.response.stats[0].timeArray.size == 6) {
                    // Six entries: every row is shown, each styled by its own keyword.
                    early_morning.visibility = View.VISIBLE
                    morning.visibility = View.VISIBLE
                    afternoon.visibility = View.VISIBLE
                    evening.visibility = View.VISIBLE
                    night.visibility = View.VISIBLE
                    late_night.visibility = View.VISIBLE

                    if (overallModel.response.stats[0].timeArray[0].keyword == "EARLY_MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "MORNING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_early_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "AFTERNOON") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_early_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "EVENING") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_early_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_early_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[0].keyword == "LATE_NIGHT") {
                        early_morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_early_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    if (overallModel.response.stats[0].timeArray[1].keyword == "EARLY_MORNING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_one)
                        day_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "MORNING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_two)
                        day_morning_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "AFTERNOON") {
                        morning.setBackgroundResource(R.drawable.ov_strip_three)
                        day_morning_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "EVENING") {
                        morning.setBackgroundResource(R.drawable.ov_strip_four)
                        day_morning_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "NIGHT") {
                        morning.setBackgroundResource(R.drawable.ov_strip_five)
                        day_morning_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[1].keyword == "LATE_NIGHT") {
                        morning.setBackgroundResource(R.drawable.ov_strip_six)
                        day_morning_icon.setImageResource(R.drawable.ov_latenight)


                    }
                    if (overallModel.response.stats[0].timeArray[2].keyword == "EARLY_MORNING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_one)
                        day_afternoon_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "MORNING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_two)
                        day_afternoon_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "AFTERNOON") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_three)
                        day_afternoon_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "EVENING") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_four)
                        day_afternoon_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "NIGHT") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_five)
                        day_afternoon_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[2].keyword == "LATE_NIGHT") {
                        afternoon.setBackgroundResource(R.drawable.ov_strip_six)
                        day_afternoon_icon.setImageResource(R.drawable.ov_latenight)


                    }
                    if (overallModel.response.stats[0].timeArray[3].keyword == "EARLY_MORNING") {
                        evening.setBackgroundResource(R.drawable.ov_strip_one)
                        day_evening_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "MORNING") {
                        evening.setBackgroundResource(R.drawable.ov_strip_two)
                        day_evening_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "AFTERNOON") {
                        evening.setBackgroundResource(R.drawable.ov_strip_three)
                        day_evening_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "EVENING") {
                        evening.setBackgroundResource(R.drawable.ov_strip_four)
                        day_evening_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "NIGHT") {
                        evening.setBackgroundResource(R.drawable.ov_strip_five)
                        day_evening_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[3].keyword == "LATE_NIGHT") {
                        evening.setBackgroundResource(R.drawable.ov_strip_six)
                        day_evening_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    if (overallModel.response.stats[0].timeArray[4].keyword == "EARLY_MORNING") {
                        night.setBackgroundResource(R.drawable.ov_strip_one)
                        day_night_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[4].keyword == "MORNING") {
                        night.setBackgroundResource(R.drawable.ov_strip_two)
                        day_night_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[4].keyword == "AFTERNOON") {
                        night.setBackgroundResource(R.drawable.ov_strip_three)
                        day_night_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[4].keyword == "EVENING") {
                        night.setBackgroundResource(R.drawable.ov_strip_four)
                        day_night_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[4].keyword == "NIGHT") {
                        night.setBackgroundResource(R.drawable.ov_strip_five)
                        day_night_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[4].keyword == "LATE_NIGHT") {
                        night.setBackgroundResource(R.drawable.ov_strip_six)
                        day_night_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    if (overallModel.response.stats[0].timeArray[5].keyword == "EARLY_MORNING") {
                        late_night.setBackgroundResource(R.drawable.ov_strip_one)
                        day_latenight_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[5].keyword == "MORNING") {
                        late_night.setBackgroundResource(R.drawable.ov_strip_two)
                        day_latenight_icon.setImageResource(R.drawable.ov_morning)


                    } else if (overallModel.response.stats[0].timeArray[5].keyword == "AFTERNOON") {
                        late_night.setBackgroundResource(R.drawable.ov_strip_three)
                        day_latenight_icon.setImageResource(R.drawable.ov_afternoon)


                    } else if (overallModel.response.stats[0].timeArray[5].keyword == "EVENING") {
                        late_night.setBackgroundResource(R.drawable.ov_strip_four)
                        day_latenight_icon.setImageResource(R.drawable.ov_evening_moring)


                    } else if (overallModel.response.stats[0].timeArray[5].keyword == "NIGHT") {
                        late_night.setBackgroundResource(R.drawable.ov_strip_five)
                        day_latenight_icon.setImageResource(R.drawable.ov_night)


                    } else if (overallModel.response.stats[0].timeArray[5].keyword == "LATE_NIGHT") {
                        late_night.setBackgroundResource(R.drawable.ov_strip_six)
                        day_latenight_icon.setImageResource(R.drawable.ov_latenight)


                    }

                    day_early_morning.text = overallModel.response.stats[0].timeArray[0].scopeTxt
                    time_early_morning.text = overallModel.response.stats[0].timeArray[0].timeText
                    ct_early_morning.text =
                        overallModel.response.stats[0].timeArray[0].percentage + " %"

                    day_morning.text = overallModel.response.stats[0].timeArray[1].scopeTxt
                    time_morning.text = overallModel.response.stats[0].timeArray[1].timeText
                    ct_morning.text = overallModel.response.stats[0].timeArray[1].percentage + " %"

                    day_afternoon.text = overallModel.response.stats[0].timeArray[2].scopeTxt
                    time_afternoon.text = overallModel.response.stats[0].timeArray[2].timeText
                    ct_afternoon.text =
                        overallModel.response.stats[0].timeArray[2].percentage + " %"

                    day_evening.text = overallModel.response.stats[0].timeArray[3].scopeTxt
                    time_evening.text = overallModel.response.stats[0].timeArray[3].timeText
                    ct_evening.text = overallModel.response.stats[0].timeArray[3].percentage + " %"

                    day_night.text = overallModel.response.stats[0].timeArray[4].scopeTxt
                    time_night.text = overallModel.response.stats[0].timeArray[4].timeText
                    ct_night.text = overallModel.response.stats[0].timeArray[4].percentage + " %"

                    day_late_night.text = overallModel.response.stats[0].timeArray[5].scopeTxt
                    time_late_night.text = overallModel.response.stats[0].timeArray[5].timeText
                    ct_late_night.text =
                        overallModel.response.stats[0].timeArray[5].percentage + " %"
                }
            }
        }
    }


    /**
     * Binds TimelineModel entries from array1 to row_stats_values rows. It is an inner class so
     * that binding can read the activity's weekMax.
     */
    private inner class TimeLineAdapter : RecyclerView.Adapter<TimeLineAdapter.ViewHolder>() {

        /**
         * Both the item count and binding read this list, and notifyDataSetChanged rebinds from
         * it.
         */
        private var array1 = ArrayList<Models.MonthlyStatsModel.responseModel.TimelineModel>()

        override fun getItemCount(): Int = array1.size

        public override fun onCreateViewHolder( parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_stats_values, parent, false)
            return ViewHolder(view)
        }

        /**
         * The SetTextI18n lint warning is suppressed because the row texts are built by string
         * concatenation.
         */
        @SuppressLint("SetTextI18n")
        public override fun onBindViewHolder(holder1: ViewHolder, pos1: Int) {
            val mod = array1[pos1]
            holder1.session_count.text = mod.intCount.toString()
            // The result reads "<weekStartTxt> - <weekEndTxt> <weekYear>". weekYear is the value
            // loadOldStats derived from startDate.
            holder1.session_date.text =
                mod.weekStartTxt + " - " + mod.weekEndTxt + " " + mod.weekYear
            // A null intArray leaves str empty, and the graph is still called with the empty list.
            // Values are handed over as strings together with the shared weekMax.
            val strList = mod.intArray
            var str = ArrayList<String>()
            strList?.forEach {
                str.add(it.toString())
            }
            holder1.bar_graph.action(str, weekMax,false)
 
            // The connector line is hidden above the first row and below the last. With a single
            // row, position 0 matches the first test, so only line1 is hidden.
            if (pos1 == 0) {
                holder1.line1.visibility = View.GONE
            } else if (pos1 == array1.size - 1) {
                holder1.line2.visibility = View.GONE

            }
        }

        /**
         * Looks up the row's views once per holder, so binding does not repeat findViewById.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal var line1: View  =  itemView.findViewById(R.id.line1) 
            var session_count: TextView= itemView.findViewById(R.id.session_count)
            var session_date: TextView=  itemView.findViewById(R.id.session_date)
            internal var line2: View=  itemView.findViewById(R.id.line2)
            internal var bar_graph:ValueBarGraphPresent =
                itemView.findViewById(R.id.bar_graph)

        }
    }
}
