/*
 * Presents a five-page swipeable intro with a dot indicator, and lets the user continue by email
 * sign-up, by email login, or by a Facebook login whose result the app's own server checks. The
 * stored user token decides which controls show: with no token the login choices are visible, and
 * with one the start button appears only on the last page. Facebook login runs from the button
 * through the SDK, which relies on onActivityResult to forward results to the shared callback
 * manager. A Graph request then fetches the email, and checkFbTask saves the server's user
 * details, schedules the returned reminders and opens the next screen.
 */
package com.ralnetia.intuitionprocess.signup;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.SplashScreen;
import com.ralnetia.intuitionprocess.base.BaseActivity;
import com.ralnetia.intuitionprocess.utility.CirclePageIndicator;
import com.ralnetia.intuitionprocess.utility.CommonTasks;
import com.ralnetia.intuitionprocess.utility.GetRetrofit;
import com.ralnetia.intuitionprocess.utility.L;
import com.ralnetia.intuitionprocess.utility.Models;
import com.ralnetia.intuitionprocess.utility.ProgressHUD;
import com.ralnetia.intuitionprocess.utility.UtilsKt;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that hosts the intro pager and the sign-up, login and Facebook entry points; it
 * finishes itself each time it hands off to another screen.
 */
public class SignUpOrLogin extends BaseActivity {
    CirclePageIndicator indicator;
    LayoutInflater mLayoutInflater;
    /**
     * Drawables for the intro pages in display order; the array's length sets the page count, and
     * onPageSelected handles exactly positions 0 to 4 of these five pages.
     */
    int[] mResources = {R.drawable.ft_one,
            R.drawable.ft_two,
            R.drawable.ft_three,
            R.drawable.ft_four, R.drawable.ft_five};
    TextView title;

    private ViewPager pager;
    DashBoardHelperScreenAdapter mAdapter;

    LinearLayout facebook_login;
    TextView txt_signup;
    TextView txt_login;
    /**
     * Created in onCreate before the Facebook callback is registered; onActivityResult forwards to
     * it, so it must exist before any login result arrives.
     */
    CallbackManager callbackManager;
    boolean newUserFlag;

    public SignUpOrLogin() {
    }

