package mtopsdk.mtop.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.Charset;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the Mtop reply converter: maps the JSON reply body onto an output class with Gson.
 */
public class MtopConvert {

    private static final Gson GSON = new Gson();

    /**
     * @return the output object, or null when there is no body or it is no JSON of that shape
     */
    public static BaseOutDo jsonToOutputDO(byte[] jsonData, Class<?> outClass) {
        if (jsonData == null || jsonData.length == 0 || outClass == null) {
            return null;
        }
        try {
            return (BaseOutDo) GSON.fromJson(new String(jsonData, Charset.forName("UTF-8")), outClass);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        if (response == null) {
            return null;
        }
        return jsonToOutputDO(response.getBytedata(), outClass);
    }
}
