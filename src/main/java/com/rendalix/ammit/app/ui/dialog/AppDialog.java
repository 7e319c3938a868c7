/*
 * Builds and shows the app's custom modal dialogs from inflated layouts, and hands what the user
 * enters back to the caller through listener interfaces. Each show method follows the same path:
 * it inflates a layout, wires its buttons, stores a new AlertDialog in the shared appDialog field,
 * makes it non-cancelable with a transparent window background, and shows it. cancelDialog turns a
 * view into a close control for that same field. Click handlers dismiss whatever appDialog holds
 * when they fire, so opening a second dialog from one instance before the first closes makes the
 * first dialog's buttons close the second. The listener for a dialog must be registered through
 * its setter before that dialog's submit button is pressed.
 */
package com.rendalix.ammit.app.ui.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.LikesAdapter;
import com.rendalix.ammit.app.data.listener.AddCommentListener;
import com.rendalix.ammit.app.data.listener.AddCommentSpoilerListener;
import com.rendalix.ammit.app.data.listener.AddPollListener;
import com.rendalix.ammit.app.data.listener.AddReportListener;
import com.rendalix.ammit.app.data.listener.AddReviewListener;
import com.rendalix.ammit.app.data.listener.LanguageChangeListener;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.activity.MultiplexDetailActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SimpleDividerItemDecoration;
import com.whinc.widget.ratingbar.RatingBar;

import java.util.List;

public class AppDialog {

    /**
     * Context used to inflate layouts, build dialogs, read string resources and start the share
     * chooser.
     */
    private Context activity;
    private AddReviewListener addReviewListener;
    private AddPollListener addPollListener;
    private AddReportListener addReportListener;
    private LanguageChangeListener languageChangeListener;
    private AddCommentListener addCommentListener;
    private AddCommentSpoilerListener addCommentSpoilerListener;
    /**
     * Holds the most recently built dialog; every dismiss in this class goes through this field
     * rather than through the dialog a handler was created for.
     */
    private AlertDialog appDialog;
    private String text;
    /**
     * Set by showAddReviewAndRatingDialog: true in rating mode and false in review mode; the done
     * handler reads it to choose the share text.
     */
    boolean rateOrReview;
    /**
     * Language code picked in the language spinner, "EN" or "AR"; it stays null until the spinner
     * reports a selection, and it keeps its value across later calls on the same instance.
     */
    String language=null;

    public AppDialog(Context activity) {
        this.activity = activity;
    }

    /**
     * Returns the dialog so the caller can close it. Because it is non-cancelable, a back press
     * does not close it, and only the caller can end it.
     */
    public ProgressDialog showProgressDialog(String message) {
        ProgressDialog appProgressDialog = new ProgressDialog(activity);
        appProgressDialog.setMessage(message);
        appProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        appProgressDialog.setCancelable(false);
        appProgressDialog.show();
        return appProgressDialog;
    }

