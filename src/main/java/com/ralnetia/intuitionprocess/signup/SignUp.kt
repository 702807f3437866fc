/*
 * Runs the sign-up screen: it checks the form, optionally takes a profile photo, and registers the
 * user with the backend, storing the returned identity in prefs before opening MainActivity. A
 * profile photo comes from the camera or the gallery and is written into photoFile. It then goes
 * through CropImage, and the cropped result is decoded into thePic. When thePic is set, the tap on
 * login sends a multipart upload through ProfilePicUploadTask; otherwise it sends a form post
 * through UserRegisterationTask. An intent extra "from_class" of "signup_orlogin" switches the
 * screen to an e-mail-only mode, which calls checkFbTask through Retrofit instead.
 */
package com.ralnetia.intuitionprocess.signup

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.ralnetia.intuitionprocess.MainActivity
import com.ralnetia.intuitionprocess.R
import com.ralnetia.intuitionprocess.base.BaseActivity
import com.ralnetia.intuitionprocess.crop.CropImage
import com.ralnetia.intuitionprocess.utility.CircularImageView
import com.ralnetia.intuitionprocess.utility.CustomTypefaceSpan
import com.ralnetia.intuitionprocess.utility.GetRetrofit
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.Models
import com.ralnetia.intuitionprocess.utility.PostHelper
import com.ralnetia.intuitionprocess.utility.ProgressHUD
import com.ralnetia.intuitionprocess.utility.isNetworkAvailable
import com.ralnetia.intuitionprocess.utility.prefs
import com.ralnetia.intuitionprocess.utility.print
import com.ralnetia.intuitionprocess.utility.toastFailed

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.ByteArrayBody
import org.apache.http.entity.mime.content.StringBody
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sign up class for the signUp
 */
@Suppress("DEPRECATION")
class SignUp : BaseActivity() {
    /**
     * Tapping this view submits the form; in e-mail-only mode its text becomes "Submit".
     */
    var login: TextView? = null
    var privacy: TextView? = null
    var user_name_input: EditText? = null
    var user_email_input: EditText? = null
    var password_input: EditText? = null
    var confirmpass: EditText? = null
    var mUserBitmap: Bitmap? = null
    var img_profilepic: CircularImageView? = null
    private var dialog: AlertDialog? = null
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the camera,
     * crop and gallery results apart, so each value must differ from the others.
     */
    val CAMERA_CAPTURE = 1
    val PIC_CROP = 2
    val PICK_FROM_GALLERY = 3
    private var picUri: Uri? = null
    /**
     * Target file for the photo, created again each time the chooser opens: the camera writes into
     * it, and the gallery branch copies into it.
     */
    var photoFile: File? = null
    val PHOTO_FILE_NAME = "SattvaImage.png"
    val PHOTO_DIR = "Sattva/Signup"
    var s_name: String? = null
    var s_email: String? = null
    var mUserRegPref: SharedPreferences? = null

    /**
     * Cropped profile picture; it is set only after a crop succeeds, and a non-null value makes
     * the login tap use the multipart upload task.
     */
    var thePic:Bitmap? = null

    /**
     * Set from photoFile in openImageChooser and passed to CropImage as "image-path", so the crop
     * reads whichever source last filled photoFile.
     */
    private var path:String? = null                         // path to image in SDCard
    /**
     * Starts empty; a "from_class" extra equal to "signup_orlogin" (case ignored) turns on the
     * e-mail-only mode used by the login click handler.
     */
    var fromClass:String? = ""
    var txtEmailNotifDes: TextView? = null
    var rlSignupHeadingLayer: RelativeLayout? = null
    var txtSignupTitle: TextView? = null

