/*
 * Shows the splash layout, then, after a short pause on a background thread, opens MainActivity
 * when a non-empty user token is stored, or SignUpOrLogin otherwise. onResume starts that timer
 * and onPause interrupts it, so leaving the screen during the pause cancels the move.
 * setCurrentLocation asks UpdateLocation for a fix, which its callback writes into prefs as
 * strings. If no fix comes back and GPS is off, it offers the location settings before moving on.
 * loadDashboard sends the user and phrase tokens to the homepage endpoint and, on a "Y" result,
 * copies the first home-screen entry's music details into prefs and fills two text views.
 */
package com.ralnetia.intuitionprocess

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.pojo.Dashboard
import com.ralnetia.intuitionprocess.signup.SignUpOrLogin
import com.ralnetia.intuitionprocess.utility.GetLocationInterface
import com.ralnetia.intuitionprocess.utility.GetRetrofit
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.ProgressHUD
import com.ralnetia.intuitionprocess.utility.UpdateLocation
import com.ralnetia.intuitionprocess.utility.convertToSeconds
import com.ralnetia.intuitionprocess.utility.deviceTimeStamp
import com.ralnetia.intuitionprocess.utility.isNetworkAvailable
import com.ralnetia.intuitionprocess.utility.prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashScreen : BaseActivity() {


    private var locationManager: LocationManager? = null
    /**
     * Created fresh on each setCurrentLocation call and kept so the location request has a live
     * owner.
     */
    private var myLocation: UpdateLocation? = null
    /**
     * Holds only the latest delay thread; each onResume replaces it, and onPause interrupts
     * whichever one is current.
     */
    private var timerThread: Thread? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_splash_screen)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        try {

            locationManager = this@SplashScreen.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

            // Short splash delay before moving on to the next screen
            timerThread = Thread(Runnable {
                try {
                    // An interrupt from onPause during this 1500 ms sleep throws
                    // InterruptedException, which skips closeClass, so no screen opens after the
                    // user has left.
                    Thread.sleep(1500)
                    closeClass()
                } catch (e: InterruptedException) {
                }
            })
            // onResume runs on every return to the foreground and starts a new timer; onPause
            // stops the one running.
            timerThread!!.start()

        } catch (e: Exception) {
        }
    }

    fun setCurrentLocation() {
        try {

            L.m("loc", "setCurrentLocation")
            L.m("spl", "setCurrentLocation")

            // onTest does nothing, and onlocationResult ignores a null fix, so prefs keep their
            // previous coordinates until a real location arrives.
            val mylist = object : GetLocationInterface {
                override fun onTest(location: Location?) {
                }

                override fun onlocationResult(location: Location?) {
                    if (location != null) {

                        L.print(":// location received latitude " + location.latitude)
                        L.print(":// location received longitude " + location.longitude)
                        prefs.latitude = location.latitude.toString()
                        prefs.longitude = location.longitude.toString()
                    }
                }
            }

            L.m("spl", "UpdateLocation servic call ---- ")
            L.m("loc", "UpdateLocation call")
            myLocation = UpdateLocation()
            L.m("spl", "UpdateLocation obj ---- " + myLocation)

            // A false return means no location was available right away, so the code checks
            // whether GPS is the cause before moving on.
            if (!myLocation!!.getLocation(this@SplashScreen, mylist)) {

                L.m("loc", "UpdateLocation - getLocation - finished  with no res" + prefs.latitude + " " + prefs.longitude)

                val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Declared before the builder so the No handler can reach the dialog, which is
                // only assigned once create() has run.
                var alert: AlertDialog? = null
                // With GPS off the dialog cannot be cancelled, so the user must choose. Yes opens
                // the system location settings and stays on this screen; No dismisses the dialog
                // and continues as normal.
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        val builder = AlertDialog.Builder(this@SplashScreen)
                        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false)
                                .setPositiveButton("Yes") { dialog, id -> startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }.setNegativeButton("No", DialogInterface.OnClickListener { dialog, id ->
                                    if (alert != null) {
                                        alert!!.dismiss()
                                    }
                                    closeClass()
                                })
                        alert = builder.create()
                        alert!!.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    // GPS is on but no fix was returned, so the screen moves on without
                    // coordinates.
                    L.m("spl", "Your GPS seems to be disabled. Please enble & Retry")
                    closeClass()
                }
            } else {
                closeClass()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun closeClass() {
        try {

            // Both null and "" count as logged out; any other token, even a stale one, goes
            // straight to MainActivity.
            if (prefs.userToken != null && !prefs.userToken.equals("")) {
                val i = Intent(this@SplashScreen, MainActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(i)
                // finish removes the splash from the back stack, so Back from the next screen does
                // not return here.
                finish()
            } else {
                val i = Intent(this@SplashScreen, SignUpOrLogin::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(i)
                finish()
            }
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }

        }

    }


    override fun onPause() {
        super.onPause()
        // Stops the pending move so that leaving the app during the delay does not launch the next
        // screen in the background.
        timerThread?.interrupt()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    private fun loadDashboard() {
        try {
            if(isNetworkAvailable()){

                // The start time is stamped here before the request, and again when a music entry
                // arrives.
                prefs.sessionStartTime= deviceTimeStamp
                ProgressHUD.show(this@SplashScreen)

                val details= HashMap<String,String>()
                details.put("UserId", prefs.userToken)
                details.put("Platform", "Android")
                // The !! throws when phraseToken is null; the outer catch absorbs it, so no
                // request is sent.
                details.put("PhraseToken", prefs.phraseToken!!)

                L.m("res", "Session Start Time " + prefs.sessionStartTime)

                GetRetrofit.api()!!.getHomepageDetails(details).enqueue(object : Callback<Dashboard>{
                    override fun onResponse(call: Call<Dashboard>, response: Response<Dashboard>) {
                        try{
                            ProgressHUD.hide()

                            L.print(":// dashboard response "+response.body()?.response)

                            // Non-2xx responses only hide the progress indicator; nothing is
                            // logged or shown.
                            if(response.isSuccessful){
                                val responseData=response.body()!!
                                if(responseData.response.success.equals("Y")){

                                    L.print(":// dashboard response "+responseData.response)
                                    // homeScreen is read by fixed position, so a list with fewer
                                    // than two entries throws here. The catch below then drops the
                                    // whole update, including the prefs writes.
                                    L.print(":// dashboard response song details"+responseData.response.homeScreen[0])
                                    L.print(":// dashboard response stats "+responseData.response.homeScreen[1].type)

                                    L.print(":// getdurations "+ convertToSeconds(responseData.response.homeScreen[0].details.duration))
                                    L.print(":// getdurations musicId"+ responseData.response.homeScreen[0].details.musicId)

                                    // Only a MUSIC entry at position 0 updates the session title
                                    // and song prefs. The duration is stored both as the raw
                                    // string and as seconds from convertToSeconds.
                                    if(responseData.response.homeScreen[0].type.equals("MUSIC")){
                                        findViewById<TextView>(R.id.txtSession).text=responseData.response.homeScreen[0].title


                                        prefs.sessionStartTime= deviceTimeStamp
                                        prefs.songId= responseData.response.homeScreen[0].details.musicId
                                        prefs.songDurationInSeconds= convertToSeconds(responseData.response.homeScreen[0].details.duration)
                                        prefs.songDuration= responseData.response.homeScreen[0].details.duration
                                        prefs.songName= responseData.response.homeScreen[0].details.musicName
                                        prefs.songUrl= responseData.response.homeScreen[0].details.musicUrl
                                        prefs.songCategory= responseData.response.homeScreen[0].details.musicCategory
                                        prefs.songImageUrl= responseData.response.homeScreen[0].details.image
                                    }
                                    // The stats view shows the entry's type string, not its
                                    // details.
                                    if(responseData.response.homeScreen[1].type.equals("STATS")){
                                        findViewById<TextView>(R.id.txtStats).text= responseData.response.homeScreen[1].type
                                    }



                                }else{
                                    L.print(":// dahboard failure")
                                }


                            }
                        }catch (e:Exception){
                            e.printStackTrace()

                        }
                    }

                    // A transport failure only hides the indicator; there is no retry or message.
                    override fun onFailure(call: Call<Dashboard>, t: Throwable) {
                        try{
                            ProgressHUD.hide()

                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }

                })

            }else{
                // Without a network the request is never made, and only a short toast is shown.
                Toast.makeText(this, resources.getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }


}
