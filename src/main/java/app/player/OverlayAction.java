package app.player;

/** Whether to go on directly or show the overlay permission dialog. */
public enum OverlayAction {
    /**
     * Go on without showing the dialog.
     */
    PROCEED,
    /** Show the dialog. */
    SHOW_DIALOG
}
