/*
 * Home screen of the app: it shows today's date, the current practice song and optional stats and
 * PDF cards, and it starts practice sessions, downloads and logout. On each start it scans the
 * IntuitionSongs folder, decides whether the current song is usable offline, then loads the
 * dashboard. That load saves the song fields into prefs and then asks for storage permission,
 * which can start a background download. The song fields in prefs are shared by the download,
 * session and check methods. queryAllDownLoadedSongs must always run before
 * checkIfSongIsDownloaded, because the check reads the file list the scan builds.
 */
package com.ralnetia.intuitionprocess

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.downloads.DownloadIntentService
import com.ralnetia.intuitionprocess.pojo.Dashboard
import com.ralnetia.intuitionprocess.session.SessionInProgress
import com.ralnetia.intuitionprocess.signup.SignUpOrLogin
import com.ralnetia.intuitionprocess.utility.GetRetrofit
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.Models
import com.ralnetia.intuitionprocess.utility.ProgressHUD
import com.ralnetia.intuitionprocess.utility.WebViewActivity
import com.ralnetia.intuitionprocess.utility.convertToSeconds
import com.ralnetia.intuitionprocess.utility.deviceTimeStamp
import com.ralnetia.intuitionprocess.utility.isNetworkAvailable
import com.ralnetia.intuitionprocess.utility.prefs
import com.ralnetia.intuitionprocess.utility.resetSessionValues
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity() {


    /**
     * Only checkIfSongIsDownloaded writes this. It is true only when the song file is in the
     * IntuitionSongs folder and a record with the same Name is in prefs.downloadedSongDetails. The
     * practice tap and the storage-permission callback read it.
     */
    var isSongDownloaded = false
    /**
     * File names in the IntuitionSongs folder, extension included (for example "Calm.mp3").
     * queryAllDownLoadedSongs replaces the whole set on every scan.
     */
    internal var downloadedSongsNames: HashSet<String>? = HashSet()
    internal val REQUEST_WRITE_EXTERNAL_STORAGE = 3001


    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_main)
            // The folder is rescanned on each tap because a background download may have finished
            // or files may have been deleted since onStart. When online, the session API is used
            // whether or not the song is downloaded. The isSongDownloaded flag only matters when
            // offline.
            findViewById<CardView>(R.id.cvPractice).setOnClickListener {
                try {
                    queryAllDownLoadedSongs()
                    checkIfSongIsDownloaded()
                    L.print(":// startPractice isSongDownloaded " + isSongDownloaded)
                    if (isNetworkAvailable()) {
                        beginSessionTask() // Means it would hit this API and then start session in progress activity.
                    } else {
                        L.print(":// song already downloaded")
                        if (!isSongDownloaded) {
                            Toast.makeText(this, getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
                        } else {
                            // The offline start records only the start time. Unlike
                            // beginSessionTask, it sets no new prefs.sessionId, so whatever id is
                            // already stored stays there.
                            prefs.sessionStartTime = deviceTimeStamp
                            val intent = Intent(this, SessionInProgress::class.java)
                            // NEW_TASK with CLEAR_TASK removes this screen from the back stack.
                            // Back from the session therefore does not return here, and finish()
                            // ends this instance as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.putExtra("LyricsUrl", "")
                            startActivity(intent)
                            finish()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            findViewById<CardView>(R.id.cvStats).setOnClickListener {
                try {
                    startActivity(Intent(this, StatsActivity::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            findViewById<ImageView>(R.id.logout).setOnClickListener {
                try {
                    logout()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            findViewById<TextView>(R.id.imgSettings).setOnClickListener {
                try {
                    startActivity(Intent(this, Settings_activity::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onStart runs each time the screen becomes visible again, for example after Stats, Settings
     * or the PDF view. The folder check and the dashboard request are therefore repeated on each
     * return.
     */
    override fun onStart() {
        super.onStart()
        try {
            queryAllDownLoadedSongs()
            checkIfSongIsDownloaded()
            loadDashboard() // Enabling Storage permission is called from the loadDashboard response
            L.print(":// onstart issongdownloaded " + isSongDownloaded)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Builds a header such as "Jan 07 Monday". Only the day name is fixed to English.
            // "MMM" and "dd" use the device's default locale, so the month abbreviation can come
            // out in another language.
            val calendar = Calendar.getInstance()
            val date = calendar.time
            val simpleDateformat = SimpleDateFormat("EEEE", Locale.ENGLISH)
            var dayOfTheWeek = simpleDateformat.format(date.time)
            L.m("DAY", dayOfTheWeek)
            val month_date = SimpleDateFormat("MMM")
            val monthName = month_date.format(calendar.time)
            L.m("month", monthName)
            val datetest = SimpleDateFormat("dd")
            val getdate = datetest.format(calendar.time)
            L.m("c_date", getdate)
            findViewById<TextView>(R.id.txt_date).text = "$monthName $getdate $dayOfTheWeek"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Logs the user out on the server and then returns to the sign up screen.
     */
    fun logout() {
        // Offline, it only shows a toast. Online, the server is told first, and local data is
        // cleared only if the reply's success is "Y". A failed call or any other reply just hides
        // the progress HUD and leaves the user signed in.
        val context: Context = this
        if (context.isNetworkAvailable()) {
            ProgressHUD.show(this)
            val api = GetRetrofit.api()
            if (api != null) {
                // The user and push tokens are read here, before sattvalogout blanks them.
                // Clearing the tokens must not come before this call.
                val logoutCall = api.LogoutAPI(prefs.userToken, prefs.urbanPushToken)
                if (logoutCall != null) {
                    logoutCall.enqueue(object : Callback<Models.CommonModel> {
                        override fun onResponse(call: Call<Models.CommonModel>, response: Response<Models.CommonModel>) {
                            ProgressHUD.hide()
                            if (response.isSuccessful) {
                                val logoutModel = response.body()
                                if (logoutModel != null && logoutModel.response.success.equals("Y")) {
                                    // sattvalogout ends with finishAffinity, which finishes this
                                    // activity and the ones below it in its task. The sign-up
                                    // screen then opens in a fresh task because of CLEAR_TASK.
                                    sattvalogout()
                                    val intent = Intent(this@MainActivity, SignUpOrLogin::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }

                        override fun onFailure(call: Call<Models.CommonModel>, t: Throwable) {
                            ProgressHUD.hide()
                        }
                    })
                }
            }
        } else {
            ProgressHUD.hide()
            Toast.makeText(context, this.getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * fb logout process
     */
    fun sattvalogout() {
        // Blanks the stored identity, token and reminder fields. This runs at once, before the
        // Facebook request below has completed.
        prefs.userToken = ""
        prefs.userFirstName = ""
        prefs.FBAccessToken = ""
        prefs.phraseToken = ""
        prefs.emailId = ""
        prefs.reminderStore = ""
        prefs.FBSNId = ""
        prefs.profileImage = ""
        prefs.urbanPushToken = ""
        // The Graph API DELETE on /me/permissions revokes the app's Facebook grant. The callback
        // ignores the response: in every case it drops the current access token and logs out the
        // LoginManager.
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, { graphResponse ->
                AccessToken.setCurrentAccessToken(null)
                LoginManager.getInstance().logOut()
            }).executeAsync()
        }
        // Scheduled alarm ids are forgotten by replacing the set with an empty one.
        prefs.alarmIds = HashSet<String>()
        resetSessionValues()
        // A separate preferences file is wiped with commit(), which writes synchronously, so the
        // clear is done before finishAffinity runs.
        val preferences = getSharedPreferences("CREATE_SESSION_PARAMS", Context.MODE_PRIVATE)
        preferences.edit().clear().commit()
        finishAffinity()
    }

    /**
     * Getting dashboard details from server.
     */
    private fun loadDashboard() {
        // The progress HUD is shown before the network check, so both branches must hide it. The
        // outer catch also hides it, for example when a null phraseToken makes the !! on the
        // PhraseToken line throw.
        try {
            L.print(":// loadDashboard issongdownloaded " + isSongDownloaded)
            ProgressHUD.show(this)
            if (isNetworkAvailable()) {
                prefs.sessionStartTime = deviceTimeStamp
                val parameters = HashMap<String, String>()
                parameters["UserId"] = prefs.userToken
                parameters["Platform"] = "Android"
                parameters["PhraseToken"] = prefs.phraseToken!!
                L.m("res", "Session Start Time " + prefs.sessionStartTime)
                val api = GetRetrofit.api()
                // The response is read by position: homeScreen[0], [1] and [2] are used without a
                // size check, and [0] and [1] are already read in the log lines. A null body, or
                // fewer than three entries, throws inside onResponse. The catch there hides the
                // HUD and skips the storage-permission step.
                api!!.getHomepageDetails(parameters).enqueue(object : Callback<Dashboard> {
                    override fun onResponse(call: Call<Dashboard>, response: Response<Dashboard>) {
                        try {
                            L.print(":// dashboard response " + response.body()?.response)
                            if (response.isSuccessful) {
                                val dashboardModel = response.body()!!
                                if (dashboardModel.response.success == "Y") {
                                    L.print(":// dashboard response " + dashboardModel.response)
                                    L.print(":// dashboard response song details" + dashboardModel.response.homeScreen[0].toString())
                                    L.print(":// dashboard response stats " + dashboardModel.response.homeScreen[1].type)
                                    L.print(":// getdurations " + convertToSeconds(dashboardModel.response.homeScreen[0].details.duration))
                                    L.print(":// getdurations musicId" + dashboardModel.response.homeScreen[0].details.musicId)
                                    // The MUSIC entry becomes the current song for downloads and
                                    // sessions. The duration is stored twice: as seconds via
                                    // convertToSeconds, and as the raw string that
                                    // downloadByDownLoadManager later changes, so "05:30" becomes
                                    // "05.30".
                                    if (dashboardModel.response.homeScreen[0].type.equals("MUSIC")) {
                                        findViewById<TextView>(R.id.txtSession).text = dashboardModel.response.homeScreen[0].title
                                        prefs.sessionStartTime = deviceTimeStamp
                                        prefs.songId = dashboardModel.response.homeScreen[0].details.musicId
                                        prefs.songDurationInSeconds = convertToSeconds(dashboardModel.response.homeScreen[0].details.duration)
                                        prefs.songDuration = dashboardModel.response.homeScreen[0].details.duration
                                        prefs.songName = dashboardModel.response.homeScreen[0].details.musicName
                                        prefs.songUrl = dashboardModel.response.homeScreen[0].details.musicUrl
                                        prefs.songCategory = dashboardModel.response.homeScreen[0].details.musicCategory
                                        prefs.songImageUrl = dashboardModel.response.homeScreen[0].details.image
                                        // The flag from onStart was for the song stored then.
                                        queryAllDownLoadedSongs()
                                        checkIfSongIsDownloaded()
                                    }
                                    // The stats card is made visible only here. The offline branch
                                    // below hides it again.
                                    if (dashboardModel.response.homeScreen[1].type.equals("STATS")) {
                                        findViewById<TextView>(R.id.txtStats).text = dashboardModel.response.homeScreen[1].title
                                        findViewById<CardView>(R.id.cvStats).visibility = View.VISIBLE
                                    }
                                    if (dashboardModel.response.homeScreen[2].type.equals("PDF")) {
                                        findViewById<TextView>(R.id.txtPdf).text = dashboardModel.response.homeScreen[2].title
                                        findViewById<CardView>(R.id.cvpdf).visibility = View.VISIBLE
                                        // A new click listener replaces the old one on each
                                        // successful load. The link it opens is taken from this
                                        // response, so it always matches the latest dashboard.
                                        findViewById<CardView>(R.id.cvpdf).setOnClickListener {
                                            try {
                                                val intent = Intent(this@MainActivity, WebViewActivity::class.java)
                                                System.out.println(":// createSessionModel.response.homeScreen[2].link" + dashboardModel.response.homeScreen[2].link)
                                                intent.putExtra("weburl", dashboardModel.response.homeScreen[2].link)
                                                startActivity(intent)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                } else {
                                    L.print(":// dahboard failure")
                                }
                            }
                            // The HUD is hidden, and storage permission is requested, even when
                            // the response was unsuccessful or its success was not "Y".
                            ProgressHUD.hide()

                            enableStoragePermission(object : BaseActivity.CallBack {
                                override fun onDone() {
                                    L.m("loc", "enableStoragePermission sucess") // once completed download again if it is not available
                                    L.m("spl", "enableStoragePermission enabled")
                                    // isSongDownloaded here is the value from the recheck after a
                                    // MUSIC entry, or else the value from onStart. No download
                                    // starts while App.DOWNLOADING_IN_PROGRESS is set, so repeated
                                    // onStart calls do not queue a second copy.
                                    if (!isSongDownloaded) {
                                        if(!App.DOWNLOADING_IN_PROGRESS) {
                                            downloadSongAction()
                                        }
                                    }
                                }

                                override fun onCancel() {
                                    L.m("loc", "enableStoragePermission onCancel")
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ProgressHUD.hide()
                        }
                    }

                    // On a network failure only the HUD is hidden. The cards keep whatever state
                    // they had before.
                    override fun onFailure(call: Call<Dashboard>, t: Throwable) {
                        try {
                            L.print(":// dashboard onfailure $t")
                            ProgressHUD.hide()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }


                })

            } else {
                ProgressHUD.hide()
                findViewById<CardView>(R.id.cvStats).visibility = View.GONE
                findViewById<CardView>(R.id.cvpdf).visibility = View.GONE
                Toast.makeText(this, this.resources.getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ProgressHUD.hide()
        }

    }

    /**
     * Downloads the song that loadDashboard last stored in prefs.songUrl and prefs.songName.
     * Exceptions are printed, not passed on.
     */
    internal fun downloadSongAction() {
        try {
            downloadByDownLoadManager(prefs.songUrl, prefs.songName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Starts the download service for the song.
     *
     * @param downloadUrl  as the name tells from where the song has to be downloaded
     * @param downloadName downloaded song is saved into this name
     */
    private fun downloadByDownLoadManager(downloadUrl: String, downloadName: String) {

        try {
            L.m("mylog", "dir to store IntuitionSongs")
            // This folder and the "<songName>.mp3" file name must match the paths scanned in
            // queryAllDownLoadedSongs and checkIfSongIsDownloaded. Otherwise a finished
            // download is never detected.
            val downloadDirectory = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "IntuitionSongs" + File.separator)

            // These keys match the ones getStoredSongs reads back from
            // prefs.downloadedSongDetails. MusicCategory is the one extra key, and getStoredSongs
            // does not read it.
            var songDetails = HashMap<String, String>()
            // song details handed to the download service
            var androidUrl = Environment.getExternalStorageDirectory().absolutePath + File.separator + "IntuitionSongs" + File.separator + downloadName + ".mp3"
            // Price, DurationExceptionFlag and LoopFlag are sent as empty strings. getStoredSongs
            // still needs those keys to exist in every stored entry.
            songDetails.put("Id", prefs.songId)
            songDetails.put("Price", "")
            songDetails.put("MusicCategory",prefs.songCategory)
            songDetails.put("DurationExceptionFlag", "")
            songDetails.put("Duration", prefs.songDuration.replace(":", "."))
            songDetails.put("Image", prefs.songImageUrl)
            songDetails.put("LoopFlag", "")
            songDetails.put("Name", prefs.songName)
            songDetails.put("AndroidUrl", androidUrl)

            // The service receives the folder, the file name with ".mp3" added, the remote URL and
            // the details map. A HashMap is Serializable, so the map can be put into the Intent as
            // an extra.
            startService(Intent(this, DownloadIntentService::class.java)
                    .putExtra("DOWNLOAD_PATH", downloadDirectory.absolutePath)
                    .putExtra("FILE_NAME", "$downloadName.mp3")
                    .putExtra("FILE_URL", downloadUrl)
                    .putExtra("song_details", songDetails))

            // This Uri is built only for the log line below.
            var imageUri = Uri.fromFile(downloadDirectory);
            L.m("play", "place where its downloaded " + Uri.withAppendedPath(imageUri, downloadName + ".mp3"))


        } catch (i: Exception) {
            i.printStackTrace()
        }

    }

    /**
     * Initial api hit to store the login and location details.
     */
    private fun beginSessionTask() {
        // Any exception, including the one from the !! when GetRetrofit.api() returns null, ends
        // in the catch here. That catch only logs.
        L.m("loc", "Begin Task")
        try {
            ProgressHUD.show(this)
            val api = GetRetrofit.api()!!
            if (api != null) {

                // The start time is the tap's. This sends the song fields saved by loadDashboard,
                // so a tap before the dashboard has loaded sends whatever was stored earlier.
                prefs.sessionStartTime = deviceTimeStamp
                // Most of these values (location, challenge, heart rate, mood) are read from prefs
                // exactly as they are now. This method does not check or refresh them.
                val beginSessionListCall = api.CreateSessionNewAPI(prefs.userToken, prefs.latitude, prefs.longitude, prefs.city, prefs.songId,
                        prefs.challengeId, prefs.songName, prefs.songCategory, prefs.hearRateStartValue, prefs.emojiStartMood, prefs.sessionStartTime)
                if (beginSessionListCall != null) {
                    beginSessionListCall.enqueue(object : Callback<Models.CreateSessionModel> {
                        override fun onResponse(call: Call<Models.CreateSessionModel>, response: Response<Models.CreateSessionModel>) {
                            ProgressHUD.hide()
                            if (response.isSuccessful) {
                                // success can be null when there is no body or response. Kotlin's
                                // String?.equals returns false for null, so that case is handled
                                // like a "N" reply.
                                val success = response.body()?.response?.success
                                if (success.equals("Y")) {
                                    // The server's session id is saved before SessionInProgress is
                                    // launched. Any later code that reads prefs.sessionId
                                    // therefore sees the new value.
                                    prefs.sessionId = response.body()!!.response.sessionId
                                    L.m("play", ":// Go to Session In progress " + response.body().toString())
                                    val intent = Intent(this@MainActivity, SessionInProgress::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    intent.putExtra("LyricsUrl", "")
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }

                        override fun onFailure(call: Call<Models.CreateSessionModel>, t: Throwable) {
                            ProgressHUD.hide()
                        }
                    })
                }
            }
        } catch (i: Exception) {
            i.printStackTrace()
            L.m("loc", "error" + i.message)
        }

    }

    /**
     * Creates the folder if it is missing. listFiles returns null when the path is not a readable
     * directory, and the set then stays empty. Subfolders are listed by name too.
     */
    private fun queryAllDownLoadedSongs() {
        try {
            var externalList: Array<File>? = null
            downloadedSongsNames = null
            downloadedSongsNames = HashSet<String>()
            val directory = File(Environment.getExternalStorageDirectory().absolutePath + "/IntuitionSongs")
            if (!directory.exists()) {
                directory.mkdirs()
            }
            L.m("play", " file " + directory.absolutePath)
            externalList = directory.listFiles()

            externalList?.forEach(action = { file ->
                L.m("play", " External list file " + file.name)
                downloadedSongsNames?.add(file.name)
            })


            L.m("play", "final downloaded list  " + downloadedSongsNames)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Query all songs downloaded, the returned list is checked with the name of the song to be downloaded
     */
    private fun checkIfSongIsDownloaded() {
        // Decision table, where the name is prefs.songName plus ".mp3". If the file is not in the
        // folder, the result is false. If it is there but no records are stored and no download is
        // running, every file in the folder is deleted and the result is false. If a record's Name
        // matches, the result is true. If no record matches, this file is deleted unless a
        // download is running, and the result is false.
        try {
            // It reads downloadedSongsNames, so queryAllDownLoadedSongs must run first.
            if (downloadedSongsNames?.contains(prefs.songName + ".mp3")!!) {
                // Audio is available to play
                L.print(":// song is contains")

                val arrayList = getStoredSongs()
                L.m("play", "arraylisy values in DB in MusicDetail $arrayList")
                var isSongDownloadedInDB = false
                // Example: the folder holds Calm.mp3, the stored list is empty and a download is
                // running. The loop finds no match, the file is kept because of the running
                // download, and isSongDownloaded becomes false.
                if (arrayList.size != 0 || App.DOWNLOADING_IN_PROGRESS) {
                    L.m("play", "Few songs are in DB ")
                    for (i in arrayList) {
                        // Name is always present here, because getStoredSongs puts it into every
                        // map it returns.
                        L.m("dow", "SONG NAME in DB  " + i["Name"]!!)
                        if (i["Name"] == prefs.songName) {
                            isSongDownloaded = true
                            isSongDownloadedInDB = true
                            L.m("play", "SONG is FOUND in DB also so break " + true)
                            break
                        }
                    }

                    if (!isSongDownloadedInDB) {
                        // song is not downloaded but present in folder so delete the song
                        var externalFile = Environment.getExternalStorageDirectory().absolutePath + "/IntuitionSongs/"
                        val directory = File(externalFile)
                        if (directory.exists()) {
                            val file = File(directory, prefs.songName + ".mp3")
                            if (file.exists()) {
                                // While a download is flagged as running, the file may be the one
                                // the service is writing, so it is left in place.
                                if (!App.DOWNLOADING_IN_PROGRESS) {
                                    L.m("play", "SONG delete from External ")
                                    file.delete()
                                }
                            }
                        }

                        isSongDownloaded = false

                    } else {
                        L.print(":// song already downloaded")
                        isSongDownloaded = true
                    }

                } else {

                    L.m("play", "nothing present in DB so clear all")
                    // Nothing present in DB, so delete all files in external
                    val directory = File(Environment.getExternalStorageDirectory().absolutePath + "/IntuitionSongs")
                    var externalList = directory.listFiles()
                    externalList?.forEach(action = { file ->
                        L.m("play", "Deleting  ecternal files " + file.name)
                        file.delete()
                    })
                    isSongDownloaded = false
                }
            } else {
                isSongDownloaded = false
                L.print(":// song not contAINS $isSongDownloaded")
            }
        } catch (i: Exception) {
            // The exception is thrown again. The catch blocks in the practice click, in onStart
            // and in the dashboard callback handle it.
            throw i
        }

    }

    /**
     * Parses prefs.downloadedSongDetails as a JSON array of song objects. Each object must have
     * all eight keys read below, or getString throws. An empty string gives an empty list. On a
     * JSONException the entries parsed so far are returned: if the third of five objects lacks
     * "Image", two maps are returned.
     */
    private fun getStoredSongs(): ArrayList<HashMap<String, String>> {
        var oneSongHashMap = HashMap<String, String>()
        val songsList = ArrayList<HashMap<String, String>>()

        try {

            val jsonString = prefs.downloadedSongDetails
            if (jsonString.length != 0) {
                val jsonArray = JSONArray(jsonString)

                for (i in 0 until jsonArray.length()) {

                    // A fresh map for each entry, so that each list element is a separate object
                    // and later entries do not overwrite earlier ones.
                    oneSongHashMap = HashMap()

                    val id = jsonArray.getJSONObject(i).getString("Id")
                    oneSongHashMap.put("Id", id)

                    val price = jsonArray.getJSONObject(i).getString("Price")
                    oneSongHashMap.put("Price", price)

                    val name = jsonArray.getJSONObject(i).getString("Name")
                    oneSongHashMap.put("Name", name)

                    val androidurl = jsonArray.getJSONObject(i).getString("AndroidUrl")
                    oneSongHashMap.put("AndroidUrl", androidurl)

                    val image = jsonArray.getJSONObject(i).getString("Image")
                    oneSongHashMap.put("Image", image)

                    val loopflag = jsonArray.getJSONObject(i).getString("LoopFlag")
                    oneSongHashMap.put("LoopFlag", loopflag)

                    val duration = jsonArray.getJSONObject(i).getString("Duration")
                    oneSongHashMap.put("Duration", duration)

                    val durationexceptionflag = jsonArray.getJSONObject(i).getString("DurationExceptionFlag")
                    oneSongHashMap.put("DurationExceptionFlag", durationexceptionflag)


                    L.print(":// download completed recorded list $oneSongHashMap")

                    songsList.add(oneSongHashMap)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return songsList
    }
}
