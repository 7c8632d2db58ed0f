/*
 * Sends XML requests to a server over HTTP POST and parses the replies, and also offers plain GET
 * helpers that save a file or feed XML to a SAX handler. Each instance serves one request type and
 * reads the reply either into an XmlNode tree, which parseResponse then walks, or through SAX
 * listeners wired in the constructor; both paths fill errorCode, errorMessage and the pending
 * command queue. sendRequest builds the body from buildClientInfoXml and buildAuthenticationXml,
 * posts it, updates the Service, and turns error codes into events or exceptions. The static
 * serverUrls, currentServerKey, taskController and pendingCommands are shared by every instance
 * and thread, and isInstantApp must be set before any instance is built.
 */
package app.api;

import logging.Logger2;

import android.net.TrafficStats;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import app.catalog.CatalogManagers;
import app.catalog.Language;
import app.core.MutableRef;
import app.core.NetworkUtils;
import app.core.ReachabilityCheckTask;
import app.core.ServiceReachability;
import app.di.AppComponent3;
import app.events.ServiceDeselectedEvent;
import app.events.ServiceSelectedEvent;
import util.IoUtils;
import app.settings3.DeviceIdentity;
import app.task.TaskController;
import xml.XmlNode;
import dimens.DeviceUtils;
import library.IntOrNameListener;
import library.NameTextSetter;
import library.ParamTextSetter;
import lombok.SneakyThrows;
import reactive.ValueRelay;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.xml.sax.ContentHandler;

public final class HttpRequestHelper {
    /**
     * Maps server keys to URLs; getServerUrl looks up currentServerKey here and getServerNames
     * returns its keys.
     */
    public static final HashMap<String, String> serverUrls;
    public static String currentServerKey;
    /**
     * Boxed, so the constructor unboxes it: it must be assigned before the first instance is
     * created, and true makes every construction throw.
     */
    public static Boolean isInstantApp;
    /** The app's installation id (the app's component sets it at start). */
    public static String installationId;
    /**
     * A HostResolver that also serves as the monitor getServerUrl waits on while it is running;
     * canSwitchServer casts it back to HostResolver.
     */
    public static final TaskController taskController;
    /**
     * Filled by parseResponse and read by handlePendingCommands; every access in this class is
     * synchronized on the list itself.
     */
    public static final LinkedList<Command> pendingCommands;
    /**
     * Filled by AccountDeviceListener during SAX parsing and handed to DeviceLimitException for
     * error codes 201 and 202.
     */
    public final ArrayList<AccountDevice> accountDevices;
    /**
     * When false, buildClientInfoXml returns the bare envelope without the client-info block.
     */
    public boolean sendClientInfo;
    public String deviceLimitMessage = null;
    /**
     * Zero means success; sendRequest checks it only after the reply has been parsed, and a
     * nonzero value selects an event or an exception.
     */
    public int errorCode;
    public String errorMessage;
    /**
     * Appended after the authentication XML, or returned alone when authentication is skipped; it
     * ends up inside the request element.
     */
    public String extraParams = "";
    /**
     * Written into the request's type attribute; "get-titles" also picks the streaming parse path
     * in sendRequest.
     */
    public final String requestType;
    /**
     * Used only in legacy mode; parseResponse walks its children after it has been parsed.
     */
    public XmlNode responseDocument;
    public XmlNode responseNode;
    /**
     * In SAX mode, the "nd" root whose content handler sendRequest feeds the reply to.
     */
    public RootElement saxRoot;
    public Element responseSaxElement;
    /** The response element under the name other callers wire their listeners to. */
    public Element root;
    public final boolean useLegacyParser;
    /**
     * Defaults to true; decides whether authentication XML is sent, whether an inactive service is
     * rejected, and whether a first successful reply triggers a reachability check.
     */
    public boolean useAuthentication;


    static {
        // Created before any use because getServerUrl synchronizes on taskController, which would
        // fail on a null monitor.
        taskController = new HostResolver();
        serverUrls = new HashMap<String, String>();
        pendingCommands = new LinkedList<>();
    }

