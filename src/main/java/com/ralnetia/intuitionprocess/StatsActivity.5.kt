package com.ralnetia.intuitionprocess

import android.content.Context
import android.location.LocationManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.shapes.PolygonImageView
import com.ralnetia.intuitionprocess.utility.GetRetrofit
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.Models
import com.ralnetia.intuitionprocess.utility.ProgressHUD
import com.ralnetia.intuitionprocess.utility.isNetworkAvailable
import com.ralnetia.intuitionprocess.utility.load
import com.ralnetia.intuitionprocess.utility.prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatsActivity : BaseActivity() {
    private var locationManager: LocationManager? = null

    private var overallModel = Models.MonthlyStatsModel()
    private var customModel = Models.MonthlyStatsCustomModel()



    override fun onStart() {
        super.onStart()

    }

    override fun onResume() {
        super.onResume()

    }

    private fun locationRequest() {
        try {
            locationManager = this@StatsActivity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        } catch (ex: Exception) {

            ex.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun setLocationView() {

        // Cleared before adding so repeated calls do not duplicate the location and streak rows.
        findViewById<LinearLayout>(R.id.other_ov_additions_for_location).removeAllViews()

        val mInflater = App.APP_CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        //Adding new view for Stats of User Meditated From and views

        val tmp1: View
        tmp1 = mInflater.inflate(R.layout.stats_meditated_from, null)

        // Assumes stats has at least one entry. Index 0 throws on an empty list.
        var stats = (overallModel.response.stats[0] as Models.MonthlyStatsModel.responseModel.StatsModel)
        tmp1.findViewById<TextView>(R.id.locs).text = "${stats.totalPlaces} ${getString(R.string.locations)}"

        tmp1.findViewById<TextView>(R.id.view_locs).visibility = View.VISIBLE
        tmp1.findViewById<TextView>(R.id.view_locs).setOnClickListener {
            try {
                locationRequest()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        findViewById<LinearLayout>(R.id.other_ov_additions_for_location).addView(tmp1)

        val view: View
        view = mInflater.inflate(R.layout.stats_ov_streaks, null)

        var currDays = stats.currentStreak
        // Empty or "0" streak values keep the layout's default text.
        if (currDays.length > 0) {
            if (currDays != "0") {
                view.findViewById<TextView>(R.id.ov_currentdays).text = currDays

            }
        }
        var bestDays = stats.bestStreak
        if (bestDays.length != 0) {
            if (bestDays != "0") {
                view.findViewById<TextView>(R.id.ov_bestdays).text = bestDays
            }
        }

        findViewById<LinearLayout>(R.id.other_ov_additions_for_location).addView(view)
        view.findViewById<ImageView>(R.id.streak_icon1).visibility = View.VISIBLE
        view.findViewById<PolygonImageView>(R.id.streak_icon).visibility = View.GONE
    }
    private fun setStrak() {

        // Clearing first keeps repeated calls from stacking duplicate rows.
        findViewById<LinearLayout>(R.id.other_ov_additions).removeAllViews()

        val mInflater = App.APP_CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The response must hold at least one stats entry, or index 0 throws. An empty
        // customStreak gives an empty range and no rows.
        var model = (customModel.response.stats[0] as Models.MonthlyStatsCustomModel.ResponseModel.StatsModel)
        for (i in 0..(model.customStreak.size - 1)) {

            val view: View
            view = mInflater.inflate(R.layout.stats_ov_streaks, null)

            val customStreakModel = model.customStreak[i]
            view.findViewById<TextView>(R.id.streak_name).text = customStreakModel.name
            view.findViewById<ImageView>(R.id.delete_streak).visibility = View.VISIBLE
            // The row's position is stored as a string and parsed back with toInt() when deleting,
            // so it must stay a plain integer.
            view.findViewById<ImageView>(R.id.delete_streak).tag = i.toString()

            // Any type other than EVERYWEEK or EVERYDAY is labelled in months. The singular is
            // used only when the value is exactly "1".
            if ((customStreakModel.streakType == "EVERYWEEK")) {
                if (customStreakModel.currentStreak.length != 0) {
                    if (customStreakModel.currentStreak.toString() == "1")
                        view.findViewById<TextView>(R.id.streaktype_current).text = "week"
                    else
                        view.findViewById<TextView>(R.id.streaktype_current).text = "weeks"

                }
                if (customStreakModel.bestStreak.length != 0) {
                    if (customStreakModel.bestStreak.toString() == "1")
                        view.findViewById<TextView>(R.id.streaktype_best).text = "week"
                    else
                        view.findViewById<TextView>(R.id.streaktype_best).text = "weeks"
                }
            }else if ((customStreakModel.streakType == "EVERYDAY")) {
                if (customStreakModel.currentStreak.length != 0) {
                    if (customStreakModel.currentStreak.toString() == "1")
                        view.findViewById<TextView>(R.id.streaktype_current).text = "day"
                    else
                        view.findViewById<TextView>(R.id.streaktype_current).text = "days"


                }
                if (customStreakModel.bestStreak.length != 0) {
                    if (customStreakModel.bestStreak.toString() == "1")
                        view.findViewById<TextView>(R.id.streaktype_best).text = "day"
                    else
                        view.findViewById<TextView>(R.id.streaktype_best).text = "days"
                }

            } else {
                if (customStreakModel.currentStreak.length != 0) {
                    if (customStreakModel.currentStreak.toString() == "1")
                        view.findViewById<TextView>(R.id.streaktype_current).text = "month"
                    else
                        view.findViewById<TextView>(R.id.streaktype_current).text = "months"

                }
                if (customStreakModel.bestStreak.length != 0) {
                    if (customStreakModel.bestStreak.toString() == "1")
                        view.findViewById<TextView>(R.id.streaktype_best).text = "month"
                    else
                        view.findViewById<TextView>(R.id.streaktype_best).text = "months"
                }
            }


            view.findViewById<ImageView>(R.id.delete_streak).setOnClickListener {

                if (App.APP_CONTEXT.isNetworkAvailable()) {
                    // The tag is read at click time rather than captured from the loop.
                    DeleteStreaktask(view.findViewById<ImageView>(R.id.delete_streak).tag.toString())
                } else {
                    Toast.makeText(App.APP_CONTEXT, getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
                }
            }

            var imgSrc = customStreakModel.image

            val iconView = view.findViewById<View>(2131231161) as PolygonImageView
            // The image is loaded only for a non-null, non-empty source. Otherwise the layout's
            // default icon stays.
            if (imgSrc != null) {
                if (imgSrc.length != 0) {
                    load(view.findViewById<PolygonImageView>(R.id.streak_icon), imgSrc)
                }
            }

            // An empty or "0" streak leaves the layout's default text in place.
            if (customStreakModel.currentStreak.length != 0) {
                if (customStreakModel.currentStreak != "0") {
                    view.findViewById<TextView>(R.id.ov_currentdays).text = customStreakModel.currentStreak

                }
            }
            if (customStreakModel.bestStreak.length != 0) {
                if (customStreakModel.bestStreak != "0") {
                    view.findViewById<TextView>(R.id.ov_bestdays).text = customStreakModel.bestStreak
                }
            }

            findViewById<LinearLayout>(R.id.other_ov_additions).addView(view)
            L.m("res", "header View " + i)


        }


        // The "add" row is always appended last, even when there are no custom streaks. It shows
        // the polygon icon and hides the plain one, the reverse of the overall row.
        val view: View
        view = mInflater.inflate(R.layout.stats_ov_streaks, null)
        view.findViewById<ImageView>(R.id.streak_icon1).visibility = View.GONE
        view.findViewById<PolygonImageView>(R.id.streak_icon).visibility = View.VISIBLE

        view.findViewById<PolygonImageView>(R.id.streak_icon).setImageResource((R.drawable.add_streak))

        view.findViewById<TextView>(R.id.streak_name).setText("Add a custom streak")


        view.findViewById<PolygonImageView>(R.id.streak_icon).setOnClickListener {
        }

        findViewById<LinearLayout>(R.id.other_ov_additions).addView(view)


    }

    /**
     * Rows come directly from overallModel.response.timeline, which also sets the item count.
     */
    private inner class TimeLineAdapter : RecyclerView.Adapter<TimeLineAdapter.ViewHolder>() {
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var bar: TextView
            var month: TextView
            var count: TextView

            init {
                bar = v.findViewById<View>(R.id.bar) as TextView
                month = v.findViewById<View>(R.id.month) as TextView
                count = v.findViewById<View>(R.id.count) as TextView
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.timeline_row_bar_stats, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val model = (overallModel.response.timeline[position] as Models.MonthlyStatsModel.responseModel.TimelineModel)


            // Bar height is the week's count as a percentage of getWeekMax(). The guard avoids
            // dividing by zero. For example, count 3 with a max of 6 gives 50.
            var barhsite = if(getWeekMax()>0)
            { 100f * (model.count.toFloat()/getWeekMax()) } else {0f}

            L.m("res", "Barhesight "+barhsite)
            L.m("res", "Barhesight weekMax"+getWeekMax())
            holder.month.text = model.weekDate
            L.m("res", "position " + model.weekDate)

            // count is a string; toInt() here and toFloat() above throw on anything that is not
            // numeric.
            if (model.count.toInt() > 0) {

                // Adding 10 keeps even small counts visible: 50 becomes 60dp. Heights above 130
                // are set to 115.
                var barHeight = (barhsite + 10) * 1

                if (barHeight > 130f){
                    barHeight = 115f
                }

                holder.count.text = model.count
                // The dp values are converted to pixels for the current screen density. The bar
                // width is fixed at 18dp.
                val newH = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, barHeight,
                    resources.displayMetrics
                ).toInt()
                val newW = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 18f,
                    resources.displayMetrics
                ).toInt()
                val params = LinearLayout.LayoutParams(newW, newH)

                holder.bar.layoutParams = params
                holder.bar.setBackgroundResource(R.drawable.green)
            } else {
                // Zero or negative weeks get a flat 10dp white bar. The count text is cleared
                // because recycled holders may still show a previous week's number.
                val newH = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, (1 * 10).toFloat(),
                    resources.displayMetrics
                ).toInt()
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, newH)

                holder.count.text = ""

                holder.bar.layoutParams = params
                holder.bar.setBackgroundResource(R.drawable.white)

            }
        }

        override fun getItemCount(): Int {
            return overallModel.response.timeline.size
        }

    }

    /**
     * Deletes the custom streak at the list position given as a string, as stored in the delete
     * icon's tag. The same index picks the streakId for the request and, on success, the entry to
     * remove locally.
     */
    fun DeleteStreaktask(id: String) {

        ProgressHUD.show(this)

        val call = GetRetrofit.api()?.DeleteCustomStreakAPI(
            prefs.userToken,
            (customModel.response.stats[0] as Models.MonthlyStatsCustomModel.ResponseModel.StatsModel).customStreak[id.toInt()].streakId
        )

        call?.enqueue(object : Callback<Models.CommonModel> {

            override fun onResponse(

                call: Call<Models.CommonModel>, response: Response<Models.CommonModel>
            ) {

                // The progress HUD is hidden first in both callbacks, so it is dismissed whatever
                // the outcome.
                ProgressHUD.hide()

                L.m("res", "Delete Streak response $response")

                if (response.isSuccessful) {

                    val response = response.body()

                    // The local list changes only when the server body reports success as exactly
                    // "Y". Any other reply, or a failed HTTP status, leaves the rows as they are.
                    if (response?.response?.success == "Y") {
                        (customModel.response.stats[0] as Models.MonthlyStatsCustomModel.ResponseModel.StatsModel).customStreak.removeAt(id.toInt())
                        // Rebuilding all rows after removal renumbers the tags 0 until size, so
                        // they match the shortened list again.
                        setStrak()
                    }
                }
            }

            override fun onFailure(call: Call<Models.CommonModel>, t: Throwable) {

                ProgressHUD.hide()

            }

        })
    }

}
