/* Stand-in for the host framework (not part of the plug-in): the host's logger. "{}" marks are filled in order;
 * info is written to stderr only when the system property ebg.log is "true", errors always. */
package kd.ebg.egf.common.log;

public class EBGLogger {

    private static final EBGLogger INSTANCE = new EBGLogger("");
    private final String name;

    private EBGLogger(String name) {
        this.name = name;
    }

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    public EBGLogger getLogger(Class<?> clazz) {
        return new EBGLogger(clazz.getSimpleName());
    }

    public void info(String message, Object... args) {
        if (Boolean.getBoolean("ebg.log")) {
            System.err.println("INFO  " + name + " " + format(message, args));
        }
    }

    public void error(String message, Object... args) {
        System.err.println("ERROR " + name + " " + format(message, args));
    }

    public void error(String message, Throwable e) {
        System.err.println("ERROR " + name + " " + message + ": " + e);
    }

    static String format(String message, Object... args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(message, from, at).append(arg);
            from = at + 2;
        }
        return text.append(message.substring(from)).toString();
    }
}
