package portal;

import com.google.gson.*;

import java.util.*;

import static portal.PortalServer.*;

/** Account, profile, device, resume, message and notification endpoints. */
final class UserApi {
    static final String[] SECTIONS = {"Profile", "Academic", "Career", "Professional"};

    static JsonElement GetInstituteDetails(Req r) {
        JsonObject i = r.s.find("institutes", "code", r.p("InstituteCode"));
        return i == null ? obj("success", false)
                : obj("success", true, "institute_id", i.get("id"), "institute", str(i, "name"), "logo", r.s.url(str(i, "logo")));
    }

    static JsonElement GetCandidateLogin(Req r) {
        JsonObject c = r.s.candidate(r.p("Username"));
        boolean auto = r.p.containsKey("AutoLogin_Token");
        JsonObject inst = auto ? r.s.find("institutes", "code", r.p("Institute_code")) : r.s.find("institutes", "id", r.p("institute_id"));
        String secret = auto ? str(c, "AutoLoginToken") : str(c, "password");
        if (c == null || inst == null || !str(c, "institute").equals(str(inst, "code")) || secret.isEmpty()
                || !secret.equals(r.p(auto ? "AutoLogin_Token" : "password")))
            return obj("success", false);
        String user = str(c, "username"), t = hex(16);
        r.s.tokens.values().removeIf(user::equals);
        r.s.tokens.put(t, user);
        JsonObject p = c.getAsJsonObject("Profile");
        return obj("success", true, "candidate_id", p.get("candidate_id"), "token", t, "photo", r.s.url(str(p, "photograph")),
                "firstname", str(p, "firstname"), "lastname", str(p, "lastname"), "mobile", str(p, "mobile"), "email", str(p, "email"));
    }

    static JsonElement CandidateForgotPassword(Req r) {
        String u = r.p("Username");
        if (r.s.candidate(u) == null) return obj("Success", false, "Message", "No account found for this username");
        r.s.otps.put(u, String.format("%06d", RND.nextInt(1000000)));
        return obj("Success", true, "Message", "OTP sent to your registered mobile number");
    }

    static JsonElement CandidateForgotPasswordOTPVerify(Req r) {
        String u = r.p("Username"), otp = r.s.otps.get(u);
        if (otp == null || !otp.equals(r.p("OTP"))) return obj("Success", false, "Message", "Invalid OTP");
        String t = hex(16);
        r.s.resets.put(t, u);
        return obj("Success", true, "Token", t);
    }

    static JsonElement ChangePassword(Req r) {
        String u = r.s.resets.remove(r.p("Token"));
        if (u == null) return obj("Success", false, "Message", "Password reset request expired, please start again");
        r.s.candidate(u).addProperty("password", r.p("Password"));
        r.s.otps.remove(u);
        return obj("Success", true, "Message", "Password changed successfully");
    }

    static JsonElement UpdateBasicCandidateInformation(Req r) {
        JsonObject p = r.c.getAsJsonObject("Profile");
        p.addProperty("firstname", r.p("FirstName"));
        p.addProperty("lastname", r.p("LastName"));
        p.addProperty("mobile", r.p("MobileNumber"));
        p.addProperty("email", r.p("EmailId"));
        return obj("IsUpdated", true);
    }

    static JsonElement GetCandidateDashBoard(Req r) {
        return obj("RecommendedJobsCount", JobApi.recommended(r).size(), "AppliedJobsCount", r.c.getAsJsonArray("Applications").size(),
                "FavouriteJobsCount", r.c.getAsJsonArray("Favourites").size(),
                "ProfilePath", r.s.url(str(r.c.getAsJsonObject("Profile"), "photograph")));
    }

