/*
 * Tests PoemSehActivity, opened the way a tap on MainActivity's second kind opens it. It checks
 * the list of that kind's poems, and that a tap on a poem opens it. It checks the live search
 * field, which matches titles and authors across every kind. Each row is read back as a "listid
 * title author" string.
 */
package com.calrorix.poemreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calrorix.poemreader.activity.MainActivity;
import com.calrorix.poemreader.activity.PoemActivity;
import com.calrorix.poemreader.activity.PoemSehActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PoemSehActivityTest {

    /** Opens the second kind, 七言绝句, from MainActivity as a tap does. */
    private static PoemSehActivity openKind() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 1 is the second kind; Robolectric records the intent instead of starting it,
        // and that intent is then used to build the activity.
        shadowOf(main.getListView()).performItemClick(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PoemSehActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("七言绝句", intent.getStringExtra("kindtitle"));
        return Robolectric.buildActivity(PoemSehActivity.class, intent).setup().get();
    }

    private static List<String> rows(PoemSehActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.poemlist)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
            // listid numbers rows from 1 in list order; it is not the poem's _id.
            rows.add(row.get("listid") + " " + row.get("title") + " " + row.get("author"));
        }
        return rows;
    }

    @Test
    public void kindListsItsPoemsAndAPoemOpensItsScreen() {
        PoemSehActivity activity = openKind();
        assertEquals(List.of("1 早发白帝城 李白", "2 绝句 杜甫"), rows(activity));

        ListView poemlist = activity.findViewById(R.id.poemlist);
        shadowOf(poemlist).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PoemActivity.class.getName(), intent.getComponent().getClassName());
        // The second row, 绝句, opens poem _id 5, passed as a string extra; the row's listid is 2.
        assertEquals("5", intent.getStringExtra("poemid"));
    }

    private static List<String> search(PoemSehActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        // Idling lets any work that the text change posted to the main looper run before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return rows(activity);
    }

    @Test
    public void liveSearchMatchesAuthorOrTitleOverEveryKind() {
        PoemSehActivity activity = openKind();
        assertEquals(List.of("1 静夜思 李白", "2 早发白帝城 李白"), search(activity, "李白"));
        assertEquals(List.of("1 登鹳雀楼 王之涣"), search(activity, "鹳雀"));
        // Text of only two spaces lists five rows rather than none.
        assertEquals(5, search(activity, "  ").size());
        // A trailing apostrophe must give an empty list rather than an exception.
        assertEquals(List.of(), search(activity, "李白'"));
    }
}
