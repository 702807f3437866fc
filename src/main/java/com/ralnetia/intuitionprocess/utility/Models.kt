/*
 * Holds the classes that Gson fills from the JSON replies named in ApiService. Each outer class
 * has a single response field, and its nested classes follow the JSON's nesting. Keys are matched
 * through @SerializedName, so a property can be renamed but the annotation string must match the
 * backend's key exactly. Because every property has a default, each class has a no-argument
 * constructor, and a key missing from a reply leaves that default in place. The leaf types
 * TopMusicModel, FriendModel and TimeOfDayModel are shared by both stats replies.
 */
package com.ralnetia.intuitionprocess.utility

import com.google.gson.annotations.SerializedName

/**
 * Gson models of the backend's replies. Every reply is wrapped in a "response" object whose
 * "success" is "Y" or "N"; "Reason" explains an "N". Fields start out empty, so a model made with
 * its no-argument constructor can be read before any reply has filled it.
 */
class Models {

    /** A reply that carries only the outcome. */
    class CommonModel {
        /**
         * The default object keeps response non-null when a reply lacks the "response" key.
         */
        @SerializedName("response") var response = ResponseModel()

        class ResponseModel {
            @SerializedName("success") var success: String = ""
            @SerializedName("Reason") var reason: String = ""
        }
    }

    class LoginModel {
        @SerializedName("response") var response = ResponseModel()

        class ResponseModel {
            @SerializedName("success") var success: String = ""
            @SerializedName("Reason") var reason: String = ""
            // Details has a default too, so reading userId on a failed login gives "" rather than
            // a null dereference.
            @SerializedName("Details") var details = DetailsModel()

            class DetailsModel {
                @SerializedName("UserId") var userId: String = ""
                @SerializedName("Name") var name: String = ""
                @SerializedName("PhraseToken") var phraseToken: String = ""
                // Here "Reminders" is a JSON array directly. In FBCheck it is instead an object
                // that wraps a second "Reminders" array.
                @SerializedName("Reminders") var reminders = ArrayList<RemindersModel>()

                class RemindersModel {
                    @SerializedName("Id") var id: String = ""
                    @SerializedName("EnableFlag") var enableFlag: String = ""
                    @SerializedName("RepeatStatus") var repeatStatus: String = ""
                }
            }
        }
    }

    /**
     * This is the reply to checkFB. It has the same shape as LoginModel, plus NewUserFlag and
     * EmailFlag, and its reminders carry ReminderTime.
     */
    class FBCheck {
        @SerializedName("response") var response = ResponseModel()

        class ResponseModel {
            @SerializedName("success") var success: String = ""
            @SerializedName("Reason") var reason: String = ""
            @SerializedName("Details") var details = DetailsModel()

            class DetailsModel {
                @SerializedName("UserId") var userId: String = ""
                @SerializedName("Name") var name: String = ""
                @SerializedName("PhraseToken") var phraseToken: String = ""
                @SerializedName("NewUserFlag") var newUserFlag: String = ""
                @SerializedName("EmailFlag") var emailFlag: String = ""
                // This matches JSON shaped as {"Reminders":{"Reminders":[...]}}. A plain array
                // under the outer key would not fit this object type.
                @SerializedName("Reminders") var reminders = RemindersModel()

                class RemindersModel {
                    @SerializedName("Reminders") var reminders = ArrayList<RemindersSubModel>()

                    class RemindersSubModel {
                        @SerializedName("Id") var id: String = ""
                        @SerializedName("EnableFlag") var enableFlag: String = ""
                        @SerializedName("RepeatStatus") var repeatStatus: String = ""
                        @SerializedName("ReminderTime") var reminderTime: String = ""
                    }
                }
            }
        }
    }

    /**
     * The reply to CreateSessionNewAPI has no Reason field, and Gson ignores any reply key that
     * has no matching field.
     */
    class CreateSessionModel {
        @SerializedName("response") var response = ResponseModel()

        class ResponseModel {
            @SerializedName("success") var success: String = ""
            @SerializedName("SessionId") var sessionId: String = ""
        }
    }

    /** The user's own feed: one entry per session, newest first. */
    class FeedList {
        @SerializedName("response") var response = ResponseModel()

        class ResponseModel {
            @SerializedName("success") var success: String = ""
            // Entries are kept in the order the reply lists them.
            @SerializedName("Timeline") var timeline = ArrayList<TimelineModel>()

            class TimelineModel {
                @SerializedName("Id") var id: String = ""
                @SerializedName("StartDateTime") var startDateTime: String = ""
                @SerializedName("EndDateTime") var endDateTime: String = ""
                @SerializedName("Duration") var duration: String = ""
                @SerializedName("MusicId") var musicId: String = ""
                @SerializedName("MusicType") var musicType: String = ""
                @SerializedName("MusicImage") var musicImage: String = ""
                @SerializedName("FriendName") var friendName: String = ""
                @SerializedName("SentencedText") var sentencedText: String = ""
                @SerializedName("SentenceType") var sentenceType: String = ""
            }
        }
    }

