/*
 * Abstract checked exception that the failure types here extend. Message and cause pass straight
 * to Exception.
 */
package app.data;

public abstract class SyvaDorException extends Exception {
    public SyvaDorException(String message, Throwable cause) {
        super(message, cause);
    }
}
