package mtopsdk.mtop.domain;

/**
 * Stand-in for the Mtop client's environments (online, pre-release, test).
 */
public enum EnvModeEnum {
    ONLINE(0), PREPARE(1), TEST(2);

    private final int envMode;

    EnvModeEnum(int envMode) {
        this.envMode = envMode;
    }

    public int getEnvMode() {
        return envMode;
    }
}