    /**
     * Validates the static and request-type preconditions, then prepares the chosen parser so that
     * one sendRequest call can fill this object's fields.
     */
    public HttpRequestHelper(String requestType, boolean useLegacyParser) {
        super();
        this.useAuthentication = true;
        this.sendClientInfo = true;
        this.accountDevices = new ArrayList<>();
        if (HttpRequestHelper.isInstantApp) {
            throw new RuntimeException("Not supported for instant apps");
        }
        // A null or empty requestType ends construction with a NullPointerException.
        if (TextUtils.isEmpty(requestType)) {
            throw null;
        }

        this.requestType = requestType;
        this.useLegacyParser = useLegacyParser;
        // Legacy mode only keeps an empty tree here; parsing and field extraction happen later in
        // sendRequest and parseResponse.
        if (useLegacyParser) {
            this.responseDocument = new XmlNode();
        } else {
            this.saxRoot = new RootElement("nd");
            // The command start listener and the data text listener share one MutableRef, so both
            // work on the same value for each command element.
            Element command = this.saxRoot.getChild("command");
            MutableRef ref = new MutableRef<>();
            command.setStartElementListener(new CommandStartListener(ref));
            command.getChild("data").setEndTextElementListener(new IntOrNameListener(ref, 1));
            this.responseSaxElement = this.saxRoot.getChild("response");
            this.root = this.responseSaxElement;
            this.responseSaxElement.setStartElementListener(new ResponseStartListener(this));
            // The text of error-code and error-message goes to setter listeners bound to this
            // helper, which is how errorCode and errorMessage are filled in SAX mode.
            this.responseSaxElement.getChild("error-code").setEndTextElementListener(new ParamTextSetter(1, this));
            this.responseSaxElement.getChild("error-message").setEndTextElementListener(new NameTextSetter(1, this));
            // Each activation element under user-activations starts an AccountDeviceListener on
            // this helper, and the user-name text goes to a TextFieldListener.
            this.responseSaxElement.getChild("user-activations").getChild("activation").setStartElementListener(new AccountDeviceListener(this));
            this.responseSaxElement.getChild("user-activations").getChild("user-name").setTextElementListener(new TextFieldListener(this));
        }
    }

