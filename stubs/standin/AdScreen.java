// Shared by the ad networks' stand-ins in stubs/: a shown full-screen ad is a plain dialog that
// says it is an ad; closing it runs the network's close callback.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public final class AdScreen {
    private AdScreen() {
    }

    public static void show(Context context, String text, Runnable onClose) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(context);
        view.setText(text);
        dialog.setContentView(view);
        if (onClose != null) {
            dialog.setOnDismissListener(d -> onClose.run());
        }
        dialog.show();
    }
}
