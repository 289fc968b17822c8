// Stand-in for appcompat AlertDialog: wraps a framework AlertDialog; the Builder keeps the
// minified setters (m view, d cancelable, l title, g message, j positive, h negative, a create,
// n show).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {
    final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        final android.app.AlertDialog.Builder builder;

        public Builder(Context context, int theme) {
            builder = new android.app.AlertDialog.Builder(context, theme);
        }

        public Builder m(View view) {
            builder.setView(view);
            return this;
        }

        public Builder d(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder l(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder g(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder j(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder h(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog a() {
            return new AlertDialog(builder.create());
        }

        public AlertDialog n() {
            AlertDialog dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
