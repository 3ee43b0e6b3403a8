/*
 * Exposes the gamesdk version-check reply type under this package, adding nothing.
 */
package com.eltator.mobile.bean;

public class VersionUpdateBean extends com.eltator.gamesdk.versisonupdate.bean.VersionUpdateBean {
}
