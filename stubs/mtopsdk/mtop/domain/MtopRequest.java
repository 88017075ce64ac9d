package mtopsdk.mtop.domain;

/**
 * Stand-in for a converted Mtop request: the API, its version and the request fields as JSON.
 */
public class MtopRequest {

    private String apiName;
    private String version;
    private String data;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
