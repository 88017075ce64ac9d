package mtopsdk.mtop.common;

import android.util.Log;

/**
 * Stand-in for the Mtop SDK's default finish listener, the base that call callbacks extend: it
 * logs the end of the call.
 */
public class c implements MtopCallback.MtopFinishListener {

    @Override
    public void onFinished(MtopFinishEvent finishEvent, Object context) {
        Log.d("mtopsdk.c", "onFinished " + (finishEvent == null || finishEvent.getMtopResponse() == null
                ? null : finishEvent.getMtopResponse().getRetCode()));
    }
}
