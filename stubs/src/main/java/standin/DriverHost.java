/*
 * Stand-in of the host platform (the automation controller), which is not available here. It does
 * the host's part and no more: it asks the driver's provider for the adapter with config {host,
 * port}, calls the adapter's @Connect method, calls its @Timeline method every timeout seconds,
 * and then turns typed lines into the host's calls:
 *
 *     set <path> <value>           adapter.set(path, value)
 *     call <path> [key=value ...]  adapter.call(path, args); data=<text> is passed as its bytes
 *     receive <line>               adapter.handleReceive(line + "\r"), as the host's transport
 *     poll                         the @Timeline method once
 *     quit                         adapter.stop(), then the @Disconnect method, then exit
 *
 *     mvn -q exec:java -Dexec.mainClass=standin.DriverHost -Dexec.args="127.0.0.1 17300"
 */
package standin;

import com.amx.mojo.api.driver.DriverContext;
import com.amx.mojo.thing.driver.adapter.Adapter;
import com.amx.mojo.thing.driver.annotation.Connect;
import com.amx.mojo.thing.driver.annotation.Disconnect;
import com.amx.mojo.thing.driver.annotation.Receive;
import com.amx.mojo.thing.driver.annotation.Timeline;
import com.normetix.normetix.indexed.NormetixDriverProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DriverHost {

    public static void main(String[] args) throws Exception {
        Map<String, Object> config = Map.of("host", args[0], "port", args[1]);
        DriverContext context = () -> config;
        Adapter adapter = new NormetixDriverProvider().createAdapter("com.normetix.normetix.indexed", context);
        Method timeline = annotated(adapter, Timeline.class, null);
        Method receive = annotated(adapter, Receive.class, String.class);
        Method set = adapter.getClass().getMethod("set", String.class, Object.class);
        Method call = adapter.getClass().getMethod("call", String.class, Map.class);

        annotated(adapter, Connect.class, null).invoke(adapter);
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "timeline");
            thread.setDaemon(true);
            return thread;
        });
        int timeout = timeline.getAnnotation(Timeline.class).timeout();
        timer.scheduleAtFixedRate(() -> invoke(timeline, adapter), timeout, timeout, TimeUnit.SECONDS);

        BufferedReader typed = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = typed.readLine(); line != null && !line.trim().equals("quit"); line = typed.readLine()) {
            String[] words = line.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            String[] pathAndValue = rest.split(" ", 2);
            switch (words[0]) {
                case "set":
                    Object value = pathAndValue.length > 1 ? pathAndValue[1] : "";
                    System.out.println("set " + pathAndValue[0] + " -> " + set.invoke(adapter, pathAndValue[0], value));
                    break;
                case "call":
                    System.out.println("call " + pathAndValue[0] + " -> " + call.invoke(adapter, pathAndValue[0], arguments(rest)));
                    break;
                case "receive":
                    receive.invoke(adapter, rest + "\r");
                    break;
                case "poll":
                    invoke(timeline, adapter);
                    break;
                default:
                    if (!words[0].isEmpty()) {
                        System.out.println("unknown: " + line);
                    }
            }
        }
        timer.shutdownNow();
        adapter.stop();
        annotated(adapter, Disconnect.class, null).invoke(adapter);
        System.exit(0);
    }

    /** The key=value words after the path; the value of data is passed as the bytes of its text. */
    private static Map<String, Object> arguments(String pathAndArguments) {
        Map<String, Object> args = new LinkedHashMap<>();
        String[] words = pathAndArguments.split(" +");
        for (int i = 1; i < words.length; i++) {
            int equals = words[i].indexOf('=');
            if (equals > 0) {
                String key = words[i].substring(0, equals);
                String value = words[i].substring(equals + 1);
                args.put(key, key.equals("data") ? value.getBytes(StandardCharsets.ISO_8859_1) : value);
            }
        }
        return args;
    }

    private static Method annotated(Object adapter, Class<? extends Annotation> annotation, Class<?> parameter) {
        for (Method method : adapter.getClass().getMethods()) {
            if (method.isAnnotationPresent(annotation)
                    && (parameter == null || (method.getParameterCount() == 1 && method.getParameterTypes()[0] == parameter))) {
                return method;
            }
        }
        throw new IllegalStateException("no @" + annotation.getSimpleName() + " method");
    }

    private static void invoke(Method method, Object adapter) {
        try {
            method.invoke(adapter);
        } catch (ReflectiveOperationException e) {
            System.out.println(method.getName() + " failed: " + e.getCause());
        }
    }
}
