package com.ralnetia.intuitionprocess

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.shapes.PolygonImageView
import com.ralnetia.intuitionprocess.stats.MeFeedAdapter
import com.ralnetia.intuitionprocess.utility.CircularImageView
import com.ralnetia.intuitionprocess.utility.GetRetrofit
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.Models
import com.ralnetia.intuitionprocess.utility.ProgressHUD
import com.ralnetia.intuitionprocess.utility.UpdateLocation
import com.ralnetia.intuitionprocess.utility.gone
import com.ralnetia.intuitionprocess.utility.isNetworkAvailable
import com.ralnetia.intuitionprocess.utility.load
import com.ralnetia.intuitionprocess.utility.prefs
import com.handmark.pulltorefresh.library.PullToRefreshListView

import kotlinx.android.synthetic.main.activity_stats.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stats screen. It has a horizontal timeline RecyclerView that loads more pages on scroll, and a
 * pull-to-refresh feed list. Both are loaded from onCreate.
 *
 * Screen that shows the stored custom monthly stats: top guided meditations, top chants, friends
 * meditated with, and a breakdown by time of day.
 */
class StatsActivity : BaseActivity() {

    //region ---LOCAL VARIABLES SECTION---
    var page = 1
    /**
     * Page size sent as a string with both the feed request and every timeline request. With 50
     * and a server count of 120, pages 1, 2 and 3 bring the timeline to 50, 100 and then 120
     * entries, after which the scroll listener's count check stops asking for more.
     */
    var limit = 50
    /**
     * Raised by the scroll listener just before getMoreTimeLine and lowered by every outcome of
     * that call (reply, failure or no network), so scrolling starts at most one next-page request
     * at a time. loadStatsData and loaddata also lower it when they restart from page 1.
     */
    private var flagLoading: Boolean = false
    /**
     * Server-reported number of timeline entries, parsed from response.count in loadStats. While
     * it is 0, as after any reload and before the first reply, the scroll listener will not
     * request another page.
     */
    private var totalCount = 0
    /**
     * Set by loadStats from max_list and reset to 0 by both first-page loaders. TimeLineAdapter
     * divides each week's count by it, and when it is 0 every filled bar is drawn at the 10 dp
     * minimum height because the scaled part is forced to 0.
     */
    private var weekMax = 0
    private var myLocation: UpdateLocation? = null
    /**
     * Set only by locationRequest, which runs when the view-locations link in the meditated-from
     * card is tapped; it is null until then.
     */
    private var locationManager: LocationManager? = null

    /**
     * Timeline model shared with the scroll listener and TimeLineAdapter. Each reload replaces it
     * with an empty model, so the chart shows no bars until loadStats puts the stored model in;
     * getMoreTimeLine appends to its timeline list in place.
     */
    private var overallModel = Models.MonthlyStatsModel()
    /**
     * Source for the top-item panels, the time-of-day rows and the streak rows. setStrak builds
     * delete buttons from response.stats[0].customStreak on this object and DeleteStreaktask
     * indexes the same list, so the two must see the same list in the same order.
     */
    private var customModel = Models.MonthlyStatsCustomModel()

    /**
     * Per-week counts gathered by loadStats so Collections.max can find the scale. Only
     * loadStatsData and loaddata clear it, so after getMoreTimeLine the earlier weeks are added a
     * second time alongside the new ones; repeated values leave the maximum unchanged.
     */
    private var max_list = ArrayList<Int>()

    /**
     * Created once with the activity and holding no list of its own; every call reads the
     * activity's current overallModel, so calling notifyDataSetChanged after swapping or appending
     * to that model is what redraws the chart.
     */
    private val adapter: StatsActivity.TimeLineAdapter = TimeLineAdapter()

    /**
     * Parses each timeline startDate, which must be written as year-month-day; a string in another
     * shape makes parse throw ParseException, and loadStats does not catch it.
     */
    private var recvFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Turns a parsed startDate into the short month name shown under each bar, in the default
     * locale.
     */
    private var needMonFormat = SimpleDateFormat("MMM")
    /**
     * Gives the four-digit year stored in weekYear, which the scroll listener compares between the
     * leftmost and rightmost visible bars to build the label above the chart.
     */
    private var needYearFormat = SimpleDateFormat("yyyy")

    /**
     * Bound in onCreate before the refresh listener is attached; loadStatsData gives it a new
     * MeFeedAdapter after each successful feed reply.
     */
    lateinit var every_one_list_view: PullToRefreshListView
    /**
     * Reassigned to a new map for every feed entry inside loadStatsData, so each row added to
     * everyOneListData is a separate map object.
     */
    lateinit var hashMap:HashMap<String,String>
    /**
     * Replaced on every successful feed reply; as lateinit it is unset until the first such reply,
     * and nothing reads it before then.
     */
    lateinit var mEveryonAdapter:MeFeedAdapter
    /**
     * Row data for MeFeedAdapter, one map of string keys per feed entry. It is cleared only after
     * a successful reply, so a refresh replaces the rows while a failed refresh keeps the old
     * ones.
     */
    internal var everyOneListData = ArrayList<HashMap<String, String>>()
    /**
     * Horizontal manager for the chart; the scroll listener reads childCount, itemCount and the
     * first visible position from it, so it must be the manager actually set on the RecyclerView.
     */
    lateinit var linearLayoutManager: LinearLayoutManager

    //endregion ---LOCAL VARIABLES SECTION END---


    override fun onCreate(savedInstanceState: Bundle?) {
        // Everything, including super.onCreate and setContentView, sits inside one try, so an
        // exception at any step is printed and the remaining setup steps, such as the loaders at
        // the end, are skipped.
        try {
            L.print(":// oncrate begin")
            super.onCreate(savedInstanceState)
            // Must come before every findViewById below, since all of them look up views declared
            // in activity_stats.
            setContentView(R.layout.activity_stats)

            // Fixed size tells RecyclerView that changes to its items do not change its own size,
            // so it can skip re-measuring itself when bars are added or replaced.
            findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

            // Kept in a field because both the refresh listener and the feed reply in
            // loadStatsData use it later.
            every_one_list_view = findViewById(R.id.every_one_list_view)
            // Pulling the feed reloads it, and the timeline that loadStatsData resets with it.
            every_one_list_view.setOnRefreshListener {
                loadStatsData()
                loaddata()
                // Runs as soon as the two loaders have started their requests, not when the
                // replies arrive, so the pull indicator closes while data is still loading and the
                // progress HUD covers the wait.
                every_one_list_view.onRefreshComplete()
            }
            // HORIZONTAL with reverseLayout false places timeline index 0 at the left edge and
            // later entries to its right.
            linearLayoutManager = LinearLayoutManager(App.APP_CONTEXT, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
            // Attached before any data exists; getItemCount then reads the empty timeline of the
            // initial model, so the chart starts with no bars.
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            L.print(":// oncrate mid")


            // Registered before the loaders run. Besides paging, it rewrites the year label above
            // the chart from the entries currently in view.
            findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The checks below use only positions, not dx or dy, so they also run when
                    // RecyclerView reports a zero scroll after a layout pass, for example right
                    // after a small first page lays out entirely on screen.
                    super.onScrolled(recyclerView, dx, dy)
                    // childCount counts attached views, which can include a partly visible bar at
                    // either end.
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    // Adapter index of the leftmost bar in view; together with childCount it gives
                    // the rightmost one.
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    // Show the week/year range of the visible timeline items
                    if (adapter != null && overallModel.response.timeline.size > 0) {
                        // first + count - 1 is the rightmost visible index: with the first visible
                        // at 4 and 6 bars in view, entries 4 and 9 are compared. weekYear comes
                        // from loadStats, so these labels are only meaningful after it has
                        // labelled the entries.
                        if (overallModel.response.timeline[firstVisibleItemPosition].weekYear == overallModel.response.timeline[firstVisibleItemPosition + visibleItemCount - 1].weekYear) {
                            // Both ends of the visible range fall in the same year, so only that
                            // year is shown.
                            findViewById<TextView>(R.id.stats_tv_month).setText(overallModel.response.timeline[firstVisibleItemPosition].weekYear)
                        } else {
                            // The range spans two years: the rightmost entry's year is written
                            // first, then a spaced dash, then the leftmost entry's year.
                            findViewById<TextView>(R.id.stats_tv_month).setText(overallModel.response.timeline[firstVisibleItemPosition + visibleItemCount - 1].weekYear + " - " + overallModel.response.timeline[firstVisibleItemPosition].weekYear)
                        }
                        // Asks for a new measure pass so the label can widen to fit the two-year
                        // text.
                        findViewById<TextView>(R.id.stats_tv_month).requestLayout()
                    }

                    // Load the next page when the end of the list is reached
                    if (firstVisibleItemPosition + visibleItemCount == totalItemCount && totalItemCount != 0 && totalCount != 0 &&
                        !flagLoading && totalCount > overallModel.response.timeline.size
                    ) {
                        // Raised before the request so further onScrolled calls during the same
                        // fling see a request in flight and do not start a second one.
                        flagLoading = true
                        // Advanced here and read by getMoreTimeLine, which steps it back again on
                        // a failed request or when there is no network.
                        page += 1
                        // Example with limit 50 and a server count of 120: reaching the last of 50
                        // bars asks for page 2 and gives 100 entries, the next end-of-list asks
                        // for page 3 and gives 120, and then 120 > 120 fails so no fourth page is
                        // requested.
                        getMoreTimeLine()
                    }
                }
            })
            L.print(":// oncrate end")