    /**
     * Spinner items come from R.array.lang. Position 0 maps to "EN" and position 1 to "AR"; any
     * other position leaves the previous code in place. Submitting dismisses the dialog and, if a
     * code is set, reports 1 for English or 2 for Arabic to languageChangeListener.
     */
    public void showLanguageDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_language, null);
        final RelativeLayout cancelLayout = view.findViewById(R.id.btn_cancel);
        Button submitButton = view.findViewById(R.id.btn_language_done);
        final Spinner spinner=view.findViewById(R.id.sp_language);


        appDialog = new AlertDialog.Builder(activity).setView(view).create();
        appDialog.setCancelable(false);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String[] lang=activity.getResources().getStringArray(R.array.lang);
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(activity,R.layout.item_spinner,lang);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(adapter);
        // Android's Spinner normally reports its initial selection to the listener after layout,
        // so language usually becomes "EN" even if the user never opens the list.
        spinner.setSelection(0);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("AppDialog",parent.getItemAtPosition(position).toString());
                // For example, choosing position 1 stores "AR", and the submit handler then sends
                // 2.
                if(position==0){
                    language="EN";
                }
                if(position==1){
                    language="AR";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                appDialog.dismiss();
                Log.d("AppDialog","language: "+language);
                // The stored strings are compared with the enum constant names, which are "EN" and
                // "AR" by Java's name() rule. With a null code, the dialog closes without
                // notifying anyone.
                if (language!=null) {
                    // 1 = English, 2 = Arabic
                    if (language.equals(ConstantUtil.Lang.EN.name())) {
                        languageChangeListener.onLanguageChange(1);
                    } else if (language.equals(ConstantUtil.Lang.AR.name())) {
                        languageChangeListener.onLanguageChange(2);
                    }
                }
            }
        });

        // The cancel layout only dismisses, so the listener is not called on cancel.
        cancelDialog(cancelLayout);

        appDialog.show();
    }

    
    /**
     * Both the cancel layout and the done button only dismiss; no input is read or reported from
     * this layout.
     */
    public void showCreatePollDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_create_poll, null);
        final RelativeLayout cancelLayout = view.findViewById(R.id.btn_cancel);
        Button doneButton = view.findViewById(R.id.btn_create_poll_done);

        appDialog = new AlertDialog.Builder(activity).setView(view).create();
        appDialog.setCancelable(false);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelDialog(cancelLayout);
        cancelDialog(doneButton);

        appDialog.show();

    }

    /**
     * hideExtraOption hides the section that holds options C and D. Each of C and D switches
     * between an "add" row and a text field. Adding C also reveals D's container. Removing C hides
     * D's container and resets D to its add row, so D's field can only be visible while C's is.
     */
    public void showBasicCreatePollDialog(boolean hideExtraOption) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_basic_create_poll, null);
        LinearLayout llExtraOption = view.findViewById(R.id.ll_create_poll_extra_option);
        final LinearLayout llOptionDContainer = view.findViewById(R.id.ll_option_d_container);

        final RelativeLayout cancelLayout = view.findViewById(R.id.btn_cancel);
        final RelativeLayout rlExtraOptionCAddContainer = view.findViewById(R.id.rl_create_poll_option_c_add);
        final RelativeLayout rlExtraOptionDAddContainer = view.findViewById(R.id.rl_create_poll_option_d_add);
        final RelativeLayout rlExtraOptionCEtContainer = view.findViewById(R.id.rl_create_poll_option_c_et);
        final RelativeLayout rlExtraOptionDEtContainer = view.findViewById(R.id.rl_create_poll_option_d_et);

        final EditText etQuestion = view.findViewById(R.id.et_create_poll_question);
        final EditText etOptionA = view.findViewById(R.id.et_create_poll_option_a);
        final EditText etOptionB = view.findViewById(R.id.et_create_poll_option_b);
        final EditText etOptionC = view.findViewById(R.id.et_create_poll_option_c);
        final EditText etOptionD = view.findViewById(R.id.et_create_poll_option_d);

        ImageView cancelOptionC = view.findViewById(R.id.cancel_option_c);
        ImageView cancelOptionD = view.findViewById(R.id.cancel_option_d);

        Button doneButton = view.findViewById(R.id.btn_create_poll_done);

        if (hideExtraOption) {
            llExtraOption.setVisibility(View.GONE);
        } else {
            llExtraOption.setVisibility(View.VISIBLE);
        }

        rlExtraOptionCAddContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlExtraOptionCEtContainer.setVisibility(View.VISIBLE);
                rlExtraOptionCAddContainer.setVisibility(View.GONE);
                llOptionDContainer.setVisibility(View.VISIBLE);
            }
        });

        rlExtraOptionDAddContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlExtraOptionDEtContainer.setVisibility(View.VISIBLE);
                rlExtraOptionDAddContainer.setVisibility(View.GONE);
            }
        });

        cancelOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlExtraOptionCAddContainer.setVisibility(View.VISIBLE);
                rlExtraOptionCEtContainer.setVisibility(View.GONE);
                llOptionDContainer.setVisibility(View.GONE);
                rlExtraOptionDEtContainer.setVisibility(View.GONE);
                rlExtraOptionDAddContainer.setVisibility(View.VISIBLE);
            }
        });

        cancelOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlExtraOptionDEtContainer.setVisibility(View.GONE);
                rlExtraOptionDAddContainer.setVisibility(View.VISIBLE);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                appDialog.dismiss();
                String question = etQuestion.getText().toString();
                String optionA = etOptionA.getText().toString();
                String optionB = etOptionB.getText().toString();
                // A removed option contributes "" even if its field still holds text. For example,
                // typing C, removing it and submitting sends optionC as "".
                String optionC = rlExtraOptionCEtContainer.getVisibility() == View.VISIBLE ? etOptionC.getText().toString() : "";
                String optionD = rlExtraOptionDEtContainer.getVisibility() == View.VISIBLE ? etOptionD.getText().toString() : "";

                // The poll is reported only when the question, A and B are all non-empty;
                // otherwise the dialog has already closed and the input is dropped without notice.
                // A field holding only spaces counts as non-empty.
                if (!question.isEmpty() && !optionA.isEmpty() && !optionB.isEmpty()) {
                    addPollListener.onPollAddListener(question, optionA, optionB, optionC, optionD);
                }

            }
        });

        // Built after the handlers are wired. This order works because the handlers read appDialog
        // when clicked, not when created.
        appDialog = new AlertDialog.Builder(activity).setView(view).create();
        appDialog.setCancelable(false);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelDialog(cancelLayout);

        appDialog.show();
    }

    /**
     * rating=true shows the rating bar and hides the comment field; false does the reverse. Done
     * reads both the comment and the rating text in either mode, so in review mode the rating is
     * whatever tvRating currently shows.
     */
    public void showAddReviewAndRatingDialog(boolean rating) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_add_review_and_rating, null);
        final RelativeLayout cancelLayout = view.findViewById(R.id.btn_cancel);
        LinearLayout llRateLayout = view.findViewById(R.id.item_add_review_rate_layout);
        final RatingBar ratingBar = view.findViewById(R.id.item_add_review_rating_rb_rating);
        final EditText etComment = view.findViewById(R.id.et_add_review_rating_comment);
        final TextView tvRating = view.findViewById(R.id.item_add_review_rating_tv_rating);
        TextView tvHeading = view.findViewById(R.id.add_review_rating_heading);
        Button doneButton = view.findViewById(R.id.btn_add_review_rating_done);

        final Switch shareToggle = view.findViewById(R.id.shareSwitch);

        if (rating) {
            rateOrReview = true;
            tvHeading.setText(activity.getString(R.string.add_rating));
            llRateLayout.setVisibility(View.VISIBLE);
            etComment.setVisibility(View.GONE);
        } else {
            rateOrReview = false;
            tvHeading.setText(activity.getString(R.string.add_review));
            llRateLayout.setVisibility(View.GONE);
            etComment.setVisibility(View.VISIBLE);
        }

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(RatingBar ratingBar, int oldRating, int newRating) {
                // tvRating mirrors the bar as an integer string, and the done handler takes the
                // rating from this text view rather than from the bar.
                tvRating.setText(String.valueOf(newRating));
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appDialog.dismiss();

                String comment = etComment.getText().toString();
                String rating = tvRating.getText().toString();

                String sharePre = null;
                String shareLink = null;

                // The share prefix and link are chosen from the listener's class name. A name
                // containing "MultiplexDetailActivity" uses "Multiplex" and the multiplex share
                // page. Any other listener uses the movie type and the movie share page. Ids and
                // languages come from getters on newly created instances of those activity
                // classes, not from the listener object.
                if (addReviewListener.getClass().getName().contains("MultiplexDetailActivity")) {
                    sharePre = "Multiplex";
                    shareLink = "https://cinemashare.example/public/web/multiplex_share?multiplexes_id=" + new MultiplexDetailActivity().getShareId() + "&lang=" + new MultiplexDetailActivity().getLang();
                } else {
                    sharePre = new MovieDetailActivity().getM_Type();
                    shareLink = "https://cinemashare.example/public/web/movie_share?movies_id=" + new MovieDetailActivity().getShareId() + "&lang=" + new MovieDetailActivity().getLang();
                }

                // With sharing on in rating mode, the comment passed to the listener is replaced
                // by the share sentence, for example "My rating for the Multiplex is: 7/10". In
                // review mode the typed text is shared and the comment stays as typed. In both
                // cases the text and the link are separated by a line holding a single space.
                if (shareToggle.isChecked()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    if (rateOrReview) {
                        comment = "My rating for the " + sharePre + " is: " + tvRating.getText() + "/10";
                        sendIntent.putExtra(Intent.EXTRA_TEXT,"My rating for the " + sharePre + " is: " + tvRating.getText() + "/10" +"\r\n" +" " +"\r\n"+ shareLink);
                    } else {
                        sendIntent.putExtra(Intent.EXTRA_TEXT,etComment.getText() +"\r\n" +" "+ "\r\n" + shareLink);
                    }
                    sendIntent.setType("text/plain");
                    // Wrapping the intent in a chooser titled "Share" lets the user pick the
                    // target app each time.
                    activity.startActivity(Intent.createChooser(sendIntent, "Share"));

                }
                // Runs after the chooser is launched and whether or not sharing is on, so the
                // listener receives the review or rating in every case.
                addReviewListener.onReviewAddListener(comment, rating);
            }
        });
        appDialog = new AlertDialog.Builder(activity).setView(view).create();
        appDialog.setCancelable(false);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelDialog(cancelLayout);
        appDialog.show();
    }

    /**
     * feedId and reportType are captured by the done handler and passed back unchanged, together
     * with the typed comment and the checkbox state. The comment is not checked, so it may be
     * empty.
     */
    public void showAddReportDialog(final String feedId, final ConstantUtil.ReportType reportType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_report, null);
        final EditText etComment = view.findViewById(R.id.et_report);
        final CheckBox cbReport = view.findViewById(R.id.cb_report);
        RelativeLayout cancelLayout = view.findViewById(R.id.btn_cancel);
        Button doneButton = view.findViewById(R.id.btn_report);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appDialog.dismiss();
                String comment = etComment.getText().toString();
                boolean cbReportChecked = cbReport.isChecked();
                addReportListener.onReportAddListener(feedId, comment, reportType, cbReportChecked);
            }
        });

        appDialog = new AlertDialog.Builder(activity).setView(view).create();
        appDialog.setCancelable(false);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelDialog(cancelLayout);

        appDialog.show();
    }

    /**
     * Done passes the typed text to addCommentListener even when it is empty; the cancel layout
     * closes the dialog without calling it.
     */
    public void showAddCommentDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_add_comment, null);
        final EditText etAddComment = view.findViewById(R.id.et_add_comment_comment);
        RelativeLayout cancelLayout = view.findViewById(R.id.btn_cancel);
        Button doneButton = view.findViewById(R.id.btn_add_comment_done);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appDialog.dismiss();
                String comment = etAddComment.getText().toString();
                addCommentListener.onCommentAddListener(comment);
            }
        });

        appDialog = new AlertDialog.Builder(activity).setView(view).create();
        appDialog.setCancelable(false);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelDialog(cancelLayout);

        appDialog.show();
    }

    /**
     * Done reports true and the cancel button reports false. The separate cancel layout only
     * dismisses, so in that case the caller gets no answer at all.
     */
    public void showSpoilerAlertDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_comment_spoiler, null);
        RelativeLayout cancelLayout = view.findViewById(R.id.btn_cancel);
        Button doneButton = view.findViewById(R.id.btn_comment_spoiler_done);
        Button cancelButton = view.findViewById(R.id.btn_comment_spoiler_cancel);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appDialog.dismiss();
                addCommentSpoilerListener.onCommentSpoilerPrefListener(true);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appDialog.dismiss();
                addCommentSpoilerListener.onCommentSpoilerPrefListener(false);
            }
        });

        appDialog = new AlertDialog.Builder(activity).setView(view).create();
        appDialog.setCancelable(false);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelDialog(cancelLayout);

        appDialog.show();
    }

    /**
     * Shows likeList in a vertical RecyclerView with dividers through LikesAdapter. Nothing is
     * reported back, and since the dialog is non-cancelable it closes only through the cancel
     * layout.
     */
    public void showLikesDialog(List<Friend> likeList) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_likes, null);
        RelativeLayout cancelLayout = view.findViewById(R.id.btn_cancel);

        RecyclerView rvLikes = view.findViewById(R.id.rv_likes_list);

        LikesAdapter likesAdapter = new LikesAdapter(activity, likeList);
        rvLikes.setLayoutManager(new LinearLayoutManager(activity));
        rvLikes.addItemDecoration(new SimpleDividerItemDecoration(activity));
        rvLikes.setAdapter(likesAdapter);

        appDialog = new AlertDialog.Builder(activity).setView(view).create();
        appDialog.setCancelable(false);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelDialog(cancelLayout);

        appDialog.show();
    }

    /**
     * Makes the view dismiss appDialog as it stands at click time, not as it stood when this
     * method was called.
     */
    private void cancelDialog(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appDialog.dismiss();
            }
        });
    }

    /**
     * Each setter replaces the single listener used by its dialog. The done handlers call their
     * listener directly, so it must be set before the matching button is pressed.
     */
    public void setReviewAddedListener(AddReviewListener addReviewListener) {
        this.addReviewListener = addReviewListener;
    }

    public void setPollAddedListener(AddPollListener addPollListener) {
        this.addPollListener = addPollListener;
    }

    public void setCommentAddedListener(AddCommentListener addCommentListener) {
        this.addCommentListener = addCommentListener;
    }

    public void setCommentSpoilerListener(AddCommentSpoilerListener addCommentSpoilerListener) {
        this.addCommentSpoilerListener = addCommentSpoilerListener;
    }

    public void setReportAddedListener(AddReportListener addReportListener) {
        this.addReportListener = addReportListener;
    }

    public void setLanguageChangeListener(LanguageChangeListener languageChangeListener){
        this.languageChangeListener=languageChangeListener;
    }
}
