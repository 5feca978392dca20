/*
 * Keeps the application context in a static field set by the constructor, hands out one DataStore
 * built from it on first request, and starts a Mint session in onCreate.
 */
package quavotia.herbs;

import android.app.Application;
import android.content.Context;

import com.splunk.mint.Mint;

import quavotia.herbs.core.DataStore;

public class HerbsApplication extends Application {

    static Context _this;
    private static DataStore _dataStore;

    public HerbsApplication() {
        _this = this;
    }

    @Override
    public void onCreate(){

        super.onCreate();
        Mint.initAndStartSession(this, "MINT_API_KEY");
    }

    public static DataStore getDataStore(){

        // The first call builds the store from _this, so it needs the constructor to have run.
        if(_dataStore == null)
            _dataStore = new DataStore(_this);

        return _dataStore;
    }

}
