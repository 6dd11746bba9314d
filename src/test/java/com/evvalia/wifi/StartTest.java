/*
 * Checks the launcher screen's start state: the app's Application class held by xUtils, a portrait
 * lock, no action bar and the initial scan view, followed by the tip line cycling through four
 * tips.
 */
package com.evvalia.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.evvalia.wifi.activity.WifiSearchActivity;

import org.junit.Test;
import org.xutils.x;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void startOpensTheSearchViewWithCyclingTips() {
        WifiSearchActivity activity = startAgreed();
        assertTrue(app instanceof BaseApplication);
        assertSame(app, x.app());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchinit_imageview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.auto_search_bnt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_result_bnt).getVisibility());
        TextView tips = activity.findViewById(R.id.searchtip_textView);
        // Four tips and then the first again; each step advances the looper clock by 3 s, the
        // interval between tips.
        String[] expected = {activity.getString(R.string.searchtip_1), activity.getString(R.string.searchtip_2),
                activity.getString(R.string.searchtip_3), activity.getString(R.string.searchtip_4), activity.getString(R.string.searchtip_1)};
        for (String tip : expected) {
            assertEquals(tip, tips.getText().toString());
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }
}
