package app.player;

/** Told once how a played item ends: null when it ended, else the reason it failed. */
public interface PlayCallback {
    void onResult(String reason);
}
