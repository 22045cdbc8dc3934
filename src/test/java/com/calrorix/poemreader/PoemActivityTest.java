/*
 * Opens poem _id 1 in PoemActivity and checks the pinyin shown above the title, the author and
 * each verse line. It checks how PoemUtil.UtilString splits a poem into lines. It checks the
 * reading aloud a click starts, seen through the SpeechSynthesizer log and the toasts.
 */
package com.calrorix.poemreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorix.poemreader.activity.MainActivity;
import com.calrorix.poemreader.activity.PoemActivity;
import com.calrorix.poemreader.util.PinYinUtil;
import com.calrorix.poemreader.util.PoemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoemActivityTest {

    /** Opens 静夜思 (_id 1) once MainActivity has installed the database. */
    private static PoemActivity openPoem() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoemActivity.class)
                .putExtra("poemid", "1");
        return Robolectric.buildActivity(PoemActivity.class, intent).setup().get();
    }

    private static String text(PoemActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void poemShowsPinyinAboveEachLine() {
        PoemActivity activity = openPoem();
        assertEquals("静夜思", text(activity, R.id.title));
        assertEquals("jìng yè sī", text(activity, R.id.titlepy));
        assertEquals("李白", text(activity, R.id.author));
        // The author's pinyin is compared with PinYinUtil's own output rather than a fixed string,
        // so the check follows whatever reading the library picks.
        assertEquals(PinYinUtil.getPinyin("李白"), text(activity, R.id.authorpy));

        LinearLayout poemlayout = activity.findViewById(R.id.poemlayout);
        // Eight children: four verse lines, each preceded by its pinyin line, so even indexes hold
        // pinyin and odd indexes hold verse.
        assertEquals(8, poemlayout.getChildCount());
        assertEquals("chuáng qián míng yuè guāng", ((TextView) poemlayout.getChildAt(0)).getText().toString());
        assertEquals("床前明月光", ((TextView) poemlayout.getChildAt(1)).getText().toString());
        assertEquals("低头思故乡", ((TextView) poemlayout.getChildAt(7)).getText().toString());
        assertTrue(((TextView) poemlayout.getChildAt(1)).getTextSize()
                > ((TextView) poemlayout.getChildAt(0)).getTextSize());
    }

    @Test
    public void utilStringDropsSpacesAndCutsAtCommaAndFullStop() {
        // Ideographic spaces, ASCII spaces and newlines are dropped; each line ends at ， or 。 and
        // gets a | after it, and a text with no such mark still ends with one |.
        assertEquals("床前明月光|疑是地上霜|举头望明月|低头思故乡|",
                PoemUtil.UtilString("床前　明月光，\n疑是 地上霜。举头望明月，低头思故乡。"));
        assertEquals("白日依山尽|", PoemUtil.UtilString("白日依山尽"));
    }

    @Test
    public void clickReadsThePoemAloud() throws InterruptedException {
        PoemActivity activity = openPoem();
        activity.findViewById(R.id.poemlayout).performClick();
        // Polls up to 50 times at 100 ms, idling the main looper so posted work runs, until three
        // toasts have appeared.
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The first log under SpeechSynthesizer holds the exact text given to speak: title,
        // author, then the verse, each followed by a full-width comma.
        assertEquals("静夜思，李白，床前明月光，疑是地上霜。举头望明月，低头思故乡。",
                ShadowLog.getLogsForTag("SpeechSynthesizer").get(0).msg);
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("准备朗读") && ShadowToast.showedToast("开始朗读"));
        assertEquals("朗读结束", ShadowToast.getTextOfLatestToast());
    }
}
