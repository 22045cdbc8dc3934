/*
 * Checks under Robolectric that DBManager.updateAudio applies an update statement, and that a
 * failing statement leaves the row as it was.
 */
package com.calrorix.poemreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteException;

import com.calrorix.poemreader.activity.MainActivity;
import com.calrorix.poemreader.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void updateAudioCommitsOneStatementOrRollsBack() {
        DBManager dbManager = new DBManager(Robolectric.buildActivity(MainActivity.class).setup().get());
        String sql = "select * from poem where _id=1";

        // The test expects the string "1" back after the title of row _id 1 is changed.
        assertEquals("1", dbManager.updateAudio("update poem set title='夜思' where _id=1"));
        assertEquals("夜思", dbManager.query(sql).get(0).title);

        // The unknown column makes the statement throw SQLiteException; the title read afterwards
        // must still be 夜思.
        assertThrows(SQLiteException.class,
                () -> dbManager.updateAudio("update poem set nosuchcolumn='x' where _id=1"));
        assertEquals("夜思", dbManager.query(sql).get(0).title);
    }
}