    /**
     * Downloads url into file with 30-second timeouts; it returns true only for HTTP 200 and a
     * finished copy, and logs and swallows any Throwable.
     */
    public static boolean downloadFile(Service service, File file, String url) {
        boolean success = false;
        InputStream stream = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = connection.getInputStream();
                IoUtils.copyToFile(stream, file.getAbsolutePath());
                if (service != null) {
                    service.lastUpdated = System.currentTimeMillis();
                }
                success = true;
            }
        } catch (Throwable e) {
            Logger2.Tree log = Logger2.instance;
            log.setTag("HttpRequestHelper");
            log.error(e, "downloadContent failed from " + url);
        } finally {
            // Any failure, including a non-200 status, deletes the file so that no partial
            // download is left behind.
            if (!success) {
                file.delete();
            }
            IoUtils.closeQuietly(stream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }

    /**
     * GETs url and feeds the body to handler; every failure reaches the caller as an IOException,
     * with non-IO exceptions such as parse errors wrapped.
     */
    public static void fetchXml(String url, ContentHandler handler) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("GET");
        InputStream in = null;
        try {

            in = connection.getInputStream();

            // With logging on, the whole body is buffered to a string so it can be logged before
            // parsing; readLine drops line breaks, so lines are joined with nothing between them.
            if (AppComponent3.current().getUserSettings().isLoggingEnabled()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder out = new StringBuilder();
                // The loop only ends through the break once readLine returns null at the end of
                // the stream.
                for (String line = reader.readLine(); true; line = reader.readLine()) {
                    if (line == null) {
                        String response = out.toString();
                        Logger2.Tree log = Logger2.instance;
                        log.setTag("HttpRequestHelper");
                        log.debug(url + "->\n" + response);
                        Xml.parse(response, handler);
                        break;
                    }
                    out.append(line);
                }
            } else {
                // Without logging, the stream is parsed directly as UTF-8 without buffering.
                Xml.parse(in, Xml.Encoding.UTF_8, handler);
            }
        } catch (Exception e) {
            Logger2.Tree log = Logger2.instance;
            log.setTag("HttpRequestHelper");
            log.error(e, "getContent failed from " + url);
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger2.logException(e);
                }
            }
            connection.disconnect();
        }
    }

    /**
     * A non-empty cached URL on the service wins; otherwise the URL of currentServerKey is passed
     * through taskController.process.
     */
    public static String getServerUrl(Service service) {
        if (service != null && !TextUtils.isEmpty(service.getCachedUrl())) {
            return service.getCachedUrl();
        }

        // Waits on taskController while it is running, up to 60 seconds per wait and re-checking
        // each time; an interrupt is only logged and the loop keeps going.
        synchronized (HttpRequestHelper.taskController) {
            while (HttpRequestHelper.taskController.isRunning()) {
                try {
                    HttpRequestHelper.taskController.wait(60000L);
                } catch (InterruptedException e) {
                    Logger2.logException(e);
                }
            }
        }
        return HttpRequestHelper.taskController.process(HttpRequestHelper.serverUrls.get(HttpRequestHelper.currentServerKey));
    }

    /** The servers the requests can go to (the debug settings list them). */
    public static String[] getServiceList() {
        return getServerNames();
    }

    /**
     * Fills an array sized to the map with its keys, in HashMap iteration order, which is not
     * sorted or stable.
     */
    public static String[] getServerNames() {
        String[] names = new String[HttpRequestHelper.serverUrls.size()];
        int i = 0;
        Iterator iterator = HttpRequestHelper.serverUrls.keySet().iterator();
        while (iterator.hasNext()) {
            names[i] = ((String) iterator.next());
            i++;
        }

        return names;
    }

    /**
     * Null and empty strings are returned as they are; other values get HTML entity escaping, so
     * "A&B" becomes "A&amp;B".
     */
    public static String escapeXml(String value) {
        if (!TextUtils.isEmpty(value)) {
            return TextUtils.htmlEncode(value);
        }
        return value;
    }

    /**
     * Copies the queue under its lock so the catalog reload runs without holding it.
     */
    public static void handlePendingCommands(Service service) {

        ArrayList list;
        synchronized (HttpRequestHelper.pendingCommands) {
            list = new ArrayList(HttpRequestHelper.pendingCommands);
        }

        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Command command = ((Command) iterator.next());
            // Only the first ReloadCatalog command is removed and acted on before the loop breaks;
            // Alert and Action commands stay queued, so with [Alert, ReloadCatalog, ReloadCatalog]
            // one reload runs and the last command stays.
            if (Command.CommandType.ReloadCatalog.equals(command.type)) {
                synchronized (HttpRequestHelper.pendingCommands) {
                    HttpRequestHelper.pendingCommands.remove(command);
                }
                CatalogManagers.getManager(service, false).loadCatalogFromNetwork();
                break;
            }
        }
    }

    /**
     * Locks on the class rather than on taskController; sendRequest retries on another server only
     * when this returns true.
     */
    public static boolean canSwitchServer() {
        synchronized (HttpRequestHelper.class) {
            return ((HostResolver) HttpRequestHelper.taskController).switchServer();
        }
    }

    /**
     * Returns the service name and authentication block followed by extraParams, or extraParams
     * alone when authentication is off or service is null.
     */
    public final String buildAuthenticationXml(Service service) {
        if (!useAuthentication || service == null) {
            return this.extraParams;
        }

        // Locale.US keeps the %d for the device id hash code in plain ASCII digits whatever the
        // device locale is.
        Locale locale = Locale.US;
        String name = HttpRequestHelper.escapeXml(service.getName());
        String userName = HttpRequestHelper.escapeXml(service.userName);
        String activationNumber = HttpRequestHelper.escapeXml(service.activationNumber);
        String template = "<service-name>%s</service-name><authentication><user-name>%s</user-name><activation-number>%s</activation-number><client-number>%d</client-number></authentication>";
        String authXml = String.format(locale, template, new Object[]{name, userName, activationNumber, AppComponent3.current().getPreferences().deviceIdHashCode()});

        return authXml + extraParams;
    }

    /**
     * Returns a format string, not finished XML: both branches end in a request element with two
     * %s placeholders, which sendRequest fills with the request type and the authentication body.
     */
    public final String buildClientInfoXml() {
        String serviceName = AppComponent3.current().getPreferences().getServiceName();
        AppComponent3.current().getAppConfiguration();

        if (!this.sendClientInfo) {
            return "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
        }

        // The same version name is sent as both version and app-version.
        String clientVersionName = escapeXml(AppComponent3.current().getPreferences().getVersionName());
        String clientAppVersion = escapeXml(AppComponent3.current().getPreferences().getVersionName());
        String clientSubtype = escapeXml(DeviceUtils.isTablet() ? "AndroidTablet" : "AndroidPhone");
        String systemManufacturer = escapeXml(AppComponent3.current().getPreferences().getManufacturer());
        String systemModel = escapeXml(AppComponent3.current().getPreferences().getModel());
        String systemPlatform = escapeXml(AppComponent3.current().getPreferences().getOsVersion());
        String installKey1 = escapeXml(AppComponent3.current().getPreferences().getAffiliation());
        // Only the language goes through Language.normalizeCode; country and variant come raw from
        // the default locale and may be empty.
        String locale = escapeXml(Language.normalizeCode(Locale.getDefault().getLanguage()));
        String country = escapeXml(Locale.getDefault().getCountry());
        String variant = escapeXml(Locale.getDefault().getVariant());
        String applicationId = escapeXml(AppComponent3.current().appContext.getPackageName());
        String defaultServiceName = escapeXml(serviceName);
        String deviceToken = escapeXml(AppComponent3.current().getUserSettings().getPushId());

        // the request type and body placeholders are filled in by the caller
        return "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info><software>PRAndroid</software><version>"
                + clientVersionName
                + "</version><app-version>" + clientAppVersion
                + "</app-version><client-type>PC</client-type><client-subtype>" + clientSubtype
                + "</client-subtype><system-manufacturer>" + systemManufacturer
                + "</system-manufacturer><system-model>" + systemModel
                + "</system-model><system-platform>" + systemPlatform
                + "</system-platform><installkey1>" + installKey1
                + "</installkey1><client-locale-language>" + locale
                + "</client-locale-language><client-locale-country>" + country
                + "</client-locale-country><client-locale-variant>" + variant
                + "</client-locale-variant><application-id>" + applicationId
                + "</application-id><default-service-name>" + defaultServiceName
                + "</default-service-name><device-token>" + deviceToken
                + "</device-token></client-info><request id='0' type='%s'>%s</request></nd>";
    }

    /**
     * Legacy-mode counterpart of the SAX listeners: command children become queued Command
     * objects, and the response child provides errorCode and errorMessage.
     */
    public final void parseResponse() {
        for (XmlNode child : responseDocument.children) {
            if (child.tagName.equals("command")) {
                Command cmd = new Command();
                cmd.parseType(child.getAttribute("name"));
                // The command's data is taken from the text of its first child element.
                cmd.data = child.children.get(0).text;
                synchronized (HttpRequestHelper.pendingCommands) {
                    HttpRequestHelper.pendingCommands.add(cmd);
                }
            } else if (child.tagName.equals("response")) {
                responseNode = child;
                if (responseNode.childrenByName.containsKey("error-code")) {
                    // A non-numeric error-code throws NumberFormatException; if the element is
                    // absent, errorCode keeps its previous value, zero for a fresh instance.
                    errorCode = Integer.parseInt(responseNode.getChild("error-code").text);
                }

                if (responseNode.childrenByName.containsKey("error-message")) {
                    errorMessage = responseNode.getChild("error-message").text;
                }
            }
        }
    }

    /**
     * SneakyThrows lets the IOException and the response exceptions below leave this method
     * without being declared.
     */
    @SneakyThrows
    public final void sendRequest(
            int connectTimeout,
            int readTimeout,
            Service service,
            String customUrl) {
        String requestType = this.requestType;
        // Tags this thread's sockets with 1 for TrafficStats accounting.
        TrafficStats.setThreadStatsTag(1);
        if (!NetworkUtils.isNetworkConnected()) {
            throw new IOException("No network connection");
        }
        // When authentication is used, an inactive service is refused before any connection is
        // opened.
        if (this.useAuthentication && service != null && !service.active) {
            throw new IllegalArgumentException("Service is not valid");
        }

        String serverUrl;
        // A non-empty customUrl overrides server lookup and also turns off server switching in the
        // timeout handler.
        if (TextUtils.isEmpty(customUrl)) {
            serverUrl = getServerUrl(service);
        } else {
            serverUrl = customUrl;
        }

        URL url = new URL(serverUrl);
        HttpURLConnection connection = null;
        InputStream stream = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setDoOutput(true);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            DeviceIdentity preferences = AppComponent3.current().getPreferences();
            String userAgent;
            // A null preferences object leads to an empty User-Agent header.
            if (preferences != null) {
                userAgent = AppComponent3.current().getPreferences().getUserAgent();
            } else {
                userAgent = "";
            }

            connection.setRequestProperty("User-Agent", userAgent);

            String requestBody;
            // try-with-resources flushes and closes the writer before the reply is read, so the
            // whole body is sent first.
            try (OutputStream outputStream = connection.getOutputStream();
                 OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8")) {
                // Example: type "get-titles" with an empty authentication body yields <request
                // id='0' type='get-titles'></request> inside the envelope.
                requestBody = String.format(this.buildClientInfoXml(), requestType, this.buildAuthenticationXml(service));
                writer.write(requestBody);
            }

            Logger2.Tree log = Logger2.instance;
            log.setTag("HttpRequestHelper");
            // The activation number is masked in the logged request body by a regex replacement.
            log.debug(requestType + "@" + serverUrl + " [RQ]: "
                    + requestBody.replaceAll("<activation-number>[^<]*</activation-number>",
                    "<activation-number>***</activation-number>"));
            long startTime = System.currentTimeMillis();
            stream = connection.getInputStream();
            boolean isTitlesRequest = "get-titles".equals(requestType);
            RootElement saxRoot = this.saxRoot;
            XmlNode responseDocument = this.responseDocument;
            boolean useLegacyParser = this.useLegacyParser;
            // Other requests, and any request while logging is on, are buffered to a string so
            // that the reply, the elapsed time and the "wc" header can be logged.
            if (isTitlesRequest && !AppComponent3.current().getUserSettings().isLoggingEnabled()) {
                // titles are parsed straight from the stream unless responses are logged
                if (useLegacyParser) {
                    responseDocument.parse(new InputStreamReader(stream));
                    this.parseResponse();
                } else {
                    Xml.parse(stream, Xml.Encoding.UTF_8, saxRoot.getContentHandler());
                }
            } else {
                String response;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                    StringBuilder builder = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        builder.append(line);
                    }
                    response = builder.toString();
                }
                log = Logger2.instance;
                log.setTag("HttpRequestHelper");
                log.info(requestType + "@" + serverUrl + " (wc:" + connection.getHeaderFields().get("wc") + "), "
                        + (System.currentTimeMillis() - startTime) + "ms, [RS]: " + response);
                if (useLegacyParser) {
                    responseDocument.parse(response);
                    this.parseResponse();
                } else {
                    Xml.parse(response, saxRoot.getContentHandler());
                }
            }

            // Any reply stamps lastUpdated; when a previously inactive service gets errorCode 0
            // with authentication on, it also resets the last fetch to 0 and queues a reachability
            // check.
            if (service != null) {
                service.lastUpdated = System.currentTimeMillis();
                if (this.errorCode == 0 && !service.active && this.useAuthentication) {
                    service.active = true;
                    ServiceReachability reachability = AppComponent3.current().getBooksDb();
                    reachability.setLastFetch(0L);
                    if (AppComponent3.current() != null) {
                        ReachabilityCheckTask checkTask = new ReachabilityCheckTask(reachability, true);
                        reachability.getReachabilityQueue().submit(checkTask);
                    }
                } else {
                    // In every other case active is still set to true, including replies with a
                    // nonzero errorCode.
                    service.active = true;
                }
            }
        } catch (SocketTimeoutException | SSLException | ConnectException e) {
            Logger2.logException(e);
            if (!TextUtils.isEmpty(customUrl) || !canSwitchServer()) {
                throw e;
            }
            Logger2.Tree log = Logger2.instance;
            log.setTag("HttpRequestHelper");
            log.notice("Switching server to " + taskController.process(serverUrls.get(currentServerKey)) + ", Reason: " + e.getMessage());
            sendRequest(connectTimeout, readTimeout, service, customUrl);
            return;
        } catch (FileNotFoundException e) {
            Logger2.Tree log = Logger2.instance;
            log.setTag("HttpRequestHelper");
            log.warn(requestType + "@" + serverUrl + " (wc:" + String.valueOf(connection.getHeaderFields().get("wc"))
                    + "), [RS]: " + connection.getResponseCode() + "\n"
                    + IoUtils.readStream(connection.getErrorStream()).toString());
            throw e;
        } finally {
            // Also runs after a recursive retry returns, closing this attempt's stream and
            // connection.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger2.logException(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Runs after the connection is closed. For a non-default service, codes 203, 204 and 206
        // emit ServiceSelectedEvent and return normally.
        if (this.errorCode != 0) {
            Logger2.Tree log = Logger2.instance;
            log.setTag("HttpRequestHelper");
            log.warn(this.errorMessage + " (" + this.errorCode + ") on " + requestType);
            if (service != null && !service.isDefault()) {
                int code = this.errorCode;
                if (code == 203 || code == 204 || code == 206) {
                    ValueRelay.DEFAULT.emit(new ServiceSelectedEvent(service));
                    handlePendingCommands(service);
                    return;
                }
            }
            // After that check, 201 and 202 become DeviceLimitException, 204 emits
            // ServiceDeselectedEvent and goes on, and any other nonzero code becomes
            // ResponseException; for example, 206 on the default service throws ResponseException.
            int code = this.errorCode;
            if (code != 204) {
                if (code != 201 && code != 202) {
                    throw new ResponseException(this.errorCode, this.errorMessage);
                }
                throw new DeviceLimitException(this.errorCode, this.errorMessage, this.accountDevices, this.deviceLimitMessage);
            }
            if (service != null) {
                ValueRelay.DEFAULT.emit(new ServiceDeselectedEvent(service));
            }
        }

        // Reached only after a successful or tolerated reply, so a queued catalog reload runs
        // after the reply has been fully handled.
        handlePendingCommands(service);
    }

    /**
     * Sends with 30-second connect and read timeouts.
     */
    public final void request(Service service, String url) {
        this.sendRequest(30000, 30000, service, url);
    }

    /** sendRequest with the given connect and read timeouts, as the subscription sync calls it. */
    public final void requestWithTimeouts(int connectTimeout, int readTimeout, Service service, String url) {
        sendRequest(connectTimeout, readTimeout, service, url);
    }

    /** request(service, url) under the name other callers send by. */
    public final void execute(Service service, String url) {
        request(service, url);
    }

    /**
     * A server command read from a reply; its type stays Action unless parseType recognizes the
     * name attribute.
     */
    public static final class Command {
        public String data;
        public CommandType type;

        public Command() {
            super();
            this.type = CommandType.Action;
        }

        /**
         * Matching ignores case, and both "reload_catalog" and "ReloadCatalog" map to
         * ReloadCatalog, so "RELOAD_CATALOG" gives ReloadCatalog while an empty or unknown name
         * such as "Notify" leaves the type unchanged.
         */
        public final void parseType(String typeString) {
            if (TextUtils.isEmpty(typeString)) {
                return;
            } else if ("Alert".equalsIgnoreCase(typeString)) {
                this.type = CommandType.Alert;
            } else if ("Action".equalsIgnoreCase(typeString)) {
                this.type = CommandType.Action;
            } else {
                if (!"reload_catalog".equalsIgnoreCase(typeString)) {
                    if (!"ReloadCatalog".equalsIgnoreCase(typeString)) {
                        return;
                    }
                }

                this.type = CommandType.ReloadCatalog;
            }
        }

        /**
         * handlePendingCommands acts only on ReloadCatalog; commands of the other types stay in
         * the queue.
         */
        public enum CommandType {
            Alert,
            ReloadCatalog,
            Action
        }
    }
}
