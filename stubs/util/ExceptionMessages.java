// Stand-in for the helper util.ExceptionMessages called by LibAmlNativeAudioRenderer: turns an
// exception into a message string. Only messageOf(Throwable).
package util;

public final class ExceptionMessages {

    private ExceptionMessages() {
    }

    /**
     * @return the exception's message, or its class name when it has none
     */
    public static String messageOf(Throwable t) {
        if (t == null) {
            return "null";
        }
        String message = t.getMessage();
        return message != null ? message : t.getClass().getName();
    }
}
