/*
 * Turns a throwable into a Sentry store event map. The map holds one exception entry with type,
 * message and frames, plus a random event id, a UTC timestamp, the error level, the java platform
 * and the app's package name under contexts.app.
 */
package ir.tapsell.plus;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Builds the Sentry store event for a crash.
 */
public class SentryEventBuilder {

    public static Map<String, Object> build(Application application, Throwable throwable) {
        // Seconds precision with no zone suffix; the next line fixes the zone to UTC, so the text
        // is UTC time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Sentry lists frames oldest first, the reverse of a Java stack trace.
        List<Map<String, Object>> frames = new ArrayList<>();
        for (StackTraceElement element : throwable.getStackTrace()) {
            Map<String, Object> frame = new HashMap<>();
            frame.put("module", element.getClassName());
            frame.put("function", element.getMethodName());
            frame.put("filename", element.getFileName());
            frame.put("lineno", element.getLineNumber());
            frames.add(frame);
        }
        // Example: a trace of throw site a, called from b, called from c, yields frames c, b, a.
        Collections.reverse(frames);

        Map<String, Object> exception = new HashMap<>();
        exception.put("type", throwable.getClass().getName());
        exception.put("value", throwable.getMessage());
        exception.put("stacktrace", Collections.singletonMap("frames", frames));

        Map<String, Object> event = new HashMap<>();
        // A random UUID with its four hyphens removed, leaving 32 hex characters.
        event.put("event_id", UUID.randomUUID().toString().replace("-", ""));
        event.put("timestamp", format.format(new Date()));
        event.put("level", "error");
        event.put("platform", "java");
        // Only this throwable goes in; getCause is not read, so causes are not listed.
        event.put("exception", Collections.singletonMap("values", Collections.singletonList(exception)));
        event.put("contexts", Collections.singletonMap("app",
                Collections.singletonMap("app_identifier", application.getPackageName())));
        return event;
    }
}
