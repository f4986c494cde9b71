/*
 * An outcome whose text applies when its score range accepts a total.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

public class AssessmentResultValue {

    public AssessmentResultValueScore score;

    public String value;

    /**
     * Passes both arguments straight to score, which must be non-null.
     */
    public boolean isValid(float total, int max) {
        return score.isValid(total, max);
    }
}
