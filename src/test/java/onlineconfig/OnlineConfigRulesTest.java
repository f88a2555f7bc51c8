/*
 * Tests two things the online configs rest on. First, VersionFileLoader fetches a version over
 * HTTP and keeps it apart from the stored copy until the copy is committed. Second, ServerSwitcher
 * expands one request into an ordered list of servers that depends on the device locale.
 * LocalVersionFile points a loader at a path in the files dir and at a chosen URL, and a JDK
 * HttpServer on the loopback address serves the version. ServerSwitcher is driven without a
 * network through candidates, which feeds it a proxy interceptor chain.
 */
package onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prisario.videoeditor.entity.ConfigVersion;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ads2.AppContext;
import app.net.ServerSwitcher;
import okhttp3.Interceptor;
import okhttp3.Request;
import util.CancelSignal;
import versionfile.VersionFileLoader;

/** Rules the online configs rest on: where a fetched version lands, and which server is asked first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineConfigRulesTest {

    /** A version file kept on this machine's storage and fetched from url, as the config lists' are. */
    private static final class LocalVersionFile extends VersionFileLoader {
        /**
         * path is where the committed version lives and url is where it is fetched from, whichever
         * config flavour is asked for.
         */
        private final String path;
        private final String url;

        LocalVersionFile(String path, String url) {
            this.path = path;
            this.url = url;
        }

        @Override
        protected String getAssetPath() {
            return "config/none.json";
        }

        @Override
        protected String getOnlineUrl(boolean requestTestConfig) {
            return url;
        }

        @Override
        protected String getSdcardPath(boolean requestTestConfig) {
            return path;
        }
    }

    @Test
    public void aFetchedVersionStaysInTheTempFileUntilCommittedAndAFailedFetchKeepsTheStoredOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        String path = new File(app.getFilesDir(), "theme_data_version.json").getPath();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.json", exchange -> {
            // versionCode is a string and intervalTime a number, as the asserts read them back.
            byte[] body = "{\"versionCode\":\"12\",\"intervalTime\":60000}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            LocalVersionFile online = new LocalVersionFile(path,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/v.json");
            ConfigVersion fetched = online.loadFromOnline(new CancelSignal(), true);
            assertEquals("12", fetched.getVersionCode());
            // Before commitTempFile the fetched data is only in the temp file, so reading the
            // stored path finds nothing.
            assertNull(online.loadFromSdcard());
            assertTrue(online.commitTempFile());
            assertEquals(60000L, online.loadFromSdcard().getIntervalTime());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }

        // Nothing answers on this machine's port 9: no version, and the stored one is kept.
        LocalVersionFile offline = new LocalVersionFile(path, "http://127.0.0.1:9/v.json");
        // A refused connection makes loadFromOnline return null instead of throwing.
        assertNull(offline.loadFromOnline(new CancelSignal(), false));
        // The version committed above is still read back after the failed fetch.
        assertEquals("12", offline.loadFromSdcard().getVersionCode());
    }

    private static List<Request> candidates(ServerSwitcher switcher, String url) {
        Request request = new Request.Builder().url(url).build();
        // The proxy answers request() with the built request and returns null from every other
        // Chain method.
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(
                Interceptor.Chain.class.getClassLoader(), new Class<?>[]{Interceptor.Chain.class},
                (proxy, method, args) -> "request".equals(method.getName()) ? request : null);
        return switcher.buildRequests(chain);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void insideTheRegionTheFirstServerIsAskedFirstWhicheverTheCallerNamed() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        ServerSwitcher switcher = new ServerSwitcher();
        List<Request> list = candidates(switcher, "https://api-two.example/config/a.json");
        assertEquals("api-one.example", list.get(0).url().host());
        assertEquals("api-two.example", list.get(1).url().host());
        // A host that is neither server is left alone, giving one request: the one passed in.
        assertEquals(1, candidates(switcher, "https://other.example/a.json").size());
        switcher.setDebugEnabled(true);
        // With debug on, no alternative is added, even for a known server.
        assertEquals(1, candidates(switcher, "https://api-one.example/a.json").size());
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void outsideTheRegionTheSecondServerIsAskedFirst() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        List<Request> list = candidates(new ServerSwitcher(), "https://api-one.example/a.json");
        assertEquals("api-two.example", list.get(0).url().host());
        // The second candidate is some other host, so the first server is not repeated.
        assertFalse(list.get(1).url().host().equals("api-two.example"));
    }
}
