package com.ralnetia.intuitionprocess

import android.annotation.SuppressLint
import android.location.LocationManager
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.stats.MeFeedAdapter
import com.ralnetia.intuitionprocess.utility.GetRetrofit
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.Models
import com.ralnetia.intuitionprocess.utility.ProgressHUD
import com.ralnetia.intuitionprocess.utility.UpdateLocation
import com.ralnetia.intuitionprocess.utility.gone
import com.ralnetia.intuitionprocess.utility.isNetworkAvailable
import com.ralnetia.intuitionprocess.utility.prefs
import com.handmark.pulltorefresh.library.PullToRefreshListView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stats screen. It has a horizontal timeline RecyclerView that loads more pages on scroll, and a
 * pull-to-refresh feed list. Both are loaded from onCreate.
 */
class StatsActivity : BaseActivity() {

    var page = 1
    var limit = 50
    private var flagLoading: Boolean = false
    private var totalCount = 0
    var weekMax = 0
    private var myLocation: UpdateLocation? = null
    private var locationManager: LocationManager? = null

    private var overallModel = Models.MonthlyStatsModel()
    private  var customModel = Models.MonthlyStatsCustomModel()

    internal var max_list = ArrayList<Int>()
    private val adapter = TimeLineAdapter()
    private var recvFormat = SimpleDateFormat("yyyy-MM-dd")
    private var needMonFormat = SimpleDateFormat("MMM")
    private var needYearFormat = SimpleDateFormat("yyyy")

    lateinit var every_one_list_view: PullToRefreshListView
    lateinit var hashMap:HashMap<String,String>
    lateinit var mEveryonAdapter:MeFeedAdapter
    internal var everyOneListData = ArrayList<HashMap<String, String>>()
    lateinit var linearLayoutManager: LinearLayoutManager


    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup is only printed, so the screen can stay partly set up.
        try {
            L.print(":// oncrate begin")
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_stats)

            findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

