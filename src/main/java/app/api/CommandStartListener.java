package app.api;

import android.sax.StartElementListener;

import app.core.MutableRef;

import org.xml.sax.Attributes;

/**
 * A command of the server's reply (&lt;command name="..."&gt;) starts: a new Command of that type
 * is held in the shared reference, whose data the command's text fills (IntOrNameListener), and
 * queued with the pending commands, as the legacy parser does (parseResponse).
 */
public final class CommandStartListener implements StartElementListener {
    public final MutableRef ref;

    public CommandStartListener(MutableRef ref) {
        this.ref = ref;
    }

    @Override
    public final void start(Attributes attributes) {
        HttpRequestHelper.Command command = new HttpRequestHelper.Command();
        command.parseType(attributes.getValue("name"));
        ref.value = command;
        synchronized (HttpRequestHelper.pendingCommands) {
            HttpRequestHelper.pendingCommands.add(command);
        }
    }
}
