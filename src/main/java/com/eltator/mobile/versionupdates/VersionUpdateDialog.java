/*
 * Makes the gamesdk update dialog available under this package, unchanged.
 */
package com.eltator.mobile.versionupdates;

public class VersionUpdateDialog extends com.eltator.gamesdk.versisonupdate.versionupdates.VersionUpdateDialog {
}