            // The three loaders reset the same paging state and each shows the progress HUD. They
            // run one after the other and their requests run at the same time.
            loadStatsData()
            loaddata()
            // loadCustomData does not touch the paging fields or overallModel; its panels are
            // drawn whenever its reply arrives, before or after the timeline.
            loadCustomData()


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Restarts the timeline state and loads the feed list. It empties overallModel and the chart
     * scale like loaddata does, but its own reply fills only everyOneListData and the
     * pull-to-refresh list, never the chart; the chart stays empty until loaddata's reply runs
     * loadStats. With no network it returns without resetting or requesting anything.
     */
    @SuppressLint("SetTextI18n")
    fun loadStatsData() {
            // With no network the method does nothing at all, so the current list and chart stay
            // on screen untouched.
            if (isNetworkAvailable()) {
                page = 1
                overallModel = Models.MonthlyStatsModel()
                totalCount = 0
                flagLoading = false
                max_list.clear()
                weekMax = 0
                // After overallModel is replaced, getItemCount reads the new empty timeline, so
                // this notify removes every bar at once.
                adapter.notifyDataSetChanged()
                // Hidden again in each callback, and once more in the catch below if building the
                // rows throws.
                ProgressHUD.show(this)
                val request = GetRetrofit.api()
                // page was set to 1 just above, so the feed is always requested from its first
                // page; this class never asks for further feed pages.
                val call = request?.FeedlistApi(prefs.userToken, page.toString(), limit.toString())
                // The safe calls mean that if api() or the call is null, nothing is enqueued and
                // neither callback ever runs.
                call?.enqueue(object : Callback<Models.FeedList> {
                    override fun onFailure(call: Call<Models.FeedList>, t: Throwable) {

                        // Only the HUD is hidden; the list keeps the rows it had before the
                        // refresh.
                        ProgressHUD.hide()
                        L.print(":// mosnthlyapi failure ")
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onResponse(call: Call<Models.FeedList>, response: Response<Models.FeedList>) {
                        // Hidden before any checks so it closes whether or not the body turns out
                        // to be usable.
                        ProgressHUD.hide()
                        try {
                            // body() is null for a non-2xx reply; its string form here is only for
                            // the log.
                            L.print(":// mosnthlyapi response " + response.body().toString())
                            if (response.isSuccessful) {
                                val model = response.body()
                                // A 2xx reply whose success flag is anything other than exactly
                                // "Y" is treated like a failure: nothing is stored and the list
                                // keeps its rows.
                                if (model != null && model.response.success == "Y") {
                                    L.print(":// " + model.response.timeline.size)
                                    val size = model.response.timeline.size
                                    // The raw feed model is saved under monthlyStats, a separate
                                    // key from monthStats, which loaddata and loadStats use for
                                    // the chart.
                                    prefs.monthlyStats = model
                                    // Cleared only at this point, after the reply has been
                                    // accepted, so a failed refresh never empties the list.
                                    everyOneListData.clear()
                                    // 0..size - 1 is an empty range when size is 0, so an empty
                                    // timeline gives an empty row list without entering the loop.
                                    for (pos in 0..size - 1) {
                                        // A new map per entry; reusing one map would make every
                                        // row in the list point at the same, last-written values.
                                        hashMap = HashMap()
                                        // Only ten keys take values from the server entry: Id,
                                        // StartDateTime, EndDateTime, Duration, MusicType,
                                        // FriendName, MusicImage, SentencedText, SentenceType and
                                        // MusicId. Every other key is filled with an empty string,
                                        // so each row map carries the full set of keys.
                                        hashMap.put("Id", model.response.timeline[pos].id)
                                        hashMap.put("StartDateTime", model.response.timeline[pos].startDateTime)
                                        hashMap.put("EndDateTime", model.response.timeline[pos].endDateTime)
                                        hashMap.put("Duration", model.response.timeline[pos].duration)
                                        hashMap.put("Notes","")
                                        hashMap.put("Location", "")
                                        hashMap.put("MusicType", model.response.timeline[pos].musicType)
                                        hashMap.put("Quotes","")
                                        hashMap.put("AuthorName", "")
                                        hashMap.put("MusicCategory", "")
                                        hashMap.put("FriendName", model.response.timeline[pos].friendName)
                                        hashMap.put("QuotesBackgroundImage","")
                                        hashMap.put("FriendProfileImage", "")
                                        hashMap.put("FriendUserId", "")
                                        hashMap.put("MusicImage", model.response.timeline[pos].musicImage)
                                        hashMap.put("SentencedText", model.response.timeline[pos].sentencedText)
                                        hashMap.put("SentenceType", model.response.timeline[pos].sentenceType)
                                        hashMap.put("ReplyCount","")
                                        hashMap.put("PlaylistDetails","")
                                        hashMap.put("MusicId", model.response.timeline[pos].musicId)
                                        hashMap.put("Badges","")
                                        hashMap.put("Milestones","")
                                        hashMap.put("Highlights","")
                                        hashMap.put("FeedType","")
                                        hashMap.put("MusicColorCode","")
                                        hashMap.put("MusicDuration","")
                                        hashMap.put("MantraDetails","")
                                        L.print(":// music image ac " +model.response.timeline[pos].musicImage)
                                        everyOneListData.add(hashMap)
                                    }
                                    // size cannot be negative, so this is the no-entries case; the
                                    // section heading is hidden and the empty adapter is still set
                                    // below.
                                    if(everyOneListData.size<=0){
                                        findViewById<TextView>(R.id.txtYourSession).gone()
                                    }
                                    // A new adapter on each reply, built around the same
                                    // everyOneListData list object that was just refilled.
                                    mEveryonAdapter = MeFeedAdapter(this@StatsActivity, everyOneListData)
                                    every_one_list_view.setAdapter(mEveryonAdapter)
                                    // Notifies the adapter that was set on the line before.
                                    mEveryonAdapter.notifyDataSetChanged()
                                    L.print(":// adapter assigned ot adapter ")
                                }
                            }
                        } catch (e: Exception) {
                            // A failure while building rows is printed and the HUD hidden; rows
                            // added before the failure stay in everyOneListData, and no new
                            // adapter is created.
                            e.printStackTrace()
                            ProgressHUD.hide()
                        }
                    }
                })
            }

    }


    /**
     * Starts the timeline chart from page 1: it clears the shared paging state and the chart, then
     * asks for the first page of monthly stats. A successful reply is stored in prefs.monthStats
     * and drawn through loadStats, which also labels the weeks and sets weekMax. A failed or
     * non-success reply leaves the chart empty because overallModel was already replaced; with no
     * network only a log line is written and nothing is reset.
     */
    fun loaddata() {
            if (App.APP_CONTEXT.isNetworkAvailable()) {
                page = 1
                overallModel = Models.MonthlyStatsModel()
                totalCount = 0
                flagLoading = false
                max_list.clear()
                weekMax = 0
                // Same reset as loadStatsData. Both run together from onCreate and from a refresh,
                // and since they write identical values, whichever runs second changes nothing.
                adapter.notifyDataSetChanged()
                ProgressHUD.show(this)
                val request = GetRetrofit.api()
                // page is 1 here; later pages come only from getMoreTimeLine, after the scroll
                // listener advances page.
                val call = request?.MonthlyStatsAPI(prefs.userToken, page.toString(), limit.toString())
                call?.enqueue(object : Callback<Models.MonthlyStatsModel> {
                    override fun onFailure(call: Call<Models.MonthlyStatsModel>, t: Throwable) {
                        // The reset above has already emptied the chart, so after a failure it
                        // stays empty until the next refresh.
                        ProgressHUD.hide()
                    }

                    override fun onResponse(call: Call<Models.MonthlyStatsModel>, response: Response<Models.MonthlyStatsModel>) {
                        ProgressHUD.hide()
                        // The model is drawn only for a 2xx reply whose success flag is "Y"; any
                        // other reply draws nothing and leaves the chart empty.
                        if (response.isSuccessful) {
                            val model = response.body()
                            L.print(":// response body "+response.body().toString())
                            if (model != null && model.response.success == "Y") {
                                // Stored before loadStats runs because loadStats takes no argument
                                // and reads the model back from prefs.
                                prefs.monthStats = model
                                loadStats()
                            }
                        }
                    }
                })
            } else {
                L.print(":// loaddata no net")
            }

    }


    /**
     * Fetches the custom monthly stats and draws them through loadCustomStats, which always reads
     * from prefs.monthlyStatsCustom. A successful reply is saved first and then drawn; a failed
     * call or no network draws the copy saved earlier, if any; a 2xx reply whose flag is not "Y"
     * draws nothing.
     */
    fun loadCustomData() {
        if (App.APP_CONTEXT.isNetworkAvailable()) {
            // Emptied before the request; loadCustomStats puts the stored copy back into it when a
            // callback or the offline branch runs.
            customModel = Models.MonthlyStatsCustomModel()
            val request = GetRetrofit.api()
            // Sends page "1", size "20" and a "Y" flag as fixed strings; unlike the timeline,
            // these stats are not paged.
            val call = request?.MonthlyStatsCustomAPI(prefs.userToken, "1", "20", "Y")
            call?.enqueue(object : Callback<Models.MonthlyStatsCustomModel> {
                override fun onResponse(call: Call<Models.MonthlyStatsCustomModel>, response: Response<Models.MonthlyStatsCustomModel>) {
                    if (response.isSuccessful) {
                        val model = response.body()
                        if (model != null && model.response.success == "Y") {
                            // Saved first, because loadCustomStats reads only from prefs and would
                            // otherwise draw the previous copy.
                            prefs.monthlyStatsCustom = model
                            loadCustomStats()
                        }
                    }
                }

                // On failure the stored custom stats are shown, as offline.
                override fun onFailure(call: Call<Models.MonthlyStatsCustomModel>, t: Throwable) {
                    loadCustomStats()
                }
            })
        } else {
            // Offline, the last saved reply is drawn without any request being made.
            loadCustomStats()
        }
    }


    /**
     * Draws prefs.monthlyStatsCustom into the custom streak rows and four panels. It copies the
     * stored model into customModel, rebuilds the streak rows, then for each panel hides it when
     * its list is empty and otherwise fills fixed slots from the first entries. Only stats[0] is
     * read. Any exception, such as an empty stats list, is printed and stops drawing at that
     * point, leaving the parts already drawn on screen. With nothing stored it draws nothing.
     */
    private fun loadCustomStats() {
        try {
            if (prefs.monthlyStatsCustom != null) {
                prefs.monthlyStatsCustom?.let {
                    // Must be set before setStrak, which reads customStreak from customModel
                    // rather than from prefs.
                    customModel = it

                    // Streak rows are built first, so if a panel below throws, the streak rows are
                    // already in place.
                    setStrak()

                    // Guided panel: 0 entries hides it, 1 fills only slot two, 2 fill slots one
                    // and two, and 3 or more fill all three slots from the first three entries.
                    // Slots the chosen case does not write keep whatever they showed before, such
                    // as values from an earlier draw.
                    if (customModel.response.stats[0].topGuidedMusic.size == 0) {
                        findViewById<LinearLayout>(R.id.ov_top_guided_parent).visibility = View.GONE

                    } else {
                        findViewById<LinearLayout>(R.id.ov_top_guided_parent).visibility = View.VISIBLE
                        if (customModel.response.stats[0].topGuidedMusic.size == 1) {
                            // Only the one-entry title comes from a string resource; the two- and
                            // three-entry titles are literal English text.
                            findViewById<TextView>(R.id.top_guided_title).text = getString(R.string.Top_Guided_Meditations)
                            findViewById<CircularImageView>(R.id.ov_top_two_guided_icon).load(customModel.response.stats[0].topGuidedMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_two_guided_name).text = customModel.response.stats[0].topGuidedMusic[0].name
                            // count goes into a template, so a count of 4 reads "4 times"; "times"
                            // is used for a count of 1 too.
                            findViewById<TextView>(R.id.ov_top_two_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[0].count} times"

                        } else if (customModel.response.stats[0].topGuidedMusic.size == 2) {
                            findViewById<TextView>(R.id.top_guided_title).text = "Top 2 Guided Meditations"
                            // With two entries the first goes to slot one and the second to slot
                            // two, leaving slot three unchanged.
                            findViewById<CircularImageView>(R.id.ov_top_one_guided_icon).load(customModel.response.stats[0].topGuidedMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_one_guided_name).text = customModel.response.stats[0].topGuidedMusic[0].name
                            findViewById<TextView>(R.id.ov_top_one_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[0].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_two_guided_icon).load(customModel.response.stats[0].topGuidedMusic[1].image)
                            findViewById<TextView>(R.id.ov_top_two_guided_name).text = customModel.response.stats[0].topGuidedMusic[1].name
                            findViewById<TextView>(R.id.ov_top_two_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[1].count} times"

                        } else {
                            // Any size of 3 or more lands here and reads indexes 0 to 2 only; with
                            // 5 entries the last two are not shown.
                            findViewById<TextView>(R.id.top_guided_title).text = "Top 3 Guided Meditations"
                            L.m("res","Image Top 3 Guided Med "+customModel.response.stats[0].topGuidedMusic[0].image)
                            findViewById<CircularImageView>(R.id.ov_top_one_guided_icon).load(customModel.response.stats[0].topGuidedMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_one_guided_name).text = customModel.response.stats[0].topGuidedMusic[0].name
                            findViewById<TextView>(R.id.ov_top_one_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[0].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_two_guided_icon).load(customModel.response.stats[0].topGuidedMusic[1].image)
                            findViewById<TextView>(R.id.ov_top_two_guided_name).text = customModel.response.stats[0].topGuidedMusic[1].name
                            findViewById<TextView>(R.id.ov_top_two_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[1].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_three_guided_icon).load(customModel.response.stats[0].topGuidedMusic[2].image)
                            findViewById<TextView>(R.id.ov_top_three_guided_name).text = customModel.response.stats[0].topGuidedMusic[2].name
                            findViewById<TextView>(R.id.ov_top_three_guided_days).text = "${customModel.response.stats[0].topGuidedMusic[2].count} times"
                        }
                    }

                    // Chants panel uses the same size cases and slot choices as the guided panel,
                    // with its own chants views; all of its titles are literal strings.
                    if (customModel.response.stats[0].topChantsMusic.size == 0) {
                        findViewById<LinearLayout>(R.id.ov_top_chants_parent).visibility = View.GONE

                    } else {
                        findViewById<LinearLayout>(R.id.ov_top_chants_parent).visibility = View.VISIBLE
                        if (customModel.response.stats[0].topChantsMusic.size == 1) {
                            findViewById<TextView>(R.id.top_chants_title).text = "Top Chants Meditations"
                            // A single chant goes into slot two, matching the single-entry case of
                            // the guided panel.
                            findViewById<CircularImageView>(R.id.ov_top_two_chants_icon).load(customModel.response.stats[0].topChantsMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_two_chants_name).text = customModel.response.stats[0].topChantsMusic[0].name
                            findViewById<TextView>(R.id.ov_top_two_chants_days).text = "${customModel.response.stats[0].topChantsMusic[0].count} times"

                        } else if (customModel.response.stats[0].topChantsMusic.size == 2) {
                            findViewById<TextView>(R.id.top_chants_title).text = "Top 2 Chants Meditations"
                            findViewById<CircularImageView>(R.id.ov_top_one_chants_icon).load(customModel.response.stats[0].topChantsMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_one_chants_name).text = customModel.response.stats[0].topChantsMusic[0].name
                            findViewById<TextView>(R.id.ov_top_one_chants_days).text = "${customModel.response.stats[0].topChantsMusic[0].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_two_chants_icon).load(customModel.response.stats[0].topChantsMusic[1].image)
                            findViewById<TextView>(R.id.ov_top_two_chants_name).text = customModel.response.stats[0].topChantsMusic[1].name
                            findViewById<TextView>(R.id.ov_top_two_chants_days).text = "${customModel.response.stats[0].topChantsMusic[1].count} times"

                        } else {
                            findViewById<TextView>(R.id.top_chants_title).text = "Top 3 Chants Meditations"
                            // Three or more chants fill slots one to three from indexes 0 to 2;
                            // later entries are not shown.
                            findViewById<CircularImageView>(R.id.ov_top_one_chants_icon).load(customModel.response.stats[0].topChantsMusic[0].image)
                            findViewById<TextView>(R.id.ov_top_one_chants_name).text = customModel.response.stats[0].topChantsMusic[0].name
                            findViewById<TextView>(R.id.ov_top_one_chants_days).text = "${customModel.response.stats[0].topChantsMusic[0].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_two_chants_icon).load(customModel.response.stats[0].topChantsMusic[1].image)
                            findViewById<TextView>(R.id.ov_top_two_chants_name).text = customModel.response.stats[0].topChantsMusic[1].name
                            findViewById<TextView>(R.id.ov_top_two_chants_days).text = "${customModel.response.stats[0].topChantsMusic[1].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_three_chants_icon).load(customModel.response.stats[0].topChantsMusic[2].image)
                            findViewById<TextView>(R.id.ov_top_three_chants_name).text = customModel.response.stats[0].topChantsMusic[2].name
                            findViewById<TextView>(R.id.ov_top_three_chants_days).text = "${customModel.response.stats[0].topChantsMusic[2].count} times"
                        }
                    }

                    // Friends panel has no title. One friend fills slot two, two fill slots one
                    // and two, three fill all three; the final else covers 4 or more and shows the
                    // first three entries exactly as the size-3 case does.
                    if (customModel.response.stats[0].mediateWithFriends.size == 0) {
                        findViewById<LinearLayout>(R.id.ov_top_friends_parent).visibility = View.GONE

                    } else {
                        findViewById<LinearLayout>(R.id.ov_top_friends_parent).visibility = View.VISIBLE
                        if (customModel.response.stats[0].mediateWithFriends.size == 1) {
                            // Friends show profileImage rather than image, and their count as "N
                            // times", for example "2 times".
                            findViewById<CircularImageView>(R.id.ov_top_two_friends_icon).load(customModel.response.stats[0].mediateWithFriends[0].profileImage)
                            findViewById<TextView>(R.id.ov_top_two_friends_name).text = customModel.response.stats[0].mediateWithFriends[0].name
                            findViewById<TextView>(R.id.ov_top_two_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[0].count} times"

                        } else if (customModel.response.stats[0].mediateWithFriends.size == 2) {
                            findViewById<CircularImageView>(R.id.ov_top_one_friends_icon).load(customModel.response.stats[0].mediateWithFriends[0].profileImage)
                            findViewById<TextView>(R.id.ov_top_one_friends_name).text = customModel.response.stats[0].mediateWithFriends[0].name
                            findViewById<TextView>(R.id.ov_top_one_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[0].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_two_friends_icon).load(customModel.response.stats[0].mediateWithFriends[1].profileImage)
                            findViewById<TextView>(R.id.ov_top_two_friends_name).text = customModel.response.stats[0].mediateWithFriends[1].name
                            findViewById<TextView>(R.id.ov_top_two_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[1].count} times"

                        } else if (customModel.response.stats[0].mediateWithFriends.size == 3) {
                            findViewById<CircularImageView>(R.id.ov_top_one_friends_icon).load(customModel.response.stats[0].mediateWithFriends[0].profileImage)
                            findViewById<TextView>(R.id.ov_top_one_friends_name).text = customModel.response.stats[0].mediateWithFriends[0].name
                            findViewById<TextView>(R.id.ov_top_one_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[0].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_two_friends_icon).load(customModel.response.stats[0].mediateWithFriends[1].profileImage)
                            findViewById<TextView>(R.id.ov_top_two_friends_name).text = customModel.response.stats[0].mediateWithFriends[1].name
                            findViewById<TextView>(R.id.ov_top_two_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[1].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_three_friends_icon).load(customModel.response.stats[0].mediateWithFriends[2].profileImage)
                            findViewById<TextView>(R.id.ov_top_three_friends_name).text = customModel.response.stats[0].mediateWithFriends[2].name
                            findViewById<TextView>(R.id.ov_top_three_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[2].count} times"

                        } else {
                            // Four or more friends: only indexes 0 to 2 are read, so a fourth
                            // friend and beyond are not shown.
                            findViewById<CircularImageView>(R.id.ov_top_one_friends_icon).load(customModel.response.stats[0].mediateWithFriends[0].profileImage)
                            findViewById<TextView>(R.id.ov_top_one_friends_name).text = customModel.response.stats[0].mediateWithFriends[0].name
                            findViewById<TextView>(R.id.ov_top_one_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[0].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_two_friends_icon).load(customModel.response.stats[0].mediateWithFriends[1].profileImage)
                            findViewById<TextView>(R.id.ov_top_two_friends_name).text = customModel.response.stats[0].mediateWithFriends[1].name
                            findViewById<TextView>(R.id.ov_top_two_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[1].count} times"

                            findViewById<CircularImageView>(R.id.ov_top_three_friends_icon).load(customModel.response.stats[0].mediateWithFriends[2].profileImage)
                            findViewById<TextView>(R.id.ov_top_three_friends_name).text = customModel.response.stats[0].mediateWithFriends[2].name
                            findViewById<TextView>(R.id.ov_top_three_friends_days).text = "${customModel.response.stats[0].mediateWithFriends[2].count} times"
                        }
                    }

                    // Time-of-day panel, one row per entry up to six. The six row views are filled
                    // in fixed order early_morning, morning, afternoon, evening, night,
                    // late_night, whatever period each entry is; the entry's keyword only decides
                    // the row's strip and icon. A list of more than six matches no branch below,
                    // so the panel is made visible with its rows left unchanged.
                    if (customModel.response.stats[0].timeArray.size == 0) {
                        findViewById<LinearLayout>(R.id.ov_top_timearray_parent).visibility = View.GONE

                    } else {
                        findViewById<LinearLayout>(R.id.ov_top_timearray_parent).visibility = View.VISIBLE
                        // One entry: it goes in the early_morning row whatever its keyword, and
                        // the other five rows are hidden. An entry with keyword NIGHT, for
                        // example, gets strip_five and the night icon but still sits in the first
                        // row.
                        if (customModel.response.stats[0].timeArray.size == 1) {
                            findViewById<LinearLayout>(R.id.early_morning).visibility = View.VISIBLE
                            // Keyword to look: EARLY_MORNING strip_one, MORNING strip_two,
                            // AFTERNOON strip_three, EVENING strip_four, NIGHT strip_five,
                            // LATE_NIGHT strip_six, with EARLY_MORNING and EVENING sharing the
                            // ov_evening_moring icon. Matching is exact and case-sensitive, so any
                            // other keyword leaves the row's background and icon as they were. The
                            // same table is repeated for every row below.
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

                            // Rows past the entry count are hidden in every branch, so a reload
                            // with fewer entries does not leave earlier rows showing.
                            findViewById<LinearLayout>(R.id.morning).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.afternoon).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.evening).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.night).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.GONE

                            // Each row gets scopeTxt, timeText and percentage in its day_, time_
                            // and ct_ views; a percentage of 35 shows as "35 %".
                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            findViewById<TextView>(R.id.ct_early_morning).text = "${customModel.response.stats[0].timeArray[0].percentage} %"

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

                            // The second entry's keyword styles the morning row; a keyword of
                            // AFTERNOON here gives the morning row strip_three and the afternoon
                            // icon.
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

                            // Four rows are hidden because only two entries exist.
                            findViewById<LinearLayout>(R.id.afternoon).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.evening).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.night).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.GONE

                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            findViewById<TextView>(R.id.ct_early_morning).text = "${customModel.response.stats[0].timeArray[0].percentage} %"

                            // The second entry's texts go to the morning row's views.
                            findViewById<TextView>(R.id.day_morning).text = customModel.response.stats[0].timeArray[1].scopeTxt
                            findViewById<TextView>(R.id.time_morning).text = customModel.response.stats[0].timeArray[1].timeText
                            findViewById<TextView>(R.id.ct_morning).text = "${customModel.response.stats[0].timeArray[1].percentage} %"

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

                            // Second entry styles the morning row with the same keyword table.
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

                            // Third entry styles the afternoon row, whose icon view is
                            // day_afternoon_icon.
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

                            // No fourth to sixth entry, so those three rows are hidden.
                            findViewById<LinearLayout>(R.id.evening).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.night).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.GONE

                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            findViewById<TextView>(R.id.ct_early_morning).text = "${customModel.response.stats[0].timeArray[0].percentage} %"

                            findViewById<TextView>(R.id.day_morning).text = customModel.response.stats[0].timeArray[1].scopeTxt
                            findViewById<TextView>(R.id.time_morning).text = customModel.response.stats[0].timeArray[1].timeText
                            findViewById<TextView>(R.id.ct_morning).text = "${customModel.response.stats[0].timeArray[1].percentage} %"

                            // Third entry's texts go to the afternoon row.
                            findViewById<TextView>(R.id.day_afternoon).text = customModel.response.stats[0].timeArray[2].scopeTxt
                            findViewById<TextView>(R.id.time_afternoon).text = customModel.response.stats[0].timeArray[2].timeText
                            findViewById<TextView>(R.id.ct_afternoon).text = "${customModel.response.stats[0].timeArray[2].percentage} %"

                        } else if (customModel.response.stats[0].timeArray.size == 4) {
                            findViewById<LinearLayout>(R.id.early_morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.afternoon).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.evening).visibility = View.VISIBLE

