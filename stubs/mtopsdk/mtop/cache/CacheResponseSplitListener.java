package mtopsdk.mtop.cache;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the listener that splits a reply into the parts the Mtop cache keeps.
 */
public interface CacheResponseSplitListener {
    List<c> onSplit(MtopResponse response);
}
