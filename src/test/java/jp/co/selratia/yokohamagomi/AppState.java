/*
 * Resets the app's static state between tests: fresh clears the user-setting resetter's instance,
 * puts the ward back to id -1, an empty name and UNKNOWN, then has the period recomputed; period
 * forces a given period and recomputes the plastic-transition state from it.
 */
package jp.co.selratia.yokohamagomi;

import java.lang.reflect.Field;

import jp.co.selratia.yokohamagomi.model.ResidentialWardGroup;
import jp.co.selratia.yokohamagomi.model.ResidentialWardManager;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;
import jp.co.selratia.yokohamagomi.model.TransitionPeriodManager;
import jp.co.selratia.yokohamagomi.model.TransitionPeriodType;
import jp.co.selratia.yokohamagomi.model.UserSettingResetter;

/**
 * Robolectric keeps one class loader for many tests, so the app's singletons outlive a test's
 * application. This puts them back to a fresh process's state, and sets the transition period
 * that the device's date would decide.
 */
final class AppState {
    private AppState() {
    }

    static void fresh() throws Exception {
        set(UserSettingResetter.class, "sharedInstance", null);
        ResidentialWardManager.INSTANCE.setResidentialWardId(-1);
        ResidentialWardManager.INSTANCE.setResidentialWardName("");
        ResidentialWardManager.INSTANCE.setResidentialWardGroup(ResidentialWardGroup.UNKNOWN);
        TransitionPeriodManager.INSTANCE.handleTransitionPeriodUpdateRequest();
    }

    static void period(TransitionPeriodType type) throws Exception {
        set(TransitionPeriodManager.class, "currentPeriodType", type);
        StateOfTransitionToPlasticResource.INSTANCE.handleStateOfTransitionUpdateRequest();
    }

    /**
     * Writes a static field by name, hence the null target; setAccessible lets a private field be
     * written, and a renamed field makes getDeclaredField throw.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
