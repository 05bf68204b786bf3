package com.lp.app.init;

import com.lp.network.BaseUrls;
import com.lp.network.HttpClient;
import com.lp.stub.Host;
import com.lp.test.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** The config file's url types set the SDK's bases. */
public class ConfigParserTest extends AppTestBase {

    @Test
    public void eachTypeSetsItsBase() throws Exception {
        StringBuilder xml = new StringBuilder("<urls>");
        for (String type : new String[]{"pay", "apps", "appsmobile", "login", "analyze", "port", "gamegift", "gc", "pay3"}) {
            xml.append("<url type=\"").append(type).append("\" vlues=\"http://127.0.0.1:9/").append(type).append("\"/>");
        }
        File file = new File(Host.app().getFilesDir(), "config.xml");
        Files.write(file.toPath(), xml.append("</urls>").toString().getBytes("UTF-8"));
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
            assertEquals("http://127.0.0.1:9/pay", BaseUrls.gameBaseUrl);
            assertEquals("http://127.0.0.1:9/apps", BaseUrls.payBaseUrl);
            assertEquals("http://127.0.0.1:9/appsmobile", BaseUrls.distBaseUrl);
            assertEquals("http://127.0.0.1:9/login", BaseUrls.loginBaseUrl);
            assertEquals("http://127.0.0.1:9/analyze", BaseUrls.rechargeBaseUrl);
            assertEquals("http://127.0.0.1:9/port", BaseUrls.portBaseUrl);
            assertEquals(file, passedOn[0]);
        } finally {
            Host.pointSdkAtServer();
        }
    }
}
