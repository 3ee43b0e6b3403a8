/*
 * Makes the gamesdk download service available under this package, unchanged.
 */
package com.eltator.mobile.service;

public class TwDownLoadService extends com.eltator.gamesdk.versisonupdate.service.TwDownLoadService {
}
