/*
 * Holds one rule read by Gson: a numeric condition type, a relationship string and an integer
 * threshold. The class only stores these three values and never compares anything against the
 * threshold itself. Serializable lets it pass through Java serialization, and chained setters let
 * a rule be built in one expression.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RPRule implements Serializable {

    @SerializedName("condition_type")
    private Integer conditionType;

    @SerializedName("relationship")
    private String relationship;

    @SerializedName("threshold")
    private Integer threshold;

    public Integer getConditionType() {
        return conditionType;
    }

    public RPRule setConditionType(Integer conditionType) {
        this.conditionType = conditionType;
        return this;
    }

    public String getRelationship() {
        return relationship;
    }

    public RPRule setRelationship(String relationship) {
        this.relationship = relationship;
        return this;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public RPRule setThreshold(Integer threshold) {
        this.threshold = threshold;
        return this;
    }
}
