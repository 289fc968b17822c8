/*
 * Collects low-rating feedback in a bottom sheet with four reason check boxes and a free-text
 * field, plus submit and cancel actions. The layout is inflated in onCreateView and its views are
 * bound in onViewCreated. setupListeners must run after that binding, because its click handlers
 * read those fields. When the dialog is shown, setSheetHeight sizes the sheet to the measured root
 * layout and expands it. Submit rejects an entry with nothing checked and no text; otherwise it
 * fills a FeedbackReport, logs a text summary and closes the sheet.
 */
package rate;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import model.FeedbackReport;

public class FeedbackDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    public Context context;

    public TextView cancelText, submitText;
    public CheckBox checkBoxOne, checkBoxTwo, checkBoxThree, checkBoxFour;
    public EditText feedbackEdit;

    public int mode;
    /**
     * Created anew on each accepted submit; each reason field is set only when its check box is
     * checked, and otherText only when the text field is non-empty.
     */
    public FeedbackReport report;
    /**
     * Set to Bad_Rate_Exp_Share after an accepted submit has dismissed the sheet; rejected submits
     * and cancel leave it unchanged.
     */
    public String lastAction;
    public LinearLayout rootLayout;

    /** The framework re-creates the sheet (after rotation or a process restore) through this. */
    public FeedbackDialog() {
    }

    /**
     * The mode travels in the arguments and the context is taken again in onAttach, so both
     * survive re-creation; the context is used for the toasts.
     */
    public FeedbackDialog(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A sheet built through the no-argument constructor has no arguments, so mode falls back
        // to 0.
        mode = getArguments() != null ? getArguments().getInt("mode") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(
                R.layout.rate_us_feedback_dialog,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        cancelText = view.findViewById(R.id.tvCancel);
        submitText = view.findViewById(R.id.tvSubmit);

        checkBoxOne = view.findViewById(R.id.tvChkboxOne);

        checkBoxTwo = view.findViewById(R.id.tvChkboxTwo);

        checkBoxThree = view.findViewById(R.id.tvChkboxThree);

        checkBoxFour = view.findViewById(R.id.tvChkboxFour);

        feedbackEdit = view.findViewById(R.id.edtText);

        rootLayout = view.findViewById(R.id.root_layout);

        // Sizing waits for the show listener instead of running here, since rootLayout has to be
        // measured before getMeasuredHeight reports its real height.
        getDialog().setOnShowListener(dialog -> {

            BottomSheetDialog d =
                    (BottomSheetDialog) dialog;

            setSheetHeight(d);
        });

        // Tapping the heading closes the sheet, the same as cancel.
        view.findViewById(R.id.tvHeading)
                .setOnClickListener(v -> dismiss());

        setupListeners();
    }

    public final void setupListeners() {

        submitText.setOnClickListener(v -> {

            // The text check only rejects text of length zero, so a field holding just spaces
            // counts as feedback and passes.
            if (!checkBoxOne.isChecked()
                    && !checkBoxTwo.isChecked()
                    && !checkBoxThree.isChecked()
                    && !checkBoxFour.isChecked()
                    && feedbackEdit.getText().toString().equals("")) {

                Toast.makeText(
                        context,
                        "Empty Feedback Not Allowed!",
                        Toast.LENGTH_SHORT
                ).show();

            } else {

                report = new FeedbackReport();

                StringBuilder stringBuilder =
                        new StringBuilder();

                // The summary starts with a fixed header line, then adds one line per checked
                // reason label in box order. For example, with box two checked and text "slow" it
                // reads the header, box two's label, then "4)   Other :" and the indented "slow".
                stringBuilder.append("Bad Review \n");

                if (checkBoxOne.isChecked()) {

                    stringBuilder
                            .append(checkBoxOne.getText())
                            .append("\n");

                    report.reasonOne =
                            checkBoxOne.getText().toString();
                }

                if (checkBoxTwo.isChecked()) {

                    stringBuilder
                            .append(checkBoxTwo.getText())
                            .append("\n");

                    report.reasonTwo =
                            checkBoxTwo.getText().toString();
                }

                if (checkBoxThree.isChecked()) {

                    stringBuilder
                            .append(checkBoxThree.getText())
                            .append("\n");

                    report.reasonThree =
                            checkBoxThree.getText().toString();
                }

                if (checkBoxFour.isChecked()) {

                    stringBuilder
                            .append(checkBoxFour.getText())
                            .append("\n");

                    report.reasonFour =
                            checkBoxFour.getText().toString();
                }

                if (!feedbackEdit.getText().toString().equals("")) {

                    // The free text goes under a fixed "4)   Other :" line, indented by five
                    // spaces, with no trailing newline.
                    stringBuilder.append("4)   Other");
                    stringBuilder.append(" :\n");
                    stringBuilder.append("     ");
                    stringBuilder.append(feedbackEdit.getText().toString());

                    report.otherText =
                            feedbackEdit.getText().toString();
                }

                // The summary is only written to the log, at error level under the tag RateBody;
                // the structured copy stays in the report field.
                Log.e(
                        "RateBody",
                        stringBuilder.toString()
                );

                dismiss();

                lastAction = "Bad_Rate_Exp_Share";
            }
        });

        cancelText.setOnClickListener(v -> dismiss());
    }

    // Sizes the bottom sheet to the content and expands it.
    public final void setSheetHeight(
            BottomSheetDialog bottomSheetDialog) {

        FrameLayout bottomSheet =
                bottomSheetDialog.findViewById(
                        R.id.design_bottom_sheet
                );

        BottomSheetBehavior<View> behavior =
                BottomSheetBehavior.from(bottomSheet);

        ViewGroup.LayoutParams layoutParams =
                bottomSheet.getLayoutParams();

        if (layoutParams != null) {

            // Ties the sheet's height to the content's measured height, so the expanded sheet
            // matches its content.
            layoutParams.height =
                    rootLayout.getMeasuredHeight();
        }

        bottomSheet.setLayoutParams(layoutParams);

        // Expanding opens the sheet fully at once instead of stopping at its peek height.
        behavior.setState(
                BottomSheetBehavior.STATE_EXPANDED
        );
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than in the view callbacks.
        setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.bottomDialog
        );
    }
}
