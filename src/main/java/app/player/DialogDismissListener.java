/*
 * Clears ShellHelper.autostartDialog on dismiss, so later ClickAction id 0 clicks stop updating a
 * closed dialog's button.
 */
package app.player;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        ShellHelper.autostartDialog = null;
    }
}
