/*
 * Response model adding an integer state to the common ret and msg.
 */
package com.eltator.gamesdk.net.model;

public class ChackAccountUpgradeBean extends BaseData {
    private int state;

    public int getState() {
        return state;
    }
}
