/*
 * Drives MainActivity under Robolectric. It checks the kinds list and the launch counter in the
 * "count" preferences. It checks whether a poem.db already on disk is replaced, which depends on
 * the version in its ver table. It also checks the timing of the interstitial ad, read from the
 * log tag AppX_Interstitial.
 */
package com.calrorix.poemreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListAdapter;

import com.calrorix.poemreader.activity.MainActivity;
import com.calrorix.poemreader.activity.PoemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads each adapter row as a map and also asserts that kindid numbers the rows 1, 2, 3 in
     * order, so a gap or a reordering fails here; returns only the kindtitle values.
     */
    private static List<Object> kinds(MainActivity activity) {
        ListAdapter adapter = activity.getListAdapter();
        List<Object> kinds = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
            assertEquals(i + 1, row.get("kindid"));
            kinds.add(row.get("kindtitle"));
        }
        return kinds;
    }

    @Test
    public void firstLaunchInstallsDatabaseAndListsKinds() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(List.of("五言绝句", "七言绝句"), kinds(activity));
        // A count of 1 shows the first launch wrote the counter; the default of 0 would mean it
        // was never written.
        assertEquals(1, app.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", 0));
    }

    /**
     * Replaces poem.db with a minimal database whose ver table holds the given version and whose
     * poem table has one row of kind 旧类, so the listed kinds show whether the app kept that file
     * or swapped in its bundled one.
     */
    private void writeOldDatabase(String version) {
        File file = app.getDatabasePath("poem.db");
        file.getParentFile().mkdirs();
        // Deleting first makes openOrCreateDatabase start from an empty file, so create table
        // cannot fail on tables left by an earlier call.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table ver(version)");
        db.execSQL("insert into ver values(?)", new Object[] {version});
        db.execSQL("create table poem(_id INTEGER PRIMARY KEY, title, verseall, chaodai, kind, author,"
                + " verse1, verse2, verse3, verse4)");
        db.execSQL("insert into poem(title, kind) values('旧诗', '旧类')");
        db.close();
    }

    @Test
    public void laterLaunchReplacesOnlyAnOldVersion() {
        // Setting the counter to 1 before the launch makes it count as a later launch, not a first
        // one.
        app.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("count", 1).commit();
        // With version 4 the file is replaced, so the bundled kinds show; with version 5 below it
        // is kept, so only 旧类 shows.
        writeOldDatabase("4");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("五言绝句", "七言绝句"), kinds(activity));
        activity.finish();

        writeOldDatabase("5");
        assertEquals(List.of("旧类"), kinds(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void adIsShownThreeSecondsAfterStart() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        boolean shown = false;
        // Polls up to 60 times at 100 ms, about 6 s, idling the main looper each time so delayed
        // posts run, until the "on show" log appears.
        for (int i = 0; i < 60 && !shown; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowLog.getLogsForTag("AppX_Interstitial").stream()
                    .anyMatch(log -> log.msg.equals("on show"));
        }
        assertTrue(shown);
    }

    @Test
    public void adIsNotShownOnceItsScreenIsClosed() throws InterruptedException {
        Thread.sleep(3100); // lets the ad timers of earlier tests run out first
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the log means only messages from this test are checked below.
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        Intent poem = new Intent(app, PoemActivity.class).putExtra("poemid", "1");
        Robolectric.buildActivity(PoemActivity.class, poem).setup().destroy();
        // The 3.5 s wait is longer than the 3 s ad delay, so the idle below runs any post still
        // queued; the test expects no "on show" from either destroyed screen.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("AppX_Interstitial").stream()
                .anyMatch(log -> log.msg.equals("on show")));
    }
}
