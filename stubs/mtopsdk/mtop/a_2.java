package mtopsdk.mtop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopExecutors;

/**
 * Stand-in for one asynchronous Mtop call: {@link #asyncApiCall} posts the request on the Mtop
 * thread pool to the gateway of the {@code cconsole.mtop.gateway} setting and hands the reply to
 * the callback's onFinished, on that pool thread.
 */
public class a_2 {

    private final MtopRequest mRequest;
    private final MtopNetworkProp mProperty;
    private Object mContext;
    private MtopListener mCallback;

    public a_2(MtopRequest request, MtopNetworkProp property, Object context, MtopListener callback) {
        mRequest = request;
        mProperty = property;
        mContext = context;
        mCallback = callback;
    }

    public void setContext(Object context) {
        mContext = context;
    }

    public void setCallback(MtopListener callback) {
        mCallback = callback;
    }

    public void asyncApiCall() {
        MtopExecutors.getDefaulThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                JsonElement data = mRequest.getData() == null ? null : JsonParser.parseString(mRequest.getData());
                MtopResponse response = mtopsdk.mtop.b.b.post(mRequest.getApiName(), mRequest.getVersion(), null,
                        data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject());
                if (mCallback instanceof MtopCallback.MtopFinishListener) {
                    ((MtopCallback.MtopFinishListener) mCallback).onFinished(new MtopFinishEvent(response), mContext);
                }
            }
        });
    }
}
