package mtopsdk.mtop.common;

/**
 * Stand-in for the marker of every Mtop call listener.
 */
public interface MtopListener {
}
