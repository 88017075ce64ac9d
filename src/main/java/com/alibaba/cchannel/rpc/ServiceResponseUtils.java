/*
 * Validates a raw ServiceResponse and turns failures into typed ServiceInvokeExceptions; both the
 * HTTP and TCP clients rely on this mapping.
 */
package com.alibaba.cchannel.rpc;

import com.alibaba.cchannel.rpc.ServiceInvokeException.ServiceInvokeExceptionType;

import java.util.concurrent.TimeoutException;

public class ServiceResponseUtils {
  public static ServiceResponse processServiceResponse (ServiceResponse response, boolean decrypt, String seedKey) throws Exception {
    // A null response or any nonzero channel status fails before restore is reached; only channel
    // status 10 is reported as INVALID_SID, every other value as SYSTEM_ERROR.
    if(response == null || response.channelStatusCode != 0){
        if(response != null && response.channelStatusCode == 10) {
          throw new ServiceInvokeException(ServiceInvokeExceptionType.INVALID_SID);
        } else {    
            throw new ServiceInvokeException(ServiceInvokeExceptionType.SYSTEM_ERROR);
        }
    }
    // restore must run first, because the service status code and raw result read below come from
    // the restored response.
    response.restore(decrypt, seedKey);
    switch (response.getServiceStatusCode()) {
    case 200:

      break;
    case 504:

      throw new ServiceInvokeException(ServiceInvokeExceptionType.SERVICE_TIMEOUT,
          response.getServiceRawResult());

    case 503:

      throw new ServiceInvokeException(ServiceInvokeExceptionType.SERVICE_UNAVAILABLE,
          response.getServiceRawResult());

    case 404:

      throw new ServiceInvokeException(ServiceInvokeExceptionType.SERVICE_NOT_FOUND,
          response.getServiceRawResult());

    case 1:

      throw new ServiceInvokeException(ServiceInvokeExceptionType.INVALID_SID,
          response.getServiceRawResult());
    case 2:

      throw new ServiceInvokeException(ServiceInvokeExceptionType.INVALID_SID,
              response.getServiceRawResult());
    // Unlisted codes are returned the same way as 200.
    default:
      break;
    }

    return response;
  }

  public static ServiceInvokeException createServiceInvokeException(Throwable throwable) {
    // TimeoutException maps to SERVICE_TIMEOUT, an existing ServiceInvokeException is returned as
    // is rather than wrapped again, and anything else is wrapped.
    return (throwable instanceof TimeoutException) ? new ServiceInvokeException(
        ServiceInvokeExceptionType.SERVICE_TIMEOUT) : ((throwable instanceof ServiceInvokeException) ? (ServiceInvokeException) throwable : new ServiceInvokeException(
        throwable));
  }
}
