package app.json;

import kotlinx.serialization.SerializationException;

/**
 * Shared base of TypeException and ValueException, and itself a SerializationException, so format
 * handlers catch all three.
 */
public class DescriptorException extends SerializationException {
    public DescriptorException(String message)  {
        super(message);
    }
}
