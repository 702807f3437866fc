package com.ralnetia.intuitionprocess.pojo

import com.google.gson.annotations.SerializedName

/**
 * One dashboard card. Type is MUSIC, STATS or PDF; only a MUSIC entry has details and only a PDF
 * entry has a link.
 */
data class HomeScreen(@SerializedName("Type")
                      val type: String,
                      @SerializedName("Title")
                      val title: String,
                      @SerializedName("Link")
                      val link: String,
                      @SerializedName("Details")
                      val details: Details)

/**
 * The song of a MUSIC entry. Duration is "M:SS".
 */
data class Details(@SerializedName("MusicId")
                   val musicId: String,
                   @SerializedName("MusicName")
                   val musicName: String,
                   @SerializedName("MusicUrl")
                   val musicUrl: String,
                   @SerializedName("MusicCategory")
                   val musicCategory: String,
                   @SerializedName("Image")
                   val image: String,
                   @SerializedName("Duration")
                   val duration: String)
