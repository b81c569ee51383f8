/*
 * Supplies an empty IRelogin, so calling relgoinBefor has no effect.
 */
package com.vellenia.net;

public class ReloginHelper implements NetInterface.IRelogin {

    @Override
    public void relgoinBefor() {
    }

}
