/*
 * Asks for a star rating in a bottom sheet and routes the user by the result. The rate button
 * rejects a zero rating with a toast. Otherwise it closes this sheet and, for ratings up to 4,
 * shows a FeedbackDialog through the host activity's fragment manager; for exactly 5 it opens the
 * app's store listing through openPlayStore. As in FeedbackDialog, the sheet is sized to its
 * measured content and expanded when shown. The context captured in onAttach serves both the
 * toasts and the fragment manager lookup.
 */
package rate;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import androidx.appcompat.app.AppCompatActivity;
import utils.AppPrefs;

public class RateUsDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    public RatingBar ratingBar;
    public Context context;
    public TextView rateUsText;
    public LinearLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.rate_us_dialog,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ratingBar = view.findViewById(R.id.rateBar);
        rateUsText = view.findViewById(R.id.tvRateUs);
        rootLayout = view.findViewById(R.id.root_layout);

        getDialog().setOnShowListener(dialog -> {
            BottomSheetDialog d =
                    (BottomSheetDialog) dialog;
            setSheetHeight(d);
        });

        view.findViewById(R.id.tvHeading)
                .setOnClickListener(v -> dismiss());

        setupRatingListener();
    }

    public final void setupRatingListener() {

        rateUsText.setOnClickListener(v -> {

            // getRating returns a float; a rating of 0 means no star was chosen, and the sheet
            // stays open.
            if (ratingBar.getRating() <= 0) {

                Toast.makeText(context,
                        getString(R.string.blanck_rate_msg),
                        Toast.LENGTH_SHORT).show();

            } else {

                // This sheet is dismissed first; any follow-up sheet is shown through the
                // activity's fragment manager, not this fragment's own.
                dismiss();

                DialogFragment dialog = null;

                // The up-to-2 and up-to-4 branches build the same feedback sheet in mode 0. A
                // rating above 4 but below 5, such as 4.5 on a half-star bar, matches no branch,
                // so the sheet just closes.
                if (ratingBar.getRating() <= 2) {

                    dialog = new FeedbackDialog(
                            context,
                            0
                    );

                } else if (ratingBar.getRating() <= 4) {

                    dialog = new FeedbackDialog(
                            context,
                            0
                    );

                } else if (ratingBar.getRating() == 5) {

                    // Only a full five-star rating leads to the store.
                    openPlayStore(context);
                }

                if (dialog != null) {

                    // This cast requires the host context to be an AppCompatActivity, and any other host
                    // throws ClassCastException here.
                    dialog.show(
                            ((AppCompatActivity) context).getSupportFragmentManager(),
                            "RateUsFeed"
                    );
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(
                (ratingBar, rating, fromUser) -> {
                }
        );
    }

    // Sizes the bottom sheet to the content and expands it.
    public final void setSheetHeight(BottomSheetDialog bottomSheetDialog) {

        FrameLayout bottomSheet = bottomSheetDialog
                .findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior<View> behavior =
                BottomSheetBehavior.from(bottomSheet);

        ViewGroup.LayoutParams layoutParams =
                bottomSheet.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.height =
                    rootLayout.getMeasuredHeight();
        }

        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @SuppressLint("WrongConstant")
    public static void openPlayStore(Context context) {

        // The rated flag is stored before the launch is attempted, so it is set even when no store
        // app handles the intent.
        AppPrefs.getInstance(context).putString("tag_is_rate_done", "1");

        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                        "market://details?id="
                                + context.getPackageName()
                )
        );

        // NEW_TASK lets a non-activity context start the store activity, and CLEAR_TASK clears any
        // existing task for that activity first.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );

        try {

            context.startActivity(intent);

        } catch (ActivityNotFoundException unused) {

            // If no app handles the market link, the user gets a toast and nothing else is opened.
            Toast.makeText(
                    context,
                    context.getString(
                            R.string.google_play_msg
                    ),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This class has no constructor taking a context, so it is captured here from the attached
        // host for the toasts and the fragment manager cast.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, so it is applied in onCreate.
        setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.bottomDialog
        );
    }
}