                            // First entry styles the early_morning row, as in every branch.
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

                            // Fourth entry styles the evening row, whose icon view is
                            // day_evening_icon.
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

                            // Only the last two rows are hidden in the four-entry case.
                            findViewById<LinearLayout>(R.id.night).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.GONE

                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            findViewById<TextView>(R.id.ct_early_morning).text = "${customModel.response.stats[0].timeArray[0].percentage} %"

                            findViewById<TextView>(R.id.day_morning).text = customModel.response.stats[0].timeArray[1].scopeTxt
                            findViewById<TextView>(R.id.time_morning).text = customModel.response.stats[0].timeArray[1].timeText
                            findViewById<TextView>(R.id.ct_morning).text = "${customModel.response.stats[0].timeArray[1].percentage} %"

                            findViewById<TextView>(R.id.day_afternoon).text = customModel.response.stats[0].timeArray[2].scopeTxt
                            findViewById<TextView>(R.id.time_afternoon).text = customModel.response.stats[0].timeArray[2].timeText
                            findViewById<TextView>(R.id.ct_afternoon).text = "${customModel.response.stats[0].timeArray[2].percentage} %"

                            // Fourth entry's texts go to the evening row.
                            findViewById<TextView>(R.id.day_evening).text = customModel.response.stats[0].timeArray[3].scopeTxt
                            findViewById<TextView>(R.id.time_evening).text = customModel.response.stats[0].timeArray[3].timeText
                            findViewById<TextView>(R.id.ct_evening).text = "${customModel.response.stats[0].timeArray[3].percentage} %"

                        } else if (customModel.response.stats[0].timeArray.size == 5) {
                            findViewById<LinearLayout>(R.id.early_morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.afternoon).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.evening).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.night).visibility = View.VISIBLE

                            // Each of the five rows is styled by the keyword of the entry at the
                            // same index.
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

                            // Fifth entry styles the night row, whose icon view is day_night_icon.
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

                            // late_night is hidden because there is no sixth entry.
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.GONE
                            findViewById<TextView>(R.id.day_early_morning).text = customModel.response.stats[0].timeArray[0].scopeTxt
                            findViewById<TextView>(R.id.time_early_morning).text = customModel.response.stats[0].timeArray[0].timeText
                            findViewById<TextView>(R.id.ct_early_morning).text = "${customModel.response.stats[0].timeArray[0].percentage} %"

                            findViewById<TextView>(R.id.day_morning).text = customModel.response.stats[0].timeArray[1].scopeTxt
                            findViewById<TextView>(R.id.time_morning).text = customModel.response.stats[0].timeArray[1].timeText
                            findViewById<TextView>(R.id.ct_morning).text = "${customModel.response.stats[0].timeArray[1].percentage} %"

                            findViewById<TextView>(R.id.day_afternoon).text = customModel.response.stats[0].timeArray[2].scopeTxt
                            findViewById<TextView>(R.id.time_afternoon).text = customModel.response.stats[0].timeArray[2].timeText
                            findViewById<TextView>(R.id.ct_afternoon).text = "${customModel.response.stats[0].timeArray[2].percentage} %"

                            findViewById<TextView>(R.id.day_evening).text = customModel.response.stats[0].timeArray[3].scopeTxt
                            findViewById<TextView>(R.id.time_evening).text = customModel.response.stats[0].timeArray[3].timeText
                            findViewById<TextView>(R.id.ct_evening).text = "${customModel.response.stats[0].timeArray[3].percentage} %"

                            // Fifth entry's texts go to the night row.
                            findViewById<TextView>(R.id.day_night).text = customModel.response.stats[0].timeArray[4].scopeTxt
                            findViewById<TextView>(R.id.time_night).text = customModel.response.stats[0].timeArray[4].timeText
                            findViewById<TextView>(R.id.ct_night).text = "${customModel.response.stats[0].timeArray[4].percentage} %"

                        } else if (customModel.response.stats[0].timeArray.size == 6) {
                            findViewById<LinearLayout>(R.id.early_morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.morning).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.afternoon).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.evening).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.night).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.late_night).visibility = View.VISIBLE

                            // All six rows are styled, each from the entry at its own index.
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

                            // Sixth entry styles the late_night row, whose icon view is
                            // day_latenight_icon.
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
                            findViewById<TextView>(R.id.ct_early_morning).text = "${customModel.response.stats[0].timeArray[0].percentage} %"

                            findViewById<TextView>(R.id.day_morning).text = customModel.response.stats[0].timeArray[1].scopeTxt
                            findViewById<TextView>(R.id.time_morning).text = customModel.response.stats[0].timeArray[1].timeText
                            findViewById<TextView>(R.id.ct_morning).text = "${customModel.response.stats[0].timeArray[1].percentage} %"

                            findViewById<TextView>(R.id.day_afternoon).text = customModel.response.stats[0].timeArray[2].scopeTxt
                            findViewById<TextView>(R.id.time_afternoon).text = customModel.response.stats[0].timeArray[2].timeText
                            findViewById<TextView>(R.id.ct_afternoon).text = "${customModel.response.stats[0].timeArray[2].percentage} %"

                            findViewById<TextView>(R.id.day_evening).text = customModel.response.stats[0].timeArray[3].scopeTxt
                            findViewById<TextView>(R.id.time_evening).text = customModel.response.stats[0].timeArray[3].timeText
                            findViewById<TextView>(R.id.ct_evening).text = "${customModel.response.stats[0].timeArray[3].percentage} %"

                            findViewById<TextView>(R.id.day_night).text = customModel.response.stats[0].timeArray[4].scopeTxt
                            findViewById<TextView>(R.id.time_night).text = customModel.response.stats[0].timeArray[4].timeText
                            findViewById<TextView>(R.id.ct_night).text = "${customModel.response.stats[0].timeArray[4].percentage} %"

                            // Sixth entry's texts go to the late_night row's day_late_night,
                            // time_late_night and ct_late_night views.
                            findViewById<TextView>(R.id.day_late_night).text = customModel.response.stats[0].timeArray[5].scopeTxt
                            findViewById<TextView>(R.id.time_late_night).text = customModel.response.stats[0].timeArray[5].timeText
                            findViewById<TextView>(R.id.ct_late_night).text = "${customModel.response.stats[0].timeArray[5].percentage} %"
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Only printed; panels drawn before the failure stay as drawn.
            e.printStackTrace()
        }
    }

    /**
     * Fetches the page the scroll listener just advanced to and appends it to the loaded timeline.
     * On success the combined model is saved to prefs.monthStats and redrawn through loadStats,
     * which recomputes labels and weekMax over all entries. Every outcome lowers flagLoading; a
     * failed request and the no-network case also step page back so that page is asked for again
     * next time.
     */
    private fun getMoreTimeLine() {
        if (App.APP_CONTEXT.isNetworkAvailable()) {
            // Uses the current page and the same limit; the server's count, read into totalCount
            // by loadStats, is what ends further requests.
            val call = GetRetrofit.api()?.MonthlyStatsAPI(prefs.userToken, page.toString(), limit.toString())
            call?.enqueue(object : Callback<Models.MonthlyStatsModel> {
                override fun onFailure(call: Call<Models.MonthlyStatsModel>, t: Throwable) {
                    // Stepping back keeps page equal to the last page actually loaded, so the next
                    // end-of-list scroll retries the same page.
                    page -= 1
                    flagLoading = false
                }

                override fun onResponse(call: Call<Models.MonthlyStatsModel>, response: Response<Models.MonthlyStatsModel>) {
                    // body() is read before isSuccessful is checked; it is null for non-2xx
                    // replies, and the null check in the condition covers that.
                    val model = response.body()
                    if (response.isSuccessful && model != null && model.response.success == "Y") {
                        // The page is appended to the stored stats, which loadStats() labels and shows.
                        overallModel.response.timeline.addAll(model.response.timeline)
                        // The whole model, old and new entries together, is stored so loadStats
                        // can rebuild everything from prefs alone.
                        prefs.monthStats = overallModel
                        loadStats()
                    }
                    // Lowered for any reply so scrolling can request again; a reply that is not a
                    // success keeps page at the advanced value.
                    flagLoading = false
                }
            })
        } else {
            // No network: undo the advance the scroll listener made, so page still names the last
            // loaded page.
            page -= 1
            flagLoading = false
        }
    }

    // Reads the cached monthly stats, fills in the timeline week labels and shows the overall figures.
    private fun loadStats() {
        // With nothing stored under monthStats the method draws nothing and leaves the current
        // state as it is.
        if (prefs.monthStats != null) {
            // The !! relies on the null check above; the getter is read a second time here.
            overallModel = prefs.monthStats!!

            // count must be a whole-number string; toInt throws NumberFormatException otherwise,
            // and this method does not catch it. A count of 0 keeps paging switched off.
            totalCount = overallModel.response.count.toInt()
            L.print(":// pojo array ${overallModel.response.timeline}")
            // Runs over the whole timeline on every call, including entries labelled after an
            // earlier page, so those labels are simply written again with the same values.
            for (timeline in overallModel.response.timeline) {
                // Each week adds its own count, so weekMax is the busiest week's count.
                max_list.add(timeline.intCount)
                L.print(":// startdate ${timeline.startDate}")
                // One parse feeds both labels: weekDate, the month shown under each bar, and
                // weekYear, used by the year label above the chart.
                val parsedate = recvFormat.parse(timeline.startDate)
                timeline.weekDate = needMonFormat.format(parsedate)
                timeline.weekYear = needYearFormat.format(parsedate)
            }

            // Collections.max throws NoSuchElementException on an empty list, so an empty timeline
            // leaves weekMax at its previous value, which the first-page loaders have set to 0.
            if (max_list.isNotEmpty()) {
                weekMax = Collections.max(max_list)
            }
            L.m("res", "weekMax $weekMax")
            L.m("res", "over $overallModel")
            // The notify comes after labels and weekMax are set, so every bar is bound with the
            // new month text and scale.
            adapter.notifyDataSetChanged()
            // The overall figures, heart rates, mood images and location and streak cards are
            // drawn only when the reply has at least one stats entry, and only stats[0] is read.
            if (overallModel.response.stats.size > 0) {
                findViewById<TextView>(R.id.ov_total_mins).text = overallModel.response.stats[0].totalTime
                findViewById<TextView>(R.id.ov_total_session).text = overallModel.response.stats[0].totalSessions
                findViewById<TextView>(R.id.ov_avg_mins_day).text = overallModel.response.stats[0].currentStreak
                findViewById<TextView>(R.id.ov_places).text = overallModel.response.stats[0].bestStreak
                // An empty or "0" average shows "--"; any other string, such as "72", is shown
                // exactly as received. The after-session value below follows the same rule.
                if (overallModel.response.stats[0].avgStartHeartRate != "" && overallModel.response.stats[0].avgStartHeartRate != "0") {
                    findViewById<TextView>(R.id.tv_overall_avgheartbfr).text = overallModel.response.stats[0].avgStartHeartRate
                } else {
                    findViewById<TextView>(R.id.tv_overall_avgheartbfr).text = "--"
                }
                if (overallModel.response.stats[0].avgEndHeartRate != "" && overallModel.response.stats[0].avgEndHeartRate != "0") {
                    findViewById<TextView>(R.id.tv_overall_avgheartaftr).text = overallModel.response.stats[0].avgEndHeartRate
                } else {
                    findViewById<TextView>(R.id.tv_overall_avgheartaftr).text = "--"
                }

                val beforImg = findViewById<ImageView>(R.id.before_mind_state_val)
                // The before and after mood images are loaded from the URLs in stats[0] through
                // the load extension.
                beforImg.load(overallModel.response.stats[0].beforeEmojiImage)

                val afterImg = findViewById<ImageView>(R.id.after_mind_state_val)
                afterImg.load(overallModel.response.stats[0].afterEmojiImage)
                // setLocationView reads stats[0] as well, which is why it is called only inside
                // this branch.
                setLocationView()
            }
        }
    }

    /**
     * Draws the stored timeline model into the chart and into the top-item and time-of-day panels,
     * reading topGuidedMusic, topChantsMusic, mediateWithFriends and timeArray from overallModel
     * rather than from the custom model. It branches on list size like loadCustomStats but reaches
     * views through synthetic properties from activity_stats. It expects a stored model with at
     * least one timeline entry and at least one stats entry.
     */
    private fun loadOldStats() {
        if (prefs.monthStats != null) {
            overallModel = prefs.monthStats!!
            // count must parse as a whole number, as in loadStats.
            totalCount = overallModel.response.count.toInt()

            // Same labelling pass as loadStats: each entry's intCount goes into max_list and its
            // startDate into weekDate and weekYear.
            for (i in overallModel.response.timeline) {
                max_list.add(i.intCount)
                val date = recvFormat.parse(i.startDate)
                val month = needMonFormat.format(date)

                i.weekDate = month
                val year = needYearFormat.format(date)
                i.weekYear = year
            }

            // Precondition: at least one timeline entry, since Collections.max throws on an empty
            // list.
            weekMax = Collections.max(max_list)

            L.m("res", "weekMax " + weekMax)

            L.m("res", "over " + overallModel)

            // Bars are redrawn once labels and the scale are set.
            adapter.notifyDataSetChanged()

            // From here on stats[0] is read without a size check, so an empty stats list throws.
            if (overallModel.response.stats[0].topGuidedMusic.size == 0) {
                // The synthetic properties resolve to views in activity_stats, the same views
                // loadCustomStats finds by id.
                ov_top_guided_parent.visibility = View.GONE
            } else {
                ov_top_guided_parent.visibility = View.VISIBLE
                if (overallModel.response.stats[0].topGuidedMusic.size == 1) {
                    // The one-entry guided title comes from the string resource, as in
                    // loadCustomStats.
                    top_guided_title.text = getString(R.string.Top_Guided_Meditations)
                    ov_top_two_guided_icon.load(overallModel.response.stats[0].topGuidedMusic[0].image)
                    ov_top_two_guided_name.text = overallModel.response.stats[0].topGuidedMusic[0].name
                    // count is joined to a literal with +, so a count of 4 reads "4 times".
                    ov_top_two_guided_days.text =
                        overallModel.response.stats[0].topGuidedMusic[0].count + " times"
                } else if (overallModel.response.stats[0].topGuidedMusic.size == 2) {
                    top_guided_title.text = "Top 2 Guided Meditations"
                    // Two guided entries fill slots one and two.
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
                    // Three or more guided entries fill all three slots from indexes 0 to 2.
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

            // Chants panel: 0 entries hides it, otherwise the chants icon, name and days views are
            // filled by the same size cases as the guided panel.
            if (overallModel.response.stats[0].topChantsMusic.size == 0) {
                ov_top_chants_parent.visibility = View.GONE
            } else {
                ov_top_chants_parent.visibility = View.VISIBLE
                if (overallModel.response.stats[0].topChantsMusic.size == 1) {
                    top_guided_title.text = "Top Chants Meditations"
                    // A single chant fills slot two.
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
                    // Three or more chants fill slots one to three from indexes 0 to 2.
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

            // Friends panel: 0 entries hides it; one, two and three friends fill slot two, slots
            // one and two, and all three slots.
            if (overallModel.response.stats[0].mediateWithFriends.size == 0) {
                ov_top_friends_parent.visibility = View.GONE
            } else {
                ov_top_friends_parent.visibility = View.VISIBLE
                if (overallModel.response.stats[0].mediateWithFriends.size == 1) {
                    // A single friend fills slot two with profileImage, name and count.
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
                    // Three friends fill slots one to three from indexes 0 to 2.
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

            // Time-of-day rows follow the same positional order and keyword table as
            // loadCustomStats, through the synthetic row and icon views.
            if (overallModel.response.stats[0].timeArray.size == 0) {
                ov_top_timearray_parent.visibility = View.GONE
            } else {
                ov_top_timearray_parent.visibility = View.VISIBLE


                // One entry: only the early_morning row is shown, styled by that entry's keyword.
                if (overallModel.response.stats[0].timeArray.size == 1) {
                    early_morning.visibility = View.VISIBLE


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

                    // The other five rows are hidden.
                    morning.visibility = View.GONE
                    afternoon.visibility = View.GONE
                    evening.visibility = View.GONE
                    night.visibility = View.GONE
                    late_night.visibility = View.GONE

                    // percentage is joined with " %", so 35 shows as "35 %".
                    day_early_morning.text = overallModel.response.stats[0].timeArray[0].scopeTxt
                    time_early_morning.text = overallModel.response.stats[0].timeArray[0].timeText
                    ct_early_morning.text =
                        overallModel.response.stats[0].timeArray[0].percentage + " %"


                } else if (overallModel.response.stats[0].timeArray.size == 2) {
                    // Two entries: rows one and two, each styled by the keyword at its own index.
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

                    // The second entry's keyword styles the morning row.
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
                    // Rows three to six are hidden.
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
                    // Three entries fill rows one to three.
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
                    // Third entry styles the afternoon row.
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
                    // Evening, night and late_night are hidden.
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
                    // Four entries fill the rows through evening.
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
                    // Fourth entry styles the evening row.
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
                    // Night and late_night are hidden.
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
                    // Five entries show every row but late_night.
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

                    // Fifth entry styles the night row.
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

                    // late_night is hidden because there is no sixth entry.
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
                    // Six entries show every row; larger lists match no branch.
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

                    // Sixth entry styles the late_night row through day_latenight_icon.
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

                    // Sixth entry's texts go to the late_night row.
                    day_late_night.text = overallModel.response.stats[0].timeArray[5].scopeTxt
                    time_late_night.text = overallModel.response.stats[0].timeArray[5].timeText
                    ct_late_night.text =
                        overallModel.response.stats[0].timeArray[5].percentage + " %"
                }
            }
        }
    }



    /**
     * Only forwards to the base class; all loading starts in onCreate, so coming back to the
     * screen does not fetch again.
     */
    override fun onStart() {
        super.onStart()

    }

    /**
     * Only forwards to the base class; data is refreshed by pulling the list, not on resume.
     */
    override fun onResume() {
        super.onResume()

    }

    /**
     * Looks up the system LocationManager and stores it in locationManager. The safe cast leaves
     * null if the service is not a LocationManager, and any exception is printed.
     */
    private fun locationRequest() {
        try {
            locationManager = this@StatsActivity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        } catch (ex: Exception) {

            ex.printStackTrace()
        }
    }

    /**
     * Only forwards to the base class.
     */
    override fun onPause() {
        super.onPause()
    }

    /**
     * Rebuilds the two cards under other_ov_additions_for_location from
     * overallModel.response.stats[0]: a meditated-from card with the place count and a
     * view-locations link, then a streak card with current and best values. removeAllViews first
     * keeps repeated calls, one per loaded page through loadStats, from stacking duplicate cards.
     * Callers must make sure the stats list is not empty.
     */
    private fun setLocationView() {

        findViewById<LinearLayout>(R.id.other_ov_additions_for_location).removeAllViews()

        // The inflater comes from the application context, so these cards are created with that
        // context rather than the activity.
        val mInflater = App.APP_CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        //Adding new view for Stats of User Meditated From and views

        val meditatedFromView: View
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied;
        // addView later gives the card the container's default parameters.
        meditatedFromView = mInflater.inflate(R.layout.stats_meditated_from, null)

        var stats = overallModel.response.stats[0]
        // totalPlaces is inserted as received, followed by a space and the locations string, for
        // example "3 " and then that string.
        meditatedFromView.findViewById<TextView>(R.id.locs).text = "${stats.totalPlaces} ${getString(R.string.locations)}"

        meditatedFromView.findViewById<TextView>(R.id.view_locs).visibility = View.VISIBLE
        // The click only runs locationRequest; this try wraps the try already inside that method.
        meditatedFromView.findViewById<TextView>(R.id.view_locs).setOnClickListener {
            try {
                locationRequest()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Added first, so it sits above the streak card in the container.
        findViewById<LinearLayout>(R.id.other_ov_additions_for_location).addView(meditatedFromView)

        val view: View
        view = mInflater.inflate(R.layout.stats_ov_streaks, null)

        var currDays = stats.currentStreak
        // An empty or "0" current streak leaves ov_currentdays with the layout's own text; "5"
        // shows 5.
        if (currDays.length > 0) {
            if (currDays != "0") {
                view.findViewById<TextView>(R.id.ov_currentdays).text = currDays

            }
        }
        var bestDays = stats.bestStreak
        // Best streak follows the same rule: empty or "0" keeps the layout's text.
        if (bestDays.length != 0) {
            if (bestDays != "0") {
                view.findViewById<TextView>(R.id.ov_bestdays).text = bestDays
            }
        }

        findViewById<LinearLayout>(R.id.other_ov_additions_for_location).addView(view)
        // This card shows the plain streak_icon1 and hides the polygon icon, the reverse of the
        // add row at the end of setStrak.
        view.findViewById<ImageView>(R.id.streak_icon1).visibility = View.VISIBLE
        view.findViewById<PolygonImageView>(R.id.streak_icon).visibility = View.GONE
    }
    /**
     * Rebuilds the custom streak rows under other_ov_additions from
     * customModel.response.stats[0].customStreak, one stats_ov_streaks row per streak in list
     * order, each with a delete button tagged with its index, then appends one add-custom-streak
     * row. It runs after every custom load and after every delete, so it clears the container
     * first, and each rebuild renumbers the tags so they keep matching list positions. An empty
     * stats list throws here.
     */
    private fun setStrak() {

        findViewById<LinearLayout>(R.id.other_ov_additions).removeAllViews()

        // The inflater comes from the application context, as in setLocationView.
        val mInflater = App.APP_CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        var model = customModel.response.stats[0]
        // 0..size - 1 is empty when there are no streaks, which leaves only the add row.
        for (i in 0..(model.customStreak.size - 1)) {

            val view: View
            view = mInflater.inflate(R.layout.stats_ov_streaks, null)

            val customStreakModel = model.customStreak[i]
            view.findViewById<TextView>(R.id.streak_name).text = customStreakModel.name
            view.findViewById<ImageView>(R.id.delete_streak).visibility = View.VISIBLE
            // The tag stores the index as a string; the delete click converts it back into an
            // index into customStreak.
            view.findViewById<ImageView>(R.id.delete_streak).tag = i.toString()

            // Unit labels: EVERYWEEK gives week or weeks, EVERYDAY day or days, and any other type
            // month or months. The singular is used only for exactly "1", so "0" and "12" both
            // read as plural, and an empty value leaves the label as laid out.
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


            // The tag is read when the button is tapped; offline, the no-connection toast is shown
            // and nothing is sent.
            view.findViewById<ImageView>(R.id.delete_streak).setOnClickListener {

                if (App.APP_CONTEXT.isNetworkAvailable()) {
                    DeleteStreaktask(view.findViewById<ImageView>(R.id.delete_streak).tag.toString())
                } else {
                    Toast.makeText(App.APP_CONTEXT, getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
                }
            }

            var imgSrc = customStreakModel.image

            // A null or empty image leaves the polygon icon as laid out.
            if (imgSrc != null) {
                if (imgSrc.length != 0) {
                    view.findViewById<PolygonImageView>(R.id.streak_icon).load(imgSrc)
                }
            }

            // Same rule as the overall streak card: an empty or "0" value keeps the layout's
            // placeholder text.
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

            // Rows are added in list order, so row position matches the tag index.
            findViewById<LinearLayout>(R.id.other_ov_additions).addView(view)
            L.m("res", "header View " + i)


        }


        // The add row is built after the loop on every rebuild, so it always stays last.
        val view: View
        view = mInflater.inflate(R.layout.stats_ov_streaks, null)
        // This row shows the polygon icon with the add_streak image and hides streak_icon1.
        view.findViewById<ImageView>(R.id.streak_icon1).visibility = View.GONE
        view.findViewById<PolygonImageView>(R.id.streak_icon).visibility = View.VISIBLE

        view.findViewById<PolygonImageView>(R.id.streak_icon).setImageResource((R.drawable.add_streak))

        // The row title is literal English text, not a string resource.
        view.findViewById<TextView>(R.id.streak_name).setText("Add a custom streak")


        view.findViewById<PolygonImageView>(R.id.streak_icon).setOnClickListener {
        }

        findViewById<LinearLayout>(R.id.other_ov_additions).addView(view)


    }

    /**
     * Binds one bar per entry of overallModel's timeline. As an inner class it reads the
     * activity's current overallModel, weekMax and resources on every call, so it keeps no copy of
     * its own that could fall out of step. Weeks with a positive count get a green bar scaled to
     * weekMax and their count text; others get a short white stub and no text.
     */
    private inner class TimeLineAdapter : RecyclerView.Adapter<TimeLineAdapter.ViewHolder>() {
        /**
         * Holds the row's three text views so binding does not search the row each time.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var bar: TextView
            var month: TextView
            var count: TextView

            init {
                // The casts assume these ids are TextViews in timeline_row_bar_stats; any other
                // view type throws ClassCastException.
                bar = v.findViewById<View>(R.id.bar) as TextView
                month = v.findViewById<View>(R.id.month) as TextView
                count = v.findViewById<View>(R.id.count) as TextView
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflated against the parent but not attached, so the row's layout_ attributes apply
            // and RecyclerView does the attaching itself.
            val v = LayoutInflater.from(parent.context).inflate(R.layout.timeline_row_bar_stats, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // position is below getItemCount, which is this same list's size.
            val model = overallModel.response.timeline[position]


            // Bar height is the week's count as a percentage of weekMax. The guard avoids
            // dividing by zero. For example, count 3 with a max of 6 gives 50.
            var barhsite = if(weekMax>0)
            { 100f * (model.count.toFloat()/weekMax) } else {0f}

            L.m("res", "Barhesight "+barhsite)
            L.m("res", "Barhesight weekMax"+weekMax)
            // weekDate is the short month name set by loadStats; entries not yet labelled show
            // whatever the model held.
            holder.month.text = model.weekDate
            L.m("res", "position " + model.weekDate)

            // count is a string; toInt throws NumberFormatException if it is not a whole number. A
            // count of 0 or below takes the empty-week branch.
            if (model.count.toInt() > 0) {

                // 10 dp is added so the smallest nonzero week is still visible: count 1 against a
                // weekMax of 50 gives 2 + 10 = 12 dp.
                var barHeight = barhsite + 10

                // With weekMax as the largest count, heights stay at or under 110 dp. The cap only
                // applies when a count exceeds weekMax by more than a fifth: count 13 against 10
                // gives 130 + 10 = 140, which is set to 115.
                if (barHeight > 130f){
                    barHeight = 115f
                }

                holder.count.text = model.count
                // dp to pixels is height times display density, truncated by toInt; at density 2.0
                // a 60 dp bar becomes 120 px.
                val newH = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, barHeight,
                    resources.displayMetrics
                ).toInt()
                // Every filled bar has the same 18 dp width, converted the same way.
                val newW = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 18f,
                    resources.displayMetrics
                ).toInt()
                val params = LinearLayout.LayoutParams(newW, newH)

                // Params are set in both branches because holders are reused; a recycled
                // empty-week holder would otherwise keep a filled bar's size.
                holder.bar.layoutParams = params
                holder.bar.setBackgroundResource(R.drawable.green)
            } else {
                // Empty week: a fixed 10 dp stub with wrap_content width.
                val newH = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f,
                    resources.displayMetrics
                ).toInt()
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, newH)

                // Cleared because a reused holder may still show an earlier week's count.
                holder.count.text = ""

                holder.bar.layoutParams = params
                // White instead of green marks the week as having no sessions.
                holder.bar.setBackgroundResource(R.drawable.white)

            }
        }

        override fun getItemCount(): Int {
            // Reads the live list, so appending in getMoreTimeLine or swapping overallModel
            // changes the count once notifyDataSetChanged runs.
            return overallModel.response.timeline.size
        }

    }

    /**
     * Deletes one custom streak on the server and, on a "Y" reply, removes it from customModel and
     * rebuilds the streak rows. id is the row index taken from the delete button's tag; it picks
     * streakId before the request and the entry to remove after the reply, so the list must not
     * change between the two. A failed or non-success reply only hides the HUD.
     */
    fun DeleteStreaktask(id: String) {

        ProgressHUD.show(this)

        // id.toInt() must be a valid index into customStreak; an out-of-range value throws here,
        // before any request is enqueued.
        val call = GetRetrofit.api()?.DeleteCustomStreakAPI(
            prefs.userToken,
            customModel.response.stats[0].customStreak[id.toInt()].streakId
        )

        call?.enqueue(object : Callback<Models.CommonModel> {

            override fun onResponse(

                call: Call<Models.CommonModel>, response: Response<Models.CommonModel>
            ) {

                // Hidden before the reply is checked, so it closes whatever the outcome.
                ProgressHUD.hide()

                L.m("res", "Delete Streak response $response")

                if (response.isSuccessful) {

                    // This local name shadows the response parameter; from here on it is the body,
                    // which may be null.
                    val response = response.body()

                    // The safe calls turn a null body or null inner response into a value that is
                    // not equal to "Y", so nothing is removed.
                    if (response?.response?.success == "Y") {
                        // removeAt shifts later streaks down by one; deleting index 1 of 3 makes
                        // the old index 2 become 1, which is why setStrak rebuilds every row and
                        // re-tags it.
                        customModel.response.stats[0].customStreak.removeAt(id.toInt())
                        setStrak()
                    }
                }
            }

            override fun onFailure(call: Call<Models.CommonModel>, t: Throwable) {

                // Only the HUD is hidden; the row stays and its delete button can be tapped again.
                ProgressHUD.hide()

            }

        })
    }

}
