/*
 * Posts a serialized ServiceRequest to the default RPC HTTP gateway and builds a ServiceResponse
 * from the reply body. The request's timeout bounds both connecting and reading, and the platform
 * id and sid travel as headers. HTTP 401 becomes an INVALID_SID exception and any other non-200
 * code an IOException, while the output stream and connection are released in finally whatever the
 * outcome.
 */
package com.alibaba.cchannel.rpc.impl;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceInvokeException.ServiceInvokeExceptionType;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceResponse;
import com.alibaba.cchannel.rpc.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HTTPRpcCaller {

    public static ServiceResponse callRPC(ServiceRequest request) throws Exception {
        ServiceResponse serviceResponse = null;
        HttpURLConnection connection = (HttpURLConnection) new URL(
                CloudChannelConstants.get_RPC_HTTP_GATEWAY()).openConnection();
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        // getTimeout is used directly as milliseconds for both HttpURLConnection timeouts.
        connection.setConnectTimeout(request.getTimeout());
        connection.setReadTimeout(request.getTimeout());
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("platformId",
                CloudChannelConstants.getPlatformId() + "");
        connection.setRequestProperty("sid", request.getSid());

        OutputStream outputStream = null;
        try {
            outputStream = connection.getOutputStream();
            outputStream.write(request.toBytes(true));
            outputStream.flush();

            int code = -1;
            try {
                // If reading the status throws IOException it is read once more; a second failure
                // propagates to the caller.
                code = connection.getResponseCode();
            } catch (IOException e) {
                code = connection.getResponseCode();
            }
            if (code == 200) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                FileUtils.copyStream(inputStream, baos, false);
                byte[] data = baos.toByteArray();
                if (data != null) {
                    serviceResponse = new ServiceResponse(data);
                }
                baos.close();
                inputStream.close();

            } else if (code == 401) { // 401
                // 401 is mapped to INVALID_SID, separate from the generic IOException path below.
                throw new ServiceInvokeException(ServiceInvokeExceptionType.INVALID_SID);
            } else {
                throw new IOException("status code : " + code);
            }
            return serviceResponse;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // disconnect runs even when a status exception was thrown, after the output stream has
            // been closed.
            connection.disconnect();
        }
    }

}
