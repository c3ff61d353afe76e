/*
 * Runs one screen or exit of the onboarding wizard as a Kotlin no-argument function, picked by the
 * step number it was built with. Step 0 builds the usage choice screen, whose buttons hold new
 * instances for steps 1 and 2. Step 1 saves autostart as on and builds the hint screen, whose
 * "Klaar" button holds an instance for step 3. Steps 2 and 3 write the wizard preferences, open
 * MainActivity and finish the activity. All instances share the one activity, and every branch
 * returns Unit, so the steps chain purely through button clicks.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.obnotro.player.MainActivity;
import io.obnotro.player.OnboardingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Onboarding wizard actions, selected by {@code step}:
 *
 * <ol start="0">
 *   <li>asks whether the screen is dedicated signage or a shared TV;</li>
 *   <li>enables autostart and shows the startup hint for the manufacturer;</li>
 *   <li>disables autostart and finishes the wizard;</li>
 *   <li>(and any other value) finishes the wizard.</li>
 * </ol>
 *
 * <p>Finishing sets {@code wizard_complete} in the {@code obnotro_wizard}
 * preferences and opens {@link MainActivity}.
 */
public final class OnboardingStep implements Function0 {
    /**
     * Selects the branch in invoke; any value other than 0, 1 or 2 takes the finishing default
     * branch.
     */
    public final int step;
    public final OnboardingActivity activity;

    public OnboardingStep(OnboardingActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        OnboardingActivity activity = this.activity;
        switch (this.step) {
            case 0: {
                // Records the choice stage with the activity before the new screen replaces the
                // current content.
                activity.recordWizardStep(OnboardingStage.AUTOSTART_MODE);
                ViewGroup root = activity.createRootLayout();

                TextView title = activity.createTitleText("Hoe gebruik je dit scherm?");
                // Texts span the full width, and buttons wrap their labels.
                root.addView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView body = activity.createBodyText(
                    "Toegewijd signage-scherm: Acme start altijd vanzelf op en blijft "
                    + "op de voorgrond. Gedeelde TV: gebruik je dit toestel ook als gewone "
                    + "TV? Dan start Acme alleen wanneer jij het opent en blijft het "
                    + "verder uit de weg."
                );
                root.addView(body, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // Each button gets a fresh OnboardingStep on the same activity, so a click runs
                // this invoke again with step 1 or 2.
                Button dedicated = activity.createButton(
                    "Toegewijd signage-scherm",
                    new OnboardingStep(activity, 1)
                );
                root.addView(dedicated, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                Button shared = activity.createButton(
                    "Gedeelde TV (start alleen handmatig)",
                    new OnboardingStep(activity, 2)
                );
                root.addView(shared, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // Replacing the whole content view discards the previous wizard screen.
                activity.setContentView(root);
                return unit;
            }
            case 1: {
                // Autostart is saved before the hint screen appears, but the wizard is marked
                // complete only when "Klaar" is pressed.
                activity.getSharedPreferences("obnotro_autostart_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("enabled", true).apply();
                // Stage is recorded only after the autostart flag is written, so a recorded
                // AUTOSTART stage always follows a saved choice.
                activity.recordWizardStep(OnboardingStage.AUTOSTART);

                // A null manufacturer becomes an empty string, so hintForBrand always gets a
                // non-null brand.
                String brand = Build.MANUFACTURER;
                if (brand == null) {
                    brand = "";
                }
                // The same hint supplies the body text below and is handed to the helpcenter
                // button's action.
                OemHint hint = ShellHelper.hintForBrand(brand);
                ViewGroup root = activity.createRootLayout();

                TextView title = activity.createTitleText("Opstart-instellingen");
                root.addView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView body = activity.createBodyText(hint.instructionText);
                root.addView(body, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // The click action is a SessionStarter built with 1 and the whole hint, not just
                // its anchor.
                Button howTo = activity.createButton(
                    "Toon helpcenter-artikel",
                    new SessionStarter(activity, 1, hint)
                );
                root.addView(howTo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                Button done = activity.createButton(
                    "Klaar",
                    new OnboardingStep(activity, 3)
                );
                root.addView(done, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                activity.setContentView(root);
                return unit;
            }
            case 2: {
                // Shared-TV choice: autostart is stored as off and the wizard as complete in one
                // step, with no hint screen. apply() updates the in-memory preferences at once and
                // writes to disk in the background, so MainActivity started next already sees both
                // values.
                activity.getSharedPreferences("obnotro_autostart_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("enabled", false).apply();
                activity.getSharedPreferences("obnotro_wizard", Context.MODE_PRIVATE).edit()
                    .putBoolean("wizard_complete", true).apply();
                // Starting MainActivity and then finishing this activity takes the wizard off the
                // back stack.
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                return unit;
            }
            default: {
                // Reached by the "Klaar" button (step 3) and by any unexpected step; the autostart
                // setting is left as it was.
                activity.getSharedPreferences("obnotro_wizard", Context.MODE_PRIVATE).edit()
                    .putBoolean("wizard_complete", true).apply();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                return unit;
            }
        }
    }
}
