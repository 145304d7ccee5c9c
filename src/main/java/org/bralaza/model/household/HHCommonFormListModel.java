/*
 * Carries one form entry for a household as public fields that Gson maps by the given snake-case
 * keys; there are no accessors, so callers read and write the fields directly and nothing
 * validates them.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HHCommonFormListModel {

    @SerializedName("form_id")
    @Expose
    public String formId;

    @SerializedName("hh_id")
    @Expose
    public String hhId;

    @SerializedName("form_name")
    @Expose
    public String formName;

    @SerializedName("form_description")
    @Expose
    public String formDescription;

    @SerializedName("form_status")
    @Expose
    public String formStatus;

    @SerializedName("form_type")
    @Expose
    public String formType;

    /**
     * The form order is a string, so sorting on it compares text: "10" sorts before "9" unless the
     * caller parses it first.
     */
    @SerializedName("form_order")
    @Expose
    public String formOrder;

    @SerializedName("form_question_type")
    @Expose
    public String formQuestionType;

    @SerializedName("form_key")
    @Expose
    public String formKey;

    @SerializedName("skip_form_status")
    @Expose
    public String skipFormStatus;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    /**
     * The sync and offline flags are strings here, unlike the int isSynced in the consent and
     * contact models, so comparisons must be made on text.
     */
    @SerializedName("is_sync")
    @Expose
    public String isSync;

    @SerializedName("is_offline")
    @Expose
    public String isOffline;

    /**
     * The Java names siteId and villageId map to the hh_site_id and hh_village_id keys, not the
     * site_id and village_id used by the other models.
     */
    @SerializedName("hh_site_id")
    @Expose
    public String siteId;

    @SerializedName("hh_village_id")
    @Expose
    public String villageId;

    @SerializedName("user_id")
    @Expose
    public String userId;

    @SerializedName("project_id")
    @Expose
    public String projectId;
}
