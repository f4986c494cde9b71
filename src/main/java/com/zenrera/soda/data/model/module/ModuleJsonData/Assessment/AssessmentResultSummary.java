/*
 * Wraps the text of a result summary as a single string value.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

public class AssessmentResultSummary {

    public String value;
}
