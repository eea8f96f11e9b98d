package ir.tapsell.plus.model;

/**
 * Body of an error answer from the server.
 */
public class DefaultErrorModel {
    /**
     * null when the error body has no message field.
     */
    public String message;
}
