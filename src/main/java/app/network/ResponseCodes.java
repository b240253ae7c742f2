package app.network;

public class ResponseCodes {

    /**
     * Code of a successful Result.
     */
    public static final String SUCCESS_CODE = "100";

}
