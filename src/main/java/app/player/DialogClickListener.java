/*
 * Dialog button listener that does nothing for ids 0 and 1 and dismisses the dialog for any other
 * id.
 */
package app.player;

import android.content.DialogInterface;

import io.obnotro.player.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int id;

    public DialogClickListener(int id) {
        this.id = id;
    }

    /**
     * This form always uses id 1, so its clicks leave the dialog open; the activity argument is
     * not stored.
     */
    public DialogClickListener(MainActivity activity) {
        this.id = 1;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.id) {
            case 0:
            case 1:
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }

    private final void ignoreFirstClick(DialogInterface dialogInterface, int which) {
    }

    private final void ignoreSecondClick(DialogInterface dialogInterface, int which) {
    }
}
