package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The replacement web server (stubs/server) answers the app's calls from its seed and keeps uploads. */
public class StubServerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, Paths.get("stubs/server/seed.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/app/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void loginWithSeedPasswordReturnsUserAndOwnBaseUrl() throws Exception {
        JsonObject r = post("api/User/userLogin", "{\"user_name\":\"COLLECTOR1\",\"password\":\"collect123\",\"device_type\":\"android\"}");
        assertEquals("200", r.get("responseCode").getAsString());
        JsonObject user = r.getAsJsonObject("UserDetail");
        assertEquals("101", user.get("uid").getAsString());
        assertEquals("9", user.get("rid").getAsString());
        assertEquals("http://127.0.0.1:" + server.port() + "/app/", user.get("base_url").getAsString());
    }

    @Test
    public void loginWithWrongPasswordFailsWithMessage() throws Exception {
        JsonObject r = post("api/User/userLogin", "{\"user_name\":\"collector1\",\"password\":\"wrong\"}");
        assertNotEquals("200", r.get("responseCode").getAsString());
        assertEquals("Invalid username or password", r.get("responseMessage").getAsString());
        assertTrue(r.get("UserDetail") == null);
    }

    @Test
    public void uploadedFormIsListedAsCompletedForItsStakeholder() throws Exception {
        String where = "\"user_id\":\"101\",\"project_id\":\"1\",\"activity_id\":\"2\",\"subject_id\":\"3\"";
        String id = post("api/Stackholder/createStackholder", "{" + where + ",\"form_id\":\"10\",\"stackholder_detail\":[{\"question_id\":\"1001\",\"question_answer\":\"Sita\"}]}")
                .get("stackholder_id").getAsString();
        assertEquals("200", post("api/Form/formSave", "{" + where + ",\"form_id\":\"11\",\"stakeholder_id\":\"" + id
                + "\",\"status\":\"completed\",\"survey_detail\":[{\"question_id\":\"1101\",\"question_answer\":\"1\"}]}").get("responseCode").getAsString());

        JsonObject list = post("api/Stackholder/FormListNew", "{" + where + ",\"role_id\":\"9\",\"stakeholder_status\":\"completed\",\"pageNumber\":1,\"per_page\":20}");
        assertEquals(1, list.get("count").getAsInt());
        JsonObject entry = list.getAsJsonArray("form_list_stakeholder_wise").get(0).getAsJsonObject();
        assertEquals(id, entry.get("stakeholder_id").getAsString());
        JsonObject form = entry.getAsJsonArray("formlist").get(0).getAsJsonObject();
        assertEquals("11", form.getAsJsonObject("formDetail").get("form_id").getAsString());
        assertEquals("completed", form.get("status").getAsString());
    }
}
