/*
 * Shows a questionnaire read from the first module record's "json_data" field and scores it. Gson
 * parses the JSON into an Assessment, which loadAdapter flattens into one ordered item list: an
 * introduction, then for each group an overview followed by its questions, then a results button.
 * A RecyclerView adapter builds a custom view per item type. Tapping a question opens a
 * single-choice dialog that stores the chosen answer on the question and rebinds the list, and
 * each bind re-checks whether every question is answered before enabling the button. The button
 * sums the chosen scores, keeps the result values that accept that score, and swaps the list for a
 * results panel.
 */
package com.zenrera.soda.views.modules;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleJsonData.Assessment.Assessment;
import com.zenrera.soda.data.model.module.ModuleJsonData.Assessment.AssessmentAnswer;
import com.zenrera.soda.data.model.module.ModuleJsonData.Assessment.AssessmentQuestion;
import com.zenrera.soda.data.model.module.ModuleJsonData.Assessment.AssessmentQuestionGroup;
import com.zenrera.soda.data.model.module.ModuleJsonData.Assessment.AssessmentResultValue;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.views.assessment.AssessmentButtonView;
import com.zenrera.soda.views.assessment.AssessmentIntroductionView;
import com.zenrera.soda.views.assessment.AssessmentOverviewView;
import com.zenrera.soda.views.assessment.AssessmentQuestionView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AssessmentModuleFragment extends BaseModuleFragment {

    LinearLayout mContainer;
    RecyclerView mRvQuestionList;
    /**
     * The results widgets are only filled by showResults, which then hides the question list and
     * shows this scroll view in its place.
     */
    ScrollView mResultsView;
    TextView mResultsSummaryView;
    TextView mResultsScoreTitleView;
    TextView mResultsScoreView;
    LinearLayout mResultsContainer;

    /**
     * Flat list in display order. The adapter receives this same instance, and showResults scans
     * it for question items. It stays null when the module has no records.
     */
    List<ListItem> mAssessmentItems;
    /**
     * Not assigned when parsing fails, and in that case the list gets no items.
     */
    Assessment mAssessment;

    /**
     * The layout manager must be set before loadAdapter runs, because loadAdapter attaches the
     * adapter to the RecyclerView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assessment_module, container, false);

        mContainer = (LinearLayout) view.findViewById(R.id.container);

        mRvQuestionList = (RecyclerView) view.findViewById(R.id.rv_questions_list);
        mRvQuestionList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mResultsView = (ScrollView) view.findViewById(R.id.sv_results);
        mResultsSummaryView = (TextView) view.findViewById(R.id.tv_summary);
        mResultsScoreTitleView = (TextView) view.findViewById(R.id.tv_score_title);
        mResultsScoreView = (TextView)view.findViewById(R.id.tv_score);
        mResultsContainer = (LinearLayout) view.findViewById(R.id.results_container);

        loadAdapter();

        mFooterView = (ImageView) view.findViewById(R.id.footer);

        // mFooterView is checked for null because the layout may have no footer. When there is
        // one, it is hidden on this screen.
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Snackbars are anchored to the root container of this layout.
     */
    @Override
    public void displaySnackbar(String message) {
        displaySnackbar(mContainer, message);
    }

    /**
     * Builds the item list and attaches the adapter. With no records, no adapter is set and the
     * list stays blank. With unparsable JSON, an adapter over an empty list is set.
     */
    private void loadAdapter() {
        List<ModuleRecord> records = getModuleRecords();

        if (records != null && records.size()>0) {

            // Only the first record is read, even if several are returned.
            String json = records.get(0).getFieldValue("json_data");

            Timber.d(GeneralUtils.toPrettyFormat(json));

            // Any parse failure is caught and logged together with the raw JSON, so a broken
            // module shows an empty list instead of crashing.
            try {
                mAssessment = new Gson().fromJson(json, Assessment.class);
            } catch (Throwable t) {
                Timber.e(t, t.getLocalizedMessage() + " - Assessment contains invalid JSON: " + json);
            }

            mAssessmentItems = new ArrayList<>();

            if (mAssessment != null) {

                // Example: two groups G1 (Q1, Q2) and G2 (Q3) give the positions intro 0, G1
                // overview 1, Q1 2, Q2 3, G2 overview 4, Q3 5, button 6.
                mAssessmentItems.add(new IntroductionItem(mAssessment));

                if (mAssessment.question_groups != null) {
                    for (AssessmentQuestionGroup group : mAssessment.question_groups) {

                        mAssessmentItems.add(new OverviewItem(group));

                        if (group.questions != null) {
                            for (AssessmentQuestion question : group.questions) {

                                // Questions without their own answers use the group's answers
                                if (question.answers == null) {
                                    // This is a plain reference assignment, so every question in
                                    // the group shares one answers list. The selection itself is
                                    // stored on each question, not in the list.
                                    question.answers = group.answers;
                                }

                                // The listener reads the question back from the clicked
                                // AssessmentQuestionView. That cast works because the adapter
                                // attaches this listener only to question views.
                                QuestionItem questionItem = new QuestionItem(question,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                AssessmentQuestionView questionView = (AssessmentQuestionView) view;
                                                showQuestionSelector(questionView.getQuestion());
                                            }
                                        });
                                mAssessmentItems.add(questionItem);
                            }
                        }
                    }
                }

                // The adapter keeps this button disabled until every question has a selected
                // answer.
                ButtonItem buttonItem = new ButtonItem(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showResults();
                    }
                });

                mAssessmentItems.add(buttonItem);
            }

            // Selections change AssessmentQuestion objects held in this same list, so a rebind
            // shows them without rebuilding the items.
            AssessmentListAdapter adapter = new AssessmentListAdapter(getActivity(), mAssessmentItems);
            mRvQuestionList.setAdapter(adapter);
        }
    }

    /**
     * Runs only when canDisplayDialog allows it. The dialog lists the question's answers in order
     * with the current choice pre-checked. The question's text is shown as a custom padded title.
     */
    private void showQuestionSelector(final AssessmentQuestion question) {
        if (canDisplayDialog(getActivity())) {
            final TextView title = new TextView(getActivity());
            title.setText(question.question.value);
            title.setTextAppearance(R.style.TextAppearance_HeaderBoldMedium);
            int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.assessment_results_horizontal_padding);
            int paddingVertical = getActivity().getResources().getDimensionPixelSize(R.dimen.assessment_results_vertical_padding);
            title.setPadding(padding, paddingVertical, padding, paddingVertical);

            final AlertDialog.Builder optionsDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogSingleChoiceTheme);

            optionsDialogBuilder.setCustomTitle(title);
            optionsDialogBuilder.setCancelable(true);

            final List<AssessmentAnswer> answers = question.answers;
            AssessmentAnswer selectedAnswer = question.getSelectedAnswer();

            // Minus one tells the dialog to check nothing. Example: if the current selection
            // equals answers[2], then contains succeeds and checkedIndex becomes 2.
            int checkedIndex = -1;

            if (answers.contains(selectedAnswer)) {
                checkedIndex = answers.indexOf(selectedAnswer);
            }

            List<CharSequence> answersValues = new ArrayList<>();

            // The labels are built in the same order as answers, so a clicked position maps
            // straight back to answers.get(which).
            for (AssessmentAnswer a : answers) {
                answersValues.add(a.value);
            }

            optionsDialogBuilder.setSingleChoiceItems(answersValues.toArray(new CharSequence[answersValues.size()]),
                    checkedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clicks outside the answer range are ignored, and such a click leaves the
                    // dialog open.
                    if (which < answers.size()) {
                        question.selectedAnswer = answers.get(which);
                        // Rebinding every row refreshes the tapped question's view. It also
                        // re-runs checkAnswersCompletion, which enables the results button once
                        // the last question is answered.
                        mRvQuestionList.getAdapter().notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }
            });

            optionsDialogBuilder.setNegativeButton(getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            optionsDialogBuilder.show();
        }
    }

    /**
     * Adds up the score of each selected answer and counts the answered questions. Example: chosen
     * scores 1, 2.5 and 3 give score 6.5 and answered 3, and Math.round shows 7.
     */
    private void showResults() {

        float score = 0;
        int answered = 0;

        for (ListItem item : mAssessmentItems) {
            if (item instanceof QuestionItem) {
                AssessmentQuestion question = ((QuestionItem) item).getQuestion();

                if (question != null) {
                    AssessmentAnswer selectedAnswer = question.getSelectedAnswer();

                    if (selectedAnswer != null) {
                        score += selectedAnswer.score;
                        answered++;
                    }
                }
            }
        }

        List<AssessmentResultValue> validResults = new ArrayList<>();

        // Filling the results and switching views both happen only when the assessment defines
        // results. Without them, pressing the button changes nothing on screen.
        if (mAssessment.results != null) {
            if (mAssessment.results.values != null) {
                for (AssessmentResultValue result : mAssessment.results.values) {
                    // Each result value decides from both the total score and the number of
                    // answered questions whether it applies. Several values can match, and each
                    // match is shown.
                    if (result.isValid(score, answered)) {
                        validResults.add(result);
                    }
                }
            }

            // summary_html takes precedence over summary. If it is present but empty, the summary
            // view is left unchanged, and the plain summary is not used.
            if (mAssessment.results.summary_html != null) {
                if (!TextUtils.isEmpty(mAssessment.results.summary_html.value)) {
                    GeneralUtils.setAttributedText(mResultsSummaryView, mAssessment.results.summary_html.value);
                }
            } else if (mAssessment.results.summary != null) {
                mResultsSummaryView.setText(mAssessment.results.summary.value);
            } else {
                mResultsSummaryView.setVisibility(View.GONE);
            }

            // The rounded score is written even when show_score hides it.
            mResultsScoreView.setText(String.valueOf(Math.round(score)));

            if (mAssessment.results.show_score) {
                mResultsScoreTitleView.setVisibility(View.VISIBLE);
                mResultsScoreView.setVisibility(View.VISIBLE);
            } else {
                mResultsScoreTitleView.setVisibility(View.GONE);
                mResultsScoreView.setVisibility(View.GONE);
            }

            // Each matching result becomes its own TextView with the same padding, appended to the
            // results container.
            for (AssessmentResultValue result : validResults) {
                TextView view = new TextView(getActivity());
                view.setTextAppearance(R.style.TextAppearance_ContentRegularSmall);

                GeneralUtils.setAttributedText(view, result.value);

                view.setPaddingRelative(getResources().getDimensionPixelOffset(R.dimen.assessment_results_horizontal_padding),
                        getResources().getDimensionPixelOffset(R.dimen.assessment_results_vertical_padding),
                        getResources().getDimensionPixelOffset(R.dimen.assessment_results_horizontal_padding),
                        getResources().getDimensionPixelOffset(R.dimen.assessment_results_vertical_padding)
                );

                mResultsContainer.addView(view);
            }

            // Hiding the list also takes the results button off screen.
            mRvQuestionList.setVisibility(View.GONE);
            mResultsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Maps the item types to custom views and wires their listeners. It holds the fragment's item
     * list without copying it.
     */
    private static class AssessmentListAdapter extends RecyclerView.Adapter<AssessmentListAdapter.ViewHolder> {

        private List<ListItem> mItems;
        private Context mContext;
        private QuestionsHelper questionsHelper;

        public AssessmentListAdapter(Context mContext, List<ListItem> mItems) {
            this.mItems = mItems;
            this.mContext = mContext;

            // The helper captures the question items once, at construction, from the list as it is
            // then.
            questionsHelper = new QuestionsHelper(this.mItems);
        }

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).getType();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;

            // Any type not listed, including TYPE_BUTTON, falls through to the button view.
            switch (viewType) {
                case ListItem.TYPE_INTRODUCTION:
                    view = new AssessmentIntroductionView(mContext);
                    break;
                case ListItem.TYPE_OVERVIEW:
                    view = new AssessmentOverviewView(mContext);
                    break;
                case ListItem.TYPE_QUESTION:
                    view = new AssessmentQuestionView(mContext);
                    break;
                default:
                    view = new AssessmentButtonView(mContext);
                    break;
            }

            // Rows fill the list's width and wrap their content's height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));

            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ListItem item = mItems.get(position);

            switch (item.getType()) {
                case ListItem.TYPE_INTRODUCTION:
                    ((AssessmentIntroductionView) holder.itemView).configure(((IntroductionItem) item).getAssessment());
                    break;
                case ListItem.TYPE_OVERVIEW:
                    ((AssessmentOverviewView) holder.itemView).configure(((OverviewItem) item).getQuestionGroup());
                    break;
                case ListItem.TYPE_QUESTION:
                    AssessmentQuestionView questionView = (AssessmentQuestionView) holder.itemView;
                    QuestionItem questionItem = (QuestionItem) item;

                    questionView.configure(questionItem.getQuestion());
                    questionView.setOnClickListener(questionItem.getOnClickListener());
                    break;
                default:
                    AssessmentButtonView button = (AssessmentButtonView) holder.itemView;
                    button.setOnClickListener(((ButtonItem)item).getOnClickListener());
                    // The helper learns about the button only when the button row is bound. Until
                    // then, checkAnswersCompletion computes a result but has no view to enable or
                    // disable.
                    questionsHelper.setButtonView(button.getButtonView());
                    break;
            }

            // Runs on every bind and walks all questions, so the button's enabled state always
            // follows the current selections.
            questionsHelper.checkAnswersCompletion();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Tracks the question items and the results button so that binding can toggle the button.
         */
        private class QuestionsHelper {
            private final List<QuestionItem> questions = new ArrayList<>();
            private Button buttonView;

            public QuestionsHelper(List<ListItem> adapterItems) {
                for (ListItem item : adapterItems) {
                    if (item.getType() == ListItem.TYPE_QUESTION) {
                        questions.add((QuestionItem) item);
                    }
                }
            }

            public void setButtonView(Button buttonView) {
                this.buttonView = buttonView;
            }

            // Enables the results button only once every question has an answer
            public void checkAnswersCompletion() {
                // With no questions this stays true, so the button is enabled right away.
                boolean allAnswered = true;

                for (QuestionItem question : questions) {
                    if (question.getQuestion().getSelectedAnswer() == null) {
                        allAnswered = false;
                        break;
                    }
                }

                if (buttonView != null) {
                    buttonView.setEnabled(allAnswered);
                }
            }
        }
    }

    /**
     * getItemViewType returns these type constants, and onCreateViewHolder and onBindViewHolder
     * switch on them, so each subclass must report the type that matches its cast.
     */
    private abstract class ListItem {
        public static final int TYPE_INTRODUCTION = 0;
        public static final int TYPE_OVERVIEW = 1;
        public static final int TYPE_QUESTION = 2;
        public static final int TYPE_BUTTON = 3;

        public abstract int getType();
    }

    private class IntroductionItem extends ListItem {

        private Assessment mAssessment;

        public IntroductionItem(Assessment assessment) {
            this.mAssessment = assessment;
        }

        public Assessment getAssessment() {
            return mAssessment;
        }

        @Override
        public int getType() {
            return  TYPE_INTRODUCTION;
        }
    }

    private class OverviewItem extends ListItem {

        private AssessmentQuestionGroup mQuestionGroup;

        public OverviewItem(AssessmentQuestionGroup questionGroup) {
            this.mQuestionGroup = questionGroup;
        }

        public AssessmentQuestionGroup getQuestionGroup() {
            return mQuestionGroup;
        }

        @Override
        public int getType() {
            return TYPE_OVERVIEW;
        }
    }

    private class QuestionItem extends ListItem {
        private AssessmentQuestion mQuestion;
        private View.OnClickListener mOnClickListener;

        public QuestionItem(AssessmentQuestion question, View.OnClickListener onClickListener) {
            this.mQuestion = question;
            this.mOnClickListener = onClickListener;
        }

        public AssessmentQuestion getQuestion() {
            return mQuestion;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }

        @Override
        public int getType() {
            return ListItem.TYPE_QUESTION;
        }
    }

    private class ButtonItem extends ListItem {
        private View.OnClickListener mOnClickListener;

        public ButtonItem(View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }

        @Override
        public int getType() {
            return ListItem.TYPE_BUTTON;
        }
    }
}
