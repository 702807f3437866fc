package com.ralnetia.intuitionprocess.downloads

import android.app.IntentService
import android.content.Intent
import com.ralnetia.intuitionprocess.App
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.setDownloadedSongDetails
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Downloads the song at FILE_URL to DOWNLOAD_PATH/FILE_NAME, encrypted with the companion's key,
 * IV and transformation (BackGroundServiceForExoPlayer decrypts with the same values through
 * EncryptedFileDataSourceFactory), then records song_details with setDownloadedSongDetails.
 * App.DOWNLOADING_IN_PROGRESS stays true while a download runs; a failed download leaves no file.
 */
class DownloadIntentService : IntentService("DownloadIntentService") {

    companion object {
        val KEY: ByteArray = "IntuitionSongKey".toByteArray(Charsets.US_ASCII)
        val IV: ByteArray = "IntuitionSongIV0".toByteArray(Charsets.US_ASCII)
        val AES_ALGORITHM = "AES"
        // CTR lets a reader start decrypting at any byte, so the player can seek in the file.
        val AES_TRANSFORMATION = "AES/CTR/NoPadding"
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return
        App.DOWNLOADING_IN_PROGRESS = true
        val file = File(intent.getStringExtra("DOWNLOAD_PATH"), intent.getStringExtra("FILE_NAME")!!)
        try {
            file.parentFile?.mkdirs()
            val cipher = Cipher.getInstance(AES_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY, AES_ALGORITHM), IvParameterSpec(IV))
            val connection = URL(intent.getStringExtra("FILE_URL")).openConnection()
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            if (connection is HttpURLConnection && connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw java.io.IOException("HTTP " + connection.responseCode)
            }
            connection.getInputStream().use { input ->
                CipherOutputStream(FileOutputStream(file), cipher).use { output -> input.copyTo(output) }
            }
            @Suppress("UNCHECKED_CAST")
            setDownloadedSongDetails(intent.getSerializableExtra("song_details") as HashMap<String, String>)
            L.m("dow", "download completed " + file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
        } finally {
            App.DOWNLOADING_IN_PROGRESS = false
        }
    }
}
