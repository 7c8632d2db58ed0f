/*
 * The base class of a JOSE-style header, holding alg, typ, cty, crit and a map of extra
 * parameters. toJsonObject starts from the extra parameters and writes the named fields over them,
 * and subclasses add their own entries to that map; toString renders the result as JSON text.
 * getEncoded reuses the encoding given at construction or otherwise encodes the current JSON text.
 * The static parse chooses the algorithm kind from a raw header map.
 */
package app.jwt;

import codec.Charsets;
import codec.JsonUtils;
import codec.UrlEncodedValue;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jsonengine.JsonEngine;

import maputil.MapUtils;

public abstract class Header implements Serializable {
    public final Algorithm alg;
    public final String cty;
    public final Set<String> crit;
    public final UrlEncodedValue encodedHeader;
    public final Map<String, Object> params;
    public final HeaderType typ;
    /**
     * A shared read-only empty map that becomes params whenever no parameter map is supplied.
     */
    public static final Map<String, Object> EMPTY_PARAMS = Collections.unmodifiableMap(new HashMap());

    public Header(Algorithm algorithm, HeaderType headerType, String str, Set set, HashMap hashMap, UrlEncodedValue base64URL) {
        this.alg = algorithm;
        this.typ = headerType;
        this.cty = str;
        // crit is copied into an unmodifiable set, and null stays null; a null parameter map is
        // replaced by EMPTY_PARAMS, and a non-null one goes through MapUtils.copy.
        if (set != null) {
            this.crit = Collections.unmodifiableSet(new HashSet(set));
        } else {
            this.crit = null;
        }
        if (hashMap != null) {
            this.params = MapUtils.copy(hashMap);
        } else {
            this.params = EMPTY_PARAMS;
        }
        this.encodedHeader = base64URL;
    }

    /**
     * The "none" name yields the shared NONE instance. A map that also holds an "enc" key goes to
     * JweAlgorithm.parse, and any other map goes to JwsAlgorithm.parse. For example,
     * {"alg":"HS256"} is parsed as a JWS algorithm, but adding an "enc" entry sends it to JWE.
     */
    public static Algorithm parse(Map<String, Object> map) throws ParseException {
        String algName = JsonUtils.getString("alg", map);
        if (algName != null) {
            Algorithm algorithm = Algorithm.NONE;
            if (algName.equals(algorithm.name)) {
                return algorithm;
            }
            if (map.containsKey("enc")) {
                return JweAlgorithm.parse(algName);
            }
            return JwsAlgorithm.parse(algName);
        }
        // When no alg name comes back from the map, parsing fails with error offset 0.
        throw new ParseException("Missing \"alg\" in header JSON object", 0);
    }

    public final UrlEncodedValue getEncoded() {
        UrlEncodedValue base64URL = this.encodedHeader;
        // With no encoding kept from construction, each call encodes the toString JSON text as
        // bytes in Charsets.CHARSET.
        if (base64URL == null) {
            return UrlEncodedValue.encode(toString().getBytes(Charsets.CHARSET));
        }
        return base64URL;
    }

    public HashMap toJsonObject() {
        JsonEngine engine = JsonUtils.engine;
        HashMap hashMap = new HashMap();
        // The extra parameters go in first, so the standard fields written below overwrite any
        // entry with the same key.
        hashMap.putAll(this.params);
        Algorithm algorithm = this.alg;
        if (algorithm != null) {
            hashMap.put("alg", algorithm.name);
        }
        HeaderType headerType = this.typ;
        if (headerType != null) {
            hashMap.put("typ", headerType.value);
        }
        String str = this.cty;
        if (str != null) {
            hashMap.put("cty", str);
        }
        Set<String> set = this.crit;
        // An empty crit set is left out just like a null one, and a non-empty set is written as a
        // list.
        if (set != null && !set.isEmpty()) {
            hashMap.put("crit", new ArrayList(this.crit));
        }
        return hashMap;
    }

    /**
     * Because this is final, every subclass's text is the JSON of its own toJsonObject override.
     */
    public final String toString() {
        return JsonUtils.toJsonString(toJsonObject());
    }
}