    /** Overall stats with the weekly timeline, paged; Count is the number of weeks in all. */
    class MonthlyStatsModel {
        @SerializedName("response") var response = responseModel()

        class responseModel {
            @SerializedName("success") var success: String = ""
            // The default is "0" rather than "", so turning an unfilled model's count into a
            // number gives 0 instead of a NumberFormatException.
            @SerializedName("Count") var count: String = "0"
            @SerializedName("Timeline") var timeline = ArrayList<TimelineModel>()
            @SerializedName("Stats") var stats = ArrayList<StatsModel>()

            class TimelineModel {
                @SerializedName("StartDate") var startDate: String = ""
                @SerializedName("Count") var count: String = "0"
                // Unlike Count, this is typed Int, so Gson converts the value while parsing. A
                // value that is not numeric makes the whole parse fail.
                @SerializedName("IntCount") var intCount: Int = 0
                /** Set on the device from startDate. */
                var weekDate: String = ""
                // Without @SerializedName, Gson matches these by their own property names,
                // "weekDate" and "weekYear". If the reply has no such keys, they stay "" until set
                // on the device.
                var weekYear: String = ""
            }

            class StatsModel {
                @SerializedName("TotalTime") var totalTime: String = ""
                @SerializedName("TotalSessions") var totalSessions: String = ""
                @SerializedName("CurrentStreak") var currentStreak: String = ""
                @SerializedName("BestStreak") var bestStreak: String = ""
                @SerializedName("AvgStartHeartRate") var avgStartHeartRate: String = ""
                @SerializedName("AvgEndHeartRate") var avgEndHeartRate: String = ""
                @SerializedName("BeforeEmojiImage") var beforeEmojiImage: String = ""
                @SerializedName("AfterEmojiImage") var afterEmojiImage: String = ""
                @SerializedName("TotalPlaces") var totalPlaces: String = ""
                /**
                 * The top-music, friend and time-of-day lists use the shared classes below.
                 * MonthlyStatsCustomModel reads the same four keys.
                 */
                @SerializedName("TopGuidedMusic") var topGuidedMusic = ArrayList<TopMusicModel>()
                @SerializedName("TopChantsMusic") var topChantsMusic = ArrayList<TopMusicModel>()
                @SerializedName("MediateWithFriends") var mediateWithFriends = ArrayList<FriendModel>()
                @SerializedName("TimeArray") var timeArray = ArrayList<TimeOfDayModel>()
            }
        }
    }

    /**
     * The reply to MonthlyStatsCustomAPI. Its stats have no totals or averages, but they add the
     * CustomStreak list.
     */
    class MonthlyStatsCustomModel {
        @SerializedName("response") var response = ResponseModel()

        class ResponseModel {
            @SerializedName("success") var success: String = ""
            @SerializedName("Stats") var stats = ArrayList<StatsModel>()

            class StatsModel {
                @SerializedName("TopGuidedMusic") var topGuidedMusic = ArrayList<TopMusicModel>()
                @SerializedName("TopChantsMusic") var topChantsMusic = ArrayList<TopMusicModel>()
                @SerializedName("MediateWithFriends") var mediateWithFriends = ArrayList<FriendModel>()
                @SerializedName("TimeArray") var timeArray = ArrayList<TimeOfDayModel>()
                // Each entry carries the StreakId that DeleteCustomStreakAPI takes.
                @SerializedName("CustomStreak") var customStreak = ArrayList<CustomStreakModel>()
            }

            class CustomStreakModel {
                @SerializedName("StreakId") var streakId: String = ""
                @SerializedName("Name") var name: String = ""
                @SerializedName("StreakType") var streakType: String = ""
                @SerializedName("CurrentStreak") var currentStreak: String = ""
                @SerializedName("BestStreak") var bestStreak: String = ""
                /**
                 * This is the only nullable String in these models. It stays null when the key is
                 * absent as well as when it is null.
                 */
                @SerializedName("Image") var image: String? = null
            }
        }
    }

    class TopMusicModel {
        @SerializedName("Name") var name: String = ""
        @SerializedName("Image") var image: String = ""
        @SerializedName("Count") var count: String = ""
    }

    class FriendModel {
        @SerializedName("Name") var name: String = ""
        @SerializedName("ProfileImage") var profileImage: String = ""
        @SerializedName("Count") var count: String = ""
    }

    /**
     * Each field is a string, including Percentage, so any arithmetic needs a conversion first.
     */
    class TimeOfDayModel {
        @SerializedName("Keyword") var keyword: String = ""
        @SerializedName("ScopeTxt") var scopeTxt: String = ""
        @SerializedName("TimeText") var timeText: String = ""
        @SerializedName("Percentage") var percentage: String = ""
    }

    /** Only named as the type of a Prefs property. */
    class WeeklyStatsModel

    /** Only named as the type of a Prefs property. */
    class DailyStatsModel
}
