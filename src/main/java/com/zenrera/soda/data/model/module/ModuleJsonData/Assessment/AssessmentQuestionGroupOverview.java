/*
 * Wraps the overview text of a question group as a single string value.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

public class AssessmentQuestionGroupOverview {

    public String value;
}
