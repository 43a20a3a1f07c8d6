// Stand-in for the QK SDK's start parameters: keeps what it is given.
package cn.lotks.shell;

public class ShellParams {
    public String appId;
    public String versionName;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
