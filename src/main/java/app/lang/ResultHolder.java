package app.lang;

/** A result handed to Kotlin as one value: the value itself, or a kotlin.Result.Failure holding the error. */
public final class ResultHolder {
    public Object value;

    public static Throwable exceptionOrNull(Object result) {
        return app.support.Formatters.exceptionOrNull(result);
    }
}
