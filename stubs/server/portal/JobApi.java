package portal;

import com.google.gson.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import static portal.PortalServer.*;

/** Job lists, job details, applications, favourites and the master lists. */
final class JobApi {
    static final String[] STATUS = {"", "Applied", "Interview Scheduled", "Not Attended", "Interview Postponed", "Interview Conducted",
            "Rejected", "Offer Made", "Offer Accepted", "Offer Rejected", "Expired"};
    static final String[] SUMMARY = {"Applied", "Interview_Scheduled", "Not_Attended", "Interview_Postponed", "Interview_Conducted",
            "Rejected", "Offer_Made", "Offer_Accepted", "Offer_Rejected", "Expired"};
    static final String[] ROW = {"JobId", "Company", "Title", "Location", "Salary", "MinimumExperience", "MaximumExperince", "IsPostedByInstitute"};

    static JsonObject job(Req r, int id) { return r.s.find("jobs", "JobId", String.valueOf(id)); }

    static JsonObject application(Req r, int id) {
        for (JsonObject a : list(r.c.getAsJsonArray("Applications"))) if (a.get("JobId").getAsInt() == id) return a;
        return null;
    }

    static boolean favourite(Req r, int id) { return r.c.getAsJsonArray("Favourites").contains(new JsonPrimitive(id)); }

