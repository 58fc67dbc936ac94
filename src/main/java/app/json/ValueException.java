/*
 * A final DescriptorException subtype that carries only its message.
 */
package app.json;

public final class ValueException extends DescriptorException {
    public ValueException(String message)  {
        super(message);
    }
}
