/*
 * Click listener that branches on id. Id 0 flips the persisted autostart flag, shows a toast
 * naming the new state, and puts the same label on the neutral button of
 * ShellHelper.autostartDialog when that static is set. Every other id just invokes the stored
 * Function0. The dialog reference is shared static state that DialogDismissListener clears on
 * dismiss.
 */
package app.player;

import android.content.Context;
import android.content.DialogInterface;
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
        String label;
        switch (this.id) {
            case 0:
                // Toggle autostart and reflect the new state on the open dialog's neutral button.
                MainActivity mainActivity = (MainActivity) this.target;
                // A missing key reads as true, so the first click on a fresh install stores false.
                boolean enabled = mainActivity.getSharedPreferences("obnotro_autostart_prefs", Context.MODE_PRIVATE).getBoolean("enabled", true);
                mainActivity.getSharedPreferences("obnotro_autostart_prefs", Context.MODE_PRIVATE).edit().putBoolean("enabled", !enabled).apply();
                // The label describes the new state: a stored true becomes false and picks the
                // first label, while a stored false becomes true and picks the second.
                if (enabled) {
                    label = "Autostart: ALLEEN HANDMATIG";
                } else {
                    label = "Autostart: AAN";
                }
                Toast.makeText(mainActivity, label, Toast.LENGTH_SHORT).show();
                i.g_2 autostartDialog = ShellHelper.autostartDialog;
                if (autostartDialog != null) {
                    TextView button = autostartDialog.d(DialogInterface.BUTTON_NEUTRAL);
                    if (button != null) {
                        button.setText(label);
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
