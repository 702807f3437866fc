package com.ralnetia.intuitionprocess.pojo

import com.google.gson.annotations.SerializedName

/**
 * The reply of dashboard/getdashboard; Gson fills it from the JSON key "response".
 */
data class Dashboard(@SerializedName("response")
                     val response: Response)
