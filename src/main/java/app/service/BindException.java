package app.service;

/**
 * Thrown when a component cannot be bound.
 */
public class BindException extends Exception {
    /**
     * Instantiates a new Bind exception.
     *
     * @param message the message
     */
    public BindException(String message) {
        super(message);
    }

    /**
     * Instantiates a new Bind exception.
     *
     * @param message the message
     * @param cause   the cause
     */
    public BindException(String message, Exception cause) {
        // The cause must be an Exception, so an Error cannot be wrapped as the cause here.
        super(message, cause);
    }
}
