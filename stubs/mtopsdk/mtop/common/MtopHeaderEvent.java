package mtopsdk.mtop.common;

/**
 * Stand-in for the event that hands over a reply's headers (this stand-in sends none).
 */
public class MtopHeaderEvent {
}
