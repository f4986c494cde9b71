/*
 * One answer choice with its text and score. The JSON key "default" maps onto isDefault.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

import com.google.gson.annotations.SerializedName;

public class AssessmentAnswer {

    public String value;
    public float score;
    @SerializedName("default")
    public boolean isDefault;
}