    /**
     * Builds the whole screen inside one try block, so an exception during setup is only printed
     * and leaves the activity partly initialized.
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.signup_login);
            L.m("res", "Act Menu 5....");

            indicator = findViewById(R.id.indicator);

            // Initializes the Facebook SDK before callbackManager and LoginManager are used
            // further down.
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(SignUpOrLogin.this);

            mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            callbackManager = CallbackManager.Factory.create();

            title = findViewById(R.id.title);
            float density = getResources().getDisplayMetrics().density;

            // Indicator sizes are given in dp and multiplied by screen density; for example, at
            // density 2.0 the dot radius is 10 pixels and the stroke 2 pixels.
            indicator.setRadius(5 * density);
            indicator.setPageColor(Color.parseColor("#80c2c2c2"));
            indicator.setFillColor(Color.parseColor("#595959"));
            indicator.setStrokeWidth(1 * density);
            indicator.setPadding(0, 20, 0, 20);
            title.setText(getResources().getString(R.string.helpscreen_100s_mediation));


            pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(new TrendingAdapter());
            indicator.setViewPager(pager);

            // An empty stored token means nobody is signed in, so the login choices are shown and
            // the start button hidden; otherwise the login choices are hidden.
            if (UtilsKt.getPrefs().getUserToken().isEmpty()) {
                findViewById(R.id.logins).setVisibility(View.VISIBLE);
                findViewById(R.id.start).setVisibility(View.GONE);
            } else {
                findViewById(R.id.logins).setVisibility(View.GONE);
            }

            // Logs the key hash of each app signature
            try {
                // Each certificate is digested separately, so an app with several signers logs
                // several lines; a missing package or digest algorithm is only logged, and setup
                // continues.
                PackageInfo info = getPackageManager().getPackageInfo(
                        "com.ralnetia.intuitionprocess",
                        PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    Log.v("vvv", "keyhash -- " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.v("vvv", "error" + e.getLocalizedMessage());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.v("vvv", "error" + e.getLocalizedMessage());
            }

            // Registered on each onCreate; the SDK delivers login outcomes here only after
            // onActivityResult passes them to callbackManager.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(final LoginResult loginResult) {

                    // Asks the Graph API for the signed-in user's profile with only the email
                    // field requested; the callback runs later, and the server check starts from
                    // inside it.
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    try {
                                        // User id and token come from the login result rather than
                                        // the Graph response, so they are saved to preferences
                                        // even when no email is returned.
                                        String userId = loginResult.getAccessToken().getUserId();
                                        String token = loginResult.getAccessToken().getToken();
                                        UtilsKt.getPrefs().setFBSNId(userId);
                                        UtilsKt.getPrefs().setFBAccessToken(token);
                                        L.print(":// fb userId " + userId);

                                        L.m("fb", "FB  getDeclinedPermissions  " + AccessToken.getCurrentAccessToken().getDeclinedPermissions());

                                        // Email stays empty unless the response has an email field
                                        // that matches the platform email pattern; an empty string
                                        // is still passed on to checkFbTask.
                                        String email = "";

                                        if (object != null && (object.has("email"))) {
                                            if (isValidEmailID(object.getString("email"))) {
                                                email = object.getString("email");
                                            }
                                        }
                                        L.print(":// email from fb " + email);

                                        checkFbTask(userId, token, email);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "email");
                    request.setParameters(parameters);
                    request.executeAsync();

                    // Runs independently of the profile request and only logs the friends list;
                    // nothing downstream waits for it.
                    GraphRequest request_freinds = GraphRequest.newMyFriendsRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
                        @Override
                        public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                            L.m("fb", "Freinds " + jsonArray.toString());
                        }

                    });
                    request_freinds.executeAsync();
                }

                // Cancelling the Facebook dialog leaves the screen unchanged.
                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                    L.m("fb", "Facebook Error");
                }
            });


            facebook_login = (LinearLayout) findViewById(R.id.facebook_login);
            txt_signup = (TextView) findViewById(R.id.txt_signup);
            txt_login = (TextView) findViewById(R.id.txt_login);

            // Start opens the splash screen as the root of a fresh task, clearing this activity
            // and anything below it from the back stack.
            findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(SignUpOrLogin.this, SplashScreen.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            });

            // Both the sign-up and login links finish this activity, so pressing back on those
            // screens does not return here.
            txt_signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SignUpOrLogin.this, SignUp.class));
                    finish();
                }
            });

            txt_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SignUpOrLogin.this, Login.class));
                    finish();
                }
            });


            facebook_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Starts the Facebook login UI; the result comes back through onActivityResult
                    // into the callback registered above.
                    LoginManager.getInstance().
                            logInWithReadPermissions(SignUpOrLogin.this,
                                    Arrays.asList("public_profile", "email", "user_friends")
                            );

                }
            });

            // Hides start again after the token check above, so on first display start is hidden
            // in every case and only the last page can reveal it.
            findViewById(R.id.start).setVisibility(View.GONE);
            // Each page sets its own title text and color. Pages 0 to 3 keep the indicator and
            // hide start, while the last page hides the indicator and shows either start or the
            // login choices, depending on whether a token is stored.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the dot indicator in step with the pager.
                    indicator.setCurrentItem(position);
                    if (position == 0) {
                        title.setText(getResources().getString(R.string.helpscreen_100s_mediation));
                        title.setTextColor(Color.parseColor("#6649E0"));
                        indicator.setVisibility(View.VISIBLE);
                        findViewById(R.id.start).setVisibility(View.GONE);


                    } else if (position == 1) {
                        title.setText(getResources().getString(R.string.helpscreen_personalized_daily));
                        title.setTextColor(Color.parseColor("#486DFA"));
                        indicator.setVisibility(View.VISIBLE);

                        findViewById(R.id.start).setVisibility(View.GONE);

                    } else if (position == 2) {
                        title.setText(getResources().getString(R.string.helpscreen_track));
                        title.setTextColor(Color.parseColor("#31D2AD"));
                        indicator.setVisibility(View.VISIBLE);
                        findViewById(R.id.start).setVisibility(View.GONE);

                    } else if (position == 3) {
                        title.setText(getResources().getString(R.string.helpscreen_curated));
                        title.setTextColor(Color.parseColor("#FFA106"));
                        indicator.setVisibility(View.VISIBLE);
                        findViewById(R.id.start).setVisibility(View.GONE);

                    } else if (position == 4) {
                        title.setText(getResources().getString(R.string.helpscreen_join));
                        title.setTextColor(Color.parseColor("#A428AA"));
                        indicator.setVisibility(View.GONE);
                        // The token is re-read on each visit to the last page, so a token saved
                        // since onCreate switches this page to the start button.
                        if (!UtilsKt.getPrefs().getUserToken().isEmpty()) {
                            findViewById(R.id.start).setVisibility(View.VISIBLE);
                            findViewById(R.id.logins).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.start).setVisibility(View.GONE);
                            findViewById(R.id.logins).setVisibility(View.VISIBLE);
                        }
                    }


                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected boolean isValidEmailID(String emailID) {
        if (emailID == null) {
            return false;
        }
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher = pattern.matcher(emailID);
        return matcher.matches();
    }

    /**
     * Must pass results to callbackManager, otherwise the Facebook login callback never fires.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the Facebook id, token and email to the server's check call when the network is
     * available, showing a progress overlay until a response or failure arrives; without network
     * only a toast is shown and nothing is sent.
     */
    private void checkFbTask(String userId, String token, final String email) {
        L.m("res", "Network " + UtilsKt.isNetworkAvailable(SignUpOrLogin.this));
        // Email is stored before the network check, so even an empty email overwrites the saved
        // one.
        UtilsKt.getPrefs().setEmailId(email);
        if (UtilsKt.isNetworkAvailable(SignUpOrLogin.this)) {
            ProgressHUD.Companion.show(SignUpOrLogin.this);

            Call<Models.FBCheck> call = GetRetrofit.INSTANCE.api().checkFB(userId, token, email);
            call.enqueue(new Callback<Models.FBCheck>() {
                @Override
                public void onResponse(Call<Models.FBCheck> call, Response<Models.FBCheck> response) {
                    ProgressHUD.Companion.hide();
                    L.m("res", "response " + response.isSuccessful());

                    // An unsuccessful HTTP status ends with only the overlay hidden and a log
                    // line; only a successful body is examined.
                    if (response.isSuccessful()) {
                        L.m("res", "response1 " + response.body());
                        Models.FBCheck res = response.body();
                        // The server signals success with "Y"; its user id then becomes the stored
                        // user token, which this screen uses to decide signed-in state.
                        if (res.getResponse().getSuccess().equals("Y")) {
                            L.print(":// fb getuserid " + res.getResponse().getDetails().getUserId());

                            UtilsKt.getPrefs().setUserToken(res.getResponse().getDetails().getUserId());
                            UtilsKt.getPrefs().setUserFirstName(res.getResponse().getDetails().getName());
                            UtilsKt.getPrefs().setPhraseToken(res.getResponse().getDetails().getPhraseToken());

                            L.m("res", "action " + res.getResponse().getDetails().getNewUserFlag());
                            // "N" marks an existing account, whose server-side reminders are
                            // restored before moving on.
                            if (res.getResponse().getDetails().getNewUserFlag().equals("N")) {
                                L.print(":// fb existing user");

                                if (res.getResponse().getDetails().getReminders().getReminders().size() != 0) {

                                    List<Models.FBCheck.ResponseModel.DetailsModel.RemindersModel.RemindersSubModel> list = new ArrayList<>();
                                    list.addAll(res.getResponse().getDetails().getReminders().getReminders());

                                    // Saved alarm ids guard against scheduling the same reminder
                                    // twice; a reminder whose id is already in the set is skipped
                                    // entirely.
                                    Set<String> ids = UtilsKt.getPrefs().getAlarmIds();

                                    for (int i = 0; i < list.size(); i++) {

                                        if (null == ids || !ids.contains(list.get(i).getId())) {

                                            // Copies into a new set before adding, so the set read
                                            // from preferences is not modified in place; the copy
                                            // is saved back after each new id.
                                            ids = ids == null ? new HashSet<>() : new HashSet<>(ids);
                                            ids.add(list.get(i).getId());
                                            UtilsKt.getPrefs().setAlarmIds(ids);

                                            // Disabled reminders are still recorded in the id set
                                            // but get no alarm.
                                            if (list.get(i).getEnableFlag().equals("Y")) {

                                                // A one-character repeat status goes to the per-day
                                                // scheduler along with that status; any longer value
                                                // schedules a plain alarm from time and id alone.
                                                if (list.get(i).getRepeatStatus().length() == 1) {

                                                    CommonTasks.setAlarmfortheday(SignUpOrLogin.this, list.get(i).getId(),
                                                            list.get(i).getReminderTime(), list.get(i).getRepeatStatus());
                                                } else {
                                                    CommonTasks.setAlarm(SignUpOrLogin.this, list.get(i).getReminderTime(),
                                                            list.get(i).getId());
                                                }
                                            }
                                        }
                                    }
                                }


                                displayNextAction();
                            } else {
                                L.print(":// fb new user");
                                // A new user whose email flag is "N" is sent to sign-up with an
                                // extra naming this screen as the source; any other combination
                                // goes on to the next screen.
                                if (res.getResponse().getDetails().getNewUserFlag().equals("Y") && res.getResponse().getDetails().getEmailFlag().equals("N")
                                ) {
                                    startActivity(new Intent(SignUpOrLogin.this, SignUp.class).putExtra("from_class", "signup_orlogin"));
                                    finish();
                                } else {
                                    L.print(":// fb email flage " + res.getResponse().getDetails().getEmailFlag());
                                    displayNextAction();
                                }

                            }


                        } else {
                            L.print(":// fb login failure");
                            // A server-side rejection shows the reason text from the response
                            // body.
                            Toast.makeText(SignUpOrLogin.this, res.getResponse().getReason(), Toast.LENGTH_LONG).show();
                        }
                    }

                }

                // Transport failures hide the overlay and show the same no-connection message as
                // the offline case.
                @Override
                public void onFailure(Call<Models.FBCheck> call, Throwable t) {
                    ProgressHUD.Companion.hide();
                    L.m("res", "OnFailure " + t.getMessage());
                    L.m("res", "OnFailure " + call.toString());

                    Toast.makeText(SignUpOrLogin.this, getResources().getString(R.string.noconnection), Toast.LENGTH_SHORT).show();

                }
            });
        } else {

            Toast.makeText(this, getResources().getString(R.string.noconnection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both branches of the first-time check open the splash screen and finish this activity.
     */
    private void displayNextAction() {
        L.m("res", "displayNextAction" + UtilsKt.getPrefs().getFirstTimeScreen());
        if (UtilsKt.getPrefs().getFirstTimeScreen()) {
            startActivity(new Intent(this, SplashScreen.class));

            finish();
        } else {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        }
    }

    /**
     * Pager adapter that builds one full-page image for each entry in mResources.
     */
    public class TrendingAdapter extends PagerAdapter {


        @Override
        public int getCount() {

            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, as returned from instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching so that addView below attaches it; if anything in the try
            // block throws, the view is returned without being added to the container.
            View itemView = mLayoutInflater.inflate(R.layout.ft_one_lay, container, false);

            try {


                ImageView imageView = itemView.findViewById(R.id.image);
                imageView.setImageResource(mResources[position]);

                container.addView(itemView);
            } catch (Exception e) {
                e.printStackTrace();
                L.m("res", "error in adapeter " + e.getMessage());
            }
            return itemView;
        }


    }
}
