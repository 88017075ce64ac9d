package mtopsdk.mtop.common;

/**
 * Stand-in for the event that reports a reply's download progress (this stand-in sends none).
 */
public class MtopProgressEvent {
}
