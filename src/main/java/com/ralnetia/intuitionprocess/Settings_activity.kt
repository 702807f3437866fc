/*
 * Runs the settings screen, which shows the logged-in email and a version label and has rows for
 * changing the password, sending feedback by email, refreshing the stored location and logging
 * out. A location refresh first passes through BaseActivity's permission step; setCurrentLocation
 * then asks UpdateLocation for a fix, writes latitude and longitude to prefs, and offers the GPS
 * settings when no result comes back and GPS is off. Logout calls the server first, and only when
 * the reply carries success "Y" does sattvalogout wipe the stored session before SignUpOrLogin
 * opens on a fresh task.
 */
package com.ralnetia.intuitionprocess

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.signup.ChangePassword
import com.ralnetia.intuitionprocess.signup.SignUpOrLogin
import com.ralnetia.intuitionprocess.utility.GetLocationInterface
import com.ralnetia.intuitionprocess.utility.GetRetrofit
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.Models
import com.ralnetia.intuitionprocess.utility.ProgressHUD
import com.ralnetia.intuitionprocess.utility.UpdateLocation
import com.ralnetia.intuitionprocess.utility.isNetworkAvailable
import com.ralnetia.intuitionprocess.utility.prefs
import com.ralnetia.intuitionprocess.utility.resetSessionValues
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response

class Settings_activity : BaseActivity() {

