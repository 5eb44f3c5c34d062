// Stand-in for the ui.dialog.common library, which no registry here serves: its calls are handed
// on to android.app.Dialog.
package ui.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AppDialog {
    private final Dialog dialog;

    public AppDialog(Context context) {
        dialog = new Dialog(context);
    }

    public AppDialog setContentView(View view) {
        dialog.setContentView(view);
        return this;
    }

    public AppDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
