/*
 * Stand-in for the app's web server, which can't be had: the endpoints of the replacement server
 * for local runs and tests (see StubServer). Users, projects, areas, forms and configuration come
 * from stubs/server/seed.json; what the app uploads is kept in memory and shows in later lists.
 * Every answer is HTTP 200 with a flat JSON object; responseCode "200" means success.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class Api {

    /** One request: its fields (JSON, form or multipart text parts), uploaded files and the base URL it came in on. */
    static final class Req {
        JsonObject body = new JsonObject();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String base;
    }

    private final JsonObject seed;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private int nextId = 5001;
    private final Path fileDir;

    Api(Path seedFile) throws IOException {
        fileDir = seedFile.toAbsolutePath().getParent().resolve("files");
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement f : seed.getAsJsonArray("forms")) expandForm(f.getAsJsonObject());
        for (JsonObject sh : seedList("stakeholders")) table("stakeholders").add(sh.deepCopy());
        // login, version, language
        on("api/Backup/user_app_version", this::appVersion);
        on("api/User/userLogin", this::login);
        on("api/Language/languageList", r -> put(ok("OK"), "LanguageList", languages(user(r))));
        on("api/User/update_user_language", this::updateLanguage);
        on("api/Backup/app_form_version", r -> put(ok("OK"), "form_version", s(project(s(r.body, "project_id")), "form_version")));
        on("api/Backup/project_and_form_version_data", this::formVersions);
        on("api/Backup/upload_backup_file", r -> upload(r, "backups", "backup_file"));
        on("api/ImageData/upload_image_file", r -> upload(r, "images", "file"));
        on("api/ImageData/upload_answer_of_all_image", this::imageRows);
        on("api/ImageData/get_answer_of_all_image", this::images);
        // projects, forms, configuration
        on("api/Project/getDcOfflineData", r -> put(ok("OK"), "ProjectList", projects(r, false)));
        on("api/Project/getSvOfflineData", r -> put(ok("OK"), "ProjectList", projects(r, true)));
        on("api/Household/get_project_data", r -> put(ok("OK"), "ProjectList", projects(r, false)));
        on("api/Offline/get_form_list_for_particular_project", this::formList);
        on("api/Offline/get_form_list_based_on_project", this::formList);
        on("api/Household/get_form_list", this::formList);
        on("api/Offline/get_generated_medical_data_with_autofill", r -> put(put(ok("OK"), "generated_data", generated(r, true)), "autofill_data", new JsonArray()));
        on("api/Form/formDetail", this::formDetail);
        on("api/Offline/getMedicalReportData", this::medical);
        on("api/Form/get_follow_up_configuration", r -> put(ok("OK"), "followup_configuration", bySubject(r, "followup_configuration", "subject_id")));
        on("api/Offline/get_subject_based_tracking_setting", r -> put(ok("OK"), "trackingSetting", arr(rows(seedList("tracking_settings"), eq("subject_id", s(r.body, "subject_id"))))));
        on("api/Offline/get_tracking_configuration_data", this::trackingConfiguration);
        on("api/Qc/get_batch_configuration_for_subject", r -> put(ok("OK"), "batch_configuration", arr(rows(seedList("batch_configuration"), eq("subject_id", s(r.body, "subject_id"))))));
        on("api/Stackholder/user_target_details_new", this::targets);
        // stakeholders and their forms
        on("api/Stackholder/stackHolderListNew", r -> put(ok("OK"), "stackholderList", arr(stakeholders(r, status(r.body)))));
        on("api/Stackholder/stackHolderList", r -> put(ok("OK"), "stackholderList", arr(stakeholders(r, status(r.body)))));
        on("api/Stackholder/FormListNew", this::formListNew);
        on("api/Stackholder/createStackholder", r -> put(ok("Stakeholder created"), "stackholder_id", createStakeholder(r.body, "pending")));
        on("api/Stackholder/stakeholder_household_lock", r -> put(ok("Household locked"), "stackholder_locked_id", createStakeholder(r.body, "household_lock")));
        on("api/Stackholder/stakeholder_action", r -> action(r, s(r.body, "type").isEmpty() ? "refusal" : s(r.body, "type")));
        on("api/Form/form_transfer_out", r -> action(r, "Transfer Out"));
        on("api/Qc/subject_not_tracked", r -> store("not_tracked", r.body));
        on("api/Stackholder/consent_form_create", this::consent);
        on("api/Offline/update_potential_status", r -> setStatus(r, "potential"));
        on("api/Offline/update_eligibility_status", r -> setStatus(r, "eligibility"));
        on("api/Form/add_all_form_of_stakeholder", r -> store("form_lists", r.body));
        for (String p : Arrays.asList("api/Form/formSave", "api/Form/formSaveNew", "api/Form/detailScreeningFormSave", "api/form/screeningFormSave",
                "api/form/potentialFormSave", "api/Form/formSaveContact", "api/Form/formSaveMedical", "api/Qc/save_qc2"))
            on(p, r -> saveForm(r.body, "form"));
        for (String p : Arrays.asList("api/Form/followupFormSave", "api/Form/followupFormSaveNew"))
            on(p, r -> saveForm(r.body, "followup"));
        for (String p : Arrays.asList("api/form/formSaveTracking", "api/Form/formSaveTrackingNew"))
            on(p, r -> saveForm(r.body, "tracking"));
        // a form the app skipped (skipForm 1) closes as skipped; another status change is kept as sent
        for (String p : Arrays.asList("api/Form/form_skip_completed", "api/Form/form_skip_completed_new"))
            on(p, r -> s(r.body, "skipForm").equals("1") ? saveForm(with(r.body, "status", "skipped"), "form") : store("form_statuses", r.body));
        on("api/Report/submit_dailyreport", r -> put(store("daily_reports", r.body), "daily_report_id", newId()));
        // follow-ups and tracking
        on("api/Form/add_generate_id_for_followup", r -> generate("followups", r.body));
        on("api/Form/followupStackHolderList", r -> put(ok("OK"), "followupStackholderList", followups(r, false)));
        on("api/Form/generatedfollowupStackHolderList", r -> put(ok("OK"), "followupStackholderList", followups(r, false)));
        on("api/Form/add_stop_followup_data", r -> store("stops", r.body));
        on("api/Form/get_all_followup_stop_data", r -> put(ok("OK"), "stop_data", arr(rows("stops",
                eq("user_id", s(r.body, "user_id")).and(eq("subject_id", s(r.body, "subject_id")))))));
        on("api/Offline/add_generate_info_tracking", r -> generate("tracking", r.body));
        on("api/Offline/add_tracking_nid_for_particular_stakeholder", r -> generate("tracking", r.body));
        for (String p : Arrays.asList("api/Offline/get_all_stakeholder_with_tracking_data_new", "api/Offline/get_all_stakeholder_with_tracking_data",
                "api/Offline/get_all_stakeholder_with_tracking_data_new_admin"))
            on(p, this::trackingStakeholders);
        on("api/Offline/trackingFormDetail", this::trackingFormDetail);
        // supervisor
        on("api/Offline/all_tracking", this::allTracking);
        on("api/Qc/qcfollowupStackHolderList", this::qcFollowups);
        on("api/Project/approval_request", r -> put(ok("OK"), "stakeholderList", arr(rows("approvals",
                eq("project_id", s(r.body, "project_id")).and(eq("status", s(r.body, "status")))))));
        on("api/Project/approve_stakeholder", this::approve);
        on("api/form/approvalRejectEligibleForm", this::approveEligible);
        on("api/Qc/qc_type2_questions", this::qcType2);
        on("api/Form/get_all_stakeholder_verification", r -> put(ok("OK"), "tracking_stakeholder_sv", verification(r, false)));
        on("api/Form/get_all_stakeholder_verification_detail", r -> put(ok("OK"), "tracking_stakeholder_sv", verification(r, true)));
        on("api/Project/supervisor_project_status", this::supervisorStatus);
        on("api/Report/supervisory_report", this::supervisoryReport);
        Household.register(this);
    }

    void on(String path, Function<Req, JsonObject> handler) {
        routes.put(path, handler);
    }

    /** Runs one endpoint; null when the path is unknown. Calls run one at a time. */
    synchronized JsonObject call(String path, Req req) {
        Function<Req, JsonObject> h = routes.get(path);
        return h == null ? null : h.apply(req);
    }

    /** An uploaded file, else one that lies in stubs/server/files (the picture of the speed check). */
    synchronized byte[] file(String name) {
        Path f = fileDir.resolve(name);
        try {
            return files.containsKey(name) || !Files.isRegularFile(f) ? files.get(name) : Files.readAllBytes(f);
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- login, version, language

    private JsonObject appVersion(Req r) {
        JsonObject out = ok("OK");
        if (seed.has("app_version")) out.add("app_version", seed.get("app_version"));
        return out;
    }

    private JsonObject login(Req r) {
        for (JsonObject u : seedList("users")) {
            JsonObject d = u.getAsJsonObject("UserDetail");
            if (s(d, "username").equalsIgnoreCase(s(r.body, "user_name")) && s(u, "password").equals(s(r.body, "password"))) {
                u.addProperty("device_token", s(r.body, "device_token"));
                return put(ok("Login successful"), "UserDetail", with(d.deepCopy(), "base_url", r.base));
            }
        }
        return fail("401", "Invalid username or password");
    }

    private JsonArray languages(JsonObject user) {
        String chosen = s(user == null ? null : user.getAsJsonObject("UserDetail"), "languageId");
        JsonArray out = new JsonArray();
        for (JsonObject l : seedList("languages")) {
            JsonObject c = l.deepCopy();
            c.addProperty("selected", s(l, "id").equals(chosen));
            out.add(c);
        }
        return out;
    }

    private JsonObject updateLanguage(Req r) {
        JsonObject u = user(r);
        if (u == null) return fail("400", "Unknown user");
        u.getAsJsonObject("UserDetail").addProperty("languageId", s(r.body, "language"));
        return put(ok("Language updated"), "LanguageList", languages(u));
    }

    private JsonObject formVersions(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : assignments(user(r))) {
            JsonObject v = new JsonObject();
            v.addProperty("project_id", s(a, "project_id"));
            v.addProperty("form_version", s(project(s(a, "project_id")), "form_version"));
            out.add(v);
        }
        return put(ok("OK"), "form_version_data", out);
    }

    /** Stores an uploaded file; a request without the file part gets "400" (the app then sends it again). */
    private JsonObject upload(Req r, String kind, String part) {
        byte[] data = r.files.get(part);
        if (data == null) return fail("400", "No " + part + " part");
        String name = newId() + "_" + Path.of(r.fileNames.get(part).replace('\\', '/')).getFileName();
        files.put(name, data);
        JsonObject row = r.body.deepCopy();
        row.addProperty("image_path", "uploads/" + name);
        row.addProperty("size", data.length);
        return put(store(kind, row), "image_path", "uploads/" + name);
    }

    /** Image answers stored for the user, each with every key the app reads. */
    private JsonObject images(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows("images", eq("user_id", s(r.body, "user_id")))) {
            JsonObject o = new JsonObject();
            for (String k : Arrays.asList("user_id", "project_id", "subject_id", "form_id", "stakeholder_id", "generate_id", "uid", "question_id", "image_path"))
                o.addProperty(k, s(row, k));
            o.addProperty("is_synced", 1);
            o.addProperty("is_offline", 0);
            out.add(o);
        }
        return put(ok("OK"), "answer_data", out);
    }

    private JsonObject imageRows(Req r) {
        for (Map.Entry<String, JsonElement> e : r.body.entrySet())
            if (e.getValue().isJsonArray())
                for (JsonElement row : e.getValue().getAsJsonArray()) store("images", row.getAsJsonObject());
        return ok("Saved");
    }

    // ---------------------------------------------------------------- projects and forms

    /** The projects assigned to the user, with the activities, subjects, areas and daily report form of that assignment. */
    private JsonArray projects(Req r, boolean supervisor) {
        JsonArray out = new JsonArray();
        JsonObject u = user(r);
        for (JsonObject a : assignments(u)) {
            JsonObject p = project(s(a, "project_id"));
            if (p == null) continue;
            p = p.deepCopy();
            String role = s(a, "project_role_id");
            p.addProperty("project_role_id", role);
            if (a.has("user_collection_type")) p.add("user_collection_type", a.get("user_collection_type")); // the user's own collection type in this project
            for (JsonElement act : list(p, "activityList"))
                for (JsonElement sub : list(act.getAsJsonObject(), "subject_list")) {
                    JsonObject sd = sub.getAsJsonObject().getAsJsonObject("subject_details");
                    sd.addProperty("project_id", s(p, "project_id"));
                    sd.addProperty("activity", s(act.getAsJsonObject().getAsJsonObject("activity_detail"), "activity_id"));
                    sd.addProperty("project_role_id", role);
                    if (!sub.getAsJsonObject().has("level_data")) sub.getAsJsonObject().add("level_data", new JsonArray());
                    for (JsonObject f : forms(s(p, "project_id"), s(sd, "study_subject_id"), role, "Stack Holder Form")) // stored again after a language change
                        sub.getAsJsonObject().add("stakeholder_form", put(put(new JsonObject(), "formDetail", f.get("formData")), "questionList", f.get("questionDetail")));
                    if (supervisor) qcData(sub.getAsJsonObject(), sd, role);
                }
            JsonArray areas = new JsonArray();
            for (JsonElement c : list(p, "clusters"))
                if (list(a, "clusters").contains(c.getAsJsonObject().get("cluster_id"))) areas.add(c);
            p.remove("clusters");
            p.add("user_areas", areas);
            JsonObject daily = form(s(p, "daily_report_form"));
            p.remove("daily_report_form");
            if (daily != null) {
                JsonObject d = new JsonObject();
                d.add("formDetail", daily.get("formData"));
                d.add("questionList", daily.get("questionDetail"));
                p.add("daily_report_form", d);
            }
            out.add(put(new JsonObject(), "project_detail", p));
        }
        return out;
    }

    /** QC data of one subject for the supervisor: completed stakeholders not yet checked, and the study forms to check them with. */
    private void qcData(JsonObject sub, JsonObject sd, String role) {
        JsonArray shs = new JsonArray();
        for (JsonObject sh : rows("stakeholders", eq("subject_id", s(sd, "study_subject_id")).and(eq("status", "completed"))))
            if (!sh.has("qc_done")) shs.add(with(with(with(sh.deepCopy(), "qc_type", s(sh, "qc_type").isEmpty() ? "qc_type1" : s(sh, "qc_type")),
                    "status", "pending"), "assigned", "1")); // pending QC, assigned to this supervisor
        sub.add("stackholderList", shs);
        JsonArray fl = new JsonArray();
        for (JsonObject f : forms(s(sd, "project_id"), s(sd, "study_subject_id"), role, "Study Form")) fl.add(f);
        sub.add("formlist", fl);
    }

    /** AllFormDetailsModel with the forms of the project (and subject, when given) that the user's project role may fill. */
    private JsonObject formList(Req r) {
        JsonObject a = assignment(user(r), s(r.body, "project_id"));
        JsonObject out = ok("OK");
        JsonArray fs = new JsonArray();
        if (a != null)
            for (JsonObject f : forms(s(a, "project_id"), s(r.body, "subject_id"), s(a, "project_role_id"))) fs.add(f);
        out.add("formDetail", fs);
        out.add("generated_data", a == null ? new JsonArray() : generated(r, false));
        out.add("autofill_data", new JsonArray());
        out.add("potential_data", new JsonArray());
        return out;
    }

    private JsonObject formDetail(Req r) {
        JsonObject f = form(s(r.body, "formID"));
        if (f == null) return fail("404", "No such form");
        JsonObject out = ok("OK");
        out.add("formDetail", f.get("formData"));
        out.add("questionDetail", f.get("questionDetail"));
        out.add("mainSectionList", f.get("mainSectionList"));
        return out;
    }

    private JsonObject medical(Req r) {
        JsonArray projects = new JsonArray();
        for (JsonObject a : assignments(user(r))) {
            JsonArray reports = new JsonArray();
            for (JsonObject m : rows(seedList("medical_reports"), eq("project_id", s(a, "project_id")))) {
                JsonObject sd = new JsonObject();
                sd.addProperty("project_id", s(m, "project_id"));
                sd.addProperty("activity", s(m, "activity"));
                sd.addProperty("study_subject_id", s(m, "subject_id"));
                JsonObject rep = new JsonObject();
                rep.addProperty("id", s(m, "id"));
                rep.addProperty("medical_report_name", s(m, "medical_report_name"));
                rep.add("activity_data", one(put(new JsonObject(), "subject_list", one(put(new JsonObject(), "subject_details", sd)))));
                reports.add(rep);
            }
            projects.add(put(new JsonObject(), "report_data", reports));
        }
        return put(ok("OK"), "ProjectList", projects);
    }

    private JsonObject trackingConfiguration(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject f : rows(seedList("forms"), f -> s(f.getAsJsonObject("formData"), "subject").equals(s(r.body, "subject_id"))
                && s(f.getAsJsonObject("formData"), "form_type").equals("Tracking Form")))
            out.add(put(new JsonObject(), "tracking_configuration_data", put(f.getAsJsonObject("formData").deepCopy(), "role", "9"))); // only collectors (role 9) download it
        return put(ok("OK"), "tracking_configuration_data", out);
    }

    /** Seed entries of the subjects the user's projects hold. */
    private JsonArray bySubject(Req r, String key, String subjectKey) {
        List<String> subjects = new ArrayList<>();
        for (JsonObject a : assignments(user(r)))
            for (JsonElement act : list(project(s(a, "project_id")), "activityList"))
                for (JsonElement sub : list(act.getAsJsonObject(), "subject_list"))
                    subjects.add(s(sub.getAsJsonObject().getAsJsonObject("subject_details"), "study_subject_id"));
        return arr(rows(seedList(key), e -> subjects.contains(s(e, subjectKey))));
    }

    /**
     * The collector's recruitment status in a project (StatusReportModel): per outcome the seed's target (Total_S_*), the
     * per cent of it reached (Total_R_*; the app colours 100 green, more red) and what is left (n*), counting the stakeholders
     * the collector registered by their answer to the registration's "outcome" question (an option's key, or its text as the
     * app sends it). Livebirth and Foetaldeath count those deliveries, a stillbirth (SB) being a foetal death.
     */
    private JsonObject targets(Req r) {
        Predicate<JsonObject> mine = eq("user_id", s(r.body, "user_id")).and(eq("project_id", s(r.body, "project_id")));
        Map<String, Integer> got = new HashMap<>();
        for (JsonObject sh : rows("stakeholders", mine)) got.merge(outcome(sh), 1, Integer::sum);
        got.remove("");
        int all = got.values().stream().mapToInt(Integer::intValue).sum(), dead = got.getOrDefault("SB", 0);
        JsonArray out = new JsonArray();
        for (JsonObject t : rows(seedList("targets"), mine)) {
            JsonObject row = t.deepCopy();
            for (String c : Arrays.asList("PB", "NI", "SB", "ND", "LB", "SGA", "CM")) {
                int target = i(t, "Total_S_" + c), n = got.getOrDefault(c, 0);
                row.addProperty("Total_R_" + c, String.valueOf(target == 0 ? 0 : n * 100 / target));
                row.addProperty("n" + c.charAt(0) + c.substring(1).toLowerCase(), String.valueOf(Math.max(target - n, 0)));
            }
            row.addProperty("Livebirth", String.valueOf(all - dead));
            row.addProperty("Foetaldeath", String.valueOf(dead));
            out.add(row);
        }
        return put(put(ok("OK"), "report_detail", out), "generated_date", String.valueOf(System.currentTimeMillis() / 1000)); // the app reads epoch seconds
    }

    /** The outcome key a stakeholder's registration answered, "" when it has none. */
    private String outcome(JsonObject sh) {
        for (JsonObject f : forms(s(sh, "project_id"), s(sh, "subject_id"), "", "Stack Holder Form"))
            for (JsonElement q : list(f, "questionDetail")) {
                JsonObject b = q.getAsJsonObject().getAsJsonObject("basic");
                if (!s(b, "question_key").equals("outcome")) continue;
                for (JsonObject a : rows(list(sh, "stackholder_detail"), eq("question_id", s(b, "question_id"))))
                    for (JsonObject o : rows(list(q.getAsJsonObject(), "option"), o -> s(o, "key").equals(s(a, "question_answer"))
                            || s(o, "value").equals(s(a, "question_answer"))))
                        return s(o, "key");
            }
        return "";
    }

    // ---------------------------------------------------------------- stakeholders and form answers

    private int createStakeholder(JsonObject b, String status) {
        int id = newId();
        JsonObject sh = new JsonObject();
        for (String k : Arrays.asList("user_id", "project_id", "activity_id", "subject_id", "form_id", "reason"))
            sh.addProperty(k, s(b, k));
        sh.addProperty("stackholder_id", String.valueOf(id));
        sh.addProperty("stakeholder_id", String.valueOf(id));
        sh.addProperty("status", status);
        sh.addProperty("created_date", today());
        sh.addProperty("followup_start_date", today());
        sh.addProperty("created_ts", System.currentTimeMillis() / 1000);
        sh.add("stackholder_detail", b.has("stackholder_detail") ? b.get("stackholder_detail") : new JsonArray());
        sh.add("area", b.has("area") ? b.get("area") : new JsonArray());
        JsonArray detail = sh.getAsJsonArray("stackholder_detail");
        sh.addProperty("headerValue", detail.size() > 0 ? s(detail.get(0).getAsJsonObject(), "question_answer") : "");
        JsonObject ids = new JsonObject();
        ids.addProperty("user_id", s(b, "user_id"));
        ids.addProperty("role_id", s(b, "role_id"));
        ids.addProperty("subject_id", s(b, "subject_id"));
        ids.addProperty("stakeholder_id", String.valueOf(id));
        ids.addProperty("case_id", String.valueOf(id));
        ids.addProperty("combinational_id", s(b, "project_id") + "-" + s(b, "subject_id") + "-" + id);
        ids.addProperty("created_on", today());
        sh.add("stakeholder_case_data", ids);
        table("stakeholders").add(sh);
        return id;
    }

    /**
     * Stakeholders of the project/activity/subject in the request with the given status ("" = any).
     * A collector (rid 9) sees their own; "transfer_in" lists those that other collectors transferred out.
     */
    List<JsonObject> stakeholders(Req r, String status) {
        JsonObject u = user(r);
        String uid = s(r.body, "user_id");
        boolean collector = u == null || s(u.getAsJsonObject("UserDetail"), "rid").equals("9");
        boolean in = status.equalsIgnoreCase("transfer_in");
        return rows("stakeholders", sh -> match(sh, r.body, "project_id") && match(sh, r.body, "activity_id") && match(sh, r.body, "subject_id")
                && (sid(r.body).isEmpty() || s(sh, "stackholder_id").equals(sid(r.body)))
                && (in ? s(sh, "status").equals("Transfer Out") && !s(sh, "user_id").equals(uid)
                       : (status.isEmpty() || s(sh, "status").equalsIgnoreCase(status)) && (!collector || s(sh, "user_id").equals(uid))));
    }

    /** Both FormListNew shapes: paged per stakeholder (form_list_stakeholder_wise) and for one stakeholder (formlist). */
    private JsonObject formListNew(Req r) {
        List<JsonObject> shs = stakeholders(r, status(r.body));
        int per = i(r.body, "per_page"), page = Math.max(1, i(r.body, "pageNumber"));
        List<JsonObject> slice = per <= 0 ? shs : shs.subList(Math.min(shs.size(), (page - 1) * per), Math.min(shs.size(), page * per));
        JsonObject a = assignment(user(r), s(r.body, "project_id"));
        String role = a == null ? s(r.body, "project_role_type") : s(a, "project_role_id");
        JsonArray wise = new JsonArray();
        for (JsonObject sh : slice) {
            JsonObject w = new JsonObject();
            w.addProperty("stakeholder_id", s(sh, "stackholder_id"));
            w.add("formlist", formsOf(sh, role, "Study Form", "Detail Screening Form", "Contact Us Form"));
            w.add("contact_us_ans", contact(sh, role));
            wise.add(w);
        }
        JsonObject out = ok("OK");
        out.addProperty("count", shs.size());
        out.addProperty("pageNumber", page);
        out.add("form_list_stakeholder_wise", wise);
        out.add("formlist", !sid(r.body).isEmpty() && !shs.isEmpty() ? formsOf(shs.get(0), role, "Study Form", "Detail Screening Form", "Contact Us Form") : new JsonArray());
        if (!sid(r.body).isEmpty() && !shs.isEmpty()) out.add("contact_us_ans", contact(shs.get(0), role));
        return out;
    }

    /** FormListModel rows for a stakeholder (forms of the given types); status from the last answers uploaded, partial forms carry their answers. */
    private JsonArray formsOf(JsonObject sh, String role, String... types) {
        JsonArray out = new JsonArray();
        for (JsonObject f : forms(s(sh, "project_id"), s(sh, "subject_id"), role, types)) {
            JsonObject fd = f.getAsJsonObject("formData").deepCopy();
            JsonObject last = lastAnswers(s(sh, "stackholder_id"), s(fd, "form_id"), "form");
            String st = last == null ? "pending" : s(last, "state");
            fd.addProperty("status", st.equals("completed") ? "2" : st.equals("partial") ? "incomplete" : "1");
            fd.addProperty("stakeholder_id", s(sh, "stackholder_id"));
            JsonObject m = new JsonObject();
            m.add("formDetail", fd);
            m.addProperty("status", st.equals("skipped") ? "Skipped" : st);
            m.addProperty("isTransfer", s(sh, "status").equals("Transfer Out") ? 1 : 0);
            m.addProperty("skipForm", st.equals("skipped") ? 1 : 0);
            m.add("mainSectionList", new JsonArray());
            m.add("questionDetail", st.equals("partial") ? answered(f, last) : new JsonArray());
            out.add(m);
        }
        return out;
    }

    private JsonObject contact(JsonObject sh, String role) {
        List<JsonObject> fs = forms(s(sh, "project_id"), s(sh, "subject_id"), role, "Contact Us Form");
        if (fs.isEmpty()) return null;
        JsonObject out = new JsonObject();
        out.add("formDetail", fs.get(0).get("formData"));
        out.add("questionDetail", answered(fs.get(0), lastAnswers(s(sh, "stackholder_id"), s(fs.get(0).getAsJsonObject("formData"), "form_id"), "form")));
        out.add("mainSectionList", new JsonArray());
        return out;
    }

    /** Stores uploaded answers; completes the stakeholder once all its study forms are done, and closes the follow-up, tracking or QC it names. */
    private JsonObject saveForm(JsonObject b, String kind) {
        JsonObject row = b.deepCopy();
        String st = (s(b, "status") + " " + s(b, "form_status")).toLowerCase();
        row.addProperty("state", st.contains("skip") ? "skipped" : st.contains("incomplete") || st.contains("partial") ? "partial" : "completed");
        row.addProperty("kind", kind);
        row.addProperty("stakeholder", sid(b));
        store("answers", row);
        JsonObject sh = stakeholder(sid(b));
        if (kind.equals("followup") || kind.equals("tracking"))
            for (JsonObject g : rows(kind.equals("followup") ? "followups" : "tracking", g -> !s(b, "generate_id").isEmpty()
                    && ("," + s(g, "generate_id") + "," + s(g, "local_generate_id") + "," + s(g, "tracking_id") + ",").contains("," + s(b, "generate_id") + ",")))
                if (kind.equals("followup")) g.addProperty("status", s(row, "state"));
                else { g.addProperty("form_status", "2"); g.addProperty("submission_date", today()); }
        if (sh != null && b.has("qc_detail") && b.getAsJsonArray("qc_detail").size() > 0) sh.addProperty("qc_done", today());
        if (sh != null && s(sh, "status").equals("pending")) {
            boolean done = true;
            for (JsonElement f : formsOf(sh, "", "Study Form", "Detail Screening Form")) done &= s(f.getAsJsonObject(), "status").matches("completed|Skipped");
            if (done) sh.addProperty("status", "completed");
        }
        JsonObject out = ok("Saved");
        out.addProperty("form_id", s(b, "form_id"));
        out.addProperty("stakeholder_id", sid(b));
        return out;
    }

    /** A collector's action on a stakeholder (refusal, transfer out): changes its status and asks the supervisor for approval. */
    private JsonObject action(Req r, String status) {
        JsonObject sh = stakeholder(sid(r.body));
        if (sh == null) return fail("404", "Unknown stakeholder");
        JsonObject ap = new JsonObject();
        ap.addProperty("previous_status", s(sh, "status"));
        sh.addProperty("status", status);
        sh.addProperty("reason", s(r.body, "reason"));
        JsonObject u = user(r);
        for (String k : Arrays.asList("stackholder_id", "project_id", "headerValue")) ap.addProperty(k, s(sh, k));
        ap.addProperty("form_id", s(r.body, "form_id").isEmpty() ? s(sh, "form_id") : s(r.body, "form_id"));
        ap.addProperty("status", "pending");
        ap.addProperty("reason", status + ": " + s(r.body, "reason"));
        ap.addProperty("answer", s(sh, "headerValue"));
        ap.addProperty("username", u == null ? "" : s(u.getAsJsonObject("UserDetail"), "username"));
        ap.add("stackholder_detail", sh.get("stackholder_detail"));
        ap.add("screening_detail", new JsonArray());
        table("approvals").add(ap);
        return ok("Saved");
    }

    /** Supervisor decision on an approval request: accept keeps the collector's action, reject undoes it. */
    private JsonObject approve(Req r) {
        String id = sid(r.body);
        List<JsonObject> open = rows("approvals", eq("stackholder_id", id).and(eq("status", "pending")));
        if (open.isEmpty()) return fail("404", "No pending request for stakeholder " + id);
        for (JsonObject ap : open) {
            ap.addProperty("status", "completed");
            ap.addProperty("approved_status", s(r.body, "approved_status"));
            ap.addProperty("approved_reason", s(r.body, "reason"));
            if (s(r.body, "approved_status").equalsIgnoreCase("reject"))
                stakeholder(id).addProperty("status", s(ap, "previous_status"));
        }
        return ok("Request " + s(r.body, "approved_status") + "ed");
    }

    private JsonObject approveEligible(Req r) {
        JsonObject sh = stakeholder(sid(r.body));
        if (sh == null) return fail("404", "Unknown stakeholder");
        boolean yes = s(r.body, "status").equals("1");
        sh.addProperty("approved", yes ? "1" : "0");
        if (!yes) sh.addProperty("status", "rejected");
        else if (s(sh, "status").equals("eligibility")) sh.addProperty("status", "pending");
        return ok(yes ? "Approved" : "Rejected");
    }

    private JsonObject consent(Req r) {
        JsonObject sh = stakeholder(sid(r.body));
        if (sh != null) {
            sh.addProperty("consent_form_status", s(r.body, "consent_signed").equals("1") ? 1 : 2);
            sh.addProperty("data_collector_consent_form_status", i(r.body, "data_collector_consent_form_status"));
            sh.addProperty("supervisor_consent_form_status", i(r.body, "supervisor_consent_form_status"));
        }
        return store("consents", r.body);
    }

    private JsonObject setStatus(Req r, String status) {
        JsonObject sh = stakeholder(sid(r.body));
        if (sh == null) return fail("404", "Unknown stakeholder");
        sh.addProperty("status", status);
        return store("status_updates", r.body);
    }

    // ---------------------------------------------------------------- follow-ups, tracking

    /** Stores a generated follow-up/tracking entry under a new server id (generate_id / tracking_id). */
    private JsonObject generate(String kind, JsonObject b) {
        JsonObject row = b.deepCopy();
        String id = String.valueOf(newId());
        row.addProperty("local_generate_id", s(b, "generate_id"));
        if (s(b, "subject_id").isEmpty()) row.addProperty("subject_id", s(b, "subject"));
        if (kind.equals("tracking")) {
            row.addProperty("tracking_id", id);
            if (s(b, "stakeholder_nid").isEmpty()) row.addProperty("stakeholder_nid", id);
            if (s(b, "generate_id").isEmpty()) row.addProperty("generate_id", id);
        } else row.addProperty("generate_id", id);
        table(kind).add(row);
        return put(put(ok("Saved"), "generate_id", s(row, "generate_id")), "tracking_id", id);
    }

    private JsonArray followups(Req r, boolean qc) {
        JsonObject u = user(r);
        boolean collector = u == null || s(u.getAsJsonObject("UserDetail"), "rid").equals("9");
        JsonArray out = new JsonArray();
        for (JsonObject g : rows("followups", g -> match(g, r.body, "project_id") && match(g, r.body, "subject_id")
                && (!collector || s(g, "user_id").equals(s(r.body, "user_id"))) && (!qc || s(g, "status").equals("completed")))) {
            JsonObject f = new JsonObject();
            for (String k : Arrays.asList("generate_id", "count_no", "status", "passed", "subject_id", "project_id", "activity_id"))
                f.addProperty(k, s(g, k));
            f.addProperty("stackholder_id", sid(g));
            f.addProperty("followup_form_id", s(g, "form_id"));
            f.addProperty("followup_form_name", s(g, "form_name"));
            f.addProperty("start_date", s(g, "start_date").isEmpty() ? today() : s(g, "start_date"));
            f.addProperty("end_date", s(g, "end_date").isEmpty() ? today() : s(g, "end_date"));
            JsonObject form = form(s(g, "form_id"));
            f.addProperty("form_question_type", form == null ? "All Question" : s(form.getAsJsonObject("formData"), "form_question_type"));
            JsonObject sh = stakeholder(sid(g));
            if (qc && sh != null) {
                JsonObject d = sh.deepCopy();
                JsonObject last = lastAnswers(sid(g), s(g, "form_id"), "followup");
                d.add("questions", last != null && last.has("survey_detail") ? last.get("survey_detail") : new JsonArray());
                f.add("stackholder_detail", d);
            }
            out.add(f);
        }
        return out;
    }

    /** The user's generated follow-ups (GenerateFollowUpModel) of the subject; medicalOnly keeps the medical report ones. */
    private JsonArray generated(Req r, boolean medicalOnly) {
        return arr(rows("followups", g -> match(g, r.body, "subject_id") && s(g, "user_id").equals(s(r.body, "user_id"))
                && (!medicalOnly || !s(g, "medical_form_type").isEmpty())));
    }

    private JsonObject trackingStakeholders(Req r) {
        JsonObject u = user(r);
        boolean collector = u == null || s(u.getAsJsonObject("UserDetail"), "rid").equals("9");
        JsonArray out = new JsonArray();
        for (JsonObject t : rows("tracking", t -> match(t, r.body, "subject_id") && (!collector || s(t, "user_id").equals(s(r.body, "user_id"))))) {
            JsonObject d = t.deepCopy();
            d.addProperty("id", s(t, "generate_id"));
            if (s(d, "form_status").isEmpty()) d.addProperty("form_status", "1");
            JsonObject e = new JsonObject();
            e.add("tracking_settings_data", d);
            e.add("tracking_node_data", d);
            out.add(e);
        }
        return put(ok("OK"), "trackingSetting", out);
    }

    private JsonObject trackingFormDetail(Req r) {
        JsonObject f = form(s(r.body, "formID"));
        if (f == null) return fail("404", "No such form");
        JsonObject last = null;
        for (JsonObject t : rows("tracking", eq("stakeholder_nid", s(r.body, "stakeholder_nid"))))
            for (JsonObject a : rows("answers", eq("kind", "tracking").and(eq("generate_id", s(t, "generate_id"))))) last = a;
        JsonObject out = ok("OK");
        out.add("formDetail", f.get("formData"));
        out.add("questionDetail", answered(f, last));
        out.add("mainSectionList", new JsonArray());
        return out;
    }

    // ---------------------------------------------------------------- supervisor

    private JsonObject allTracking(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement pe : projects(r, false)) {
            JsonObject p = pe.getAsJsonObject().getAsJsonObject("project_detail");
            for (JsonElement act : list(p, "activityList")) {
                JsonObject ad = act.getAsJsonObject().getAsJsonObject("activity_detail").deepCopy();
                ad.addProperty("project_id", s(p, "project_id"));
                ad.addProperty("project_role_id", s(p, "project_role_id"));
                JsonArray subs = new JsonArray();
                for (JsonElement sub : list(act.getAsJsonObject(), "subject_list")) {
                    JsonObject sd = sub.getAsJsonObject().getAsJsonObject("subject_details");
                    JsonArray tf = new JsonArray();
                    for (JsonObject f : forms(s(p, "project_id"), s(sd, "study_subject_id"), "", "Tracking Form")) tf.add(f.get("formData"));
                    if (tf.size() > 0) subs.add(put(put(new JsonObject(), "subject", with(sd.deepCopy(), "activity_id", s(ad, "activity_id"))), "tracking_form", tf));
                }
                JsonObject pd = p.deepCopy();
                for (String k : Arrays.asList("activityList", "user_areas", "daily_report_form")) pd.remove(k);
                if (subs.size() > 0) out.add(put(put(new JsonObject(), "project_data", pd), "activity_data", put(ad, "subject", subs)));
            }
        }
        return put(ok("OK"), "trackingData", out);
    }

    /** {user_id} alone lists the supervisor's project/activity/subject rows; with a subject, its completed follow-ups to check. */
    private JsonObject qcFollowups(Req r) {
        JsonObject out = ok("OK");
        JsonArray pd = new JsonArray();
        if (s(r.body, "subject_id").isEmpty())
            for (JsonElement pe : projects(r, false)) {
                JsonObject p = pe.getAsJsonObject().getAsJsonObject("project_detail");
                for (JsonElement act : list(p, "activityList"))
                    for (JsonElement sub : list(act.getAsJsonObject(), "subject_list")) {
                        JsonObject sd = sub.getAsJsonObject().getAsJsonObject("subject_details");
                        JsonObject row = new JsonObject();
                        row.addProperty("project_id", s(p, "project_id"));
                        row.addProperty("activity_id", s(sd, "activity"));
                        row.addProperty("subject_id", s(sd, "study_subject_id"));
                        row.addProperty("study_subject_name", s(sd, "study_subject_name"));
                        row.addProperty("activity_name", s(act.getAsJsonObject().getAsJsonObject("activity_detail"), "activity_name"));
                        row.addProperty("project_title", s(p, "project_title"));
                        row.addProperty("project_role_id", s(p, "project_role_id"));
                        row.addProperty("project_type", s(p, "project_type"));
                        row.addProperty("qc_type", "qc_type1");
                        pd.add(row);
                    }
            }
        out.add("projectData", pd);
        out.add("followupStackholderList", s(r.body, "subject_id").isEmpty() ? new JsonArray() : followups(r, true));
        return out;
    }

    private JsonObject qcType2(Req r) {
        JsonObject sh = stakeholder(sid(r.body));
        JsonArray qs = new JsonArray();
        if (sh != null)
            for (JsonObject f : forms(s(sh, "project_id"), s(sh, "subject_id"), "", "Study Form"))
                qs.addAll(answered(f, lastAnswers(sid(r.body), s(f.getAsJsonObject("formData"), "form_id"), "form")));
        return put(ok("OK"), "questionDetail", qs);
    }

    /** Stakeholders of the subject with tracking entries, or (detail) the tracking forms and answers of one of them. */
    private JsonArray verification(Req r, boolean detail) {
        JsonArray out = new JsonArray();
        for (JsonObject sh : rows("stakeholders", eq("subject_id", s(r.body, "subject_id")))) {
            if (detail && !s(sh, "stackholder_id").equals(sid(r.body))) continue;
            List<JsonObject> ts = rows("tracking", t -> sid(t).equals(s(sh, "stackholder_id")));
            if (ts.isEmpty()) continue;
            JsonObject v = sh.deepCopy();
            boolean done = true;
            JsonArray td = new JsonArray();
            for (JsonObject t : ts) {
                done &= s(t, "form_status").equals("2");
                JsonObject d = new JsonObject();
                d.addProperty("stakeholder_id", sid(t));
                d.addProperty("form_name", s(t, "form_name"));
                d.addProperty("tracking_form_id", s(t, "form_id"));
                d.addProperty("tracking_id", s(t, "tracking_id"));
                JsonArray data = new JsonArray();
                for (JsonObject a : rows("answers", eq("kind", "tracking").and(eq("generate_id", s(t, "generate_id")))))
                    for (JsonElement ans : list(a, "survey_detail")) {
                        JsonObject q = new JsonObject();
                        q.addProperty("question_id", s(ans.getAsJsonObject(), "question_id"));
                        q.addProperty("question_type", s(ans.getAsJsonObject(), "question_type"));
                        q.addProperty("answer", s(ans.getAsJsonObject(), "question_answer"));
                        data.add(put(new JsonObject(), "questionDetails", q));
                    }
                d.add("tracking_data", data);
                td.add(d);
            }
            v.addProperty("tracking_form_status", done ? "completed" : "pending");
            if (detail) v.add("tracking_detail", td);
            out.add(v);
        }
        return out;
    }

    private JsonObject supervisorStatus(Req r) {
        JsonArray dc = new JsonArray(), qc = new JsonArray(), ap = new JsonArray();
        for (JsonObject a : assignments(user(r))) {
            String pid = s(a, "project_id");
            List<JsonObject> shs = rows("stakeholders", eq("project_id", pid));
            int pending = 0, partial = 0, toCheck = 0;
            for (JsonObject sh : shs) {
                if (s(sh, "status").equals("pending")) pending++;
                if (s(sh, "status").equals("completed") && !sh.has("qc_done")) toCheck++;
                for (JsonElement f : formsOf(sh, "", "Study Form", "Detail Screening Form")) if (s(f.getAsJsonObject(), "status").equals("partial")) { partial++; break; }
            }
            dc.add(projectStatus(pid, pending, partial));
            qc.add(projectStatus(pid, toCheck, 0));
            ap.add(projectStatus(pid, rows("approvals", eq("project_id", pid).and(eq("status", "pending"))).size(), 0));
        }
        JsonObject out = ok("OK");
        out.add("status_for_data_collection", dc);
        out.add("status_for_qc", qc);
        out.add("status_for_approval", ap);
        return out;
    }

    private JsonObject projectStatus(String pid, int pending, int incomplete) {
        JsonObject o = new JsonObject();
        o.addProperty("project_id", pid);
        o.addProperty("project_name", s(project(pid), "project_title"));
        o.addProperty("pending_stakeholders", String.valueOf(pending));
        o.addProperty("incomplete_stakeholders", String.valueOf(incomplete));
        o.addProperty("pending_forms_for_upload", "0");
        return o;
    }

    /** Per collector of the project: stakeholders registered, pending and completed from the day "from" to the day "to" (epoch seconds). */
    private JsonObject supervisoryReport(Req r) {
        long from = l(r.body, "from", 0), to = l(r.body, "to", Long.MAX_VALUE - 86400) + 86399; // the whole "to" day (the app sends its midnight)
        JsonArray out = new JsonArray();
        for (JsonObject u : seedList("users")) {
            JsonObject d = u.getAsJsonObject("UserDetail");
            JsonObject a = assignment(u, s(r.body, "project_id"));
            if (a == null || !s(d, "rid").equals("9")) continue;
            List<JsonObject> shs = rows("stakeholders", sh -> s(sh, "user_id").equals(s(d, "uid")) && s(sh, "project_id").equals(s(a, "project_id"))
                    && l(sh, "created_ts", 0) >= from && l(sh, "created_ts", 0) <= to);
            JsonObject row = new JsonObject();
            row.addProperty("username", s(d, "username"));
            row.addProperty("project_role_type", s(a, "project_role_id"));
            row.addProperty("stakeholder_registered", String.valueOf(shs.size()));
            row.addProperty("stakeholder_pending", String.valueOf(shs.stream().filter(eq("status", "pending")).count()));
            row.addProperty("stakeholder_complete", String.valueOf(shs.stream().filter(eq("status", "completed")).count()));
            out.add(row);
        }
        return put(ok("OK"), "result", out);
    }

    // ---------------------------------------------------------------- seed data

    JsonObject user(Req r) {
        String uid = s(r.body, "user_id");
        for (JsonObject u : seedList("users")) if (s(u.getAsJsonObject("UserDetail"), "uid").equals(uid)) return u;
        return null;
    }

    List<JsonObject> assignments(JsonObject user) {
        return user == null ? new ArrayList<>() : rows(list(user, "projects"), x -> true);
    }

    JsonObject assignment(JsonObject user, String projectId) {
        for (JsonObject a : assignments(user)) if (s(a, "project_id").equals(projectId)) return a;
        return null;
    }

    JsonObject project(String id) {
        for (JsonObject p : seedList("projects")) if (s(p, "project_id").equals(id)) return p;
        return null;
    }

    JsonObject form(String id) {
        for (JsonObject f : seedList("forms")) if (s(f.getAsJsonObject("formData"), "form_id").equals(id)) return f;
        return null;
    }

    /** Forms of a project (and of the subject, if one is given) that a project role may use ("" = any role), of the given types (none = all). */
    List<JsonObject> forms(String projectId, String subjectId, String role, String... types) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : seedList("forms")) {
            JsonObject fd = f.getAsJsonObject("formData");
            if (!s(fd, "project_id").equals(projectId) || !subjectId.isEmpty() && !s(fd, "subject").equals(subjectId)) continue;
            if (!role.isEmpty() && f.has("roles") && !list(f, "roles").contains(new com.google.gson.JsonPrimitive(role))) continue;
            if (types.length > 0 && !Arrays.asList(types).contains(s(fd, "form_type"))) continue;
            JsonObject c = f.deepCopy();
            c.remove("roles");
            if (!role.isEmpty()) c.getAsJsonObject("formData").addProperty("project_role_type", role);
            out.add(c);
        }
        return out;
    }

    /** Fills in the question defaults the app expects (strings "" or "0", empty lists) so the seed can list only what matters. */
    private void expandForm(JsonObject f) {
        JsonObject fd = f.getAsJsonObject("formData");
        for (String k : Arrays.asList("form_key", "form_description", "form_order", "status", "created_on", "updated_on", "role"))
            if (!fd.has(k)) fd.addProperty(k, k.equals("status") ? "1" : "");
        if (!fd.has("form_preview")) fd.addProperty("form_preview", 0);
        if (!fd.has("form_question_type")) fd.addProperty("form_question_type", "All Question");
        JsonArray qs = new JsonArray();
        int order = 1;
        for (JsonElement q : list(f, "questionDetail")) qs.add(question(q.getAsJsonObject(), fd, order++));
        f.add("questionDetail", qs);
        for (JsonElement sec : list(f, "mainSectionList")) {
            JsonArray sq = new JsonArray();
            for (JsonElement q : list(sec.getAsJsonObject(), "groupSectionQuestionList")) sq.add(question(q.getAsJsonObject(), fd, order++));
            sec.getAsJsonObject().add("groupSectionQuestionList", sq);
        }
        for (String k : Arrays.asList("mainSectionList", "tracking_setting", "medical_setting", "potential_data", "eligibility_data", "group_setting"))
            if (!f.has(k)) f.add(k, new JsonArray());
    }

    private static final List<String> ZERO = Arrays.asList("required", "hidden", "unknown", "future_date", "current_date_time", "multiple_answers",
            "autofill_setting", "replacement_setting", "skip_setting", "option_replacement", "relational_field", "title_replacement",
            "dynamic_eligibility_status", "month_calculation_status", "advance_checkbox_setting", "score_preference", "level_preference",
            "minimum", "maximum", "no_of_values", "multiple_number_answer");
    private static final List<String> EMPTY = Arrays.asList("question_key", "section_id", "group_id", "widget", "placeholder", "default_value",
            "validation_conditions", "display_conditions", "equation", "dynamic_query", "matrix_type", "matrix_row",
            "matrix_column", "size", "rows", "precision", "scale", "onValue", "offValue",
            "date_type", "allowed_file_extension", "max_upload_size", "default_file_path", "allowed_values_options", "q_type", "exposure", "outcome",
            "multifields", "question_image", "medical_report_type", "potential_date_calculation", "skipQuestion", "answer");
    private static final List<String> LISTS = Arrays.asList("replacement_setting_data", "autofill_setting_data", "relational_data",
            "skip_setting_data", "calculation_data", "dynamic_eligibility", "month_calculation", "dynamic_query_data");

    /** A question of the form: the seed's fields, the defaults, and the form's id and form_preview (the app reads both from its questions). */
    private JsonObject question(JsonObject q, JsonObject form, int order) {
        JsonObject basic = q.deepCopy();
        JsonObject logic = q.has("logic") ? q.getAsJsonObject("logic").deepCopy() : new JsonObject();
        JsonArray options = q.has("option") ? q.getAsJsonArray("option") : new JsonArray();
        for (String k : Arrays.asList("logic", "option", "multifield_option")) basic.remove(k);
        basic.addProperty("form_id", s(form, "form_id"));
        if (!basic.has("field_order")) basic.addProperty("field_order", String.valueOf(order));
        if (!basic.has("status")) basic.addProperty("status", "1");
        for (String k : ZERO) if (!basic.has(k)) basic.addProperty(k, "0");
        for (String k : EMPTY) if (!basic.has(k)) basic.addProperty(k, "");
        if (!basic.has("max_length")) basic.addProperty("max_length", "255"); // a text column's length; "0" would stop typing once a text answer is checked
        for (String k : LISTS) if (!basic.has(k)) basic.add(k, new JsonArray());
        if (!basic.has("helptext")) basic.add("helptext", put(put(new JsonObject(), "instruction", ""), "instruction_file", ""));
        basic.addProperty("form_preview", i(form, "form_preview"));
        basic.addProperty("relational", 0);
        basic.add("options", options);
        if (!logic.has("required")) logic.addProperty("required", s(basic, "required"));
        for (String k : Arrays.asList("field_skip_pattern", "form_skip_pattern", "validation_conditions"))
            if (!logic.has(k)) logic.add(k, new JsonArray());
        for (JsonElement v : list(logic, "validation_conditions"))
            if (v.getAsJsonObject().has("expression") && !v.getAsJsonObject().get("expression").isJsonPrimitive())
                v.getAsJsonObject().addProperty("expression", v.getAsJsonObject().get("expression").toString());
        JsonObject out = new JsonObject();
        out.add("basic", basic);
        out.add("logic", logic);
        out.add("option", options);
        JsonArray sub = new JsonArray();
        int i = 1;
        for (JsonElement m : list(q, "multifield_option")) sub.add(question(m.getAsJsonObject(), form, i++));
        out.add("multifield_option", sub);
        out.addProperty("answer", "");
        return out;
    }

    /** The form's questions with the answers of one upload filled in. */
    private JsonArray answered(JsonObject form, JsonObject answers) {
        JsonArray out = form.getAsJsonArray("questionDetail").deepCopy();
        if (answers == null) return out;
        for (JsonElement a : list(answers, "survey_detail"))
            for (JsonElement q : out) {
                JsonObject basic = q.getAsJsonObject().getAsJsonObject("basic");
                if (s(basic, "question_id").equals(s(a.getAsJsonObject(), "question_id"))) {
                    basic.addProperty("answer", s(a.getAsJsonObject(), "question_answer"));
                    q.getAsJsonObject().addProperty("answer", s(a.getAsJsonObject(), "question_answer"));
                }
            }
        return out;
    }

    private JsonObject lastAnswers(String stakeholder, String formId, String kind) {
        JsonObject last = null;
        for (JsonObject a : rows("answers", eq("stakeholder", stakeholder).and(eq("form_id", formId)).and(eq("kind", kind)))) last = a;
        return last;
    }

    JsonObject stakeholder(String id) {
        for (JsonObject sh : table("stakeholders")) if (!id.isEmpty() && s(sh, "stackholder_id").equals(id)) return sh;
        return null;
    }

    // ---------------------------------------------------------------- helpers

    List<JsonObject> seedList(String key) {
        return rows(list(seed, key), x -> true);
    }

    List<JsonObject> table(String kind) {
        return db.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    JsonObject store(String kind, JsonObject row) {
        table(kind).add(row.deepCopy());
        return ok("Saved");
    }

    int newId() {
        return nextId++;
    }

    List<JsonObject> rows(String kind, Predicate<JsonObject> p) {
        return rows(table(kind), p);
    }

    static List<JsonObject> rows(Iterable<? extends JsonElement> from, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : from) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static Predicate<JsonObject> eq(String key, String value) {
        return o -> s(o, key).equals(value);
    }

    /** True when the request leaves the key empty or the row has the same value. */
    static boolean match(JsonObject row, JsonObject req, String key) {
        return s(req, key).isEmpty() || s(row, key).equals(s(req, key));
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static JsonArray list(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        return (int) l(o, key, 0);
    }

    static long l(JsonObject o, String key, long dflt) {
        try {
            return Long.parseLong(s(o, key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The stakeholder id under either spelling the app uses. */
    static String sid(JsonObject o) {
        return s(o, "stakeholder_id").isEmpty() ? s(o, "stackholder_id") : s(o, "stakeholder_id");
    }

    static String status(JsonObject b) {
        return s(b, "stakeholder_status").isEmpty() ? s(b, "stackholder_status") : s(b, "stakeholder_status");
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static JsonObject with(JsonObject o, String key, String value) {
        o.addProperty(key, value);
        return o;
    }

    static JsonObject put(JsonObject o, String key, Object value) {
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, value == null ? null : String.valueOf(value));
        return o;
    }

    static JsonObject ok(String message) {
        return fail("200", message);
    }

    static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        o.addProperty("responseMessage", message);
        return o;
    }
}
