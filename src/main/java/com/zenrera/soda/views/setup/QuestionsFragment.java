/*
 * Builds the questionnaire from the questions in DataManager's authenticate response, creating a
 * view for each SINGLE_SELECT or MULTI_SELECT question. On next, onFinish reads each question
 * view's values, sends analytics events, and saves a map of answer keys to values in preferences.
 * In startup (full-screen) mode it then completes at once. Otherwise it submits through
 * PushTokenManager with this fragment as the listener, and the success or failure callback decides
 * what the user sees. The next and skip buttons both record the response's questions_show_again
 * value; only next saves answers.
 */
package com.zenrera.soda.views.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.questions.Question;
import com.zenrera.soda.push.PushTokenManager;
import com.zenrera.soda.utils.AnalyticsUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.questions.BaseQuestionView;
import com.zenrera.soda.views.questions.MultiSelectQuestionView;
import com.zenrera.soda.views.questions.SingleSelectionQuestionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Startup-flow fragment where the user answers questions if there are any answers unknown to SODA.
 */
public class QuestionsFragment extends BaseSetupFragment implements
        PushTokenManager.DeviceRegisterResultListener {

    /**
     * Rebuilt from the question views on every onFinish, then saved as "pref_selected_answers".
     */
    private Map<String, String> mAnswerDictionary;
    private ViewGroup mQuestionsContainer;
    private String mTitle;

    /**
     * True for the full-screen startup flow; it chooses the layout, the default title, the
     * question view mode and whether answers are sent to the server.
     */
    private boolean mStartup;

    public static QuestionsFragment newQuestionsFragment(
            boolean fullScreen, boolean lastFragment, boolean doneButton, String title) {
        QuestionsFragment fragment = new QuestionsFragment();
        final Bundle args = new Bundle();
        args.putBoolean("arg_full_screen", fullScreen);
        args.putBoolean("arg_last_fragment", lastFragment);
        args.putBoolean("arg_last_setup", doneButton);
        // A null title is left out, so onCreate falls back to a default based on the mode.
        if (title != null) {
            args.putString("arg_title", title);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is resolved here rather than in onCreateView because the activity title is set
        // from it at once.
        String titleString = getArguments().getString("arg_title", null);
        mStartup = getArguments().getBoolean("arg_full_screen", false);

        if (titleString != null) {
            mTitle = titleString;
        } else {
            if (mStartup) {
                mTitle = getString(R.string.setup_questions_title);
            } else {
                mTitle = getString(R.string.pref_title_user_questionnaire);
            }
        }

        getActivity().setTitle(mTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        // Only the startup layout has the icon, title and skip button; the other layout only has
        // the container and the next button.
        if (mStartup) {
            view = inflater.inflate(R.layout.fragment_questions_startup, container, false);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
            icon.setImageResource(R.drawable.user_solid);

            TextView title = (TextView) view.findViewById(R.id.tv_title);
            if (mTitle != null) {
                title.setText(mTitle);
            } else {
                title.setText(getString(R.string.setup_questions_title));
            }
            TextView skipButton = (TextView) view.findViewById(R.id.setup_skip_button);
            skipButton.setVisibility(View.VISIBLE);
            // Skip records when the questions were last shown and leaves the flow without
            // collecting or saving any answers.
            skipButton.setOnClickListener(v -> {
                AuthenticateResponse response = DataManager.getInstance().getAuthenticateResponse();
                if (response != null) {
                    SodaSharedPreferences.getInstance().put(SodaApp.get(),
                            "pref_questions_last_shown_date",
                            response.questions_show_again);
                }
                mSetupFragmentEventListener.onComplete();
            });
            skipButton.setContentDescription("questions_skip");
        } else {
            view = inflater.inflate(R.layout.fragment_questions, container, false);
        }

        mQuestionsContainer = (ViewGroup) view.findViewById(R.id.container);

        AppCompatButton nextButton = (AppCompatButton) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before onFinish, so the date is saved even if the later server
                // submission fails.
                AuthenticateResponse response = DataManager.getInstance().getAuthenticateResponse();
                if (response != null) {
                    SodaSharedPreferences.getInstance().put(SodaApp.get(),
                            "pref_questions_last_shown_date",
                            response.questions_show_again);
                }
                onFinish();
            }
        });

        boolean lastFragment = getArguments().getBoolean("arg_last_fragment", false);
        boolean lastSetup = getArguments().getBoolean("arg_last_setup", false);

        // For example, a non-full-screen last page shows save changes, and a full-screen page with
        // both flags shows done.
        if (!mStartup && lastFragment) {
            // show a submit button
            nextButton.setText(getString(R.string.save_changes_button_label));
        } else if (lastFragment && lastSetup) {
            // show a done button
            nextButton.setText(getString(R.string.done_button_label));
        }

        loadQuestions();

        return view;
    }

    /**
     * Clears the container and rebuilds it; question types other than the two selection types are
     * skipped. A Space goes before each added view except the first, because numViewsAdded counts
     * only added views: types [SINGLE_SELECT, TEXT, MULTI_SELECT] give view, space, view.
     */
    private void loadQuestions() {
        mQuestionsContainer.removeAllViews();
        AuthenticateResponse response = DataManager.getInstance().getAuthenticateResponse();
        if (response != null) {
            int numViewsAdded = 0;
            for (Question q : response.questions) {
                Timber.d(q.id);

                BaseQuestionView questionView = null;
                if (q.type.equalsIgnoreCase("SINGLE_SELECT")) {
                    questionView = new SingleSelectionQuestionView(getActivity(), q, mStartup);
                } else if (q.type.equalsIgnoreCase("MULTI_SELECT")) {
                    questionView = new MultiSelectQuestionView(getActivity(), q, mStartup);
                }

                if (questionView != null) {
                    if (numViewsAdded > 0) {
                        Space space = new Space(getActivity());
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) getActivity().getResources().getDimension(
                                        R.dimen.startup_questions_vertical_gap));
                        space.setLayoutParams(params);
                        mQuestionsContainer.addView(space);
                    }
                    mQuestionsContainer.addView(questionView);
                    numViewsAdded += 1;
                }
            }
        }
    }

    @Override
    protected void update() {
        if (isAdded()) {
            loadQuestions();
        }
    }

    private void onFinish() {
        mAnswerDictionary = new HashMap<>();

        // Space children are passed over by the instanceof check, so only question views give
        // answers.
        for (int i = 0; i < mQuestionsContainer.getChildCount(); i++) {
            View child = mQuestionsContainer.getChildAt(i);
            if (child instanceof BaseQuestionView) {
                BaseQuestionView questionView = (BaseQuestionView) child;
                List<String> values = questionView.getValues();
                Question question = questionView.getQuestion();
                int answerCount = 0;

                if (child instanceof SingleSelectionQuestionView) {

                    // A single-select answer counts only if its first value is non-empty;
                    // otherwise it becomes [""], so an unanswered question still sends events and
                    // stores one entry, with answerCount 0.
                    if (values != null && values.size() > 0 && !TextUtils.isEmpty(values.get(0))) {
                        answerCount = 1;
                    } else {
                        values = new ArrayList<>();
                        values.add("");
                    }
                } else if (child instanceof MultiSelectQuestionView) {
                    // Every value of a multi-select counts, e.g. three picks give answerCount 3
                    // and three answer events.
                    if (values != null && values.size() > 0) {
                        answerCount = values.size();
                    } else {
                        values = new ArrayList<>();
                        values.add("");
                    }
                }

                if (values.size() > 0) {
                    Bundle params = new Bundle();
                    // The keys carry the question id, e.g. id "q7" gives "question_q7" and
                    // "answer_count_q7".
                    params.putString("question_" + question.id,
                            question.prompt);
                    params.putString("answer_count_" + question.id,
                            Integer.toString(answerCount));
                    AnalyticsUtils.sendEvent(getActivity(),
                            "user_question",
                            params);

                    for (String value : values) {
                        Bundle answerParams = new Bundle();
                        answerParams.putString("answer_" + question.id,
                                value);
                        AnalyticsUtils.sendEvent(getActivity(),
                                "user_question",
                                answerParams);

                        // Each value is stored under the key the question derives from it, so two
                        // values of one question are kept as two entries if their keys differ, and
                        // the later one overwrites if they do not.
                        mAnswerDictionary.put(question.getAnswerKey(value), value);
                    }
                }
            }
        }

        // Submit to API
        Timber.d("Sending questions and answers to API ...");
        // Saved locally before any server call, so the answers stay stored even when the
        // submission fails.
        SodaSharedPreferences.getInstance().put(getActivity(),
                "pref_selected_answers", mAnswerDictionary);

        // In startup mode the answers are only stored and the flow moves on; otherwise the flow
        // waits for the registration callback below.
        if (!mStartup) {
            PushTokenManager.getInstance().sendRegistrationToServer(this);
        } else {
            mSetupFragmentEventListener.onComplete();
        }
    }

    /**
     * The flow is moved on only through the dialog's OK or cancel; if the fragment is not visible
     * or no dialog can be shown, this callback does not call onComplete.
     */
    @Override
    public void onDeviceRegisterResultSuccess() {
        Timber.d("Questions submitted");
        if (isVisible() && canDisplayDialog(getActivity())) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.pref_title_user_questionnaire_changed, mTitle))
                    .setMessage(getString(R.string.pref_user_questionnaire_change_success, mTitle))
                    .setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mSetupFragmentEventListener.onComplete();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mSetupFragmentEventListener.onComplete();
                        }
                    })
                    .show();
        }
    }

    /**
     * On failure the user stays on this screen with a snackbar, so pressing next again repeats the
     * submission.
     */
    @Override
    public void onDeviceRegisterResultFailure() {
        Timber.d("Failed to submit to API");
        if (isVisible()) {
            displaySnackbar(mQuestionsContainer,
                    getString(R.string.error_question_update_failed, mTitle));
        }
    }
}
