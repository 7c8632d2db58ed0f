/*
 * Two kinds of OAuth client: confidential or public.
 */
package app.oauth.registration;

public enum ClientType {
    CONFIDENTIAL,
    PUBLIC
}
