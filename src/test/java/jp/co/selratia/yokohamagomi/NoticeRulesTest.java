/*
 * Checks the first-start notices. UserSettingResetter decides from the stored VERSION_CODE and
 * CSV_VERSION whether user settings are reset, and the ward notice shown by TopActivity depends on
 * the transition period and the ward picked. The period and the stored values are set before
 * AppState.fresh or the activity is built, so the state rebuilt from them is what is checked.
 * tearDown resets again so the period and preferences set here do not reach other tests.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import jp.co.selratia.yokohamagomi.model.ResidentialWardManager;
import jp.co.selratia.yokohamagomi.model.TransitionPeriodType;
import jp.co.selratia.yokohamagomi.model.UserSettingResetter;

/** The rules of the first-start notices: when settings are reset, and what the ward notice says. */
@RunWith(RobolectricTestRunner.class)
public class NoticeRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppState.fresh();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @After
    public void tearDown() throws Exception {
        AppState.fresh();
    }

    /**
     * The values are written before AppState.fresh, and the resetter read after it sees them; the
     * check also stores the current values back into prefs.
     */
    private boolean needsReset(long appVersion, int csvVersion) throws Exception {
        prefs.edit().putLong("VERSION_CODE", appVersion).putInt("CSV_VERSION", csvVersion).commit();
        AppState.fresh();
        return UserSettingResetter.getInstance().getNeedsReset();
    }

    @Test
    public void settingsAreResetOnAFirstRunOrWhenAppAndDataBothRise() throws Exception {
        assertTrue(UserSettingResetter.getInstance().getNeedsReset());
        assertTrue(needsReset(29, 0));
        assertFalse(needsReset(29, 1));
        assertEquals(30L, prefs.getLong("VERSION_CODE", 0));
        assertFalse(needsReset(30, 0));
        assertEquals(1, prefs.getInt("CSV_VERSION", 0));
    }

    /** Answers the ward notice of a first start in the given period, then taps a ward in the list. */
    private AlertDialog chooseWard(TransitionPeriodType period, int message, int ward) throws Exception {
        // The notice is shown after a delay, so the main looper is run three seconds ahead before
        // looking for it by title.
        AppState.fresh();
        AppState.period(period);
        Robolectric.buildActivity(TopActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog notice = Dialogs.titled(context, R.string.NoticeOfSeparationExpansionDialogTitle);
        // The notice's message must be the one for the given period before it is accepted;
        // accepting opens the ward list, and tapping a row leads to the confirmation returned.
        assertEquals(context.getString(message), shadowOf(notice).getMessage().toString());
        Dialogs.press(notice, AlertDialog.BUTTON_POSITIVE);
        shadowOf(Dialogs.titled(context, R.string.ResidentialWardSelectDialogTitle)).clickOnItem(ward);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertConfirms(AlertDialog confirm, String title, String message) {
        assertEquals(title, shadowOf(confirm).getTitle().toString());
        assertEquals(message, shadowOf(confirm).getMessage().toString());
    }

    @Test
    public void theWardNoticeFollowsThePeriodAndTheWardGroup() throws Exception {
        String set = context.getString(R.string.ResidentialWardSelectConfirmDialogTitle);
        // In period 1, ward 3 is named 中区 in the title and gets the preceding-ward message for
        // period 1, and its index is stored as SelectedResidentialWard.
        assertConfirms(chooseWard(TransitionPeriodType.TRANSITION_PERIOD_TYPE1,
                R.string.NoticeOfSeparationExpansionDialogMessagePeriod1, 3),
                "中区" + set, context.getString(R.string.PrecedingWardSelectConfirmDialogMessagePeriod1));
        assertEquals(3, prefs.getInt("SelectedResidentialWard", -1));

        assertConfirms(chooseWard(TransitionPeriodType.TRANSITION_PERIOD_TYPE2,
                R.string.NoticeOfSeparationExpansionDialogMessagePeriod2, 5),
                "港南区" + set, context.getString(R.string.PrecedingWardSelectConfirmDialogMessagePeriod2));

        // Ward 0 gets the subsequent-ward message even in period 2, while ward 5 gets the
        // preceding one for that period.
        assertConfirms(chooseWard(TransitionPeriodType.TRANSITION_PERIOD_TYPE2,
                R.string.NoticeOfSeparationExpansionDialogMessagePeriod2, 0),
                "鶴見区" + set, context.getString(R.string.SubsequentWardSelectConfirmDialogMessage));
    }

    @Test
    public void theWardWhoseDaysAreSetWinsOverTheTap() throws Exception {
        // With ward 0 already stored from collection-day settings, tapping ward 3 still confirms
        // ward 0, adds the automatic-setting note to the message, and leaves
        // ResidentialWardManager on 0.
        prefs.edit().putInt(context.getString(R.string.keySelectedWardNumber), 0).commit();
        AlertDialog confirm = chooseWard(TransitionPeriodType.TRANSITION_PERIOD_TYPE1,
                R.string.NoticeOfSeparationExpansionDialogMessagePeriod1, 3);
        assertConfirms(confirm, "鶴見区" + context.getString(R.string.ResidentialWardSelectConfirmDialogTitle),
                context.getString(R.string.SubsequentWardSelectConfirmDialogMessage)
                        + context.getString(R.string.NoteOnAutomaticResidentialWardSetting));
        assertEquals(0, ResidentialWardManager.INSTANCE.getResidentialWardId());
    }
}
