package functions;

/** A value computed on request. */
public interface Provider {
    Object getValue();
}
