/*
 * Login screen. It checks the email pattern and a non-empty password, then posts the email,
 * password and stored FCM push token through the shared Retrofit API. On a "Y" success it saves
 * the returned user id as the user token, along with the name and phrase token, adds any reminder
 * ids not yet stored to the saved alarm-id set, and opens MainActivity in a fresh task. A text
 * toggle shows or hides the password, a link opens ForgetPassword, and back returns to
 * SignUpOrLogin.
 */
package com.ralnetia.intuitionprocess.signup;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.base.BaseActivity;
import com.ralnetia.intuitionprocess.utility.GetRetrofit;
import com.ralnetia.intuitionprocess.utility.L;
import com.ralnetia.intuitionprocess.utility.Models;
import com.ralnetia.intuitionprocess.utility.ProgressHUD;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends BaseActivity {
    private EditText login_mail_id, login_password;

    private TextView login, forgetpassword;
    ArrayList<HashMap<String, String>> reminderlist = new ArrayList<HashMap<String, String>>();
    private TextView showPassword;
    /**
     * These three fields are copied from the launching intent's extras in onCreate and are null
     * when an extra is absent.
     */
    String AcceptFlag;
    String ChallengeId;
    String FROMCLASS;

    /**
     * Same check as in ForgetPassword: null is false, and the whole trimmed text must match the
     * platform pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        showPassword = (TextView) findViewById(R.id.showPassword);
        login_mail_id = (EditText) findViewById(R.id.email);
        login_password = (EditText) findViewById(R.id.pass);
        login = (TextView) findViewById(R.id.login);
        forgetpassword = (TextView) findViewById(R.id.forgetpassword);
        // OR-ing keeps the existing paint flags while adding the underline.
        forgetpassword.setPaintFlags(forgetpassword.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        // Focus goes to the email field, and the soft keyboard is forced open along with it.
        login_mail_id.requestFocus();
        if (login_mail_id.isFocused())
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        FROMCLASS = getIntent().getStringExtra("FROMCLASS");
        AcceptFlag = getIntent().getStringExtra("AcceptFlag");
        ChallengeId = getIntent().getStringExtra("ChallengeId");

        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation means the password is visible, so this click masks it and
                // the label offers SHOW. Otherwise the mask is removed and the label offers HIDE.
                // The label names the next action.
                if (login_password.getTransformationMethod() == null) {
                    showPassword.setText("SHOW");
                    login_password.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    showPassword.setText("HIDE");
                    login_password.setTransformationMethod(null);
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is checked before the password, and only the first failing check is
                // reported. The password is trimmed both for the check and for the request, so a
                // whitespace-only password is rejected and outer spaces never reach the server.
                if (!(isValidEmail(login_mail_id.getText().toString().trim()))) {
                    Toast.makeText(Login.this,
                            getResources().getString(R.string.str_valid_email),
                            Toast.LENGTH_LONG).show();
                } else if (login_password.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Login.this,
                            getResources().getString(R.string.str_valid_password),
                            Toast.LENGTH_LONG).show();
                } else {
                    loginTask(login_mail_id.getText().toString().trim(), login_password.getText().toString().trim());
                }

            }
        });
        forgetpassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login finishes here; ForgetPassword's back handler and its success path both
                // start a new Login.
                Intent i = new Intent(getApplicationContext(),
                        ForgetPassword.class);
                startActivity(i);
                finish();
            }
        });


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back opens SignUpOrLogin as a new activity and ends this one.
        Intent i = new Intent(this, SignUpOrLogin.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Logs the first-time-screen preference, then clears the task so that back from MainActivity
     * cannot return to this screen.
     */
    private void postLogin() {
        L.m("res", "" + UtilsKt.getPrefs().getFirstTimeScreen());
        Intent i = null;
        i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();

    }

    private void loginTask(String emailId, final String password) {
        // check availability
        if (UtilsKt.isNetworkAvailable(this)) {
            // do network async call here
            ProgressHUD.Companion.show(this);
            // The email is saved before the call, so it stays stored even when the login is
            // refused or fails.
            UtilsKt.getPrefs().setEmailId(emailId);
            Call<Models.LoginModel> call = GetRetrofit.INSTANCE.api().UserLogin(emailId, password, UtilsKt.getPrefs().getFCMPushToken());
            call.enqueue(new Callback<Models.LoginModel>() {
                @Override
                public void onResponse(Call<Models.LoginModel> call, Response<Models.LoginModel> response) {
                    // Any exception thrown inside, for example from a null body, is printed and
                    // swallowed, so no message or navigation follows it.
                    try {

                        L.print(":// login response " + response.toString());

                        ProgressHUD.Companion.hide();
                        // A non-successful HTTP status only hides the indicator.
                        if (response.isSuccessful()) {
                            Models.LoginModel regModel = response.body();
                            if (regModel.getResponse().getSuccess().equals("Y")) {

                                // The user id is what later requests send as the user token, as
                                // ForgetPassword's reset call does.
                                UtilsKt.getPrefs().setUserToken(regModel.getResponse().getDetails().getUserId());
                                UtilsKt.getPrefs().setUserFirstName(regModel.getResponse().getDetails().getName());
                                UtilsKt.getPrefs().setPhraseToken(regModel.getResponse().getDetails().getPhraseToken());

                                if (regModel.getResponse().getDetails().getReminders().size() != 0) {
                                    List<Models.LoginModel.ResponseModel.DetailsModel.RemindersModel> list = new ArrayList<>();
                                    list.addAll(regModel.getResponse().getDetails().getReminders());
                                    // This may be null when no ids have been stored yet.
                                    Set<String> alarmIds = UtilsKt.getPrefs().getAlarmIds();
                                    for (int i = 0; i < list.size(); i++) {
                                        // An id not yet known is added to the saved set. For
                                        // example, stored {a} with reminders a, b, c ends with
                                        // {a, b, c} saved.
                                        if ((alarmIds != null && alarmIds.contains(list.get(i).getId()))) {

                                        } else {
                                            // Each addition works on a new copy and never mutates
                                            // the set the preferences returned, and the whole set
                                            // is saved right away.
                                            alarmIds = alarmIds == null ? new HashSet<>() : new HashSet<>(alarmIds);
                                            alarmIds.add(list.get(i).getId());
                                            UtilsKt.getPrefs().setAlarmIds(alarmIds);
                                            if (list.get(i).getEnableFlag().equals("Y")) {
                                                list.get(i).getRepeatStatus().length();
                                            }
                                        }
                                    }
                                }
                                // Reached after every success, whether or not there were
                                // reminders.
                                postLogin();
                            } else {
                                // A flag other than "Y" shows the server's reason and stays on
                                // this screen.
                                Toast.makeText(Login.this, regModel.getResponse().getReason(), Toast.LENGTH_LONG).show();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<Models.LoginModel> call, Throwable t) {
                    // After the indicator is dismissed, a failure is handled the same way as a
                    // missing network.
                    ProgressHUD.Companion.hide();
                    Toast.makeText(Login.this, getResources().getString(R.string.noconnection), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no network there is no request and no saved email.
            Toast.makeText(Login.this, getResources().getString(R.string.noconnection), Toast.LENGTH_SHORT).show();

        }

    }

}
