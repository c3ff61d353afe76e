package app.player;

/**
 * These values are passed to recordWizardStep as each screen is shown.
 */
public enum OnboardingStage {
    WELCOME,
    /** Asks whether the screen is dedicated signage or a shared TV. */
    AUTOSTART_MODE,
    /** The guidance following a dedicated-signage choice. */
    AUTOSTART
}
