package mtopsdk.mtop.domain;

/**
 * Stand-in for the HTTP methods an Mtop request may be sent with.
 */
public enum MethodEnum {
    GET, POST
}