    static boolean expired(JsonObject j) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy").parse(str(j, "valid_till")).getTime() + 86400000L < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    static List<JsonObject> open(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject j : list(r.s.db.getAsJsonArray("jobs"))) if (!expired(j)) l.add(0, j);
        return l;
    }

    static String text(JsonObject j) {
        return (str(j, "Title") + " " + str(j, "Company") + " " + str(j, "Location") + " " + str(j, "skill")).toLowerCase();
    }

    static Set<String> skills(JsonObject j) {
        Set<String> s = new HashSet<>();
        for (String x : str(j, "skill").toLowerCase().split(",")) s.add(x.trim());
        return s;
    }

    static List<JsonObject> recommended(Req r) {
        JsonObject c = r.c.getAsJsonObject("Career");
        Set<String> skills = new HashSet<>(), cities = new HashSet<>();
        for (JsonObject s : list(c.getAsJsonArray("Skill"))) skills.add(str(s, "skill").toLowerCase());
        for (JsonObject l : list(c.getAsJsonArray("JobLocation"))) cities.add(str(l, "city_name").toLowerCase());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : open(r))
            if (skills.isEmpty() && cities.isEmpty() || cities.contains(str(j, "Location").toLowerCase()) || !Collections.disjoint(skills, skills(j)))
                out.add(j);
        return out;
    }

    static JsonArray page(Req r, List<JsonObject> jobs) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, r.i("Index")); i < jobs.size() && a.size() < 10; i++) {
            JsonObject j = jobs.get(i), row = new JsonObject(), ap = application(r, j.get("JobId").getAsInt());
            for (String k : ROW) row.add(k, j.get(k));
            row.addProperty("status_id", ap == null ? 0 : ap.get("status_id").getAsInt());
            row.addProperty("IsFavorite", favourite(r, j.get("JobId").getAsInt()) ? "1" : "0");
            a.add(row);
        }
        return a;
    }

    static JsonElement GetRecommendedJobs(Req r) { return page(r, r.i("Type") == 1 ? open(r) : recommended(r)); }

    static JsonElement QuickSearch(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : open(r))
            if (Arrays.stream(r.p("Query").toLowerCase().trim().split("\\s+")).allMatch(text(j)::contains)) out.add(j);
        return page(r, out);
    }

    static JsonElement CandidateJobSearchMobile(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : open(r)) {
            boolean ok = true;
            for (String k : new String[]{"Title", "Company", "Location"})
                ok &= str(j, k).toLowerCase().contains(r.p(k).toLowerCase().trim());
            boolean anySkill = r.p("Skills").trim().isEmpty();
            for (String s : r.p("Skills").toLowerCase().split(",")) anySkill |= !s.trim().isEmpty() && skills(j).contains(s.trim());
            if (ok && anySkill) out.add(j);
        }
        return page(r, out);
    }

    static JsonElement GetFavouriteJobs(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : r.c.getAsJsonArray("Favourites")) out.add(job(r, id.getAsInt()));
        return page(r, out);
    }

    static JsonElement GetAppliedJobStatus(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list(r.c.getAsJsonArray("Applications")))
            if (r.i("Status") == 0 || a.get("status_id").getAsInt() == r.i("Status")) out.add(job(r, a.get("JobId").getAsInt()));
        return page(r, out);
    }

    static JsonElement GetCandidateJobSummary(Req r) {
        int[] n = new int[SUMMARY.length + 1];
        for (JsonObject a : list(r.c.getAsJsonArray("Applications"))) n[a.get("status_id").getAsInt()]++;
        JsonObject o = new JsonObject();
        for (int i = 0; i < SUMMARY.length; i++) o.addProperty(SUMMARY[i], n[i + 1]);
        return o;
    }

    static JsonElement GetJobDetails(Req r) {
        JsonObject j = job(r, r.i("jobid"));
        if (j == null) return null;
        JsonObject d = j.deepCopy(), a = application(r, r.i("jobid"));
        int s = a == null ? 0 : a.get("status_id").getAsInt();
        d.addProperty("HasAppliead", a != null);
        d.addProperty("isFavourite", favourite(r, r.i("jobid")));
        d.addProperty("status_id", s);
        d.addProperty("message", STATUS[s]);
        d.addProperty("RecruiterRemark", str(a, "RecruiterRemark"));
        return d;
    }

    static JsonElement CandidateApply(Req r) {
        JsonObject j = job(r, r.i("job_id"));
        if (j == null || expired(j) || application(r, r.i("job_id")) != null) return obj("Success", false);
        r.c.getAsJsonArray("Applications").asList().add(0, obj("JobId", r.i("job_id"), "status_id", 1, "RecruiterRemark", ""));
        return obj("Success", true);
    }

    static JsonElement CandidateFavoriteJobs(Req r) {
        int id = r.i("job_id");
        JsonArray f = r.c.getAsJsonArray("Favourites");
        if (job(r, id) == null) return obj("Success", false);
        f.remove(new JsonPrimitive(id));
        if (r.i("Status") == 1) f.asList().add(0, new JsonPrimitive(id));
        return obj("Success", true);
    }

    static JsonArray values(Req r, String list) {
        JsonArray a = new JsonArray();
        for (JsonObject v : list(r.s.db.getAsJsonArray(list)))
            if (str(v, "value").toLowerCase().contains(r.p("InputString").toLowerCase().trim())
                    && (!v.has("parent") || r.i("Id") <= 0 || v.get("parent").getAsInt() == r.i("Id")))
                a.add(v);
        return a;
    }

    static JsonElement GetQualificationList(Req r) { return values(r, "qualifications"); }

    static JsonElement GetBranchList(Req r) { return values(r, "branches"); }

    static JsonElement GetIndustryList(Req r) { return values(r, "industries"); }

    static JsonElement GetFunctionalAreaList(Req r) { return values(r, "functionalAreas"); }

    static JsonElement GetJobTypeList(Req r) { return values(r, "jobTypes"); }

    static JsonElement GetJobRoleList(Req r) { return values(r, "jobRoles"); }

    static JsonElement GetSkillsList(Req r) { return values(r, "skills"); }

    static JsonElement GetLanguagesList(Req r) { return r.s.db.getAsJsonArray("languages").deepCopy(); }

    static JsonElement GetStateList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject s : list(r.s.db.getAsJsonArray("states"))) a.add(obj("StateId", s.get("StateId"), "StateName", str(s, "StateName")));
        return a;
    }

    static JsonObject byId(JsonArray a, String key, int id) {
        for (JsonObject o : list(a)) if (o.get(key).getAsInt() == id) return o;
        return null;
    }

    static JsonElement GetCityList(Req r) {
        JsonArray a = new JsonArray();
        JsonObject s = byId(r.s.db.getAsJsonArray("states"), "StateId", r.i("StateId"));
        if (s != null) for (JsonObject c : list(s.getAsJsonArray("cities")))
            a.add(obj("CityId", c.get("CityId"), "CityName", str(c, "CityName")));
        return a;
    }

    static JsonElement GetAreaList(Req r) {
        for (JsonObject s : list(r.s.db.getAsJsonArray("states"))) {
            JsonObject c = byId(s.getAsJsonArray("cities"), "CityId", r.i("CityId"));
            if (c != null) return c.getAsJsonArray("areas").deepCopy();
        }
        return new JsonArray();
    }

    static JsonElement GetCitiesBindWithState(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject s : list(r.s.db.getAsJsonArray("states"))) {
            a.add(obj("ViewType", 1, "StateName", str(s, "StateName"), "CityId", 0, "CityName", "", "StateId", s.get("StateId")));
            for (JsonObject c : list(s.getAsJsonArray("cities")))
                a.add(obj("ViewType", 2, "StateName", str(s, "StateName"), "CityId", c.get("CityId"), "CityName", str(c, "CityName"), "StateId", s.get("StateId")));
        }
        return a;
    }
}
