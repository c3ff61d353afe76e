/*
 * Drives the onboarding activity under Robolectric by clicking buttons found by their visible
 * Dutch label. It then checks the preference flags written, the activities started and the wizard
 * steps logged. Every launch uses the package's launcher intent, and a completed wizard makes a
 * later launch hand straight over to the main activity.
 */
package io.obnotro.player;

import static io.obnotro.player.TestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.player.OemHint;
import app.player.ShellHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private Activity a;

    /**
     * Replaces any earlier instance in the field, so the helpers below always inspect the latest
     * launch.
     */
    private void launch() {
        Intent i = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        a = Robolectric.buildActivity(OnboardingActivity.class, i).setup().get();
    }

    private static TextView find(View v, String text) {
        // Depth-first search for a whole-text match; a partial match never counts, and null means
        // nothing in the subtree shows the text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private void shows(String... texts) {
        // The text doubles as the assertion message, so a failure names the missing label.
        for (String s : texts) assertNotNull(s, find(a.getWindow().getDecorView(), s));
    }

    private void click(String text) {
        // Asserting first makes a missing button fail with its label rather than a
        // NullPointerException on the lookup below.
        shows(text);
        find(a.getWindow().getDecorView(), text).performClick();
    }

    private static boolean pref(String file, String key) {
        // An absent key reads as false, so this cannot tell an unset flag from a stored false;
        // sharedTvThenStraightToPlayer checks contains() for that.
        return app().getSharedPreferences(file, 0).getBoolean(key, false);
    }

    private void assertMainStartedAndFinished() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks a
        // different start.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void dedicatedScreen() throws Exception {
        launch();
        shows("Nordvale Screen", "Wij starten je scherm automatisch op bij elke boot. Eén korte instelling helpt Android om ons niet te onderbreken.");
        click("Volgende");
        shows("Hoe gebruik je dit scherm?", "Gedeelde TV (start alleen handmatig)");
        // Set before the mode is chosen, so the hint on the next screen follows this manufacturer.
        ShadowBuild.setManufacturer("Sony");
        click("Toegewijd signage-scherm");
        assertTrue(pref("obnotro_autostart_prefs", "enabled"));
        shows("Opstart-instellingen", ShellHelper.sonyHint.instructionText);
        click("Toon helpcenter-artikel");
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://p.player.example/help#sony-bravia", help.getDataString());
        // Completion is written only by the final confirm, not when the mode is chosen.
        assertFalse(pref("obnotro_wizard", "wizard_complete"));
        click("Klaar");
        assertTrue(pref("obnotro_wizard", "wizard_complete"));
        assertMainStartedAndFinished();
        // Reads the JSON-lines log one object per line in file order; exactly three step events
        // are expected, none for the final confirm.
        List<String> steps = new ArrayList<>();
        for (String line : Files.readAllLines(new File(app().getFilesDir(), "offline_error_log.jsonl").toPath())) {
            JSONObject o = new JSONObject(line);
            if (o.getString("name").equals("soft_kiosk_wizard_step")) steps.add(o.getString("message"));
        }
        assertEquals(Arrays.asList("WELCOME", "AUTOSTART_MODE", "AUTOSTART"), steps);
    }

    @Test
    public void hintPerManufacturer() {
        // Hints and manufacturers pair by index; the last manufacturer expects the default hint.
        OemHint[] hints = {ShellHelper.xiaomiHint, ShellHelper.googleHint, ShellHelper.defaultHint};
        String[] makers = {"Xiaomi", "google", "LGE"};
        for (int i = 0; i < hints.length; i++) {
            ShadowBuild.setManufacturer(makers[i]);
            launch();
            click("Volgende");
            click("Toegewijd signage-scherm");
            shows(hints[i].instructionText);
        }
    }

    @Test
    public void sharedTvThenStraightToPlayer() {
        launch();
        click("Volgende");
        click("Gedeelde TV (start alleen handmatig)");
        // Together with the false read below, this shows the flag is stored explicitly as false
        // rather than left unset.
        assertTrue(app().getSharedPreferences("obnotro_autostart_prefs", 0).contains("enabled"));
        assertFalse(pref("obnotro_autostart_prefs", "enabled"));
        assertTrue(pref("obnotro_wizard", "wizard_complete"));
        assertMainStartedAndFinished();
        // After completion a relaunch forwards at once and finishes without adding any content
        // view.
        launch();
        assertMainStartedAndFinished();
        assertEquals(0, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
    }
}
