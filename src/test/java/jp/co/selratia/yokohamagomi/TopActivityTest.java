package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    private static final int[] MENU = {R.id.btn_top_Mic, R.id.btn_top_Separate, R.id.btn_top_Advice,
            R.id.btn_top_SettingCollect, R.id.btn_top_Info, R.id.btn_top_setting};

    @Test
    public void menuButtonsTurnOnWhenTheSplashEnds() {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        for (int id : MENU) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.splash_layout).getVisibility());
        for (int id : MENU) {
            assertTrue(activity.findViewById(id).isEnabled());
        }
    }
}
