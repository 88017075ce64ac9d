package mtopsdk.mtop.cache;

/**
 * Stand-in for one part of a split reply in the Mtop cache (this stand-in caches nothing).
 */
public class c {
}
