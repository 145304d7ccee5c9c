/*
 * Stand-in for the app's web server, which can't be had: the household-study endpoints of the
 * replacement server for local runs and tests (see StubServer, Api). Households, members, sero
 * surveys and follow-ups that the app uploads are kept in memory and listed back per village.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static stubserver.Api.arr;
import static stubserver.Api.eq;
import static stubserver.Api.fail;
import static stubserver.Api.i;
import static stubserver.Api.list;
import static stubserver.Api.match;
import static stubserver.Api.ok;
import static stubserver.Api.put;
import static stubserver.Api.rows;
import static stubserver.Api.s;
import static stubserver.Api.today;

final class Household {

    private final Api api;

    private Household(Api api) {
        this.api = api;
    }

    static void register(Api api) {
        Household h = new Household(api);
        String p = "api/Household/";
        api.on(p + "get_individual_follow_up_configuration", r -> put(ok("OK"), "individual_followup_configuration", h.bySeed(r, "individual_followup_configuration")));
        api.on(p + "get_sero_configuration", r -> put(ok("OK"), "config_data", h.bySeed(r, "sero_configuration")));
        api.on(p + "get_all_individual_followup_generate_data", r -> put(ok("OK"), "generate_data", h.mine(r, "hh_followups")));
        api.on(p + "get_all_sero_generate_data", r -> put(ok("OK"), "generate_sero_data", h.mine(r, "sero")));
        api.on(p + "get_household_list", r -> put(ok("OK"), "Household", arr(h.inVillage(r, "households", true))));
        api.on(p + "get_individual_list", r -> put(ok("OK"), "individual_data", arr(h.inVillage(r, "individuals", true))));
        api.on(p + "get_individual_details_new", h::individualDetails);
        api.on(p + "get_home_visit_data", h::homeVisits);
        api.on(p + "createHousehold", h::createHousehold);
        api.on(p + "saveHouseholdDetail", h::householdForm);
        api.on(p + "createIndividual", h::createIndividual);
        api.on(p + "save_household_availability_consent", r -> h.update(r, "households", "household_id", "household_availability_consent", null));
        api.on(p + "save_household_screening", r -> h.update(r, "households", "household_id", "household_screening", null));
        api.on(p + "save_individual_availability", r -> h.update(r, "individuals", "individual_id", "individual_availability", null));
        api.on(p + "save_individual_consent", h::consent);
        api.on(p + "save_contact_data", r -> h.update(r, "individuals", "individual_id", "contact_data", null));
        api.on(p + "add_generate_id_for_sero_survey", r -> h.generate(r, "sero"));
        api.on(p + "save_sero_survey", r -> h.update(r, "sero", "generate_id", "sero_detail", "sero_detail"));
        api.on(p + "add_generate_id_for_individual_followup", r -> h.generate(r, "hh_followups"));
        api.on(p + "save_individual_followup_data", r -> h.update(r, "hh_followups", "generate_id", "followup_detail", "followup_detail"));
        api.on(p + "update_household_status", r -> h.update(r, "households", "household_id", null, null));
        api.on(p + "update_individual_status", r -> h.update(r, "individuals", "individual_id", null, null));
        api.on(p + "add_home_visit_data", r -> api.store("home_visits", r.body));
    }

    private JsonArray bySeed(Api.Req r, String key) {
        return arr(rows(api.seedList(key), eq("project_id", s(r.body, "project_id"))));
    }

    private JsonArray mine(Api.Req r, String kind) {
        return arr(api.rows(kind, eq("project_id", s(r.body, "project_id")).and(eq("user_id", s(r.body, "user_id")))));
    }

    /** Rows of the project and village in the request; with byStatus, only those of the requested status. */
    private List<JsonObject> inVillage(Api.Req r, String kind, boolean byStatus) {
        return api.rows(kind, o -> match(o, r.body, "project_id") && match(o, r.body, "village_id") && (!byStatus || match(o, r.body, "status")));
    }

    private JsonObject createHousehold(Api.Req r) {
        JsonObject b = r.body;
        String id = String.valueOf(api.newId());
        JsonObject hh = new JsonObject();
        for (String k : Arrays.asList("form_id", "status", "site_id", "village_id", "user_id", "project_id", "land_parcel_id"))
            hh.addProperty(k, s(b, k));
        hh.addProperty("header_value", header(b, "household_detail"));
        hh.addProperty("hh_id", id);
        hh.addProperty("user_defined_household_id", answer(b, "household_detail", "24707", "HH-" + s(b, "village_id") + "-" + id));
        hh.addProperty("created_at", s(b, "created_on").isEmpty() ? today() : s(b, "created_on"));
        hh.addProperty("uid", s(b, "sid_tab_id"));
        hh.addProperty("is_offline", "0");
        hh.addProperty("is_enabled_household", 1);
        hh.add("household_details", b.has("household_detail") ? b.get("household_detail") : new JsonArray());
        JsonObject ids = b.has("household_case_data") ? b.getAsJsonObject("household_case_data").deepCopy() : new JsonObject();
        ids.addProperty("hh_id", id);
        hh.add("hh_id_data", ids);
        api.table("households").add(hh);
        return put(ok("Household created"), "household_id", id);
    }

    private JsonObject createIndividual(Api.Req r) {
        JsonObject b = r.body;
        if (api.rows("households", eq("hh_id", s(b, "household_id"))).isEmpty()) return fail("404", "Unknown household " + s(b, "household_id"));
        String id = String.valueOf(api.newId());
        JsonObject m = new JsonObject();
        for (String k : Arrays.asList("form_id", "status", "site_id", "village_id", "user_id", "project_id"))
            m.addProperty(k, s(b, k));
        m.addProperty("header_value", header(b, "individual_detail"));
        m.addProperty("hh_id", s(b, "household_id"));
        m.addProperty("individual_id", id);
        m.addProperty("user_defined_individual_id", answer(b, "individual_detail", "24719", "IND-" + s(b, "household_id") + "-" + id));
        m.addProperty("created_at", s(b, "created_on").isEmpty() ? today() : s(b, "created_on"));
        m.addProperty("uid", s(b, "sid_tab_id"));
        m.addProperty("is_offline", "0");
        m.addProperty("is_consent_completed", "0");
        m.addProperty("count", 0);
        m.addProperty("is_enabled_contact_form", 0);
        m.add("individual_detail", b.has("individual_detail") ? b.get("individual_detail") : new JsonArray());
        JsonObject ids = b.has("individual_case_data") ? b.getAsJsonObject("individual_case_data").deepCopy() : new JsonObject();
        ids.addProperty("individual_id", id);
        ids.addProperty("hh_id", s(b, "household_id"));
        m.add("i_id_data", ids);
        api.table("individuals").add(m);
        return put(ok("Individual created"), "individual_id", id);
    }

    /** The answer to that question (24707 the household's HHID, 24719 the member's ID) among the request's answers; otherwise when there is none. */
    private static String answer(JsonObject b, String answersKey, String questionId, String otherwise) {
        for (JsonElement a : list(b, answersKey))
            if (s(a.getAsJsonObject(), "question_id").equals(questionId) && !s(a.getAsJsonObject(), "question_answer").isEmpty()) return s(a.getAsJsonObject(), "question_answer");
        return otherwise;
    }

    /** The lists' header of a household or member: the one sent, else as the app makes it, the answers to the form's first three questions one a line (the app sends none). */
    private static String header(JsonObject b, String answersKey) {
        if (!s(b, "header_value").isEmpty()) return s(b, "header_value");
        StringBuilder h = new StringBuilder();
        JsonArray answers = list(b, answersKey);
        for (int k = 0; k < Math.min(3, answers.size()); k++)
            if (!s(answers.get(k).getAsJsonObject(), "question_answer").isEmpty()) h.append(s(answers.get(k).getAsJsonObject(), "question_answer")).append("\n");
        return h.toString();
    }

    /**
     * Applies an upload to the stored row whose idKey matches: the whole body is kept under
     * objectKey, the answers list under answersKey, and status flags are copied onto the row.
     */
    private JsonObject update(Api.Req r, String kind, String idKey, String objectKey, String answersKey) {
        String rowKey = idKey.equals("household_id") ? "hh_id" : idKey;
        String id = s(r.body, idKey);
        List<JsonObject> hit = api.rows(kind, o -> !id.isEmpty() && (s(o, rowKey).equals(id) || s(o, "local_generate_id").equals(id)));
        if (hit.isEmpty()) return fail("404", "Unknown " + idKey + " " + s(r.body, idKey));
        JsonObject row = hit.get(0);
        if (objectKey != null) row.add(objectKey, answersKey != null && r.body.has(answersKey) ? r.body.get(answersKey) : r.body.deepCopy());
        for (String k : Arrays.asList("status", "is_enabled_household", "is_enabled_contact_form", "is_consent_completed", "sero_start_date", "sero_end_date"))
            if (r.body.has(k) && (objectKey == null || k.equals("status"))) row.add(k, r.body.get(k));
        return ok("Saved");
    }

    /** Keeps each household form the app sends (one request a form) in the household's list of forms. */
    private JsonObject householdForm(Api.Req r) {
        List<JsonObject> hit = api.rows("households", eq("hh_id", s(r.body, "household_id")));
        if (hit.isEmpty()) return fail("404", "Unknown household_id " + s(r.body, "household_id"));
        if (!hit.get(0).has("household_forms")) hit.get(0).add("household_forms", new JsonArray());
        hit.get(0).getAsJsonArray("household_forms").add(r.body.deepCopy());
        return ok("Saved");
    }

    private JsonObject consent(Api.Req r) {
        JsonObject out = update(r, "individuals", "individual_id", "individual_consent", null);
        if (s(r.body, "consent_signed").equals("1"))
            api.rows("individuals", eq("individual_id", s(r.body, "individual_id"))).forEach(m -> m.addProperty("is_consent_completed", "1"));
        return out;
    }

    /** Stores a sero survey or follow-up round of a member under a new server generate_id; a round the server holds (same member, form and count) is updated in place. */
    private JsonObject generate(Api.Req r, String kind) {
        List<JsonObject> member = api.rows("individuals", eq("individual_id", s(r.body, "individual_id")));
        if (member.isEmpty()) return fail("404", "Unknown individual " + s(r.body, "individual_id"));
        List<JsonObject> held = api.rows(kind, eq("individual_id", s(r.body, "individual_id")).and(eq("form_id", s(r.body, "form_id"))).and(eq("count_no", s(r.body, "count_no"))));
        String id = held.isEmpty() ? String.valueOf(api.newId()) : s(held.get(0), "generate_id");
        JsonObject g = !held.isEmpty() ? held.get(0) : kind.equals("sero") ? member.get(0).deepCopy() : new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : r.body.entrySet()) g.add(e.getKey(), e.getValue());
        g.addProperty("local_generate_id", s(r.body, "generate_id"));
        g.addProperty("generate_id", id);
        g.addProperty("generateId", id);
        g.addProperty("hh_id", s(r.body, "household_id"));
        g.addProperty("count", i(r.body, "count_no"));
        if (held.isEmpty()) api.table(kind).add(g);
        return put(ok("Saved"), "generate_id", id);
    }

    private JsonObject individualDetails(Api.Req r) {
        List<JsonObject> all = inVillage(r, "individuals", false);
        int per = i(r.body, "per_page"), page = Math.max(1, i(r.body, "pageNumber"));
        List<JsonObject> slice = per <= 0 ? all : all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per));
        JsonArray out = new JsonArray();
        String formId = "";
        for (JsonObject m : slice) {
            JsonObject d = new JsonObject();
            for (String k : Arrays.asList("form_id", "individual_id", "status", "user_id", "project_id", "site_id", "village_id", "user_defined_individual_id"))
                d.addProperty(k, s(m, k));
            d.addProperty("household_Id", s(m, "hh_id"));
            d.add("details", list(m, "individual_detail"));
            formId = s(m, "form_id");
            out.add(d);
        }
        JsonObject res = put(ok("OK"), "individual_details", out);
        res.addProperty("total_count", all.size());
        res.addProperty("form_id", formId);
        return res;
    }

    private JsonObject homeVisits(Api.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject hh : inVillage(r, "households", false)) {
            JsonObject v = new JsonObject();
            for (String k : Arrays.asList("hh_id", "header_value", "user_defined_household_id", "status", "created_at", "site_id", "village_id", "user_id", "project_id", "uid"))
                v.addProperty(k, s(hh, k));
            JsonArray members = new JsonArray();
            for (JsonObject m : api.rows("individuals", eq("hh_id", s(hh, "hh_id")))) {
                JsonObject c = m.deepCopy();
                c.add("member_detail", list(m, "individual_detail"));
                c.remove("individual_detail");
                members.add(c);
            }
            v.add("individual_data", members);
            out.add(v);
        }
        return put(ok("OK"), "home_visit_data", out);
    }
}
