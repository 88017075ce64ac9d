package standin.gateway;
/** What answers the RPC calls that reach the gateway's /g. */
public interface RpcHandler {
    /** @return the JSON text of the reply body for this call */
    String handle(String resource, String version, java.util.Map<String, Object> headers, String jsonBody);
}
