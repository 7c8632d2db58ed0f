package app.handlers;

import java.util.List;

/**
 * The service chooser's pending choice: the credentials typed and the service names they open, in
 * the order the chooser lists their titles. ChoiceClickListener authorizes the one picked.
 */
public final class ChoiceData implements AuthorizationManager2.ServiceChoiceHandler {
    public final AuthorizationManager2 presenter;
    public final String username;
    public final String password;
    public final String token;
    public final List choices;

    public ChoiceData(AuthorizationManager2 presenter, String username, String password, String token, List choices) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
        this.token = token;
        this.choices = choices;
    }
}
