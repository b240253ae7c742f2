package app.network;

public class ResponseCodes {

    /**
     * Code of a successful Result. ResultObserver compares against the same literal.
     */
    public static final String SUCCESS_CODE = "100";

}
