/*
 * Shows a one-screen onboarding wizard unless a private preference says it is already complete, in
 * which case it forwards to MainActivity and closes itself. On first showing it logs the WELCOME
 * stage, then builds a centered vertical layout in code with a title, a Dutch explanation and a
 * "Volgende" button. The button's action is an OnboardingStep bound to this activity, wrapped in a
 * ClickAction. Analytics logging builds fresh Analytics and NetworkMonitor objects per call and
 * ignores any Exception.
 */
package io.obnotro.player;

import app.core.Analytics;

import app.player.ClickAction;
import app.player.NetworkMonitor;
import app.player.OnboardingStage;
import app.player.OnboardingStep;
import app.player.ShellHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import i.j;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class OnboardingActivity extends j {
    public OnboardingActivity() {
        ShellHelper.hintForBrand("");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so a fresh install sees the wizard; the return keeps the UI
        // from being built after finish.
        if (getSharedPreferences("obnotro_wizard", MODE_PRIVATE).getBoolean("wizard_complete", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // The stage is logged before any view exists, so logging happens even if layout inflation
        // later fails.
        recordWizardStep(OnboardingStage.WELCOME);
        LinearLayout layout = createRootLayout();
        // Full width, height fits the text.
        layout.addView(createTitleText("Nordvale Screen"), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(createBodyText("Wij starten je scherm automatisch op bij elke boot. Eén korte instelling helpt Android om ons niet te onderbreken."), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The button only wraps its text; OnboardingStep(this, 0) is the callback run on click.
        layout.addView(createButton("Volgende", new OnboardingStep(this, 0)), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public final LinearLayout createRootLayout() {
        // The dimension resource is converted to whole pixels and applied equally to all four
        // sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.wizard_padding);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    public final TextView createTitleText(String text) {
        TextView title = new TextView(this);
        title.setText(text);
        title.setTextSize(32f);
        title.setGravity(Gravity.CENTER);
        // Bottom padding 24 px separates title from body, which itself uses 48 px before the
        // button.
        title.setPadding(0, 0, 0, 24);
        return title;
    }

    public final TextView createBodyText(String text) {
        TextView body = new TextView(this);
        body.setText(text);
        body.setTextSize(18f);
        body.setGravity(Gravity.CENTER);
        body.setPadding(0, 0, 0, 48);
        return body;
    }

    public final Button createButton(String text, Function0 onClick) {
        Button button = new Button(this);
        button.setText(text);
        // The callback is not set directly; ClickAction adapts the Function0 with argument 1 into
        // a click listener.
        button.setOnClickListener(new ClickAction(onClick, 1));
        return button;
    }

    public final void recordWizardStep(OnboardingStage stage) {
        // Only Exception is swallowed, so an analytics failure never blocks onboarding, while
        // Errors still propagate.
        try {
            new Analytics(this, new NetworkMonitor(this))
                .logEvent("soft_kiosk_wizard_step", stage.name(), MapsKt.emptyMap());
        } catch (Exception e) {
            // failures are ignored
        }
    }
}
