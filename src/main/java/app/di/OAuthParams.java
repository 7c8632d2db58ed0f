/*
 * Static helpers that read OAuth response fields from a JsonObject2, plus a same-day date test and
 * UTF-8 decoding steps for two- to four-byte sequences. The parsers return null or zero for absent
 * optional fields and throw ParseException for fields that are present but malformed. The decoders
 * write UTF-16 chars into the caller's array at a given index and throw zzhr on bad bytes.
 */
package app.di;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.play_billing.zzhr;
import com.nimbusds.oauth2.sdk.ErrorObject;
import com.nimbusds.oauth2.sdk.ParseException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import authz.AuthorizationDetail;
import authz.AuthorizationType;
import common.Utility;
import json.JsonArray;
import json.JsonObject2;
import oauth.Scope;
import parsing.JsonUtils;
import token.TokenType;
import token.TokenTypeUri;

public final class OAuthParams implements Utility {

    /**
     * Compares year and day of year in the default calendar and time zone, so 23:59 and 00:01 on
     * the next day differ; if either date is null the result is false.
     */
    public static final boolean isSameDay(Date date, Date date2) {
        Calendar calendar1;
        Calendar calendar2;
        if (date != null && date2 != null) {
            calendar1 = Calendar.getInstance();
            calendar2 = Calendar.getInstance();
            calendar1.setTime(date);
            calendar2.setTime(date2);
            boolean sameDay = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
            return sameDay;
        } else {
            return false;
        }
    }

    public static void checkTokenType(JsonObject2 json, TokenType expected) throws ParseException {
        // The token_type value is wrapped in a TokenType and compared with equals; any mismatch
        // throws, with the expected type in the message.
        TokenType tokenType = new TokenType(JsonUtils.getString(json, "token_type"));
        if (!tokenType.equals(expected)) {
            throw new ParseException("Token type must be " + expected, (ErrorObject) null);
        }
    }

    public static List parseAuthorizationDetails(JsonObject2 json) throws ParseException {
        JsonArray array;
        // An absent or null authorization_details value returns null, while an empty array returns
        // an empty list.
        if (json.get("authorization_details") != null) {
            List rawList = (List) JsonUtils.getGeneric(json, "authorization_details", List.class);
            array = new JsonArray();
            array.addAll(rawList);
        } else {
            array = null;
        }
        if (array == null) {
            return null;
        }
        List objects;
        if (array.isEmpty()) {
            objects = Collections.emptyList();
        } else {
            ArrayList converted = new ArrayList<>(array.size());
            objects = converted;
            Iterator<Object> iterator = array.iterator();
            // position counts every element, nulls included, so the error for [null, 5] names
            // position 1.
            int position = -1;
            while (iterator.hasNext()) {
                Object element = iterator.next();
                position++;
                // Null elements are dropped; JsonObject2 elements are kept as they are, and other
                // Maps are wrapped.
                if (element == null) {
                    continue;
                }
                if (element instanceof JsonObject2) {
                    converted.add((JsonObject2) element);
                    continue;
                }
                if (!(element instanceof Map)) {
                    throw new ParseException("Invalid JSON object at position " + position, (ErrorObject) null);
                }
                converted.add(new JsonObject2((Map) element));
            }
        }
        LinkedList details = new LinkedList<>();
        LinkedList nonNullObjects;
        if (objects == null) {
            nonNullObjects = null;
        } else {
            nonNullObjects = new LinkedList<>();
            for (Object element : objects) {
                if (element != null) {
                    nonNullObjects.add(element);
                }
            }
        }
        // Each object must parse as an AuthorizationDetail and carry a type that AuthorizationType
        // accepts; the first failure ends the loop with a ParseException.
        for (JsonObject2 item : (LinkedList<JsonObject2>) nonNullObjects) {
            Throwable failure;
            parse: {
                AuthorizationDetail detail;
                try {
                    detail = new AuthorizationDetail(item);
                } catch (ParseException e) {
                    failure = e;
                    break parse;
                }
                try {
                    new AuthorizationType(JsonUtils.getString(detail.json, "type"));
                } catch (Exception e) {
                    failure = new ParseException("Illegal or missing type", (ErrorObject) null);
                    break parse;
                }
                details.add(detail);
                continue;
            }
            // The message gives the position of the element that failed.
            throw new ParseException("Invalid authorization detail at position " + details.size() + ": " + failure.getMessage(), (ErrorObject) null);
        }
        return Collections.unmodifiableList(details);
    }

    public static TokenTypeUri parseIssuedTokenType(JsonObject2 json) throws ParseException {
        // A missing issued_token_type gives null; a present value that TokenTypeUri rejects is
        // rethrown with the parameter name added to the message.
        String value = JsonUtils.getOptionalString(json, "issued_token_type");
        if (value == null) {
            return null;
        } else {
            try {
                return TokenTypeUri.parse(value);
            } catch (ParseException e) {
                throw new ParseException("Invalid issued_token_type parameter: " + e.getMessage(), (ErrorObject) null);
            }
        }
    }

