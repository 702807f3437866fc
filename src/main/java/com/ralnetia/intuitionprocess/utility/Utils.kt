/*
 * Top-level helpers and extension functions shared across the app's screens: view visibility and
 * slide animations, rounded-corner drawables, date and duration text, toasts and dialogs, keyboard
 * control, activity navigation with extras, network and settings checks, image loading and image
 * sharing. Most date helpers parse "yyyy-MM-dd HH:mm:ss" text and catch parse failures, returning
 * an empty string or the input instead of throwing. Session and download state goes through the
 * lazily resolved prefs property. resetSessionValues clears that state, while storeSession and
 * setDownloadedSongDetails append JSON objects to arrays kept as strings in it.
 */
package com.ralnetia.intuitionprocess.utility

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.media.Ringtone
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.ralnetia.intuitionprocess.App
import com.ralnetia.intuitionprocess.R
import com.ralnetia.intuitionprocess.base.BaseActivity
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * @description Making view hidden
 */
fun View.hidden() {
    // INVISIBLE keeps the view's layout space, unlike gone(), which removes it so that siblings
    // reflow.
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}


/**
 * @description Sliding View to Up
 */
fun View.slideUp() {
    // translationY is an absolute offset from the layout position, so repeated calls do not stack.
    // slideDown moves the view to +50 px instead of back to 0.
    animate().translationY(-50F).duration = 1000
}

/**
 * @description Sliding View to Down
 */
fun View.slideDown() {
    animate().translationY(50F).duration = 1000
}

/**
 * @description Making Round Corner for Background Drawable
 */
fun setBackgroundRoundCorner(color: String, defaultCorner: Int): Drawable {
    // All eight radii, the x and y radius of each of the four corners, take the same value. A null
    // inner rectangle gives a solid shape. Color.parseColor throws IllegalArgumentException for a
    // colour string it cannot read.
    val roundRadius = defaultCorner.toFloat()
    val radiusArray = floatArrayOf(roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius)
    val shape = RoundRectShape(radiusArray, null, null)
    val drawable = ShapeDrawable(shape)
    drawable.paint.color = Color.parseColor(color)
    return drawable
}

/**
 * Keeps only the time of day in "HH:mm a" form, whose hour is 24-hour. A time of 14:05:00
 * therefore becomes "14:05 PM". Text that does not match the input pattern returns "".
 */
