package rest.responses.base;

/**
 * The status block of a response; no screen reads its fields.
 */
public class ResponseStatus {
}
