/*
 * A final DescriptorException subtype that carries only its message.
 */
package app.json;

public final class TypeException extends DescriptorException {
    public TypeException(String message)  {
        super(message);
    }
}
