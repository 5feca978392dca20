/*
 * Base fragment that makes each subclass supply a tag and a toolbar caption.
 */
package quavotia.herbs.ui.fragments;

import android.support.v4.app.Fragment;

public abstract class FragmentBase extends Fragment {

    public abstract String getMyTAG();

    public abstract String getCaption();

}
