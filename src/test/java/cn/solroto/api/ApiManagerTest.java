/*
 * Tests the ApiManager singleton against a BackendServer started on a free port for each test. One
 * test sends a call through a service from createService and checks the client info the server
 * decoded and the device id it sent back. Another sends a changed encrypted body and expects a
 * refusal, then checks what callApi hands its callback on success and when nothing is listening.
 * The last fires a page event and polls the server's track events for it.
 */
package cn.solroto.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The API client against the backend stand-in. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiManagerTest {

    /**
     * Given to both the server and the client. The client info assertion expects it back as
     * packageId.
     */
    private static final String APP_ID = "test-app";

    /**
     * A minimal Retrofit interface that posts a map as JSON to the server's echo path.
     */
    interface EchoService {
        @POST("echo")
        Call<JsonObject> echo(@Body java.util.Map<String, Object> body);
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port. baseUrl() reports the one chosen.
        server = BackendServer.start(0, APP_ID);
        ApiManager.INSTANCE.setDebug(false);
        ApiManager.INSTANCE.init(RuntimeEnvironment.getApplication(), APP_ID, "test_channel", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serviceCallCarriesEncryptedClientInfoAndSignedBody() throws Exception {
        // Set before the call so it is carried in the client info of this request.
        ApiManager.INSTANCE.setOaid("oaid-42");
        EchoService service = ApiManager.createService(server.baseUrl() + "/", EchoService.class);

        // A non-ASCII word checks that the text survives encryption and decryption unchanged.
        JsonObject answer = service.echo(Collections.singletonMap("word", "你好")).execute().body();

        assertNotNull(answer);
        assertEquals(200, answer.get("code").getAsInt());
        // The server returns the decrypted request under data.body.
        assertEquals("你好", answer.getAsJsonObject("data").getAsJsonObject("body").get("word").getAsString());
        // The most recent client info the server recorded belongs to this call.
        JsonObject info = server.clientInfos.get(server.clientInfos.size() - 1);
        assertEquals("oaid-42", info.getAsJsonObject("device").get("oaid").getAsString());
        assertEquals(APP_ID, info.getAsJsonObject("app").get("packageId").getAsString());
        assertEquals("test_channel", info.getAsJsonObject("market").get("channel").getAsString());
        // the device id the server assigned came back through the response interceptor
        assertTrue(ApiManager.INSTANCE.getUDID().length() > 0);
        // The false argument is passed as shown. A registered client follows from the id the
        // server assigned.
        assertTrue(ApiManager.INSTANCE.isRegistered(false));
    }

    @Test
    public void tamperedBodyIsRefusedAndCallApiPassesTheErrorText() throws Exception {
        // The same client stack as ApiManager's (header interceptor), plus one byte changed in the
        // encrypted body on its way out.
        OkHttpClient tampering = new OkHttpClient.Builder()
                .addInterceptor(HeaderInterceptor.INSTANCE)
                .addInterceptor(chain -> {
                    // The body is read in full into a buffer so that one byte can be changed
                    // before sending.
                    Request r = chain.request();
                    Buffer b = new Buffer();
                    r.body().writeTo(b);
                    byte[] bytes = b.readByteArray();
                    // The middle byte becomes B if it was A and A otherwise, so the body always
                    // differs from the original.
                    bytes[bytes.length / 2] = (byte) (bytes[bytes.length / 2] == 'A' ? 'B' : 'A');
                    return chain.proceed(r.newBuilder().post(RequestBody.create(bytes, r.body().contentType())).build());
                })
                .build();
        // The body is encrypted here by hand, so the changed byte lands inside the ciphertext.
        String body = cn.solroto.api.encrypt.AESUtils.INSTANCE.encrypt("{\"word\":\"x\"}");
        try (Response response = tampering.newCall(new Request.Builder().url(server.baseUrl() + "/echo")
                .post(RequestBody.create(body, MediaType.parse("application/json"))).build()).execute()) {
            assertEquals(400, response.code());
            // 4003 is the code in the server's JSON answer for this refusal.
            assertEquals(4003, JsonParser.parseString(response.body().string()).getAsJsonObject().get("code").getAsInt());
        }

        // callApi: an HTTP error still hands over its text, a failed connection hands over null
        AtomicReference<String> ok = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The callback is a Kotlin function, so it returns Unit.
        ApiManager.INSTANCE.callApi(server.baseUrl() + "/echo", "POST", "{\"a\":1}", text -> {
            ok.set(text);
            done.countDown();
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The text is the server's JSON answer, which holds code 200.
        assertEquals(200, JsonParser.parseString(ok.get()).getAsJsonObject().get("code").getAsInt());

        // The port is kept and the server stopped, so the next call meets a closed port.
        int port = server.port();
        server.stop();
        // Starts as a non-null marker, so a null afterwards shows that the callback ran and passed
        // null.
        AtomicReference<String> failed = new AtomicReference<>("not called");
        CountDownLatch down = new CountDownLatch(1);
        ApiManager.INSTANCE.callApi("http://127.0.0.1:" + port + "/echo", "POST", "{\"a\":1}", text -> {
            failed.set(text);
            down.countDown();
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(down.await(15, TimeUnit.SECONDS));
        assertNull(failed.get());
        // A fresh server is started so that tearDown has one to stop.
        server = BackendServer.start(0, APP_ID);
    }

    @Test
    public void trackedPageEventReachesTrackEndpoint() throws Exception {
        TrackHelperKt.trackPageShow("home_page", null);

        // Tracking is delivered asynchronously, so the server is polled for up to 10 seconds.
        long until = System.currentTimeMillis() + 10_000;
        JsonObject event = null;
        while (event == null && System.currentTimeMillis() < until) {
            // Locked because the server's threads add to this list while the test reads it.
            synchronized (server.trackEvents) {
                for (JsonObject e : server.trackEvents) {
                    if ("home_page".equals(e.get("opt_label").getAsString())) event = e;
                }
            }
            // Waits 50 ms between polls.
            if (event == null) Thread.sleep(50);
        }
        assertNotNull(event);
        assertEquals("page", event.get("opt_type").getAsString());
        assertEquals("show", event.get("opt_action").getAsString());
    }
}
