// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater; not served on these machines): why an
// update check failed.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE,
    JSON_ERROR
}
