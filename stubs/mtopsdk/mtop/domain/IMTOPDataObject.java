package mtopsdk.mtop.domain;

/**
 * Stand-in for the Mtop marker of request and data objects.
 */
public interface IMTOPDataObject {
}
