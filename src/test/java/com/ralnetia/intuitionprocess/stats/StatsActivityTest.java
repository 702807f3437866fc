/*
 * Robolectric tests of StatsActivity run against the in-memory BackendServer held in `backend`.
 * Each test calls signIn, seeds sessions or custom streaks through `backend`, opens the activity
 * with setup(), and uses waitFor until the loaded data has reached the views. Only then does it
 * assert on text, visibility and sizes. The backend derives weeks, streaks and parts of the day
 * from LocalDate.now(), so those tests place sessions relative to today, while tests that only
 * read the feed use fixed timestamps.
 */
package com.ralnetia.intuitionprocess.stats;

import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.StatsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StatsActivityTest extends AppTestBase {

    /**
     * Builds the "yyyy-MM-dd HH:mm:ss" text that BackendServer.time parses; for example,
     * 2026-12-01 and hour 7 give "2026-12-01 07:00:00".
     */
    private static String at(LocalDate day, int hour) {
        return day + " " + String.format("%02d", hour) + ":00:00";
    }

    private static StatsActivity open() {
        return Robolectric.buildActivity(StatsActivity.class).setup().get();
    }

    private static ListView feed(StatsActivity stats) {
        // The id names the pull-to-refresh wrapper, so the ListView that holds the rows is taken
        // from getRefreshableView.
        return ((PullToRefreshListView) stats.findViewById(R.id.every_one_list_view)).getRefreshableView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(StatsActivity stats, int id) {
        // Reads from the decor view, so an id anywhere in the activity's window is found.
        return text(stats.getWindow().getDecorView(), id);
    }

    private static ViewGroup streaks(StatsActivity stats) {
        return stats.findViewById(R.id.other_ov_additions);
    }

    /** Waits for the feed list to hold and lay out n rows, and gives the first. */
    private static View feedRows(StatsActivity stats, int n) {
        ListView list = feed(stats);
        // The list's header and footer may be added after the rows.
        waitFor(() -> list.getAdapter() != null && !list.isLayoutRequested()
                && list.getAdapter().getCount() == n + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // getChildAt counts only visible children, so the first data row sits at the header count
        // minus the first visible position; with one header and position 0 that is child 1.
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void feedShowsEachSessionWithHeadlineMediaAndTimeRange() {
        BackendServer.User user = signIn("Asha");
        // Song 102 is "Deep Breath"; 120 seconds gives "2 mins" and an end of 07:02, which the
        // next assertions check.
        backend.addSession(user, "2026-12-01 07:00:00", 120, "102");
        StatsActivity stats = open();
        View row = feedRows(stats, 1);
        assertEquals("Asha meditated for 2 mins", text(row, R.id.feed_username_with_detail));
        assertEquals(View.VISIBLE, row.findViewById(R.id.meditation_music_holder_parent).getVisibility());
        assertEquals("Deep Breath", text(row, R.id.song_name_text_view));
        assertEquals("2 " + stats.getString(R.string.str_Mins), text(row, R.id.song_duaration_text_view));
        assertEquals("Dec 01, 07:00 AM to 07:02 AM", text(row, R.id.time_date_text_view));
        waitForPicture(row.findViewById(R.id.song_banner_img));
    }

    @Test
    public void overviewShowsTotalsAndTheWeeklyTimeline() {
        BackendServer.User user = signIn("Asha");
        LocalDate today = LocalDate.now(), lastWeek = today.minusWeeks(1);
        // Only this session and the earlier one carry a start heart rate, so the average is (70 +
        // 80) / 2 = 75; the 18:00 session has none and is left out.
        backend.addSession(user, at(today, 7), 300, "101").startHr = "70";
        BackendServer.Session earlier = backend.addSession(user, at(lastWeek, 7), 600, "101");
        earlier.startHr = "80";
        earlier.endHr = "64";
        earlier.city = "Pune";
        backend.addSession(user, at(lastWeek, 18), 60, "101");
        StatsActivity stats = open();
        RecyclerView timeline = stats.findViewById(R.id.recyclerView);
        // The weeks run from this Monday back to the Monday of last week, because the oldest
        // session is a week old, so the timeline has exactly two bars.
        waitFor(() -> timeline.getChildCount() == 2);

        // 300 + 600 + 60 seconds = 960 seconds, which is 16 whole minutes.
        assertEquals("16", text(stats, R.id.ov_total_mins));
        assertEquals("3", text(stats, R.id.ov_total_session));
        // The sessions fall on two days seven days apart, so today's run is 1 and no longer run
        // exists.
        assertEquals("1", text(stats, R.id.ov_avg_mins_day));   // current streak
        assertEquals("1", text(stats, R.id.ov_places));         // best streak
        assertEquals("75", text(stats, R.id.tv_overall_avgheartbfr));
        // Only the earlier session has an end heart rate, so the average is 64.
        assertEquals("64", text(stats, R.id.tv_overall_avgheartaftr));
        // newest week first, each bar labelled with its session count
        assertEquals("1", text(timeline.getChildAt(0), R.id.count));
        assertEquals("2", text(timeline.getChildAt(1), R.id.count));
        // bars scaled to the busiest week: 100% of it plus 10dp, and 50% plus 10dp
        assertEquals(dp(stats, 110), timeline.getChildAt(1).findViewById(R.id.bar).getLayoutParams().height);
        // The newest week has 1 session against the busiest week's 2, which gives 50% of the scale
        // plus 10dp.
        assertEquals(dp(stats, 60), timeline.getChildAt(0).findViewById(R.id.bar).getLayoutParams().height);
        // the places and streak rows
        ViewGroup rows = stats.findViewById(R.id.other_ov_additions_for_location);
        // Only one session names a city, so one place is counted.
        assertEquals("1 " + stats.getString(R.string.locations), text(rows.getChildAt(0), R.id.locs));
        assertEquals("1", text(rows.getChildAt(1), R.id.ov_currentdays));
        assertEquals("1", text(rows.getChildAt(1), R.id.ov_bestdays));
        String newer = String.valueOf(monday(today).getYear()), older = String.valueOf(monday(lastWeek).getYear());
        // When the two Mondays fall in different years, the label shows the range from older to
        // newer.
        assertEquals(newer.equals(older) ? newer : older + " - " + newer, text(stats, R.id.stats_tv_month));
    }

    private static int dp(StatsActivity stats, float dp) {
        // The cast truncates, just as the view's layout parameters would.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, stats.getResources().getDisplayMetrics());
    }

    private static LocalDate monday(LocalDate d) {
        return d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    @Test
    public void scrollingToTheEndOfTheTimelineAppendsTheNextWeeks() {
        BackendServer.User user = signIn("Asha");
        // With a session 60 weeks back, the timeline has 61 weeks, this one included; the
        // backend's default page of 50 gives the first 50.
        backend.addSession(user, at(LocalDate.now().minusWeeks(60), 9), 300, "101");
        StatsActivity stats = open();
        RecyclerView timeline = stats.findViewById(R.id.recyclerView);
        waitFor(() -> timeline.getAdapter().getItemCount() == 50 && timeline.getChildCount() > 0);

        timeline.scrollToPosition(49);
        // Scrolling to the last loaded week must fetch the next page, which adds the remaining 11
        // weeks.
        waitFor(() -> timeline.getAdapter().getItemCount() == 61);
        timeline.scrollToPosition(60);
        // The oldest week's year leads the label once that week is shown.
        waitFor(() -> text(stats, R.id.stats_tv_month).startsWith(
                String.valueOf(monday(LocalDate.now().minusWeeks(60)).getYear())));
    }

    @Test
    public void customStatsShowTopMusicAndTheCustomStreaks() {
        BackendServer.User user = signIn("Asha");
        LocalDate today = LocalDate.now();
        // Songs 102 and 103 are the guided "Deep Breath" and the chant "Om Chant", so Deep Breath
        // counts twice and Om Chant once.
        backend.addSession(user, at(today, 7), 300, "102");
        backend.addSession(user, at(today.minusDays(1), 7), 300, "102");
        backend.addSession(user, at(today.minusDays(1), 9), 300, "103");
        // An empty category counts sessions of every kind.
        backend.addStreak(user, "Daily sit", "EVERYDAY", "");
        backend.addStreak(user, "Chant weeks", "EVERYWEEK", "Chants");
        StatsActivity stats = open();
        // The third row is the "Add a custom streak" row that follows the two streaks.
        waitFor(() -> streaks(stats).getChildCount() == 3);

        assertEquals(stats.getString(R.string.Top_Guided_Meditations), text(stats, R.id.top_guided_title));
        assertEquals("Deep Breath", text(stats, R.id.ov_top_two_guided_name));
        assertEquals("2 times", text(stats, R.id.ov_top_two_guided_days));
        assertEquals("Om Chant", text(stats, R.id.ov_top_two_chants_name));
        // No other user has sessions, so the friends block is hidden.
        assertEquals(View.GONE, stats.findViewById(R.id.ov_top_friends_parent).getVisibility());
        waitForPicture(stats.findViewById(R.id.ov_top_two_guided_icon));

        View daily = streaks(stats).getChildAt(0), chants = streaks(stats).getChildAt(1);
        assertEquals("Daily sit", text(daily, R.id.streak_name));
        // Sessions on yesterday and today make a current run of 2 days.
        assertEquals("2", text(daily, R.id.ov_currentdays));
        assertEquals("days", text(daily, R.id.streaktype_current));
        assertEquals("Chant weeks", text(chants, R.id.streak_name));
        // Only the Om Chant session is in the Chants category, so the best run is one week.
        assertEquals("1", text(chants, R.id.ov_bestdays));
        assertEquals("week", text(chants, R.id.streaktype_best));
        assertEquals("Add a custom streak", text(streaks(stats).getChildAt(2), R.id.streak_name));
    }

    @Test
    public void deletingACustomStreakRemovesItsRow() {
        BackendServer.User user = signIn("Asha");
        backend.addStreak(user, "Daily sit", "EVERYDAY", "");
        backend.addStreak(user, "Monthly", "EVERYMONTH", "");
        StatsActivity stats = open();
        waitFor(() -> streaks(stats).getChildCount() == 3);

        streaks(stats).getChildAt(0).findViewById(R.id.delete_streak).performClick();
        waitFor(() -> streaks(stats).getChildCount() == 2);
        assertEquals("Monthly", text(streaks(stats).getChildAt(0), R.id.streak_name));
        // The click must also delete the streak on the server, not just its row.
        assertEquals(1, user.streaks.size());
        assertEquals("Monthly", user.streaks.get(0).name);
    }

    /**
     * Friends and parts of the day with 1, 3 and 4 entries: friend k meditates alongside the
     * user's first n - k sessions, so they come ordered by count, and each of the user's sessions
     * falls in another part of the day.
     */
    @Test
    public void friendsAndTimeOfDayFillTheirRowsFor1And3And4Entries() {
        int[] hours = {5, 9, 13, 17};
        for (int n : new int[]{1, 3, 4}) {
            // Each round uses a different day, so the friends of an earlier round never overlap
            // this round's sessions.
            LocalDate day = LocalDate.now().minusDays(10 * n);
            for (int k = 0; k < n; k++) {
                BackendServer.User friend = backend.addUser("Friend" + n + k, "f" + n + k + "@example.org", "x");
                // Friend k sits at the first n - k hours, so each overlaps that many of the user's
                // sessions: for n = 4 the counts are 4, 3, 2 and 1.
                for (int j = 0; j < n - k; j++) backend.addSession(friend, at(day, hours[j]), 600, "101");
            }
            BackendServer.User user = signIn("User" + n);
            for (int j = 0; j < n; j++) backend.addSession(user, at(day, hours[j]), 600, "101");
            StatsActivity stats = open();
            // With no custom streaks the block holds only its add row, and waiting for it means
            // the custom stats have loaded.
            waitFor(() -> streaks(stats).getChildCount() == 1);

            if (n == 1) {
                // A single friend is shown in the second slot.
                assertEquals("Friend10", text(stats, R.id.ov_top_two_friends_name));
                assertEquals("1 times", text(stats, R.id.ov_top_two_friends_days));
            } else {
                assertEquals("Friend" + n + "0", text(stats, R.id.ov_top_one_friends_name));
                assertEquals(n + " times", text(stats, R.id.ov_top_one_friends_days));
                assertEquals("Friend" + n + "1", text(stats, R.id.ov_top_two_friends_name));
                assertEquals("Friend" + n + "2", text(stats, R.id.ov_top_three_friends_name));
                // Only three friends are shown; the third has n - 2 shared sessions (1 for n = 3,
                // 2 for n = 4).
                assertEquals((n - 2) + " times", text(stats, R.id.ov_top_three_friends_days));
            }

            // Hours 5, 9, 13 and 17 fall in early morning, morning, afternoon and evening. This
            // array lists the rows in that order, so exactly the first n rows are visible.
            int[] rows = {R.id.early_morning, R.id.morning, R.id.afternoon, R.id.evening, R.id.night, R.id.late_night};
            for (int i = 0; i < rows.length; i++) {
                assertEquals("row " + i + " with " + n, i < n ? View.VISIBLE : View.GONE, stats.findViewById(rows[i]).getVisibility());
            }
            assertEquals("Early morning", text(stats, R.id.day_early_morning));
            // Every part holds one session, so each share is 100 / n, rounded: 33 for n = 3 and 25
            // for n = 4.
            assertEquals(100 / n + " %", text(stats, R.id.ct_early_morning));
            if (n > 1) assertEquals("Afternoon", text(stats, R.id.day_afternoon));
        }
    }

    private static HashMap<String, String> entry(String type, String playlist, String mantra) {
        HashMap<String, String> e = new HashMap<>();
        // These keys are given empty values so the adapter finds every field it reads.
        for (String key : new String[]{"Id", "FriendProfileImage", "Notes", "Badges", "Highlights", "MusicColorCode", "MusicImage", "EndDateTime"}) {
            e.put(key, "");
        }
        e.put("FriendName", "Asha");
        e.put("SentencedText", "meditated");
        e.put("SentenceType", type);
        e.put("PlaylistDetails", playlist);
        e.put("MantraDetails", mantra);
        e.put("MusicType", "Deep Breath");
        e.put("Duration", "2");
        e.put("StartDateTime", "2026-12-01 07:00:00");
        return e;
    }

    /** A feed row reused for a meditation, as the list reuses rows, shows it as a fresh row does. */
    @Test
    public void aReusedFeedRowShowsTheMeditationAndNotItsEarlierEntry() {
        signIn("Asha");
        StatsActivity stats = open();
        MeFeedAdapter adapter = new MeFeedAdapter(stats, new ArrayList<>(Arrays.asList(
                entry("JAPA_FEED", "", "[{\"MantraImage\":\"\",\"MantraName\":\"Om\",\"MantraId\":\"7\"}]"),
                entry("PLAYLISTS", "[{\"MusicImage\":[\"\",\"\"],\"Name\":\"Mix\",\"TotalDuration\":\"5\"}]", ""),
                entry("GUIDED_MEDITATION", "", ""))));
        // Row 0 is bound first as a JAPA_FEED entry. That view is then reused for the guided
        // meditation at index 2, so nothing from the earlier binding may remain on it.
        View row = adapter.getView(0, null, feed(stats));
        adapter.getView(2, row, feed(stats));
        assertEquals(View.VISIBLE, row.findViewById(R.id.song_duaration_text_view).getVisibility());
        assertEquals("2 " + stats.getString(R.string.str_Mins), text(row, R.id.song_duaration_text_view));
        row.findViewById(R.id.meditation_music_holder_parent).performClick();
        // Clicking the music holder of this row must start no activity.
        assertNull(shadowOf(stats).getNextStartedActivity());

        // Next the same view is bound as a two-image playlist and then as the meditation again;
        // the banner must return and the multi-image strip must be hidden.
        adapter.getView(1, row, feed(stats));
        adapter.getView(2, row, feed(stats));
        assertEquals(View.VISIBLE, row.findViewById(R.id.song_banner_img).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.multiimages).getVisibility());
    }

    /** Drags the feed list down from its top in small steps, as a user pulls it, and lets go. */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0));
        // Sixty moves of 10 px, 10 ms apart, carry the finger 600 px down from the top edge.
        for (int y = 10; y <= 600; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 610, MotionEvent.ACTION_UP, x, 600, 0));
    }

    @Test
    public void pullingTheFeedReloadsIt() {
        BackendServer.User user = signIn("Asha");
        backend.addSession(user, "2026-12-01 07:00:00", 120, "101");
        StatsActivity stats = open();
        feedRows(stats, 1);
        // This session is added after the first load, so only a reload can show it.
        backend.addSession(user, "2026-12-02 07:00:00", 120, "101");

        pull(stats.findViewById(R.id.every_one_list_view));
        // The feed is newest first, so the reloaded first row is the new December 2 session.
        assertEquals("Dec 02, 07:00 AM to 07:02 AM", text(feedRows(stats, 2), R.id.time_date_text_view));
    }

    @Test
    public void threeDotsDeletesTheFeedEntry() {
        BackendServer.User user = signIn("Asha");
        backend.addSession(user, "2026-12-01 07:00:00", 120, "101");
        backend.addSession(user, "2026-12-02 07:00:00", 120, "101");
        StatsActivity stats = open();
        View newest = feedRows(stats, 2);

        // The newest entry, from December 2, is the one deleted.
        newest.findViewById(R.id.three_dots).performClick();
        View left = feedRows(stats, 1);
        assertEquals("Dec 01, 07:00 AM to 07:02 AM", text(left, R.id.time_date_text_view));
        assertEquals(1, backend.sessionsOf(user).size());
        // The session left on the server must be the December 1 one.
        assertEquals(LocalDateTime.of(2026, 12, 1, 7, 0), backend.sessionsOf(user).get(0).start);
    }
}
