/*
 * Wraps the text of a question as a single string value.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

public class AssessmentQuestionQuestion {

    public String value;
}
