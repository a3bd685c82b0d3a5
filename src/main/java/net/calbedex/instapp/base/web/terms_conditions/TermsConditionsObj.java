package net.calbedex.instapp.base.web.terms_conditions;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "terms_and_condition" list of the cms/terms_and_condition reply; the terms
 * text is in "description".
 */
public class TermsConditionsObj {
    @SerializedName("description")
    public String description;
}
