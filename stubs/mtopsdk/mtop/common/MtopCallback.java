package mtopsdk.mtop.common;

/**
 * Stand-in for the Mtop call listeners: the call's cached reply, its end, its headers and its
 * download progress.
 */
public class MtopCallback {

    public interface MtopCacheListener extends MtopListener {
        void onCached(MtopCacheEvent cacheEvent, Object context);
    }

    public interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent finishEvent, Object context);
    }

    public interface MtopHeaderListener extends MtopListener {
        void onHeader(MtopHeaderEvent headerEvent, Object context);
    }

    public interface MtopProgressListener extends MtopListener {
        void onDataReceived(MtopProgressEvent progressEvent, Object context);
    }
}