fun changeDateFormateAtSuprise(inputdate: String): String {
    var time = ""
    val dfOld = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val dfNew = SimpleDateFormat("HH:mm a")
    var rectifiedDate: Date? = null
    try {
        rectifiedDate = dfOld.parse(inputdate)
        return dfNew.format(rectifiedDate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return time
}


fun setBackgroundRoundCorner(color: String): Drawable {
    // Unlike the two-argument overload, the radius here is fixed at 15 px for every corner.
    val roundRadius = 15F
    val radiusArray = floatArrayOf(roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius)
    val shape = RoundRectShape(radiusArray, null, null)
    val drawable = ShapeDrawable(shape)
    drawable.paint.color = Color.parseColor(color)
    drawable.paint.strokeWidth = 2f
    return drawable
}

/**
 * size is the corner radius. STROKE paints only the outline, 5 px wide, in the given colour, so
 * the interior stays transparent.
 */
fun setEmptyRoundCorner(colorString: String, size: Int): Drawable? {
    val mRadius = size.toFloat()
    val mRadii = floatArrayOf(mRadius, mRadius, mRadius,
            mRadius, mRadius, mRadius, mRadius, mRadius)
    val shape = RoundRectShape(mRadii, null, null)
    val shapeDrawable = ShapeDrawable(shape)
    shapeDrawable.paint.color = Color.parseColor(colorString)
    shapeDrawable.paint.style = Paint.Style.STROKE // could be FILL or FILL_AND_STROKE
    shapeDrawable.paint.strokeWidth = 5F // the size of the border to make it visible
    return shapeDrawable
}

/**
 * Describes how long before StartDate the moment EndDate was ("3 Days ago", "Just now").
 * Returns an empty string when either date is missing or EndDate lies after StartDate.
 */
fun getAnnouceTime(StartDate: String?, EndDate: String?): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val startDate = Calendar.getInstance()
    val endDate = Calendar.getInstance()
    var result = ""
    if (StartDate != null && EndDate != null) {
        if (StartDate != "" && EndDate != "") {
            // On a ParseException the affected Calendar keeps the moment it was created, so the
            // difference is then measured against the current time.
            try {
                startDate.time = sdf.parse(StartDate)
                endDate.time = sdf.parse(EndDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // Calendar comparison uses the instants. Equal times fall through to "Just now".
            if (startDate >= endDate) {
                // diff is whole seconds, and m, h and d are truncated totals. For example, 90,000
                // s gives m = 1500, h = 25 and d = 1.
                val diff = (startDate.timeInMillis - endDate.timeInMillis) / 1000

                val m = diff / 60
                val h = m / 60
                var d = h / 24

                if (d > 0) {
                    if (d >= 365) {
                        // The year count comes from the YEAR fields, not from d, so it counts
                        // calendar-year changes between the two instants.
                        val years = startDate.get(Calendar.YEAR) - endDate.get(Calendar.YEAR)
                        result = if (years > 1) "$years Years ago" else "$years Year ago "
                    } else if (d >= 30) {
                        var months = startDate.get(Calendar.MONTH) - endDate.get(Calendar.MONTH)
                        if (months <= 0) {
                            // With 30 days or more between them, a month difference of zero or
                            // less means a year boundary was crossed.
                            // Calendar.MONTH is zero-based, so from November (10) to February of
                            // the next year (1) this gives 1 * 12 + 1 - 10 = 3.
                            months = (startDate.get(Calendar.YEAR) - endDate.get(Calendar.YEAR)) * 12 + startDate.get(Calendar.MONTH) - endDate.get(Calendar.MONTH)
                        }
                        // At least 30 days apart within one month (the 1st and the 31st) is a month.
                        result = if (months > 1) "$months Months ago" else "1 Month ago "
                    } else {

                        // The label counts calendar days, not d. For example, 23:00 on the 10th to
                        // 01:00 on the 12th is 26 h (d = 1) but gives "2 Days ago". A negative
                        // value means a month boundary was crossed, so the truncated d is used
                        // instead.
                        var days = startDate.get(Calendar.DAY_OF_MONTH) - endDate.get(Calendar.DAY_OF_MONTH)
                        if (days < 0) {
                            days = d.toInt()
                        }
                        result = if (days > 1) "$days Days ago" else "$days Day ago "
                    }

                } else {
                    // Under one day the largest whole unit wins: hours, then minutes. Under 60
                    // seconds gives "Just now".
                    if (h > 0) {
                        result = if (h > 1) "$h Hours ago" else "$h Hour ago "
                    } else if (m > 0) {
                        result = if (m > 1) "$m Mins ago" else "$m Min ago "
                    } else {
                        result = "Just now"
                    }
                }
            } else {
                // Reached when EndDate is after StartDate. The result stays "".
                Log.v("cal", "gret")
            }
        }
    }
    return result
}

/**
 * Acts only from the rest position. It moves the view up by its own height so it leaves past its
 * top edge. slideEnter brings it back only while the offset is negative.
 */
fun View.slideExit() {
    if (translationY == 0F) animate().translationY(-height.toFloat())
}

fun View.slideEnter() {
    if (translationY < 0F) animate().translationY(0F)
}

/**
 * A null message shows nothing. The toast uses LENGTH_LONG.
 */
fun Activity.toast(message: CharSequence?) {
    if (message != null) {

        val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
        toast.show()
    }
}

fun androidx.fragment.app.Fragment.toast(message: CharSequence?) {
    // Nothing is shown while the fragment has no activity or the message is null.
    activity?.let { activity -> message?.let { Toast.makeText(activity, it, Toast.LENGTH_LONG).show() } }
}

fun Activity.toastFailed(message: CharSequence?) {
    if (message != null) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
        // The text is recoloured only when the toast exposes a view holding a TextView with id
        // android.R.id.message. Otherwise the toast shows unchanged.
        val text = toast.view?.findViewById(android.R.id.message) as TextView?
        text?.setTextColor(Color.BLUE)
        toast.show()
    }
}

fun fbLog(tag: String, message: String) {
    Log.v(tag, message)
}

fun ImageView.load(url: String?) {
    try {

        // A null or blank url shows the no_image_opbg drawable directly. The same drawable is the
        // placeholder and error image for real urls.
        if (url == null || url.trim() == "") {
            try {
                Picasso.get().load(R.drawable.no_image_opbg).into(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            var modifiedUrl = url
            // Only the first "http" in the string is rewritten, turning an "http:" scheme into
            // "https:".
            if (url.contains("http:")) {
                modifiedUrl = url.replaceFirst("http", "https")
            }
            L.m("ProfileUrl", modifiedUrl)
            // Online the https form is loaded; offline the original url is used
            if (context.isNetworkAvailable()) {
                Picasso.get().load(modifiedUrl).placeholder(R.drawable.no_image_opbg).error(R.drawable.no_image_opbg).into(this)
            } else {
                Picasso.get().load(url).placeholder(R.drawable.no_image_opbg).error(R.drawable.no_image_opbg).into(this)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Exceptions from Picasso, for example an invalid resource id, are printed rather than thrown.
 */
fun ImageView.load(resource: Int) {
    try {
        Picasso.get().load(resource).into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * attachToRoot is false: layout params come from this parent, but the caller must add the returned
 * view itself.
 */
fun ViewGroup.inflate(layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, false)

fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Focus is requested first so the soft input has a focused view to attach to.
    requestFocus()
    imm.showSoftInput(this, 0)
}

fun Activity.hideSoftKeyboard() {
    // With no focused view there is no window token to use, so nothing happens.
    if (currentFocus != null) {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
    }
}

fun androidx.fragment.app.Fragment.hideSoftKeyboard() {
    // Does nothing while the fragment is detached.
    activity?.hideSoftKeyboard()
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token, so it works whether or not this view holds focus.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Seconds from UTC, including daylight saving, at first access. For example, UTC+05:30 gives
 * 19800. Being lazy, it is computed once per process and does not follow later zone or DST
 * changes.
 */
val deviceOffset: Int by lazy {
    val timeZone = TimeZone.getDefault()
    val offset = timeZone.getOffset(Date().time)

    offset / 1000
}

/**
 * Recomputed on every read, in the device's local time zone.
 */
val deviceTimeStamp: String
    get() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return dateFormat.format(Date())
    }


fun Int.twoDigit(): String {
    // Pads single digits: 7 becomes "07", while 12 stays "12".
    return if (this < 10) "0$this" else toString()
}

fun String.isValidEmail(): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun SharedPreferences.edit(func: SharedPreferences.Editor.() -> Unit) {
    // A member function beats an extension, so this no-argument edit() is SharedPreferences' own.
    // apply() then writes the changes asynchronously after the caller's block runs.
    val editor = edit()
    editor.func()
    editor.apply()
}

/**
 * Extras go through addExtra, so unsupported value types are dropped. finish() runs after
 * startActivity, which removes the current screen from the back stack.
 */
fun Activity.gotoActivity(cls: kotlin.reflect.KClass<out Activity>, extras: Map<String, Any?>? = null, finish: Boolean = false) {
    val intent = Intent(this, cls.java)
    extras?.forEach { (key, value) -> intent.addExtra(key, value) }
    startActivity(intent)
    if (finish) {
        finish()
    }
}

fun Activity.gotoActivityClearAll(cls: kotlin.reflect.KClass<out Activity>, extras: Map<String, Any?>? = null) {
    val intent = Intent(this, cls.java)
    extras?.forEach { (key, value) -> intent.addExtra(key, value) }
    // finishAffinity closes this activity and those below it in the task with the same affinity
    // before the new one starts.
    finishAffinity()
    startActivity(intent)

}

fun Intent.addExtra(key: String, value: Any?) {
    // Null values and types not listed here, such as Short or List, are skipped without error.
    when (value) {
        is Long -> putExtra(key, value)
        is String -> putExtra(key, value)
        is Boolean -> putExtra(key, value)
        is Float -> putExtra(key, value)
        is Double -> putExtra(key, value)
        is Int -> putExtra(key, value)
        is Parcelable -> putExtra(key, value)
    }
}

/**
 * A missing key yields "" cast to T. With a reified non-String T, that cast throws
 * ClassCastException, so such callers must be sure the extra exists.
 */
inline fun <reified T> Activity.getExtra(extra: String): T {
    return if (intent.hasExtra(extra)) {
        intent.extras?.get(extra) as T
    } else {
        "" as T
    }
}

fun Context.isNetworkAvailable(): Boolean {
    try {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23, the active network counts only if it has Wi-Fi, cellular or Ethernet
        // transport. Whether the internet is actually reachable is not checked. Older versions use
        // the NetworkInfo type instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            val nwInfo = connectivityManager.activeNetworkInfo ?: return false
            when (nwInfo.type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    } catch (e: Exception) {
        // Any exception, such as a missing network-state permission, makes the result false.
        e.printStackTrace()
    }
    return false
}

fun Activity.getMs500TypeFace(): Typeface {
    // The font asset is read again on every call. A missing asset makes createFromAsset throw.
    val TypeFace: Typeface? = Typeface.createFromAsset(assets, "fonts/ms500.ttf")

    return TypeFace!!
}

/**
 * The title defaults to the app name. Exceptions from showing the dialog, for example on a closing
 * window, are printed and swallowed.
 */
fun Activity.alert(title: String = resources.getString(R.string.app_name), message: String) {
    try {
        AlertDialog.Builder(this)
                .setTitle(title).setMessage(message).setPositiveButton("Close") { dialog, which -> dialog.dismiss() }.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Activity.canMakeSound(): Boolean {
    return try {
        // True only when the global "zen_mode" setting reads 0. A missing setting or any other
        // failure gives false.
        val mode = android.provider.Settings.Global.getInt(contentResolver, "zen_mode")
        mode == 0
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

private var ringtone: Ringtone? = null

fun stopMusic() {
    // Does nothing unless a ringtone is set and currently playing.
    ringtone?.let {
        if (it.isPlaying)
            it.stop()
    }
}

fun String.print() {
    this.print("Japa108")
}

fun String.print(tag: String) {

}

fun DeviceId(): String {
    // Reads through App.APP_CONTEXT, so it works without a caller-supplied Context.
    return Settings.Secure.getString(App.APP_CONTEXT.contentResolver, Settings.Secure.ANDROID_ID)

}

/**
 * Resolved on first access. If App.prefs is null at that moment, the !! throws
 * NullPointerException. Later changes to App.prefs are not seen.
 */
val prefs: Prefs by lazy { App.prefs!! }

fun resetSessionValues() {
    // Sets every listed session field to its empty value: "", 0 or false.
    prefs.songCategory = ""
    prefs.playlistSessionId = ""
    prefs.sessionId = ""
    prefs.sessionStartTime = ""
    prefs.songDownloadedBolFlag = false
    prefs.autoCompleteConfirmationResponse = ""
    prefs.songDurationInSeconds = 0
    prefs.songName = ""
    prefs.songUrl = ""
    prefs.songImageUrl = ""
    prefs.songPlayDurationFlag = ""
    prefs.endingBellRefName = ""
    prefs.songDownloadedBolFlag = false
    prefs.sessionStartTime = ""
    prefs.songCategory = ""
    prefs.autoCompleteBolFlag = false
    prefs.hearRateEndValue = ""
    prefs.hearRateStartValue = ""
    prefs.sessionEndTime = ""
    prefs.chronoTimeWhenStopped = 0
    prefs.sessionDurationInFormatHH_MM_SS = ""
    prefs.sessionPausedDurationInSeconds = 0
    prefs.songDurationInSecondsSetManually = 0
    prefs.sessionCompletedBoolFlag = false
    prefs.totalSecondsPlayed = 0
    prefs.challengeId = ""
    prefs.emojiStartMood = ""
    prefs.emojiEndMood = ""
    prefs.isThisQuickStartSession = false
    prefs.songLoopFlag = ""
    prefs.songId = ""
}

fun dateTimeConversion(date: String): String? {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Output uses 12-hour time with day and month, so 14:05 becomes "02:05 PM" after the day and
    // month. Unparseable input is returned unchanged.
    val dateFormat2 = SimpleDateFormat("dd MMM hh:mm a")

    try {
        return dateFormat2.format(dateFormat.parse(date))
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    return date
}


fun addShare(context: Context, userId: String, sessionId: String, type: String) {
    // The POST runs on AsyncTask's background executor. The varargs userId, sessionId and type map
    // by position to UserId, SessionId and Type. Nothing is returned to the caller.
    object : AsyncTask<String, Void, Void>() {
        override fun doInBackground(vararg args: String): Void? {
            val params = HashMap<String, String>()
            params["UserId"] = args[0]
            params["SessionId"] = args[1]
            params["Type"] = args[2]
            PostHelper().performPostCall("https://api.app-backend.example/Intuition/public/v1.1/AddSharing", params, App.APP_CONTEXT)
            return null
        }

    }.execute(userId, sessionId, type)
}

fun convertDuration(duration: String): String {
    val st = StringBuffer()
    // dropLastWhile removes trailing empty parts, so "5:" counts as one part.
    val array = duration.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    if (array.size == 3) {
        // The original text of each part is kept, so "01:05:30" gives "01 hour 05 minutes 30
        // seconds". Zero hours or minutes are left out, but seconds always appear. Non-numeric
        // parts throw NumberFormatException.
        if (array[0].toInt() == 1) {
            st.append(array[0] + " hour ")
        } else if (array[0].toInt() > 1) {
            st.append(array[0] + " hours ")
        }
        if (array[1].toInt() == 1) {
            st.append(array[1] + " minute ")
        } else if (array[1].toInt() > 1) {
            st.append(array[1] + " minutes ")
        }
        st.append(array[2] + " seconds")
    } else if (array.size == 2) {
        if (array[0].toInt() == 1) {
            st.append(array[0] + " minute ")
        } else if (array[0].toInt() > 1) {
            st.append(array[0] + " minutes ")
        }
        st.append(array[1] + " seconds")
    } else {
        st.append(array[0] + " seconds")
    }

    return st.toString()
}

fun isMyServiceRunning(serviceClass: Class<*>,context: Context): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Matches by fully qualified class name against the running services that ActivityManager
    // reports.
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

fun get24HourMode(ctx: Context): Boolean {
    // Follows the user's system 12/24-hour setting.
    return android.text.format.DateFormat.is24HourFormat(ctx)
}

fun Activity.getImageUri(inImage: Bitmap): Uri? {
    val bytes = ByteArrayOutputStream()
    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
    // Null when the media store refuses the picture.
    val path: String? = MediaStore.Images.Media.insertImage(contentResolver, inImage, "Title", null)
    return path?.let { Uri.parse(it) }
}

fun BaseActivity.shareBG(view: View, title: String? = null, content: String? = null){

    // The share intent is built only after enableStoragePermission reports success through onDone.
    // A denial shows a toast instead.
    enableStoragePermission(object : BaseActivity.CallBack{
        override fun onDone() {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/jpeg"
            title?.let {
                share.putExtra(Intent.EXTRA_SUBJECT, it)
            }
            content?.let {
                share.putExtra(Intent.EXTRA_TEXT, it)
            }
            val bitmap = getBitmapFromView(view)
            // If getImageUri returns null, the stream extra is null and the chooser opens without
            // an image.
            share.putExtra(Intent.EXTRA_STREAM, getImageUri(bitmap))
            startActivity(Intent.createChooser(share, "Share via"))
        }

        override fun onCancel() {
            toastFailed("Storage Permission Denied")
        }

    })



}

fun Activity.isLocationEnabled(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        var locationMode = 0
        try {
            // A missing setting leaves locationMode at 0, which equals LOCATION_MODE_OFF, so it
            // reads as disabled.
            locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
        } catch (e: Settings.SettingNotFoundException) {
        }

        locationMode != Settings.Secure.LOCATION_MODE_OFF
    } else {
        val locationProviders = Settings.Secure.getString(contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
        // Before KitKat, location is on when any provider is listed as allowed.
        !TextUtils.isEmpty(locationProviders)
    }

}


/**
 * A null ANDROID_ID becomes "".
 */
fun Context.getAndroidID(): String = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: ""

fun String.bold(text: String): SpannableStringBuilder? {
    val nB = SpannableStringBuilder()
    if (text.trim().isNotEmpty()) {
        val cs: CharSequence = this
        // Only the first case-insensitive match is bolded. For example, "Hello
        // World".bold("world") spans 6 to 11. No match, or blank text, returns an unstyled copy.
        val start = indexOf(text, 0, true)
        val end: Int = start + text.length
        if (start < 0 || end < 0) {
            nB.append(this)//If word is not Start with in the string or nor ends.
        } else if (start >= 0 && end >= 0) {
            nB.append(cs)
            nB.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    } else {
        nB.append(this)
    }
    return nB
}

/**
 * The input is parsed in the given zone and printed in the device zone. Any failure, including a
 * bad pattern, returns "".
 */
fun String.dateFormat(from: String = "yyyy-MM-dd HH:mm:ss", to: String = "MMM dd hh:mm a", timeZone: TimeZone = TimeZone.getDefault()): String {
    return try {
        val input = SimpleDateFormat(from)
        input.timeZone = timeZone
        val output = SimpleDateFormat(to)
        output.timeZone = TimeZone.getDefault()
        output.format(input.parse(this))
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
fun String.dateFormat(to: String, timeZone: String): String {
    return try {
        val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // TimeZone.getTimeZone falls back to GMT for an unknown zone ID instead of failing.
        input.timeZone = TimeZone.getTimeZone(timeZone)
        val output = SimpleDateFormat(to)
        output.timeZone = TimeZone.getDefault()
        output.format(input.parse(this))
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Turns "H:M:S", "M:S" or "S" (dots also accepted as separators) into seconds; null gives 10.
 */
fun convertToSeconds(value: String?): Int {

    // Null gives 10. Otherwise parts are read as hours, minutes and seconds from the right:
    // "1:02:03" gives 3600 + 120 + 3 = 3723, and "2.30" becomes "2:30", giving 150. Non-numeric
    // parts throw NumberFormatException.
    if (value == null) {
        return 10
    }
    var min = 0
    var seconds = 0
    if (value.contains(".")) {

        val array = value.replace(".", ":").split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (array.size == 3) {

            min = array[1].toInt() * 60
            seconds = array[2].toInt()
            return array[0].toInt() * 60 * 60 + min + seconds

        } else if (array.size == 2) {

            min = array[0].toInt() * 60
            seconds = array[1].toInt()
            return min + seconds
        } else {
            return array[0].toInt()
        }
    } else {
        val array = value.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (array.size == 3) {

            min = array[1].toInt() * 60
            seconds = array[2].toInt()
            return array[0].toInt() * 60 * 60 + min + seconds

        } else if (array.size == 2) {

            min = array[0].toInt() * 60
            seconds = array[1].toInt()
            return min + seconds
        } else {
            return array[0].toInt()
        }
    }

}

fun storeSession(alist: HashMap<String, String?>) {
    val jsonInput = JSONArray()
    // In org.json, putting a null value removes the key, so map entries that are missing or null
    // leave no field in the stored object.
    val entry = JSONObject()
    entry.put("StartTime", alist["StartTime"])
    entry.put("EndTime", alist["EndTime"])
    entry.put("StartHeartRate", alist["StartHeartRate"])
    entry.put("EndHeartRate", alist["EndHeartRate"])
    entry.put("StartMood", alist["StartMood"])
    entry.put("EndMood", alist["EndMood"])
    entry.put("Duration", alist["Duration"])
    entry.put("MusicId", alist["MusicId"])
    entry.put("Notes", alist["Notes"])
    entry.put("Location", alist["Location"])
    entry.put("Latitude", alist["Latitude"])
    entry.put("Longitude", alist["Longitude"])
    entry.put("MusicType", alist["MusicType"])
    entry.put("SessionId", alist["SessionId"])
    entry.put("MusicCategory", alist["MusicCategory"])

    var mSessionStore = prefs.SessionBulkStore

    // Each call appends one entry to the JSON array kept in prefs.SessionBulkStore. A stored value
    // that is not a JSON array makes JSONArray() throw JSONException.
    if (mSessionStore.isEmpty()) {
        jsonInput.put(entry)
        L.m("off",":// offline JsonInput new  $jsonInput")
        prefs.SessionBulkStore = jsonInput.toString()
    } else {
        var jsonObject = JSONArray(mSessionStore)
        jsonObject.put(entry)
        L.m("off",":// offline JsonInput exist $jsonObject")
        prefs.SessionBulkStore = jsonObject.toString()
        L.m("off","JsonInput " +prefs.SessionBulkStore)
    }
}

/**
 * Appends one entry to the array stored in prefs.downloadedSongDetails and writes the array back.
 * Nothing is de-duplicated, so the same Id can appear twice. Stored text that is not a JSON array
 * makes JSONArray throw JSONException to the caller. Null map values leave their key out.
 */
@Throws(JSONException::class)
fun setDownloadedSongDetails(map: HashMap<String, String>) {
    val previous = prefs.downloadedSongDetails
    L.print(":// setDownloadedSongDetails $previous")
    val jsonInput = if (previous.isNotEmpty()) JSONArray(prefs.downloadedSongDetails) else JSONArray()
    val entry = JSONObject()
    entry.put("Id", map["Id"])
    entry.put("Duration", map["Duration"])
    entry.put("Price", map["Price"])
    entry.put("Image", map["Image"])
    entry.put("LoopFlag", map["LoopFlag"])
    entry.put("MusicCategory", map["MusicCategory"])
    entry.put("AndroidUrl", map["AndroidUrl"])
    entry.put("Name", map["Name"])
    entry.put("DurationExceptionFlag", map["DurationExceptionFlag"])
    jsonInput.put(entry)

    prefs.downloadedSongDetails = jsonInput.toString()
}

fun getEndingBellString(songRefName: String): String {

    // Matching is exact and case-sensitive. Any unlisted ref name gives the same result as "aar".
    if (songRefName == "aar") {
        return "Aarav"
    } else if (songRefName == "gan") {
        return "Gandharv"
    } else if (songRefName == "ill") {
        return "Illumina"
    } else if (songRefName == "loka") {
        return "Loka Samastha"
    } else if (songRefName == "min") {
        return "Mingun"
    } else if (songRefName == "v1") {
        return "Sri sris voice 1"
    } else if (songRefName == "v2") {
        return "Sri sris voice 2"
    } else if(songRefName == "res"){
        return "Resona"
    }
    return "Aarav"
}