    /**
     * Held in a field so the UpdateLocation object and its callback stay referenced after
     * setCurrentLocation returns.
     */
    private var myLocation : UpdateLocation? = null
    private var locationManager : LocationManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_settings_activity)

            val user_email_id = prefs.emailId

            val fontColored = "color='#5F5B73'"
            // The font tag colours only the email part of the label, and Html.fromHtml turns the
            // markup into styled text.
            val textHtml = "<font $fontColored> $user_email_id</font>"
            findViewById<TextView>(R.id.tv_loggedin).text = Html.fromHtml("Logged in as "+  textHtml)

            // The same version text appears in the feedback subject below, so the two must be
            // changed together.
            findViewById<TextView>(R.id.version_no).text = "0.0.3"

            findViewById<RelativeLayout>(R.id.lay_changepass).setOnClickListener {
                startActivity(Intent(this, ChangePassword::class.java))
            }

            findViewById<TextView>(R.id.logout).setOnClickListener {
                try {
                    logout()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            findViewById<RelativeLayout>(R.id.settings_feedback).setOnClickListener {
                try {
                    val TO = arrayOf("feedback@app.example")
                    val CC = arrayOf("")
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.data = Uri.parse("mailto:")
                    // The message/rfc822 type narrows the chooser to apps that handle email
                    // messages.
                    emailIntent.type = "message/rfc822"

                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO)
                    emailIntent.putExtra(Intent.EXTRA_CC, CC)
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.str_Feedback) + " Intuitions Process V0.0.3")
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "")

                    // ActivityNotFoundException is caught on its own, so the user gets a toast
                    // rather than only a printed trace.
                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."))
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            findViewById<RelativeLayout>(R.id.settings_location).setOnClickListener {
                try {
                    locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // setCurrentLocation runs only from onDone; onCancel just logs, and the stored
                    // location stays as it was.
                    this.updatedenableLocationPermission(object : BaseActivity.CallBack {
                        override fun onDone() {
                            L.m("loc", "location sucess")
                            L.m("spl", "Loac Permission enabled")
                            setCurrentLocation()
                        }

                        override fun onCancel() {
                            L.m("loc", "location onCancel")

                        }
                    })
                } catch (e: Exception) {

                }
            }

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCurrentLocation() {
        try {
            L.m("loc", "setCurrentLocation")
            L.m("spl", "setCurrentLocation")

            L.m("spl", "UpdateLocation servic call ---- ")
            L.m("loc", "UpdateLocation call")

            this.myLocation = UpdateLocation()
            L.m("spl", "UpdateLocation obj ---- " + myLocation.toString())
            // A true result only logs. Coordinates are stored only inside onlocationResult, each
            // time it is called with a non-null Location.
            if (!this.myLocation!!.getLocation(this, object : GetLocationInterface {
                        override fun onTest(location: Location?) {

                        }

                        override fun onlocationResult(location: Location?) {
                            if (location != null) {
                                L.print(":// location received latitude " + location.getLatitude())
                                L.print(":// location received longitude " + location.getLongitude())
                                // Both values are stored as strings through toString, for example
                                // 12.5 becomes "12.5". A null location leaves the previous values
                                // in place.
                                prefs.latitude = location.latitude.toString()
                                prefs.longitude = location.longitude.toString()
                            }
                        }
                    })) {
                L.m("loc", "UpdateLocation - getLocation - finished  with no res" + prefs.latitude + " " + prefs.longitude)
                val manager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager

                // Declared before the builder so the No button's lambda can refer to the dialog
                // created below; by the time the button is pressed, alert holds it.
                var alert: AlertDialog? = null
                // The dialog appears only when the GPS provider is off; if GPS is on but no fix
                // came back, only a log line is written.
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        val builder = AlertDialog.Builder(this)
                        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                                .setCancelable(false)
                                .setPositiveButton("Yes") { dialog, id -> this.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                                .setNegativeButton("No") { dialog, id -> alert?.dismiss() }
                        alert = builder.create()
                        alert.show()
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    L.m("spl", "Your GPS seems to be disabled. Please enble & Retry")
                }

            } else {
                L.print(":// final else")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun logout(){
        // When offline, nothing is sent or cleared and the user stays logged in; only a toast is
        // shown.
        if (isNetworkAvailable()) {
            ProgressHUD.show(this)
            val apiService = GetRetrofit.api()
            // Sends the user token and push token from prefs, so both must still be set at this
            // point; this is why clearing happens only after the reply.
            val call = apiService?.LogoutAPI(prefs.userToken,prefs.urbanPushToken)
            call?.enqueue(object : Callback<Models.CommonModel> {
                // On a network failure the progress indicator is hidden and the local session is
                // kept.
                override fun onFailure(call: Call<Models.CommonModel>, t: Throwable) {
                    ProgressHUD.hide()
                }

                override fun onResponse(call: Call<Models.CommonModel>, response: Response<Models.CommonModel>) {
                    ProgressHUD.hide()
                    if (response.isSuccessful) {
                        val logout_model = response.body()
                        // Only a body whose success field is "Y" counts; an HTTP success with any
                        // other value or a null body leaves the user logged in.
                        if(logout_model?.response?.success == "Y"){
                            sattvalogout()
                            // CLEAR_TASK together with NEW_TASK removes every activity in the
                            // task, so Back cannot return to a logged-in screen.
                            startActivity(Intent(this@Settings_activity, SignUpOrLogin::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                            finish()
                        }

                    }
                }

            })
        }else{
            ProgressHUD.hide()
            Toast.makeText(this, getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clears each stored session field to an empty string, empties the alarm id set, resets
     * session values and wipes the CREATE_SESSION_PARAMS file. finishAffinity at the end closes
     * this activity and those below it in the task, and logout still starts SignUpOrLogin after
     * this method returns.
     */
    fun sattvalogout() {
        prefs.userToken = ""
        prefs.userFirstName = ""
        prefs.FBAccessToken = ""
        prefs.phraseToken = ""
        prefs.emailId = ""
        prefs.reminderStore = ""
        prefs.FBSNId = ""
        prefs.profileImage = ""
        prefs.urbanPushToken = ""
        if (AccessToken.getCurrentAccessToken() != null) {
            // The DELETE request runs asynchronously; its callback clears the current token and
            // logs out of LoginManager only after the request finishes, so the local session
            // fields above are already cleared by then.
            GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE) { AccessToken.setCurrentAccessToken(null)
                LoginManager.getInstance().logOut()
            }.executeAsync()
        }
        prefs.alarmIds = HashSet()
        resetSessionValues()
        val sharedPref = getSharedPreferences("CREATE_SESSION_PARAMS", Context.MODE_PRIVATE)
        // commit clears the file synchronously, before finishAffinity runs.
        sharedPref.edit().clear().commit()
        finishAffinity()
    }

}
