/*
 * Extends the base header with fields that locate or carry the key (jku, jwk, x5u, x5t, x5t#S256,
 * x5c and kid). The constructor hands the common fields and the parameter map up to Header and
 * keeps the key fields itself. toJsonObject takes the parent's map and then writes each key field
 * that is present, so these names override same-named extra parameters, and absent fields are not
 * written at all.
 */
package app.jwt;

import codec.EncodedValue;
import codec.UrlEncodedValue;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import keys.JsonWebKey;

public abstract class JsonWebKeyHeader extends Header {
    public final JsonWebKey jwk;
    public final URI jwkSetUri;
    public final String keyId;
    public final URI x5uUri;
    public final List<EncodedValue> x5c;
    public final UrlEncodedValue x5tS256Thumbprint;
    public final UrlEncodedValue x5tThumbprint;

    /**
     * The argument order differs from the field order: uri is jku, uri2 is x5u, base64URL2 is x5t,
     * base64URL3 is x5t#S256, str2 is kid, and the last base64URL is the stored encoding of the
     * whole header. x5c gets an unmodifiable copy, and null stays null.
     */
    public JsonWebKeyHeader(Algorithm algorithm, HeaderType headerType, String str, Set set, URI uri, JsonWebKey jsonWebKey, URI uri2, UrlEncodedValue base64URL2, UrlEncodedValue base64URL3, List list, String str2, HashMap hashMap, UrlEncodedValue base64URL) {
        super(algorithm, headerType, str, set, hashMap, base64URL);
        this.jwkSetUri = uri;
        this.jwk = jsonWebKey;
        this.x5uUri = uri2;
        this.x5tThumbprint = base64URL2;
        this.x5tS256Thumbprint = base64URL3;
        if (list != null) {
            this.x5c = Collections.unmodifiableList(new ArrayList(list));
        } else {
            this.x5c = null;
        }
        this.keyId = str2;
    }

    @Override
    public HashMap toJsonObject() {
        HashMap<String, Object> jsonObject = super.toJsonObject();
        URI uri = this.jwkSetUri;
        if (uri != null) {
            jsonObject.put("jku", uri.toString());
        }
        JsonWebKey jsonWebKey = this.jwk;
        if (jsonWebKey != null) {
            // The key is nested as its own JSON map, not as a string.
            jsonObject.put("jwk", jsonWebKey.toJsonObject());
        }
        URI uri2 = this.x5uUri;
        if (uri2 != null) {
            jsonObject.put("x5u", uri2.toString());
        }
        EncodedValue base64URL = this.x5tThumbprint;
        if (base64URL != null) {
            // Both thumbprints are written as their stored encoded text, without decoding.
            jsonObject.put("x5t", base64URL.value);
        }
        EncodedValue base64URL2 = this.x5tS256Thumbprint;
        if (base64URL2 != null) {
            jsonObject.put("x5t#S256", base64URL2.value);
        }
        List<EncodedValue> list = this.x5c;
        // An empty certificate chain is left out like a null one; otherwise each entry is written
        // as its encoded string, in list order.
        if (list != null && !list.isEmpty()) {
            ArrayList arrayList = new ArrayList(list.size());
            for (EncodedValue certificate : list) {
                arrayList.add(certificate.value);
            }
            jsonObject.put("x5c", arrayList);
        }
        String str = this.keyId;
        if (str != null) {
            jsonObject.put("kid", str);
        }
        return jsonObject;
    }
}