    public static long parseExpiresIn(JsonObject2 json) throws ParseException {
        // A missing expires_in gives 0. A JSON number is truncated by longValue, so 3600.9 becomes
        // 3600; a string such as "3600" is parsed, and "1h" throws.
        if (!json.containsKey("expires_in")) {
            return 0L;
        } else {
            if (json.get("expires_in") instanceof Number) {
                Number number = (Number) JsonUtils.getGeneric(json, "expires_in", Number.class);
                return number.longValue();
            } else {
                String value = JsonUtils.getString(json, "expires_in");

                try {
                    long expiresIn = Long.parseLong(value);
                    return expiresIn;
                } catch (NumberFormatException e) {
                    throw new ParseException("Invalid expires_in parameter, must be integer", (ErrorObject) null);
                }
            }
        }
    }

    @Nullable
    public static Scope parseScope(JsonObject2 json) throws ParseException {
        // A missing scope gives null and a blank one an empty Scope; otherwise the value is split
        // on spaces, a run of spaces counting as one, so "openid  email" gives two values.
        String value = JsonUtils.getOptionalString(json, "scope");
        if (value == null) {
            return null;
        } else {
            Scope scope = new Scope();
            if (!value.trim().isEmpty()) {
                StringTokenizer tokenizer = new StringTokenizer(value, " ");

                while(tokenizer.hasMoreTokens()) {
                    scope.add(new Scope.Value(tokenizer.nextToken()));
                }
            }

            return scope;
        }
    }

    /**
     * Writes a surrogate pair to out[index] and out[index + 1], so the caller must leave room for
     * two chars.
     */
    public static void decodeUtf8Quad(byte first, byte second, byte third, byte fourth, char[] out, int index) throws zzhr {
        // The lead and second bytes are checked together by one shift test that must give zero,
        // and the last three bytes must be continuation bytes.
        if (!isMalformed(second) && (second + 112 + (first << 28) >> 30) == 0 && !isMalformed(third) && !isMalformed(fourth)) {
            int codePoint = (first & 7) << 18 | (second & 63) << 12 | (third & 63) << 6 | fourth & 63;
            // Example: U+1F600 gives codePoint >>> 10 = 0x7D, so the high char is 0xD7C0 + 0x7D =
            // 0xD83D, and the low char is 0xDC00 + 0x200 = 0xDE00.
            out[index] = (char)('\ud7c0' + (codePoint >>> 10));
            out[index + 1] = (char)('\udc00' + (codePoint & 1023));
        } else {
            throw new zzhr("Protocol message had invalid UTF-8.");
        }
    }

    public static void decodeUtf8Triple(byte first, byte second, byte third, char[] out, int index) throws zzhr {
        if (!isMalformed(second)) {
            byte lead = first;
            // A 0xE0 lead (-32) needs a second byte of at least 0xA0 (-96), which rejects overlong
            // forms; a 0xED lead (-19) needs one below 0xA0, which rejects surrogate code points.
            if (first == -32) {
                if (second < -96) {
                    throw new zzhr("Protocol message had invalid UTF-8.");
                }
                lead = -32;
            }

            if (first == -19) {
                if (second >= -96) {
                    throw new zzhr("Protocol message had invalid UTF-8.");
                }
                lead = -19;
            }

            if (!isMalformed(third)) {
                // Example: bytes E2 82 AC give (2 << 12) | (2 << 6) | 0x2C = 0x20AC.
                out[index] = (char)((lead & 15) << 12 | (second & 63) << 6 | third & 63);
                return;
            }
        }

        throw new zzhr("Protocol message had invalid UTF-8.");
    }

    public static void decodeUtf8Double(byte first, byte second, char[] out, int index) throws zzhr {
        // Leads below 0xC2 (-62), such as 0xC0 and 0xC1, would encode overlong forms and are
        // rejected. Example: C3 A9 gives (3 << 6) | 0x29 = 0xE9.
        if (first >= -62 && !isMalformed(second)) {
            out[index] = (char)((first & 31) << 6 | second & 63);
        } else {
            throw new zzhr("Protocol message had invalid UTF-8.");
        }
    }

    /**
     * True for 0 to 127, the single-byte ASCII range.
     */
    public static boolean isOneByte(byte value) {
        return value >= 0;
    }

    /**
     * Signed bytes -128 to -65 are 0x80 to 0xBF, the continuation range; any value above -65 is
     * not a continuation byte.
     */
    public static boolean isMalformed(byte value) {
        return value > -65;
    }

}