    companion object {
        /**
         * Request code sent with the permission request made by the camera button on newer API
         * levels.
         */
        const val REQUEST_WRITE_EXTERNAL_STORAGE = 3021

        /**
         * Text is not null and matches email pattern
         */
        fun isValidEmail(target: CharSequence?): Boolean {
            return if (target == null) false else Patterns.EMAIL_ADDRESS.matcher(target)
                    .matches()
        }
        @Throws(IOException::class)
        fun copyStream(input: InputStream?, output: OutputStream) {
            val buffer = ByteArray(1024)  // Adjust if you want

            var bytesRead: Int
            bytesRead = input!!.read(buffer)
            while (bytesRead != -1) {
                output.write(buffer, 0, bytesRead)
                bytesRead = input.read(buffer)
            }
        }
        /**
         * Decodes the whole bitmap rather than only its bounds, in RGB_565 at two bytes per pixel
         * with no alpha: an 800x600 crop takes 960,000 bytes instead of 1,920,000 in ARGB_8888.
         * The alpha channel is not needed, because the upload compresses the picture to JPEG.
         */
        private fun provideCompressionBitmapFactoryOptions(): BitmapFactory.Options {
            val bitmapFactoryOptions = BitmapFactory.Options()
            bitmapFactoryOptions.inJustDecodeBounds = false
            bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565

            return bitmapFactoryOptions
        }

    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup, such as a failed non-null view cast, is only printed, so the
        // screen can come up with listeners missing.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.signup)

            // Casts to a nullable type tolerate a missing view, but login, txtSignupTitle and
            // txtEmailNotifDes use non-null casts and throw instead.
            privacy = findViewById<View>(R.id.privacy) as TextView?
            user_name_input = findViewById<View>(R.id.name) as EditText?
            user_email_input = findViewById<View>(R.id.email) as EditText?
            password_input = findViewById<View>(R.id.pass) as EditText?
            img_profilepic = findViewById<View>(R.id.img_profilepic) as CircularImageView?
            confirmpass = findViewById<View>(R.id.confirmpass) as EditText?
            rlSignupHeadingLayer = findViewById<View>(R.id.rlSignupHeadingLayer) as RelativeLayout?
            login = findViewById<View>(R.id.login) as TextView
            txtSignupTitle = findViewById<View>(R.id.txtSignupTitle) as TextView
            txtEmailNotifDes = findViewById<View>(R.id.txtEmailNotifDes) as TextView
            // This font is applied only to the two link ranges of the consent sentence below.
            val lato = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf")


            // Code to change color of text of privacy policy and terms of service
            val ss = SpannableString("By creating a account, you are agreeing to our Terms and Privacy Policy.")



            // Opens the terms page through ACTION_VIEW; updateDrawState keeps the underline and
            // forces black, replacing the default link colour.
            val clickableSpan1 = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example/terms"))
                    startActivity(i)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = Color.BLACK
                }
            }
            // Same as the first span, but opens the privacy policy page.
            val clickableSpan2 = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/privacy-policy"))
                    startActivity(i)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = Color.BLACK
                }
            }

            // Offsets are fixed character positions in ss, with the end exclusive, so any change
            // to the sentence's wording moves the links and the font ranges with it.
            ss.setSpan(clickableSpan1, 46, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(clickableSpan2, 56, 72, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The span flags only govern text inserted at a span's edge; a SpannableString's text
            // cannot change, so the EXCLUSIVE_INCLUSIVE and INCLUSIVE_INCLUSIVE choices make no
            // visible difference here.
            ss.setSpan(CustomTypefaceSpan("", lato), 46, 52, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

            ss.setSpan(CustomTypefaceSpan("", lato), 56, 72, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


            privacy?.text = ss
            // Without LinkMovementMethod the ClickableSpans get no taps; the transparent highlight
            // removes the coloured box drawn while a link is pressed.
            privacy?.movementMethod = LinkMovementMethod.getInstance()
            privacy?.highlightColor = Color.TRANSPARENT

            // Prefills name and e-mail when the caller passes them as extras; the user can still
            // edit both.
            if (intent.getStringExtra("Name") != null && user_name_input != null) {
                user_name_input!!.setText(intent.getStringExtra("Name"))
            }
            if (intent.getStringExtra("Email") != null && user_email_input != null) {
                user_email_input!!.setText(intent.getStringExtra("Email"))
            }
            try{
                if(intent.hasExtra("from_class")){
                    fromClass = intent.getStringExtra("from_class")
                    // E-mail-only mode hides the name, picture and password fields, so the user
                    // can fill only the e-mail; the click handler's first branch then sends just
                    // that e-mail.
                    if(fromClass!=null && fromClass!!.equals("signup_orlogin", true)){
                        user_name_input?.visibility = View.GONE
                        img_profilepic?.visibility = View.GONE
                        password_input?.visibility = View.GONE
                        confirmpass?.visibility = View.GONE
                        txtEmailNotifDes!!.visibility = View.VISIBLE
                        txtSignupTitle!!.visibility = View.INVISIBLE
                        privacy?.visibility = View.INVISIBLE
                        login!!.text = "Submit"
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }

            L.print(":// before signup")
            login!!.setOnClickListener {
                L.print(":// login clicked")
                // In e-mail-only mode with an invalid e-mail, this branch fails and the name check
                // is skipped by its own mode test, so the e-mail branch shows its toast. Missing
                // prefs values fall back to empty strings.
                if (fromClass.equals("signup_orlogin", true) && isValidEmail(user_email_input?.text.toString().trim { it <= ' ' })) {
                    // Facebook e-mail step: the name and password fields are hidden, only the e-mail is sent.
                    checkFbTask(prefs.FBSNId ?: "", prefs.FBAccessToken ?: "", user_email_input?.text.toString().trim { it <= ' ' })
                } else if (!fromClass.equals("signup_orlogin", true) && user_name_input?.text.toString().trim { it <= ' ' }.isEmpty()) {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.str_enter_name),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (!isValidEmail(user_email_input?.text.toString().trim { it <= ' ' })) {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.str_valid_email),
                        Toast.LENGTH_LONG
                    ).show()

                } else if (password_input?.text.toString().trim { it <= ' ' }.isEmpty()) {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.str_enter_password),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (confirmpass?.text.toString().trim { it <= ' ' }.isEmpty()) {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.str_enter_confirm_password),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (password_input?.text.toString().trim { it <= ' ' } != confirmpass?.text.toString()
                        .trim { it <= ' ' }
                ) {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.str_not_match_password),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // The connectivity check runs before any task starts; firstTimeScreen is
                    // cleared here, before the server reply is known.
                    if (applicationContext.isNetworkAvailable()) {
                        prefs.firstTimeScreen = false
                        L.m("res", "thepic" + thePic)
                        // The three arguments go in the order name, e-mail, password, which both
                        // tasks read as params[0], params[1] and params[2].
                        if (thePic != null) {
                            val registrationTask = ProfilePicUploadTask()
                            registrationTask.execute(
                                user_name_input?.text.toString(),
                                user_email_input?.text.toString(),
                                password_input?.text.toString()
                            )
                        } else {
                            val registrationTask = UserRegisterationTask()
                            registrationTask.execute(
                                user_name_input?.text.toString(),
                                user_email_input?.text.toString(),
                                password_input?.text.toString()
                            )
                        }
                    } else {
                        toastFailed(resources.getString(R.string.noconnection))
                    }
                }
            }

            // From API 33 the chooser opens at once; below that it opens only when
            // enableStoragePermission calls onDone, and a cancel leaves the screen unchanged.
            img_profilepic?.setOnClickListener {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    openImageChooser()
                }else{
                    enableStoragePermission(object : BaseActivity.CallBack {
                        override fun onDone() {
                            openImageChooser()
                        }

                        override fun onCancel() {
                        }
                    })
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the e-mail to prefs before the request, shows the HUD and queues checkFB; Retrofit on
     * Android delivers both callbacks on the main thread. On success "Y" the user id, name and
     * phrase token go to prefs, and only a new user (newUserFlag "Y") is moved on to MainActivity.
     */
    private fun checkFbTask(user_id: String, token: String, username: String) {
        val networkAvailable = isNetworkAvailable()
        L.m("res", "Network $networkAvailable")
        prefs.emailId = username
        if (isNetworkAvailable()) {
            ProgressHUD.show(this)

            val loginCall = GetRetrofit.api()!!.checkFB(user_id, token, username)
            loginCall.enqueue(object : Callback<Models.FBCheck?> {
                override fun onResponse(call: Call<Models.FBCheck?>, response: Response<Models.FBCheck?>) {
                    ProgressHUD.hide()
                    L.m("res", ":// fb signup response " + response.isSuccessful)
                    // A non-2xx status only hides the HUD; no message is shown and the user stays
                    // on this screen.
                    if (response.isSuccessful) {
                        L.m("res", ":// fb signup response1 " + response.body())
                        val loginResponse = response.body()!!
                        if (loginResponse.response.success == "Y") {
                            L.print(":// fb getuserid " + loginResponse.response.details.userId)
                            prefs.userToken = loginResponse.response.details.userId
                            prefs.userFirstName = loginResponse.response.details.name
                            prefs.phraseToken = loginResponse.response.details.phraseToken
                            L.m("res", "action " + loginResponse.response.details.newUserFlag)
                            // For an existing user the code only logs, so the screen stays open.
                            if (loginResponse.response.details.newUserFlag == "Y") {
                                L.print(":// fb logedin new user")
                                val intent =
                                    Intent(applicationContext, MainActivity::class.java)
                                // CLEAR_TASK together with NEW_TASK empties the current task, so
                                // MainActivity becomes its root and Back cannot return here.
                                intent.addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                                intent.addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                                finish()
                            } else {
                                L.print(":// already registerd user")
                            }
                        } else {
                            L.print(":// fb login failure")
                            Toast.makeText(
                                this@SignUp,
                                loginResponse.response.reason,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }

                // Covers a transport or conversion failure: the HUD is hidden and the
                // no-connection toast appears.
                override fun onFailure(call: Call<Models.FBCheck?>, t: Throwable) {
                    ProgressHUD.hide()
                    L.m("res", "OnFailure " + t.message)
                    Toast.makeText(
                        this@SignUp,
                        resources.getString(R.string.noconnection),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        } else {
            Toast.makeText(this, resources.getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
        }
    }

    @Throws(IOException::class)
    fun createImageFileWith(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pics")
        storageDir.mkdirs()
        val imageFileName = "JPEG_" + timeStamp
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }
    /**
     * Shows a full-width, title-less dialog with camera, gallery and cancel buttons. Each opening
     * first creates a fresh photoFile and path, which both sources and the crop step rely on.
     */
    fun openImageChooser(){

        val dialog = Dialog(this, R.style.PauseDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.image_selection_layout)

        // These attribute changes are made before show, so they take effect when the dialog first
        // lays out.
        dialog.getWindow()!!.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.getWindow()!!.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val camera_btn = dialog.findViewById<View>(R.id.camera_btn) as Button
        val gallery_btn = dialog.findViewById<View>(R.id.gallery_btn) as Button
        val cancel_btn = dialog.findViewById<View>(R.id.cancel_btn) as Button

        // If creating the file fails, photoFile and path keep their earlier values, or stay null
        // the first time the dialog opens.
        try {
            photoFile = createImageFileWith()
            path = photoFile!!.getAbsolutePath()

            L.m("res", "Path  " + path!!)
        } catch (e: Exception) {
            L.m("res", "Path error  " + e.message)
            e.printStackTrace()
        }
        camera_btn.setOnClickListener {
            dialog.dismiss()
            // On API 33 and above this asks for the permissions only when both storage write and
            // camera are denied, then returns, so the user must tap the camera again after
            // granting.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if (ContextCompat.checkSelfPermission(this@SignUp,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this@SignUp,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
                    ActivityCompat.requestPermissions(this@SignUp,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                        REQUEST_WRITE_EXTERNAL_STORAGE)
                    return@setOnClickListener
                }
            }
            // The camera opens only from onDone; cancelling the camera permission does nothing.
            enableCameraPermission(object : BaseActivity.CallBack {
                @SuppressLint("QueryPermissionsNeeded")
                override fun onDone() {
                    try {
                        //use standard intent to capture an image
                        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        var photoUri: Uri? = null
                        try {
                            // getUriForFile throws IllegalArgumentException for a file outside the
                            // provider's configured paths; a null photoFile also throws here. In
                            // either case photoUri stays null, and the intent carries a null
                            // EXTRA_OUTPUT.
                            photoUri = FileProvider.getUriForFile(
                                this@SignUp, getString(R.string.file_provider_authority),
                                photoFile!!
                            )
                            System.out.println(":// camera launched exception-0 ")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            ex.printStackTrace()
                            println(":// camera exception " + Unit)
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        // On Lollipop and below, an extra alone does not grant URI access to the
                        // camera app, so the ClipData plus write flag let it write to the content
                        // URI.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            cameraIntent.clipData = ClipData.newRawUri("", photoUri)
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        }
                        // The photo lands in photoFile, and the result intent may be null, so the
                        // CAMERA_CAPTURE branch below does not read data.
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE)
                        System.out.println(":// camera launched exception-1 ")
                    } catch (anfe: Exception) {
                        anfe.printStackTrace()
                    }
                }

                override fun onCancel() {
                }
            })

        }
        gallery_btn.setOnClickListener {
            dialog.dismiss()
            val captureIntent = Intent(Intent.ACTION_PICK)
            captureIntent.type = "image/*"
            startActivityForResult(captureIntent, PICK_FROM_GALLERY)
        }
        cancel_btn.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }


    private fun postSigup() {
        startActivity(Intent(applicationContext, MainActivity::class.java))
        finish()
    }

    /**
     * Routes the camera and gallery results into the crop step, and the crop result into thePic. A
     * cancelled result is only logged, so any earlier picture is kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            L.print(":// result ok requestCode " + requestCode)
            L.print(":// result ok resultCode " + resultCode)

            if (requestCode == CAMERA_CAPTURE) {
                try {
                    L.print(":// camera pic loaded ")
                    startCropImage()
                } catch (anfe: Exception) {
                    anfe.printStackTrace()
                }
            } else if (requestCode == PIC_CROP) {
                // CropImage returns the saved file under the same "image-path" key that
                // startCropImage sends; a missing path leaves thePic unchanged.
                val imagePath = data!!.getStringExtra("image-path")

                L.m("res", ":// image path $imagePath")
                if (imagePath == null) {
                    return
                }
                // decodeFile returns null for an unreadable file, which leaves thePic null, so
                // registration then goes through the post without a photo.
                thePic = BitmapFactory.decodeFile(imagePath, provideCompressionBitmapFactoryOptions())
                img_profilepic!!.setImageBitmap(thePic)
            } else if (requestCode == PICK_FROM_GALLERY) {

                try {
                    // The gallery Uri is copied into photoFile first, so the crop can read it from
                    // path like a camera shot.
                    processGalleryFile(data!!.data!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            L.print(":// result not ok requestCode " + requestCode)
            L.print(":// result not ok resultCode " + resultCode)
        }
    }

    /**
     * Joins the lines without their line breaks, which JSON parsing tolerates. On an IOException
     * it returns whatever was read so far, and the reader is closed in either case.
     */
    private fun readStream(`is`: InputStream): String {
        val sb = StringBuilder()
        var r: BufferedReader? = null
        try {
            r = BufferedReader(InputStreamReader(`is`))
            var line: String?
            while ((r.readLine().also { line = it }) != null) {
                sb.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (r != null) {
                try {
                    r.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return sb.toString()
    }

    /**
     * Both streams close through use even when copying fails; any exception is printed, and the
     * crop is not started.
     */
    private fun processGalleryFile(imageUri: Uri) {
        try{
            contentResolver.openInputStream(imageUri)!!.use { imageIn ->
                FileOutputStream(photoFile).use { os -> copyStream(imageIn, os) }
            }
            startCropImage()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Sends the file at path to CropImage with scaling on and a 40:30 (4:3) aspect ratio; the
     * result comes back under PIC_CROP.
     */
    private fun startCropImage(){
        val intent = Intent(this, CropImage::class.java)
        intent.putExtra("image-path", path)
        intent.putExtra("scale", true)
        intent.putExtra("aspectX", 40)
        intent.putExtra("aspectY", 30)
        startActivityForResult(intent, PIC_CROP)
    }
    /**
     * Back leaves for SignUpOrLogin and closes this screen instead of returning to the previous
     * one.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, SignUpOrLogin::class.java))
        finish()
    }


    // upload profile picture
    @Suppress("DEPRECATION")
    inner class ProfilePicUploadTask : AsyncTask<String, Void, String>(), DialogInterface.OnCancelListener {
        /**
         * Posts the cropped picture and the form fields as multipart data on a background thread,
         * and parses the reply on the UI thread. The HUD shown here is hidden in onPostExecute or
         * onCancel.
         */
        override fun onPreExecute() {
            ProgressHUD.show(this@SignUp)
        }

        /**
         * Returns the reply body only for HTTP 200; any exception or other status returns null,
         * which onPostExecute treats as no connection.
         */
        override fun doInBackground(vararg params: String): String? {
            try {
                val bos = ByteArrayOutputStream()
                // JPEG quality 60 trades detail for a smaller request; thePic must be set before
                // execute, since the non-null assertion throws otherwise.
                thePic!!.compress(Bitmap.CompressFormat.JPEG, 60, bos)
                val photoData = bos.toByteArray()
                val url = URL(PostHelper.backendUrl("https://api.app-backend.example/Intuition/public/v1.1/user/userregister"))
                val httpUrlConnection = url.openConnection() as HttpURLConnection
                httpUrlConnection.readTimeout = 10000
                httpUrlConnection.connectTimeout = 15000
                httpUrlConnection.requestMethod = "POST"
                httpUrlConnection.useCaches = false
                httpUrlConnection.doInput = true
                httpUrlConnection.doOutput = true
                // The second argument is the filename the server receives for the Photo part.
                val bab = ByteArrayBody(photoData, "profile_picture_jpg")

                val multipartEntity =
                    MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE)

                // Part names must match the server's fields; params follow the execute order of
                // name, e-mail, password.
                multipartEntity.addPart("Photo", bab)
                multipartEntity.addPart("Email", StringBody(params[1]))
                multipartEntity.addPart("Name", StringBody(params[0]))
                multipartEntity.addPart("Password", StringBody(params[2]))

                httpUrlConnection.setRequestProperty("Connection", "Keep-Alive")
                // The length and the multipart Content-Type, including its boundary, come from the
                // entity itself, so the server can split the parts.
                httpUrlConnection.addRequestProperty(
                    "Content-length",
                    "" + multipartEntity.contentLength
                )
                httpUrlConnection.addRequestProperty(
                    multipartEntity.contentType.name,
                    multipartEntity.contentType.value
                )
                val os = httpUrlConnection.outputStream
                multipartEntity.writeTo(httpUrlConnection.outputStream)
                os.close()
                httpUrlConnection.connect()

                // Responses other than 200 fall through to the null return, even when they carry a
                // body.
                if (httpUrlConnection.responseCode == HttpURLConnection.HTTP_OK) return readStream(httpUrlConnection.inputStream)
            } catch (e: Exception) {
                Log.v("res", "error upload " + e.message)
            }
            return null
        }

        override fun onPostExecute(s: String?) {
            ProgressHUD.hide()
            try {
                L.print(":// login res $s")

                // A null result (a failed post or a status other than 200) stays on this screen
                // with the no-connection message.
                if (s == null) {
                    Toast.makeText(applicationContext, resources.getString(R.string.noconnection), Toast.LENGTH_SHORT).show()
                    return
                }
                // The reply must be an object holding "response"; missing keys throw
                // JSONException, which is only printed and leaves the user here with no message.
                val jObject = JSONObject(s)
                val responseObject = jObject.getJSONObject("response")
                Log.v("res", "Photo Upload $s")
                // On "Y", the Details values for Email, UserId, Name and PhraseToken are stored in
                // prefs before MainActivity opens and this screen closes.
                if (responseObject.getString("success") == "Y") {
                    val details = responseObject.getJSONObject("Details")
                    if (details != null) {
                        L.print(":// res email " + details.getString("Email"))
                        L.print(":// res UserId " + details.getString("UserId"))
                        L.print(":// res Name " + details.getString("Name"))
                        prefs.emailId = details.getString("Email")
                        prefs.userToken = details.getString("UserId")
                        prefs.userFirstName = details.getString("Name")
                        prefs.phraseToken = details.getString("PhraseToken")
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    // On any other success value, the server's Reason text is shown as a toast and
                    // the form stays filled.
                    val responseString = responseObject.getString("Reason")
                    L.m("Response ", responseString)
                    Toast.makeText(applicationContext, responseString, Toast.LENGTH_SHORT).show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * As a DialogInterface cancel listener, this only hides the HUD; the running request is
         * not stopped.
         */
        override fun onCancel(dialogInterface: DialogInterface) {
            ProgressHUD.hide()
        }
    }


    /**
     * Async task for registration
     */
    inner class UserRegisterationTask : AsyncTask<String?, Void?, Boolean>() {
        /**
         * Carries the raw reply from the background thread to onPostExecute, which reads this
         * field rather than the Boolean result.
         */
        var regResponse: String? = null
        override fun onPreExecute() {
            ProgressHUD.show(this@SignUp)
        }

        /**
         * Sends name, e-mail and password as a form post through PostHelper. It returns false only
         * when building or sending throws, which leaves regResponse null.
         */
        override fun doInBackground(vararg params: String?): Boolean {
            try {
                val httpParams: HashMap<String, String> = HashMap<String, String>()
                httpParams.put("Name", params[0]!!)
                httpParams.put("Email", params[1]!!)
                httpParams.put("Password", params[2]!!)
                val url = "https://api.app-backend.example/Intuition/public/v1.1/user/userregister"
                val postHelper = PostHelper()
                regResponse = postHelper.performPostCall(url, httpParams, applicationContext)
                Log.v("res", "regResponse $regResponse")
            } catch (e1: Exception) {
                e1.printStackTrace()
                Log.v("res", "Reg Error  " + e1.message)
                return false
            }
            return true
        }

        override fun onPostExecute(result: Boolean) {
            ProgressHUD.hide()
            try {
                // A post that threw left no reply; it is read as an unreadable one.
                val jObject = JSONObject(regResponse ?: "")
                val responseJSON = jObject.getJSONObject("response")
                // Same handling as the upload reply: on "Y" the Details values go to prefs and
                // MainActivity opens; otherwise Reason is shown.
                if (responseJSON.getString("success") == "Y") {
                    val details = responseJSON.getJSONObject("Details")
                    if (details != null) {
                        L.print(":// res email - " + details.getString("Email"))
                        L.print(":// res UserId - " + details.getString("UserId"))
                        L.print(":// res Name - " + details.getString("Name"))
                        prefs.emailId = details.getString("Email")
                        prefs.userToken = details.getString("UserId")
                        prefs.userFirstName = details.getString("Name")
                        prefs.phraseToken = details.getString("PhraseToken")
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    val responseString = responseJSON.getString("Reason")
                    L.m("Response ", responseString)
                    Toast.makeText(applicationContext, responseString, Toast.LENGTH_SHORT).show()
                }
            } catch (e: JSONException) {
                // A reply that is not valid JSON ends here: the error is only printed, the HUD is
                // already hidden, and the user sees no message.
                print(e.message!!)
            }
        }
    }

}
