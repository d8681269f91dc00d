// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater; not served on these machines): the
// version that the update JSON names.
package com.github.javiersantos.appupdater.objects;

public class Update {
    private final String latestVersion;
    private final int latestVersionCode;
    private final String urlToDownload;

    public Update(String latestVersion, int latestVersionCode, String urlToDownload) {
        this.latestVersion = latestVersion;
        this.latestVersionCode = latestVersionCode;
        this.urlToDownload = urlToDownload;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public String getUrlToDownload() {
        return urlToDownload;
    }
}
