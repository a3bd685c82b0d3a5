/*
 * Gson maps the JSON array under "terms_and_condition" to a list of TermsConditionsObj. If that
 * key is absent, the list stays null, so callers need to check it before iterating.
 */
package net.calbedex.instapp.base.web.terms_conditions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TermsConditionsResponse {
    @SerializedName("terms_and_condition")
    public List<TermsConditionsObj> listTermsConditionsObj;
}
