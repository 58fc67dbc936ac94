package app.json;

import serialization.FormatException;

/**
 * Shared base of TypeException and ValueException, and itself a FormatException, so format
 * handlers catch all three.
 */
public class DescriptorException extends FormatException {
    public DescriptorException(String message)  {
        super(message);
    }
}
