/*
 * Changes the signed-in user's password, then signs them out so they log in again with it. Two
 * toggles mask or reveal the new and confirm fields, and submit checks the fields in a fixed order
 * before calling the change-password API with the stored user token. A "Y" reply starts logout(),
 * which calls the logout API and, only when that also answers "Y", runs sattvalogout() to wipe
 * stored session data and Facebook login state before opening Login as a fresh task. Each network
 * step shows ProgressHUD and hides it in both callbacks.
 */
package com.ralnetia.intuitionprocess.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import com.ralnetia.intuitionprocess.R
import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.utility.GetRetrofit
import com.ralnetia.intuitionprocess.utility.Models.CommonModel
import com.ralnetia.intuitionprocess.utility.ProgressHUD
import com.ralnetia.intuitionprocess.utility.isNetworkAvailable
import com.ralnetia.intuitionprocess.utility.prefs
import com.ralnetia.intuitionprocess.utility.resetSessionValues
import com.ralnetia.intuitionprocess.utility.toast
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import kotlinx.android.synthetic.main.changepassword.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePassword : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.changepassword)

        // A null transformation method means the text is in plain view, so a tap masks it and the
        // label offers "SHOW"; otherwise the mask is removed and the label offers "HIDE".
        showPassword.setOnClickListener(View.OnClickListener {
            if (newpass.getTransformationMethod() == null) {
                showPassword.setText("SHOW")
                newpass.setTransformationMethod(PasswordTransformationMethod())
            } else {
                showPassword.setText("HIDE")
                newpass.setTransformationMethod(null)
            }
        })


        showconPassword.setOnClickListener(View.OnClickListener {
            if (conpass.getTransformationMethod() == null) {
                showconPassword.setText("SHOW")
                conpass.setTransformationMethod(PasswordTransformationMethod())
            } else {
                showconPassword.setText("HIDE")
                conpass.setTransformationMethod(null)
            }
        })

        // Checks run in order and stop at the first failure: a blank old, new or confirm field,
        // then a mismatch. For example, new "abc1" with confirm "abc2" shows the mismatch toast
        // and makes no request.
        submit.setOnClickListener(View.OnClickListener {
            if (oldpass.text.isBlank()) {
                toast(getString(R.string.str_old_password))
            } else if (newpass.text.isBlank()) {
                toast(getString(R.string.str_new_password))
            } else if (conpass!!.text.isBlank()) {
                toast(getString(R.string.str_enter_confirm_password))
            } else if (newpass!!.text.toString() == conpass!!.text.toString()) {
                // Only the old and new passwords go to the server; the confirm field is compared
                // here and never sent.
                changePasswordAPI(oldpass.text.toString(), newpass.text.toString())
            } else {
                toast(getString(R.string.str_not_match_password))
            }
        })

    }

    private fun changePasswordAPI(olfpass: String, confirm: String) {
        if (isNetworkAvailable()) {
            ProgressHUD.show(this)

            val service = GetRetrofit.api()!!

            service.changePasswordAPI(prefs.userToken,
                    olfpass, confirm).enqueue(object : retrofit2.Callback<CommonModel> {
                override fun onFailure(call: Call<CommonModel>, t: Throwable) {
                    ProgressHUD.hide()
                    toast(getString(R.string.noconnection))
                }

                override fun onResponse(call: Call<CommonModel>, response: Response<CommonModel>) {
                    ProgressHUD.hide()
                    // Non-2xx replies only hide the progress indicator, with no message.
                    if (response.isSuccessful) {
                        val loginSuccess = response.body()!!
                        // A success value other than "Y" shows the server's reason and leaves the
                        // session as it is.
                        if (loginSuccess.response.success == "Y") {
                            // The password is already changed on the server at this point, and the
                            // user is signed out with a second request.
                            logout()
                        } else {
                            Toast.makeText(applicationContext, loginSuccess.response.reason, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            })
        } else {
            Toast.makeText(this@ChangePassword, resources.getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
        }

    }


    fun logout() {

        if (isNetworkAvailable()) {

            ProgressHUD.show(this)

            // The stored user and push tokens are read here, before sattvalogout() blanks them in
            // the success callback.
            val service = GetRetrofit.api()

            service?.LogoutAPI(prefs.userToken, prefs.urbanPushToken)?.enqueue(object : Callback<CommonModel> {
                // If this request fails, or its reply is not "Y", the progress indicator is hidden
                // and nothing else happens, so the stored session stays in place.
                override fun onFailure(call: Call<CommonModel>, t: Throwable) {
                    ProgressHUD.hide()
                }

                override fun onResponse(call: Call<CommonModel>, response: Response<CommonModel>) {
                    ProgressHUD.hide()
                    if (response.isSuccessful) {
                        val loginSuccess = response.body()
                        if (loginSuccess != null) {
                            if (loginSuccess.response.success == "Y") {
                                sattvalogout()
                                Toast.makeText(applicationContext, "Updated Password, Login with your new Password", Toast.LENGTH_LONG).show()

                                // CLEAR_TASK with NEW_TASK makes Login the only activity in a new
                                // task, so Back cannot return to signed-in screens.
                                val intent = Intent(this@ChangePassword, Login::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                startActivity(intent)
                                finish()
                            }
                        }
                    }
                }
            })
        } else {

            Toast.makeText(this@ChangePassword, getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Blanks each stored session field, revokes Facebook state, clears alarm ids and the session
     * parameters, then finishes every activity in this task.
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

        // Deleting /me/permissions runs asynchronously, and the Facebook token and LoginManager
        // state are cleared only in its callback.
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, GraphRequest.Callback {
                AccessToken.setCurrentAccessToken(null)
                LoginManager.getInstance().logOut()

            }).executeAsync()
        }

        prefs.alarmIds = HashSet<String>()
        resetSessionValues()
        // commit() writes the cleared CREATE_SESSION_PARAMS store synchronously, before
        // finishAffinity() runs.
        this@ChangePassword.getSharedPreferences("CREATE_SESSION_PARAMS", Context.MODE_PRIVATE).edit().clear().commit()
        finishAffinity()
    }

}
