/*
 * An Activity subclass that adds no behaviour of its own.
 */
package com.eltator.mobile.activity;

import android.app.Activity;

public class EltatorH5BaseActivity extends Activity {
}
