/*
 * Stores one problem's id, caption and URL, set in the constructor and read back through getters.
 * The id field has package access, so classes in this package can also change it.
 */
package quavotia.herbs.ui.fragments.problems.data;

public class Problem {

    // ID
    long id;

    // BESCHREIBUNG
    private String caption;

    // URL
    private String URL;

    /*
    KONSTRUKTOR
     */
    public Problem(long id, String caption, String URL){
        // No argument is checked, so a null caption or URL is kept and later returned as null.
        this.id = id;
        this.caption = caption;
        this.URL = URL;
    }

    /*
    ID GETTER
     */
    public long getId(){
        return this.id;
    }


    /*
    BESCHREIBUNGS-GETTER
     */
    public String getCaption(){
        return caption;
    }

    /*
    URL GETTER
     */
    public String getURL(){
        return URL;
    }
}
