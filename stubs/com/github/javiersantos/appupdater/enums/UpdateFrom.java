// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater; not served on these machines): where the
// update information is read from; the app reads a JSON file.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    JSON
}
