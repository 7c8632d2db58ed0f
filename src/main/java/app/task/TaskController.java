/*
 * Contract with enabled and running checks, plus a step mapping a URL string to a string.
 */
package app.task;

public interface TaskController {
    boolean isEnabled();

    boolean isRunning();

    String process(String url);
}
