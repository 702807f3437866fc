/*
 * Password-reset screen. It prefills the email from the launching intent's "Email" extra, checks
 * it against the platform email pattern on click, and sends it with the stored user token through
 * the shared Retrofit API. A progress indicator is shown before the request and hidden in both
 * callbacks. A "Y" success flag toasts a confirmation and returns to Login, and any other flag
 * toasts the server's reason. Back also leads to Login.
 */
package com.ralnetia.intuitionprocess.signup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.base.BaseActivity;
import com.ralnetia.intuitionprocess.utility.GetRetrofit;
import com.ralnetia.intuitionprocess.utility.Models;
import com.ralnetia.intuitionprocess.utility.ProgressHUD;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPassword extends BaseActivity {
    EditText user_email_input;

    /**
     * Null returns false without reaching the matcher. Otherwise the whole text must match, not
     * just a part of it, which is why callers trim first.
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
        setContentView(R.layout.forget);
        user_email_input = (EditText) findViewById(R.id.username);
        // The field is prefilled only when the extra is present; otherwise it keeps its laid-out
        // content.
        if (getIntent().getStringExtra("Email") != null)
            user_email_input.setText(getIntent().getStringExtra("Email"));
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(isValidEmail(user_email_input.getText().toString().trim()))) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.str_valid_email),
                            Toast.LENGTH_LONG).show();
                } else
                    forgotPasswordTask(user_email_input.getText().toString().trim());

            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back starts a new Login and ends this screen instead of returning through the back
        // stack.
        Intent i = new Intent(this, Login.class);

        startActivity(i);
        finish();
    }

    /**
     * When offline, the user only sees the no-connection toast and no request is made. When
     * online, the request runs asynchronously and one of the callbacks runs later.
     */
    private void forgotPasswordTask(String emailId) {
        // check availability
        if (UtilsKt.isNetworkAvailable(this)) {
            // do network async call here
            ProgressHUD.Companion.show(this);
            Call<Models.CommonModel> call = GetRetrofit.INSTANCE.api().ForgotPassword(emailId, UtilsKt.getPrefs().getUserToken());
            call.enqueue(new Callback<Models.CommonModel>() {
                @Override
                public void onResponse(Call<Models.CommonModel> call, Response<Models.CommonModel> response) {

                    ProgressHUD.Companion.hide();
                    // A non-successful HTTP status shows nothing beyond dismissing the indicator.
                    if (response != null && response.isSuccessful()) {
                        Models.CommonModel regModel = response.body();
                        // Success is the literal string "Y" in the body's response; every other
                        // value counts as refused.
                        if (regModel.getResponse().getSuccess().equals("Y")) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.Mail_Send_Successfully),
                                    Toast.LENGTH_LONG).show();
                            // This screen is finished after Login starts, so it leaves the back
                            // stack.
                            Intent i = new Intent(ForgetPassword.this, Login.class);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), regModel.getResponse().getReason(), Toast.LENGTH_LONG).show();
                        }


                    }
                }

                @Override
                public void onFailure(Call<Models.CommonModel> call, Throwable t) {
                    // A transport failure dismisses the progress indicator and shows the
                    // no-connection message.
                    ProgressHUD.Companion.hide();
                    Toast.makeText(ForgetPassword.this, getResources().getString(R.string.noconnection), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(ForgetPassword.this, getResources().getString(R.string.noconnection), Toast.LENGTH_SHORT).show();

        }

    }

}
