// Stand-in for the helper errors.ExceptionMessages called by the AML native renderers and
// DefaultCasSession: turns an exception into a message string. Only describe(Throwable).
package errors;

public final class ExceptionMessages {

    private ExceptionMessages() {
    }

    /**
     * @return the exception's message, or its class name when it has none
     */
    public static String describe(Throwable t) {
        if (t == null) {
            return "null";
        }
        String message = t.getMessage();
        return message != null ? message : t.getClass().getName();
    }
}
