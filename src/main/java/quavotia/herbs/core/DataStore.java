/*
 * Wraps the private SharedPreferences file "HerbsApp" and keeps the time of the last sent email
 * there as DateTime text. One editor is made in the constructor and reused for every write, each
 * committed at once. The getter parses the text back and substitutes a default when nothing is
 * stored.
 */
package quavotia.herbs.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.joda.time.DateTime;

public class DataStore {

    SharedPreferences _sharedPreferences;
    SharedPreferences.Editor _editor;


    public DataStore(Context context) {

        _sharedPreferences = context.getSharedPreferences("HerbsApp", Context.MODE_PRIVATE);
        _editor = _sharedPreferences.edit();
    }

    public DateTime getLastEmailSendTimeStamp() {

        String result = _sharedPreferences.getString(Keys.LAST_EMAIL_SEND, "");
        DateTime resultDate;
        if (TextUtils.isEmpty(result)) {
            // With nothing stored this returns one year before now, so a "one day since the last
            // send" check passes on first use.
            resultDate = (new DateTime()).minusYears(1);
        } else
            resultDate = new DateTime(result);
        return resultDate;
    }


    public void setLastEmailSendTimeStamp(DateTime dateTime) {

        // DateTime.toString gives ISO 8601 text, which the DateTime string constructor in the
        // getter parses back.
        _editor.putString(Keys.LAST_EMAIL_SEND, dateTime.toString());
        // commit writes synchronously before returning.
        _editor.commit();
    }

    public static class Keys {


        public static final String LAST_EMAIL_SEND = "LAST_EMAIL_SEND";
        public static final String TOKEN = "TOKEN";
        public static final String USER_UUID = "USER_UUID";
        public static final String USER_SETTINGS = "USER_SETTINGS";
        public static final String NEWS = "NEWS";
        public static final String TRAININGS = "TRAININGS";
    }
}
