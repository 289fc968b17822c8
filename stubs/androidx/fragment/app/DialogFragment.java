// Stand-in for androidx DialogFragment: L1 (show) runs onAttach, o0 (onCreate), creates the
// dialog, runs onCreateView and onViewCreated, then shows a framework Dialog holding the view;
// C1 dismisses it, F1 is the dialog, V is getString; setArguments/getArguments hold the arguments.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment {
    public static final int STYLE_NORMAL = 0;

    Context host;
    int theme;
    Dialog dialog;
    Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void onAttach(Context context) {
        host = context;
    }

    public void o0(Bundle savedInstanceState) {
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(host, theme);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void setStyle(int style, int theme) {
        this.theme = theme;
    }

    public Context getContext() {
        return host;
    }

    public int getTheme() {
        return theme;
    }

    public Dialog F1() {
        return dialog;
    }

    public String V(int resId) {
        return host.getString(resId);
    }

    public void L1(FragmentManager manager, String tag) {
        onAttach(manager.activity);
        o0(null);
        dialog = onCreateDialog(null);
        View view = onCreateView(LayoutInflater.from(dialog.getContext()), null, null);
        if (view != null) {
            onViewCreated(view, null);
            dialog.setContentView(view);
        }
        dialog.show();
    }

    public void C1() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
