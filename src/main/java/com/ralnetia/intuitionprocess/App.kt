/*
 * Sets up process-wide state when the application starts and watches connectivity changes.
 * onCreate stores the application context and a Prefs instance in companion fields that other code
 * reads, then registers networkChangeReceiver for connectivity broadcasts. The receiver keeps a
 * "Y"/"N" flag in its own SharedPreferences file, so it starts ForeGroundTimeLineStorageService
 * only on the first connected broadcast after a disconnected one.
 */
package com.ralnetia.intuitionprocess

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import com.ralnetia.intuitionprocess.services.ForeGroundTimeLineStorageService
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.Prefs
import com.ralnetia.intuitionprocess.utility.isNetworkAvailable

class App : Application(){

   companion object {
      val HEAP_ANALYTICS_PRODUCTION_ID: String = "YOUR_HEAP_PRODUCTION_APP_ID"
      val HEAP_ANALYTICS_DEVELOPMENT_ID: String = "YOUR_HEAP_DEVELOPMENT_APP_ID"
      /**
       * Null until onCreate runs, and set there once per process.
       */
      var prefs: Prefs? = null
      var DOWNLOADING_IN_PROGRESS = false
      /**
       * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
       */
      lateinit var APP_CONTEXT: Context
   }

   override fun onCreate() {
      try {
         super.onCreate()
         // Must come first, because the Prefs constructor on the next line takes this context.
         APP_CONTEXT = applicationContext
         prefs = Prefs(APP_CONTEXT)
         // The receiver is registered on the Application, so it stays active for the life of the
         // process.
         registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
      }catch (e: Exception) {
         e.printStackTrace()
      }
   }

   // Restarts the timeline storage service when the network comes back after being lost.
   internal var networkChangeReceiver: BroadcastReceiver = object :BroadcastReceiver(){
      // In-memory copy of the flag; the stored value is read again on every connected broadcast,
      // so the state survives a process restart.
      internal var previousconnectState: String? = "Y"
      lateinit var used_onlyforthisclass: SharedPreferences
      override fun onReceive(context : Context,intent: Intent) {
         try {
            L.m("off", "Network change Listener ")
            used_onlyforthisclass = context.getSharedPreferences("UsedOnlyInThisClass_NetworkChangeReceiver", Context.MODE_PRIVATE)
            // Example: a broadcast while offline stores "N"; the next broadcast with network reads
            // "N", starts the service and stores "Y"; later connected broadcasts read "Y" and do
            // nothing.
            if(isNetworkAvailable()) {

               previousconnectState = used_onlyforthisclass.getString("previousconnectState", "Y")

               Log.i("off", "Network connected :  previousconnectState" + previousconnectState)
               if(previousconnectState.equals("N")) {
                  val timeLineStorageService = Intent(applicationContext, ForeGroundTimeLineStorageService::class.java)
                  intent.action = "ACTION_START_FOREGROUND_SERVICE"
                  // From API 26 a service started from the background must use
                  // startForegroundService.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     context.startForegroundService(timeLineStorageService)
                  } else {
                     context.startService(timeLineStorageService)
                  }
                  previousconnectState = "Y"
                  // commit writes synchronously, so the flag is on disk before onReceive returns.
                  used_onlyforthisclass.edit().putString("previousconnectState", previousconnectState).commit()
               }
            } else {
               previousconnectState = "N"
               used_onlyforthisclass.edit().putString("previousconnectState", previousconnectState).commit()

               Log.i("off", "There is no Network Connection")
            }
         }catch (e :Exception){
            e.printStackTrace()
         }
      }

   }

}
