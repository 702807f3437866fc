/*
 * Gson maps the HomeScreen list and the success string of a JSON reply.
 */
package com.ralnetia.intuitionprocess.pojo

import com.google.gson.annotations.SerializedName

data class Response(@SerializedName("HomeScreen")
                    val homeScreen: List<HomeScreen>,
                    @SerializedName("success")
                    val success: String)
