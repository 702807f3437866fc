/*
 * Builds one Retrofit ApiService for the backend and caches it until the base address changes, so
 * a system property set or cleared between calls takes effect on the next api() call. api() reads
 * the address through PostHelper.backendUrl, the same rule PostHelper uses for its own posts, and
 * compares it with the address the cached service was built for. ApiService lists form-encoded
 * POST endpoints, and Gson turns each reply body into a class from Models or into Dashboard.
 */
package com.ralnetia.intuitionprocess.utility

import com.ralnetia.intuitionprocess.pojo.Dashboard
import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Gives the Retrofit service of the backend. The base address is the system property
 * "intuition.backend" (scheme, host and port, e.g. https://127.0.0.1:8080) followed by the API
 * path, or the backend's own address when the property is not set.
 */
object GetRetrofit {
    const val BACKEND_PROPERTY = "intuition.backend"
    private const val BASE_URL = "https://app-backend.example/Intuition/public/v1.1/"

    /**
     * The cached service and the address it was built for. Both are read and written only inside
     * the synchronized api(), so they always change together.
     */
    private var service: ApiService? = null
    private var serviceBaseUrl = ""

    /** The base address in use now; the property is read on every call. */
    fun baseUrl(): String = PostHelper.backendUrl(BASE_URL)

    /**
     * The lock is on the GetRetrofit object, so two threads asking at once cannot both build a
     * service or pair one service with the other's address.
     */
    @Synchronized
    fun api(): ApiService {
        val base = baseUrl()
        // The address is compared on every call. For example, when a test clears the property,
        // base returns to BASE_URL, it differs from the stored address, and a new service is
        // built.
        if (service == null || base != serviceBaseUrl) {
            service = Retrofit.Builder()
                .baseUrl(base)
                // Replies are handed to the callers on the main thread, as on Android.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
            serviceBaseUrl = base
        }
        // The branch above assigns the service whenever it is null, so the assertion cannot throw
        // here.
        return service!!
    }
}

interface ApiService {
    @FormUrlEncoded
    @POST("user/userlogin")
    fun UserLogin(@Field("Email") email: String, @Field("Password") password: String,
                  @Field("DeviceToken") deviceToken: String): Call<Models.LoginModel>

    @FormUrlEncoded
    @POST("user/checkfb")
    fun checkFB(@Field("FBUserId") fbUserId: String, @Field("AccessToken") accessToken: String,
                @Field("Email") email: String): Call<Models.FBCheck>

    @FormUrlEncoded
    @POST("user/forgotpassword")
    fun ForgotPassword(@Field("Email") email: String, @Field("UserId") userId: String): Call<Models.CommonModel>

    @FormUrlEncoded
    @POST("user/changepassword")
    fun changePasswordAPI(@Field("UserId") userId: String, @Field("OldPassword") oldPassword: String,
                          @Field("NewPassword") newPassword: String): Call<Models.CommonModel>

    @FormUrlEncoded
    @POST("user/logout")
    fun LogoutAPI(@Field("UserId") userId: String, @Field("PushToken") pushToken: String): Call<Models.CommonModel>

    @FormUrlEncoded
    @POST("dashboard/getdashboard")
    fun getHomepageDetails(@FieldMap details: HashMap<String, String>): Call<Dashboard>

    /**
     * Every value, including the coordinates, heart rate and time, travels as a form string.
     */
    @FormUrlEncoded
    @POST("session/createsession")
    fun CreateSessionNewAPI(@Field("UserId") userId: String, @Field("Latitude") latitude: String,
                            @Field("Longitude") longitude: String, @Field("City") city: String,
                            @Field("MusicId") musicId: String, @Field("ChallengeId") challengeId: String,
                            @Field("MusicName") musicName: String, @Field("MusicCategory") musicCategory: String,
                            @Field("StartHeartRate") startHeartRate: String, @Field("StartMood") startMood: String,
                            @Field("StartTime") startTime: String): Call<Models.CreateSessionModel>

    @FormUrlEncoded
    @POST("feed/getmetimeline")
    fun FeedlistApi(@Field("UserId") userId: String, @Field("Page") page: String,
                    @Field("Limit") limit: String): Call<Models.FeedList>

    @FormUrlEncoded
    @POST("stats/getmonthlystats")
    fun MonthlyStatsAPI(@Field("UserId") userId: String, @Field("Page") page: String,
                        @Field("Limit") limit: String): Call<Models.MonthlyStatsModel>

    /**
     * These are the same paging fields as MonthlyStatsAPI, plus CustomFlag.
     */
    @FormUrlEncoded
    @POST("stats/getmonthlystatscustom")
    fun MonthlyStatsCustomAPI(@Field("UserId") userId: String, @Field("Page") page: String,
                              @Field("Limit") limit: String,
                              @Field("CustomFlag") customFlag: String): Call<Models.MonthlyStatsCustomModel>

    @FormUrlEncoded
    @POST("stats/deletecustomstreak")
    fun DeleteCustomStreakAPI(@Field("UserId") userId: String,
                              @Field("StreakId") streakId: String): Call<Models.CommonModel>
}
