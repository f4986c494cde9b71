/*
 * Shows a multi-select question as a list of checkable rows whose selection lives in the inner
 * adapter, keyed by row position. The constructor picks the regular or startup header and builds
 * the list. Unless the first-launch preference is still true, it also restores saved answers by
 * matching option keys against the saved map. getValues later reads the chosen option texts back
 * from the same adapter. The isStartup field must be set before initialize runs, because it is
 * handed to the adapter.
 */
package com.zenrera.soda.views.questions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.questions.Question;
import com.zenrera.soda.utils.SodaSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSelectQuestionView extends BaseQuestionView {
    private WrappedListView mEntryListView;
    private final boolean isStartup;

    public MultiSelectQuestionView(Context context, Question question, boolean isStartup) {
        super(context, question, R.layout.view_question_multi_select);

        this.isStartup = isStartup;

        if(isStartup) {
            findViewById(R.id.questions_header).setVisibility(View.GONE);
            findViewById(R.id.startup_question_header).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.questions_header).setVisibility(View.VISIBLE);
            findViewById(R.id.startup_question_header).setVisibility(View.GONE);
        }


        // With no stored value the flag defaults to true, so on a fresh install no saved answers
        // are looked up.
        boolean isFirstTimeLaunchStartup = SodaSharedPreferences.getInstance().get(context, "pref_first_time_launch", true);

        if (isFirstTimeLaunchStartup) {
            initialize(question);
        } else {
            Map<String, String> selected_answers = SodaSharedPreferences.getInstance().get(context, "pref_selected_answers", new HashMap<String, String>());
            initialize(question, selected_answers);
        }
    }

    /**
     * Initialize multi-select question view.
     *
     * @param question the question to populate the view.
     */
    private void initialize(Question question) {
        mEntryListView = (WrappedListView) findViewById(R.id.entries);
        mEntryListView.setFocusable(false);
        mEntryListView.setAdapter(new QuestionnaireArrayAdapter(getContext(), question.getOptionValues(), isStartup));
        mEntryListView.setDivider(null);
    }

    /**
     * Initialize multi-select question view with previously selected answers.
     *
     * @param question the question to populate the view.
     * @param prevSelectedAnswers the previously selected answers.
     */
    private void initialize(Question question, Map<String, String> prevSelectedAnswers) {
        initialize(question);
        List<String> optionKeys = question.getOptionKeys();
        // Restoring maps key index i to row i, so it is skipped entirely when the key list and row
        // count differ; for example, three keys against four rows leaves every row unchecked.
        if (optionKeys.size() != mEntryListView.getCount() ) {
            return;
        }

        for (int i = 0; i < optionKeys.size(); i++) {
            // Only the presence of the key in the saved map matters, not its value; with keys [a,
            // b, c] and saved {b: ...}, row 1 is recorded in the adapter and checked.
            if (prevSelectedAnswers.containsKey(optionKeys.get(i))) {
                ((QuestionnaireArrayAdapter)(mEntryListView.getAdapter())).addToPreviouslySelected(i);
                mEntryListView.setItemChecked(i, true);
            }
        }
    }

    @Override
    public List<String> getValues() {
        // The order follows the adapter's HashMap, so it is not guaranteed to match the option
        // order.
        List<String> selectedOptions = ((QuestionnaireArrayAdapter)(mEntryListView.getAdapter())).getAllSelected();
        return selectedOptions;
    }

    /**
     * Array adapter for the multi-select entries.
     */
    class QuestionnaireArrayAdapter extends ArrayAdapter<String> {
        /**
         * Maps each selected row's position to its option text; this map, not the list view's
         * checked state, decides what each row shows and what getValues returns.
         */
        private final Map<Integer, String> selectedObjects = new HashMap<>();
        private final Context mContext;
        private final List<String> objects;
        private final boolean isStartup;

        public QuestionnaireArrayAdapter(Context context, List<String> objects, boolean isStartup) {
            super(context, 0, objects);
            this.mContext = context;
            this.objects = objects;
            this.isStartup = isStartup;
        }

        public void addToPreviouslySelected(int i) {
            selectedObjects.put(i, objects.get(i));
            this.notifyDataSetChanged();
        }

        @SuppressLint("ClickableViewAccessibility")
        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_multi_select, parent, false);
            }

            final CheckedTextView ct = convertView.findViewById(R.id.checked_tv);
            ct.setText(objects.get(position));
            // Reads the check state before toggling, so a checked row is removed from the map and
            // an unchecked one is added, keeping the map and the row's check in step.
            ct.setOnClickListener(view -> {
                if (ct.isChecked()) {
                    selectedObjects.remove(position);
                } else {
                    selectedObjects.put(position, objects.get(position));
                }
                ct.toggle();
            });

            if(isStartup) {
                convertView.findViewById(R.id.divider).setVisibility(VISIBLE);
            }else {
                ct.setTypeface(ct.getTypeface(), Typeface.BOLD);
            }
            // Re-applied on every bind, because a recycled convertView may still carry another
            // position's check state.
            ct.setChecked(selectedObjects.containsKey(position));

            return convertView;
        }

        public List<String> getAllSelected() {
            return new ArrayList<>(selectedObjects.values());
        }
    }
}
