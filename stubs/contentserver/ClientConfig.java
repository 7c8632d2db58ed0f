// Stand-in for the content server's client configuration (v1/clientconfig on the online-view
// base, which app.api.ImageUrlRepository.getClientConfig asks for): the outside sign-in systems
// the server offers on the sign-in form (ui.signIn) and on My account (ui.manageAccount), each
// by the id the app's provider has ("email", "google", "facebook"...), the first one primary.
// The server offers none until a test names them (signInSystems), so the form is the e-mail one;
// while it offers some, its configuration (get-config) switches the app's social sign-in on.
// Its translation section lists the languages the server translates articles between (each
// language of the catalog's titles into the others); the stand-in translates none (no engine).
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ClientConfig {
    /** The path of the configuration below the server's address. */
    static final String PATH = "/v1/clientconfig";

    /** The sign-in systems the server offers, in the order it lists them. */
    public final List<String> signInSystems = new CopyOnWriteArrayList<>();

    private final ContentServer server;

    ClientConfig(ContentServer server) {
        this.server = server;
    }

    /**
     * The server's configuration strings of social sign-in (is_social_signin, read by
     * RemoteConfigApplier), and the addresses of the legal pages it serves (Pages).
     */
    String configXml() {
        return (signInSystems.isEmpty() ? "" : "<string name='is_social_signin'>true</string>") + Pages.configXml("http://" + server.getHost());
    }

    void handle(HttpExchange exchange) throws IOException {
        if (JsonApi.activation(server, exchange) == null) {
            return;
        }
        JsonArray systems = new JsonArray();
        for (String name : signInSystems) {
            JsonObject system = new JsonObject();
            system.addProperty("name", name);
            system.addProperty("isPrimary", systems.size() == 0);
            systems.add(system);
        }
        JsonObject signIn = new JsonObject();
        signIn.add("externalSystems", systems);
        JsonObject manageAccount = new JsonObject();
        manageAccount.add("externalSystems", systems.deepCopy());
        JsonObject ui = new JsonObject();
        ui.add("signIn", signIn);
        ui.add("manageAccount", manageAccount);
        JsonObject config = new JsonObject();
        config.add("ui", ui);
        config.add("translation", translation());
        server.recordRequest(PATH.substring(1));
        JsonApi.reply(exchange, 200, config.toString());
    }

    /** The languages the server translates articles between: each language of the catalog's titles into the others. */
    private JsonObject translation() {
        java.util.Map<String, String> names = new java.util.LinkedHashMap<>();
        for (CatalogData.Title title : server.getCatalog().titles.values()) {
            names.putIfAbsent(title.languageIso, title.language);
        }
        JsonObject languages = new JsonObject();
        for (java.util.Map.Entry<String, String> language : names.entrySet()) {
            JsonArray pairs = new JsonArray();
            for (String other : names.keySet()) {
                if (!other.equals(language.getKey())) {
                    pairs.add(other);
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("name", language.getValue());
            entry.add("pairs", pairs);
            languages.add(language.getKey(), entry);
        }
        JsonObject translation = new JsonObject();
        translation.addProperty("enable", true);
        translation.add("languages", languages);
        return translation;
    }
}
