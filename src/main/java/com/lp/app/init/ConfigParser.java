/*
 * Turns a downloaded XML host configuration into the shared base URLs in BaseUrls, then passes the
 * download result on. InitRequester.downloadConfig puts an instance into the download chain, so
 * onSuccess or onFailure runs after the loading wrapper has dismissed its dialog. Each outcome
 * records an analytics event and forwards to the caller's listener, which may be null. Parse
 * errors are routed through onFailure, so a bad file reaches the caller as a failure, and the
 * success event is tracked after the callback has run.
 */
package com.lp.app.init;

import com.lp.analytics.ad.EventTracker;
import com.lp.network.BaseUrls;
import com.lp.network.HttpClient;
import com.lp.tool.LogUtil;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class ConfigParser implements HttpClient.DownloadListener {
    /**
     * Supplies the context used when recording analytics events.
     */
    final InitRequester controller;
    /**
     * May be null; both the success and failure paths check before forwarding.
     */
    final HttpClient.DownloadListener callback;

    ConfigParser(InitRequester controller, HttpClient.DownloadListener callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onFailure(String msg) {
        // The event is recorded before forwarding, so it is logged even when there is no callback.
        EventTracker.getInstance().trackBasicEvent(this.controller.initContext, "lp_host_download_exception");
        if (this.callback != null) {
            this.callback.onFailure(msg);
        }
    }

    @Override
    public void onSuccess(File file) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DOCTYPE declarations so external entities are never resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // the platform parser may not support this feature
            }
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Where the DOCTYPE feature is supported, a file carrying a DOCTYPE makes parse throw,
            // so it ends in onFailure instead of being read.
            Document doc = builder.parse(file);
            doc.getDocumentElement().normalize();
            // Every url element anywhere in the document is visited in document order, and a later
            // entry overwrites an earlier one of the same type; for example, two type="login"
            // entries leave the second value in BaseUrls.loginBaseUrl.
            NodeList configList = doc.getElementsByTagName("url");
            for (int i = 0; i < configList.getLength(); i++) {
                Node configNode = configList.item(i);
                if (configNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element configElm = (Element) configNode;
                    String type = configElm.getAttribute("type");
                    // DOM getAttribute returns an empty string for a missing attribute, so an
                    // entry without vlues still overwrites its field with an empty string.
                    String url = configElm.getAttribute("vlues");
                    // The type picks the target field: pay sets gameBaseUrl, apps sets payBaseUrl,
                    // appsmobile sets distBaseUrl, and login, analyze and port set loginBaseUrl,
                    // rechargeBaseUrl and portBaseUrl; gamegift, gc, pay3 and any other type
                    // change nothing.
                    if (type.equals("pay")) {
                        BaseUrls.gameBaseUrl = url;
                        LogUtil.logVerbose(" " + BaseUrls.gameBaseUrl);
                    } else if (type.equals("apps")) {
                        BaseUrls.payBaseUrl = url;
                        LogUtil.logVerbose(" " + BaseUrls.payBaseUrl);
                    } else if (type.equals("appsmobile")) {
                        BaseUrls.distBaseUrl = url;
                        LogUtil.logVerbose(" " + BaseUrls.distBaseUrl);
                    } else if (type.equals("gamegift") || type.equals("gc")) {
                        // these types are not used
                    } else if (type.equals("login")) {
                        BaseUrls.loginBaseUrl = url;
                        LogUtil.logVerbose(" " + BaseUrls.loginBaseUrl);
                    } else if (!type.equals("pay3")) {
                        if (type.equals("analyze")) {
                            BaseUrls.rechargeBaseUrl = url;
                            LogUtil.logVerbose(" " + BaseUrls.rechargeBaseUrl);
                        } else if (type.equals("port")) {
                            BaseUrls.portBaseUrl = url;
                            LogUtil.logVerbose(" " + BaseUrls.portBaseUrl);
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            // All three checked exceptions come from building the parser or parsing the file,
            // before any field is set, so after a failure BaseUrls keeps its earlier values.
            LogUtil.logErrorWithTag(" " + e.toString());
            onFailure(e.toString());
            return;
        } catch (SAXException e) {
            e.printStackTrace();
            onFailure(e.toString());
            return;
        } catch (IOException e) {
            e.printStackTrace();
            onFailure(e.toString());
            return;
        }
        // Reached only when parsing finished without a checked exception.
        if (this.callback != null) {
            this.callback.onSuccess(file);
        }
        EventTracker.getInstance().trackBasicEvent(this.controller.initContext, "lp_host_download_success");
    }
}