    static JsonElement UpdatePhoneDetails(Req r) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"FCMToken", "Model", "Brand", "OS", "TimeStamp", "AppVersion"}) d.addProperty(k, r.p(k));
        r.c.add("Device", d);
        return obj("Success", true);
    }

    static JsonElement GetNotLookingForJobsReasons(Req r) {
        JsonArray a = new JsonArray();
        int status = r.c.get("LookingStatus").getAsInt();
        for (JsonObject x : list(r.s.db.getAsJsonArray("reasons")))
            a.add(obj("id", x.get("id"), "reason", str(x, "reason"), "Status", x.get("id").getAsInt() == status));
        return a;
    }

    static JsonElement isCandidateLookingForJob(Req r) {
        boolean ok = r.i("Status") == 0 || r.s.find("reasons", "id", String.valueOf(r.i("Status"))) != null;
        if (ok) r.c.addProperty("LookingStatus", r.i("Status"));
        return obj("Success", ok);
    }

    static JsonElement GetRecommendedVideos(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject v : list(r.s.db.getAsJsonArray("videos"))) {
            JsonObject o = v.deepCopy();
            o.addProperty("Thumbnail", r.s.url(str(v, "Thumbnail")));
            a.add(o);
        }
        return a;
    }

    static JsonElement GetCandidateProfile(Req r) {
        JsonObject root = new JsonObject();
        for (String k : SECTIONS) root.add(k, r.c.get(k).deepCopy());
        JsonObject p = root.getAsJsonObject("Profile");
        p.addProperty("photograph", r.s.url(str(p, "photograph")));
        root.addProperty("Token", r.p("Token"));
        return root;
    }

    static JsonElement UpdateCandidateProfile(Req r) {
        for (String k : SECTIONS) {
            JsonElement in = r.body.get(k);
            if (in == null || !in.isJsonObject()) continue;
            for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull() && !e.getKey().equals("candidate_id")) r.c.getAsJsonObject(k).add(e.getKey(), e.getValue());
        }
        return obj("IsUpdated", true);
    }

    static JsonElement CreateCandidateResume(Req r) {
        JsonObject p = r.c.getAsJsonObject("Profile"), ca = r.c.getAsJsonObject("Career"), pr = r.c.getAsJsonObject("Professional");
        List<String> l = new ArrayList<>(Arrays.asList(str(p, "firstname") + " " + str(p, "lastname"),
                "Email: " + str(p, "email") + "   Mobile: " + str(p, "mobile"),
                String.join(", ", str(p, "address"), str(p, "area"), str(p, "city"), str(p, "state"), str(p, "pincode")),
                "", "SUMMARY", str(pr, "summary"), "", "EDUCATION"));
        for (JsonObject q : list(r.c.getAsJsonObject("Academic").getAsJsonArray("Qualification")))
            l.add(str(q, "qualification") + " " + str(q, "branch") + ", " + str(q, "institute_name") + ", " + str(q, "passing_year")
                    + ", " + str(q, "marks") + ("P".equals(str(q, "marks_type")) ? "%" : " CGPA"));
        l.add("");
        l.add("PROJECTS");
        for (JsonObject x : list(pr.getAsJsonArray("Project")))
            l.add(str(x, "project_title") + " (" + str(x, "project_year") + "): " + str(x, "project_description"));
        l.add("");
        l.add("SKILLS: " + names(ca, "Skill", "skill"));
        l.add("LANGUAGES: " + names(p, "Language", "language"));
        l.add("PREFERRED LOCATIONS: " + names(ca, "JobLocation", "city_name"));
        l.add("Template " + r.i("Template_id"));
        String name = "resume-" + str(p, "candidate_id") + "-" + r.i("Template_id") + ".pdf";
        return obj("Success", true, "Path", r.s.store(name, pdf(l.toArray(new String[0]))));
    }

    static String names(JsonObject o, String list, String key) {
        StringJoiner j = new StringJoiner(", ");
        for (JsonObject e : list(o.getAsJsonArray(list))) j.add(str(e, key));
        return j.toString();
    }

    static JsonElement UploadCandidateResume(Req r) {
        if (r.fileBytes == null) return obj("Success", false, "Message", "No file received");
        String path = r.s.store("resume-" + str(r.c.getAsJsonObject("Profile"), "candidate_id") + "-" + r.fileName, r.fileBytes);
        r.c.getAsJsonObject("Career").addProperty("Resume", path);
        return obj("Success", true, "Path", path);
    }

    static JsonElement UploadProfilePic(Req r) {
        if (r.fileBytes == null) return obj("Success", false, "Message", "No file received");
        String path = r.s.store("photo-" + str(r.c.getAsJsonObject("Profile"), "candidate_id") + "-" + r.fileName, r.fileBytes);
        r.c.getAsJsonObject("Profile").addProperty("photograph", path);
        return obj("Success", true, "Path", path);
    }

    static JsonElement DeleteCandidateResume(Req r) {
        JsonObject c = r.c.getAsJsonObject("Career");
        if (str(c, "Resume").isEmpty()) return obj("IsDeleted", false, "Message", "No resume to delete");
        c.addProperty("Resume", "");
        return obj("IsDeleted", true, "Message", "Resume deleted");
    }

    static JsonObject message(Req r, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.addProperty("attachment", r.s.url(str(m, "attachment")));
        return o;
    }

    static JsonElement GetUserMessages(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject m : list(r.s.db.getAsJsonArray("messages"))) a.add(message(r, m));
        return a;
    }

    static JsonElement GetMessageDetails(Req r) {
        JsonObject m = r.s.find("messages", "id", String.valueOf(r.i("id")));
        return m == null ? obj("id", 0) : message(r, m);
    }

    static JsonElement Notification(Req r) {
        JsonArray a = new JsonArray(), sent = r.c.has("Sent") ? r.c.getAsJsonArray("Sent") : new JsonArray();
        for (int i = sent.size() - 1; i >= 0; i--) a.add(sent.get(i).deepCopy());
        a.addAll(r.s.db.getAsJsonArray("notifications").deepCopy());
        return a;
    }

    static JsonElement NotificationSettingMenu(Req r) {
        JsonArray a = new JsonArray();
        JsonObject mine = r.c.getAsJsonObject("NotificationSettings");
        for (JsonObject m : list(r.s.db.getAsJsonArray("notificationMenu"))) {
            JsonElement chosen = mine.get(str(m, "id"));
            a.add(obj("id", m.get("id"), "menu", str(m, "menu"), "isSelected", chosen != null ? chosen : m.get("isSelected")));
        }
        return a;
    }

    static JsonElement SubmitNotificationSetting(Req r) {
        JsonElement s = r.body.get("Settings");
        if (s == null || !s.isJsonArray()) return obj("Success", false);
        for (JsonObject x : list(s.getAsJsonArray()))
            r.c.getAsJsonObject("NotificationSettings").addProperty(str(x, "Id"), Boolean.parseBoolean(str(x, "Enabled")));
        return obj("Success", true);
    }
}
