package app.player;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.obnotro.player.MainActivity;

import kotlin.jvm.functions.Function0;

public final class ClickAction implements View.OnClickListener {
    public final int id;
    public final Object target;

    /**
     * Id 0 expects a MainActivity target; any other id expects the Function0 step given to createButton.
     */
    public ClickAction(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str;
        switch (this.id) {
            case 0:
                // Toggle autostart and reflect the new state on the open dialog's neutral button.
                MainActivity mainActivity = (MainActivity) this.target;
                // A missing preference counts as enabled, so the first click turns autostart off.
                boolean enabled = mainActivity.getSharedPreferences("obnotro_autostart_prefs", 0).getBoolean("enabled", true);
                // apply() writes asynchronously; the message below uses the local value, not a
                // reread.
                mainActivity.getSharedPreferences("obnotro_autostart_prefs", 0).edit().putBoolean("enabled", !enabled).apply();
                // enabled is the old value, so the message describes the opposite, new state.
                if (enabled) {
                    str = "Autostart: ALLEEN HANDMATIG";
                } else {
                    str = "Autostart: AAN";
                }
                Toast.makeText(mainActivity, str, 0).show();
                // This is null once the dialog is dismissed; only the toast is shown then.
                i.g_2 autostartDialog = ShellHelper.autostartDialog;
                if (autostartDialog != null) {
                    // -3 matches DialogInterface.BUTTON_NEUTRAL.
                    TextView button = autostartDialog.d(-3);
                    if (button != null) {
                        button.setText(str);
                    }
                    break;
                }
                break;
            default:
                ((Function0) this.target).invoke();
                break;
        }
    }
}
