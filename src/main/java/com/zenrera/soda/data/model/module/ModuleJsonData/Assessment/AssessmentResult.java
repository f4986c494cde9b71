/*
 * Result definition: two summary fields, the list of outcome values, and a show_score flag.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

import java.util.List;

public class AssessmentResult {

    public AssessmentResultSummary summary_html;
    public AssessmentResultSummary summary;

    public List<AssessmentResultValue> values;

    /**
     * Starts out true, so it stays true unless something sets it.
     */
    public boolean show_score = true;
}
