// Stand-in for androidx DialogFragment: show runs onAttach, onCreate, creates the dialog, runs
// onCreateView and onViewCreated, then shows a framework Dialog holding the view.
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

    public void onCreate(Bundle savedInstanceState) {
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

    public Dialog getDialog() {
        return dialog;
    }

    public String getString(int resId) {
        return host.getString(resId);
    }

    /**
     * Unlike androidx, where show commits a fragment transaction that runs later, this stub runs
     * the callbacks and shows the dialog at once, with null saved state and the tag unused.
     */
    public void show(FragmentManager manager, String tag) {
        onAttach(manager.activity);
        onCreate(null);
        dialog = onCreateDialog(null);
        View view = onCreateView(LayoutInflater.from(dialog.getContext()), null, null);
        if (view != null) {
            onViewCreated(view, null);
            dialog.setContentView(view);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