            every_one_list_view = findViewById(R.id.every_one_list_view)
            // Horizontal, so childCount and findFirstVisibleItemPosition count items across the
            // width.
            linearLayoutManager = LinearLayoutManager(App.APP_CONTEXT, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            L.print(":// oncrate mid")


            findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    // Show the week/year range of the visible timeline items
                    if (adapter != null && overallModel.response.timeline.size > 0) {
                        // Compares the first visible item with the last visible one. The two
                        // indexes differ by visibleItemCount - 1, so 3 visible items starting at 4
                        // compare entries 4 and 6.
                        if (overallModel.response.timeline[firstVisibleItemPosition].weekYear == overallModel.response.timeline[firstVisibleItemPosition + visibleItemCount - 1].weekYear) {
                            findViewById<TextView>(R.id.stats_tv_month).setText(overallModel.response.timeline[firstVisibleItemPosition].weekYear)
                        } else {
                            // The last visible item's weekYear comes first in the label and the
                            // first visible item's weekYear second, joined by " - ".
                            findViewById<TextView>(R.id.stats_tv_month).setText(overallModel.response.timeline[firstVisibleItemPosition + visibleItemCount - 1].weekYear + " - " + overallModel.response.timeline[firstVisibleItemPosition].weekYear)
                        }
                        findViewById<TextView>(R.id.stats_tv_month).requestLayout()
                    }

                    // Load the next page when the end of the list is reached
                    if (firstVisibleItemPosition + visibleItemCount == totalItemCount && totalItemCount != 0 && totalCount != 0 &&
                        !flagLoading && totalCount > overallModel.response.timeline.size
                    ) {
                        // Set before the request so later onScrolled calls don't start another
                        // page load while this one runs.
                        flagLoading = true
                        // Page numbers start at 1, so the first load-more asks for page 2.
                        page += 1
                        getMoreTimeLine()
                    }
                }
            })
            L.print(":// oncrate end")

            // Both loaders reset the same paging state and each shows the progress HUD. They run
            // one after the other and their requests run at the same time.
            loadStatsData()
            loaddata()


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Fetches page 1 of the feed and binds it to the pull-to-refresh list. Offline it does
     * nothing.
     */
    @SuppressLint("SetTextI18n")
    fun loadStatsData() {
            if (isNetworkAvailable(this)) {
                // Paging state is reset before the request, so the scroll listener starts again
                // from page 1.
                page = 1
                overallModel = Models.MonthlyStatsModel()
                totalCount = 0
                flagLoading = false
                max_list.clear()
                weekMax = 0
                adapter.notifyDataSetChanged()
                ProgressHUD.show(this)
                val request = GetRetrofit.api()
                // page and limit are sent as strings, for example "1" and "50".
                val call = request?.FeedlistApi(prefs.userToken, page.toString(), limit.toString())
                call?.enqueue(object : Callback<Models.FeedList> {
                    override fun onFailure(call: Call<Models.FeedList>, t: Throwable) {

                        ProgressHUD.hide()
                        L.print(":// mosnthlyapi failure ")
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onResponse(call: Call<Models.FeedList>, response: Response<Models.FeedList>) {
                        try {
                            L.print(":// mosnthlyapi response " + response.body().toString())
                            if (response.isSuccessful) {
                                val model = response.body()
                                if (model != null && model.response.success == "Y") {
                                    L.print(":// " + model.response.timeline.size)
                                    val size = model.response.timeline.size
                                    prefs.setMonthlyStats(model)
                                    for (pos in 0..size - 1) {
                                        // A new map for every row. Reusing one instance would
                                        // leave every list entry pointing at the same map with the
                                        // last row's values.
                                        hashMap = HashMap()
                                        hashMap.put("Id", model.response.timeline[pos].id)
                                        hashMap.put("StartDateTime", model.response.timeline[pos].startDateTime)
                                        hashMap.put("EndDateTime", model.response.timeline[pos].endDateTime)
                                        hashMap.put("Duration", model.response.timeline[pos].duration)
                                        // Fields the timeline lacks are filled with "" so every
                                        // row carries the same key set.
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
                                        // everyOneListData is never cleared in this class, so a
                                        // repeat call to loadStatsData appends rows after the
                                        // earlier ones.
                                        everyOneListData.add(hashMap)
                                    }
                                    // With no rows at all, the session heading is hidden.
                                    if(everyOneListData.size<=0){
                                        gone(findViewById<TextView>(R.id.txtYourSession))
                                    }
                                    // A new adapter is built on each successful response and
                                    // replaces the list's previous one.
                                    mEveryonAdapter = MeFeedAdapter(this@StatsActivity, everyOneListData)
                                    every_one_list_view.setAdapter(mEveryonAdapter)
                                    mEveryonAdapter.notifyDataSetChanged()
                                    L.print(":// adapter assigned ot adapter ")
                                    ProgressHUD.hide()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ProgressHUD.hide()
                        }
                    }
                })
            }

    }


    fun loaddata() {
            // Offline, only a log line is written and the stored stats are left untouched.
            if (isNetworkAvailable(App.APP_CONTEXT)) {
                page = 1
                overallModel = Models.MonthlyStatsModel()
                totalCount = 0
                flagLoading = false
                max_list.clear()
                weekMax = 0
                adapter.notifyDataSetChanged()
                ProgressHUD.show(this)
                val request = GetRetrofit.api()
                val call = request?.MonthlyStatsAPI(prefs.userToken, page.toString(), limit.toString())
                call?.enqueue(object : Callback<Models.MonthlyStatsModel> {
                    override fun onFailure(call: Call<Models.MonthlyStatsModel>, t: Throwable) {
                        ProgressHUD.hide()
                    }

                    override fun onResponse(call: Call<Models.MonthlyStatsModel>, response: Response<Models.MonthlyStatsModel>) {
                        // Hidden before the checks, so the HUD goes away on every response,
                        // successful or not.
                        ProgressHUD.hide()
                        if (response.isSuccessful) {
                            val model = response.body()
                            L.print(":// response body "+response.body().toString())
                            if (model != null && model.response.success == "Y") {
                                // Saved before loadStats() runs.
                                prefs.setMonthStats(model)
                                loadStats()
                            }
                        }
                    }
                })
            } else {
                L.print(":// loaddata no net")
            }

    }


    fun loadCustomData() {
        if (isNetworkAvailable(App.APP_CONTEXT)) {
            // The old custom model is dropped before the request, even if the request later fails.
            customModel = Models.MonthlyStatsCustomModel()
            val request = GetRetrofit.api()
            // Always asks for page 1 with 20 items, whatever page and limit hold.
            val call = request?.MonthlyStatsCustomAPI(prefs.userToken, "1", "20", "Y")
            call?.enqueue(object : Callback<Models.MonthlyStatsCustomModel> {
                override fun onResponse(call: Call<Models.MonthlyStatsCustomModel>, response: Response<Models.MonthlyStatsCustomModel>) {
                    if (response.isSuccessful) {
                        val model = response.body()
                        if (model != null && model.response.success == "Y") {
                            prefs.setMonthlyStatsCustom(model)
                            loadCustomStats()
                        }
                    }
                }

                // Failure is ignored, so loadCustomStats() is not called on this path.
                override fun onFailure(call: Call<Models.MonthlyStatsCustomModel>, t: Throwable) {
                }
            })
        } else {
            // Offline, loadCustomStats() still runs, but without a fresh fetch.
            loadCustomStats()
        }
    }







}
