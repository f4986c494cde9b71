/*
 * A score range for one outcome, tested either against the raw total or against the total divided
 * by a count, as chosen by the type string.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AssessmentResultValueScore {

    @SerializedName("type")
    public String typeRaw;
    public float max;
    public float min;

    /**
     * A null, empty or unknown type string falls back to SUM. The value is upper-cased first, so
     * "average" also gives AVERAGE.
     */
    public Type getType() {
        if (TextUtils.isEmpty(typeRaw)) return Type.SUM;
        try {
            return Type.valueOf(typeRaw.toUpperCase());
        } catch (Exception e) {
            return Type.SUM;
        }
    }

    /**
     * Both bounds are inclusive. Here the parameter max is the divisor, while this.max is the
     * upper bound of the range.
     */
    public boolean isValid(float total, int max) {
        switch (getType()) {
            case SUM:
                return total >= min && total <= this.max;
            case AVERAGE:
                // AVERAGE example: a total of 12 with max 4 gives 3, which passes when min is at
                // most 3 and this.max is at least 3.
                float t = total / max;
                return (t >= min && t <= this.max);
        }

        return false;
    }

    public enum Type {
        SUM, AVERAGE
    }
}
