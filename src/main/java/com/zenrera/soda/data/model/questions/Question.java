/*
 * Holds one setup question as parsed from the response, and turns its options into parallel lists
 * of ids and display values or maps a shown value back to its id. Null options give empty lists
 * and an empty answer key rather than an exception.
 */
package com.zenrera.soda.data.model.questions;

import java.util.ArrayList;
import java.util.List;

/**
 * A setup question from the authenticate response; type is "SINGLE_SELECT" or "MULTI_SELECT".
 * Option keys and option values come in the same order, so views can match them by position.
 */
public class Question {
    public String id;
    public String type;
    public String prompt;
    public String description;
    public List<Option> options;

    /**
     * Builds a new list on every call, so a caller may change it without touching options.
     */
    public List<String> getOptionKeys() {
        List<String> keys = new ArrayList<>();
        if (options != null) {
            for (Option option : options) {
                keys.add(option.id);
            }
        }
        return keys;
    }

    public List<String> getOptionValues() {
        List<String> values = new ArrayList<>();
        if (options != null) {
            for (Option option : options) {
                values.add(option.value);
            }
        }
        return values;
    }

    /**
     * The id of the first option showing this value, or "" when none does, as for an unanswered
     * question.
     */
    public String getAnswerKey(String value) {
        if (options != null) {
            for (Option option : options) {
                // A null argument matches nothing, since equals(null) is false and options whose
                // value is null are skipped.
                if (option.value != null && option.value.equals(value)) {
                    return option.id;
                }
            }
        }
        return "";
    }
}
