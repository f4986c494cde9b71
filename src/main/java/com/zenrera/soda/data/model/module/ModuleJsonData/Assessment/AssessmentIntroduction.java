/*
 * Wraps the text of an assessment introduction as a single string value.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

public class AssessmentIntroduction {

    public String value;
}
