/*
 * A question with its answer choices and the answer picked so far, if any.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

import java.util.List;

public class AssessmentQuestion {

    public AssessmentQuestionQuestion question;

    public List<AssessmentAnswer> answers;

    public AssessmentAnswer selectedAnswer;

    /**
     * Returns the picked answer if there is one, otherwise the first answer flagged as default,
     * otherwise null. When nothing is picked, answers must be non-null.
     */
    public AssessmentAnswer getSelectedAnswer() {
        if (selectedAnswer != null) return selectedAnswer;

        for (AssessmentAnswer a : answers) {
            if (a.isDefault) {
                return a;
            }
        }

        return null;
    }
}
