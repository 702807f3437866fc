package com.ralnetia.intuitionprocess

import android.widget.ImageView
import android.widget.TextView
import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.Models
import com.ralnetia.intuitionprocess.utility.isNetworkAvailable
import com.ralnetia.intuitionprocess.utility.load
import com.ralnetia.intuitionprocess.utility.prefs
import java.text.SimpleDateFormat
import java.util.Collections

class StatsActivity : BaseActivity() {

    private var totalCount = 0
    private var weekMax = 0
    private var overallModel = Models.MonthlyStatsModel()
    private var max_list = ArrayList<Int>()
    private val adapter = TimeLineAdapter()

    private var recvFormat : SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    private var needMonFormat : SimpleDateFormat = SimpleDateFormat("MMM")
    private var needYearFormat : SimpleDateFormat = SimpleDateFormat("yyyy")

    private fun getMoreTimeLine() {
        isNetworkAvailable(App.APP_CONTEXT)
    }

    // Reads the cached monthly stats, fills in the timeline week labels and shows the overall figures.
    private fun loadStats() {
        if (prefs.monthStats != null) {
            overallModel = prefs.monthStats!!

            totalCount = overallModel.Response.count.toInt()
            L.print(":// pojo array ${overallModel.Response.timeline}")
            for (timeline in overallModel.Response.timeline) {
                // Every week adds 10, so weekMax is 10 whenever the timeline has any entry and
                // stays 0 otherwise.
                max_list.add(10)
                L.print(":// startdate ${timeline.startDate}")
                // Throws ParseException if startDate is not in yyyy-MM-dd form, which aborts the
                // rest of loading.
                val parsedate = recvFormat.parse(timeline.startDate)
                // Month comes out as a short name such as "Mar" in the device's default locale,
                // and the year as four digits.
                timeline.weekDate = needMonFormat.format(parsedate)
                timeline.weekYear = needYearFormat.format(parsedate)
            }

            // Collections.max throws NoSuchElementException on an empty collection, so the call is
            // guarded.
            if (max_list.isNotEmpty()) {
                weekMax = Collections.max(max_list)
            }
            L.m("res", "weekMax $weekMax")
            L.m("res", "over $overallModel")
            // The timeline entries were changed in place above, so the list is redrawn to show the
            // new labels.
            adapter.notifyDataSetChanged()
            // Only the first stats entry is shown; if there are none, the overall views keep their
            // previous text.
            if (overallModel.Response.stats.size > 0) {
                findViewById<TextView>(R.id.ov_total_mins).text = overallModel.Response.stats[0].totalTime
                findViewById<TextView>(R.id.ov_total_session).text = overallModel.Response.stats[0].totalSessions
                findViewById<TextView>(R.id.ov_avg_mins_day).text = overallModel.Response.stats[0].currentStreak
                findViewById<TextView>(R.id.ov_places).text = overallModel.Response.stats[0].bestStreak
                // An empty or "0" heart rate counts as no reading and shows "--".
                if (overallModel.Response.stats[0].avgStartHeartRate != "" && overallModel.Response.stats[0].avgStartHeartRate != "0") {
                    findViewById<TextView>(R.id.tv_overall_avgheartbfr).text = overallModel.Response.stats[0].avgStartHeartRate
                } else {
                    findViewById<TextView>(R.id.tv_overall_avgheartbfr).text = "--"
                }
                if (overallModel.Response.stats[0].avgEndHeartRate != "" && overallModel.Response.stats[0].avgEndHeartRate != "0") {
                    findViewById<TextView>(R.id.tv_overall_avgheartaftr).text = overallModel.Response.stats[0].avgEndHeartRate
                } else {
                    findViewById<TextView>(R.id.tv_overall_avgheartaftr).text = "--"
                }

                val beforImg = findViewById<ImageView>(R.id.before_mind_state_val)
                beforImg.load(overallModel.Response.stats[0].beforeEmojiImage)

                val afterImg = findViewById<ImageView>(R.id.after_mind_state_val)
                afterImg.load(overallModel.Response.stats[0].afterEmojiImage)
            }
        }
    }

}
