/*
 * Drives InitRequester's config path directly, without launching the game. One test writes a urls
 * document into the app's files directory and hands it to ConfigParser.onSuccess, then checks
 * which BaseUrls field each url type fills and that the same file reaches the wrapped listener. A
 * second test points the requester at a config the server lacks and checks the failure path. The
 * third clears the application's static instance by reflection to check the warning toast from
 * init. Tests that change the SDK's bases or static fields restore them in finally blocks, so
 * later tests start from the usual setup.
 */
package com.lp.app.init;

import com.lp.LPAAAApplication;
import com.lp.network.BaseUrls;
import com.lp.network.HttpClient;
import com.lp.stub.Host;
import com.lp.test.AppTestBase;
import com.lp.tool.Md5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The config file's url types set the SDK's bases. */
public class ConfigParserTest extends AppTestBase {

    @Test
    public void eachTypeSetsItsBase() throws Exception {
        StringBuilder xml = new StringBuilder("<urls>");
        // Each type's url ends in its own type name, so each assertion below can tell which type
        // filled which base.
        for (String type : new String[]{"pay", "apps", "appsmobile", "login", "analyze", "port", "gamegift", "gc", "pay3"}) {
            xml.append("<url type=\"").append(type).append("\" vlues=\"http://127.0.0.1:9/").append(type).append("\"/>");
        }
        File file = new File(Host.app().getFilesDir(), "config.xml");
        // The document is written as UTF-8 bytes into the files directory and handed to
        // ConfigParser as a file that is already downloaded.
        Files.write(file.toPath(), xml.append("</urls>").toString().getBytes("UTF-8"));
        // A one-slot array lets the anonymous listener record the file it is handed, which a plain
        // local variable could not.
        final File[] passedOn = new File[1];
        try {
            new ConfigParser(new InitRequester(Host.app()), new HttpClient.DownloadListener() {
                @Override
                public void onSuccess(File f) {
                    passedOn[0] = f;
                }

                @Override
                public void onFailure(String error) {
                }
            }).onSuccess(file);
            // The mapping does not follow the names: pay fills gameBaseUrl, apps fills payBaseUrl,
            // appsmobile fills distBaseUrl and analyze fills rechargeBaseUrl.
            assertEquals("http://127.0.0.1:9/pay", BaseUrls.gameBaseUrl);
            assertEquals("http://127.0.0.1:9/apps", BaseUrls.payBaseUrl);
            assertEquals("http://127.0.0.1:9/appsmobile", BaseUrls.distBaseUrl);
            assertEquals("http://127.0.0.1:9/login", BaseUrls.loginBaseUrl);
            assertEquals("http://127.0.0.1:9/analyze", BaseUrls.rechargeBaseUrl);
            assertEquals("http://127.0.0.1:9/port", BaseUrls.portBaseUrl);
            // After parsing, ConfigParser passes the same File on to its own listener.
            assertEquals(file, passedOn[0]);
        } finally {
            // The parse replaced static base urls, so the SDK is pointed back at the server for
            // the tests that follow.
            Host.pointSdkAtServer();
        }
    }

    @Test
    public void missingConfigIsReportedAsFailedAndNotSaved() throws Exception {
        final List<String> results = new ArrayList<>();
        InitRequester init = new InitRequester(Host.app());
        // This path has no file on the server, so the download fails.
        init.configUrl = Host.server.base() + "/url/android/missing.xml";
        init.downloadConfig(new HttpClient.DownloadListener() {
            @Override
            public void onSuccess(File f) {
                results.add("success");
            }

            @Override
            public void onFailure(String error) {
                results.add("failure");
            }
        }, false);
        // The download answers asynchronously, so this waits until either callback has recorded
        // something.
        Host.await(() -> !results.isEmpty());
        assertEquals("[failure]", results.toString());
        // The saved config's file name is the md5 hex of its url, so no file under that name means
        // the failed download left nothing saved.
        assertFalse(new File(Host.app().getFilesDir(), Md5Utils.toMd5Hex(init.configUrl)).exists());
    }

    @Test
    public void initWarnsWhenTheApplicationIsNotRegistered() throws Exception {
        // Reading and then nulling the static field makes init see no registered application. The
        // saved value goes back in finally so later tests are unaffected.
        Field instance = LPAAAApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object registered = instance.get(null);
        instance.set(null, null);
        try {
            new InitRequester(Host.app()).init(Host.app());
            // init reports the missing registration only through this toast, so the assertion
            // checks its exact text.
            assertTrue(ShadowToast.showedToast("请在manifest.xml中注册application"));
        } finally {
            instance.set(null, registered);
        }
    }
}
