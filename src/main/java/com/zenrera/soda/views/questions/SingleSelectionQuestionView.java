/*
 * Shows a single-choice question as a spinner whose first entry is a placeholder string, chosen by
 * whether the view is in the startup flow. As with the multi-select view, saved answers are
 * restored only when the first-launch preference is false. getValues reports the chosen text, or
 * an empty string while the placeholder is selected.
 */
package com.zenrera.soda.views.questions;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.questions.Question;
import com.zenrera.soda.utils.SodaSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleSelectionQuestionView extends BaseQuestionView {
    private Spinner mEntrySpinner;
    boolean isStartup;

    public SingleSelectionQuestionView(Context context, Question question, boolean isStartup) {
        super(context, question, R.layout.view_question_single_select);

        this.isStartup = isStartup;
        if(isStartup) {
            findViewById(R.id.questions_header).setVisibility(View.GONE);
            findViewById(R.id.startup_question_header).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.questions_header).setVisibility(View.VISIBLE);
            findViewById(R.id.startup_question_header).setVisibility(View.GONE);
        }

        boolean isFirstTimeLaunchStartup = SodaSharedPreferences.getInstance().get(context, "pref_first_time_launch", true);

        if (isFirstTimeLaunchStartup) {
            initialize(question);
        } else {
            Map<String, String> selected_answers = SodaSharedPreferences.getInstance().get(context, "pref_selected_answers", new HashMap<String, String>());
            initialize(question, selected_answers);
        }
    }

    /**
     * Initialize single-select question view.
     *
     * @param question the question to populate the view.
     */
    private void initialize(Question question) {

        mEntrySpinner = (Spinner) findViewById(R.id.spinner);
        // Once the placeholder is in front, option i sits at spinner position i + 1.
        List<String> spinnerList = addDefaultValue(question.getOptionValues());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_dropdown_item_multiline, spinnerList);
        mEntrySpinner.setAdapter(adapter);
    }

    /**
     * Initialize single-select question view with previously selected answers.
     *
     * @param question the question to populate the view.
     * @param prevSelectedAnswers the previously selected answers.
     */
    private void initialize(Question question, Map<String, String> prevSelectedAnswers) {
        initialize(question);
        int selectedOption = 0;
        List<String> optionKeys = question.getOptionKeys();
        int numSpinnerEntries = mEntrySpinner.getCount();
        // The check holds only when the placeholder was inserted; for three keys and four entries,
        // a saved answer for key 2 selects position 3. If no key is saved, position 0, the
        // placeholder, stays selected.
        if (optionKeys.size() < numSpinnerEntries) {
            for (int i = 0; i < optionKeys.size(); i++) {
                if (prevSelectedAnswers.containsKey(optionKeys.get(i))) {
                    // The first matching key wins, so any later saved keys are ignored.
                    selectedOption = i + 1;
                    break;
                }
            }
        }
        mEntrySpinner.setSelection(selectedOption);
    }

    @Override
    public List<String> getValues() {
        List<String> selectedOptions = new ArrayList<String>();
        if (mEntrySpinner.getCount() > 0) {
            String selectedOption;
            // Position 0 is the placeholder, so it yields an empty answer rather than the
            // placeholder text.
            if (mEntrySpinner.getSelectedItemPosition() < 1) {
                selectedOption = "";
            } else {
                selectedOption = mEntrySpinner.getSelectedItem().toString();
            }
            selectedOptions.add(selectedOption);
        }
        return selectedOptions;
    }

    /**
     * Inserts the placeholder at index 0 of the given list itself and returns that same list,
     * unless the first option already equals it. Because it reads the first element, it expects at
     * least one option.
     */
    private List<String> addDefaultValue(List<String> defaultValues) {
        String defaultStr;
        if(isStartup) {
            defaultStr = getResources().getString(R.string.single_select_startup_default_val);
        }else {
            defaultStr = getResources().getString(R.string.single_select_default_val);
        }
        if(defaultValues.get(0).equals(defaultStr)) return defaultValues;

        defaultValues.add(0, defaultStr);
        return defaultValues;
    }
}
