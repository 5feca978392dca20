/*
 * Shows one web page at a time in a WebView, with a progress bar and a menu item that returns to
 * the problems page. load may be called before the view exists; it then stores the caption and
 * URL, and onCreateView loads that URL and sets that title. Once the view exists, load reloads
 * only for a different URL and sets the title directly. The current URL, caption and WebView state
 * are written to the saved state, and the WebView's pause and resume follow the fragment's.
 */
package quavotia.herbs.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import quavotia.herbs.R;
import quavotia.herbs.ui.HerbsActivity;

public class HerbsWebViewFragment extends FragmentBase {

    public final static String TAG = "HerbsWebViewFragment";
    WebView herbsWebview;
    private String currentCaption = "";
    private String currentURL = "";
    /**
     * Set once the view exists; load checks it to decide between deferring and loading now.
     */
    private boolean isInitialized = false;
    /**
     * Hold the values of a load call made before onCreateView.
     */
    String captionToSet;
    String urlToLoad;

    ProgressBar webviewFragmentProgressBar;

    @Override
    public String getMyTAG() {
        return TAG;
    }

    @Override
    public String getCaption() {

        // Falls back to a fixed caption until load has been called with a page caption.
        return TextUtils.isEmpty(currentCaption) ? "Neked mi használ?" : currentCaption;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses herbsWebview without a check, so it needs onCreateView to have run.
        outState.putString(BundleKeys.WEBSITE_URL, herbsWebview.getUrl());
        outState.putString(BundleKeys.CAPTION, currentCaption);
        // saveState writes the page history into the same bundle next to the two keys.
        herbsWebview.saveState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.activity_webview_fragment, container, false);
        herbsWebview = (WebView) layout.findViewById(R.id.herbsWebView);
        setupWebView();
        webviewFragmentProgressBar = (ProgressBar) layout.findViewById(R.id.webviewFragmentProgressBar);

        // Turns on onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        // The instance is retained across configuration changes, so currentCaption and
        // isInitialized survive while the view is rebuilt.
        setRetainInstance(true);

        // urlToLoad is only set while isInitialized is false, so a view rebuilt later loads that
        // first deferred URL again.
        herbsWebview.loadUrl(urlToLoad);
        // A view made again after a rotation or a restart leaves the title to the activity, which
        // shows the problems page then.
        if (savedInstanceState == null) {
            ((HerbsActivity) getActivity()).getSupportActionBar().setTitle(captionToSet);
        }
        isInitialized = true;

        return layout;
    }

    public void load(String caption, String url) {

        currentCaption = caption;
        // Example: the first drawer tap adds the fragment and calls load before onCreateView has
        // run, so only the stored values are set here.
        if (!isInitialized) {
            urlToLoad = url;
            captionToSet = caption;
            return;
        }

        // Skips reloading the same page, keeping its scroll position and history, but sets the
        // caption either way; getUrl may be null if no page has loaded, which counts as another
        // page.
        if (!url.equals(herbsWebview.getUrl())) {
            herbsWebview.loadUrl(url);
        }
        ((HerbsActivity) getActivity()).getSupportActionBar().setTitle(caption);

    }

    @Override
    public void onPause() {
        // The view is null before onCreateView, so both lifecycle callbacks check it.
        if (herbsWebview != null) {
            herbsWebview.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (herbsWebview != null) {
            herbsWebview.onResume();
        }
    }

    private void setupWebView() {

        if (herbsWebview != null) {

            herbsWebview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Example: at 20 percent the bar shows and at 31 it hides; it is not shown
                    // again as loading goes on to 100.
                    if (newProgress <= 30) {
                        webviewFragmentProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        webviewFragmentProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });

            //for web cache
            herbsWebview.getSettings().setAppCacheEnabled(true);
            // App cache files go to the app's cache directory; LOAD_DEFAULT uses cached data while
            // it is still valid and the network otherwise.
            herbsWebview.getSettings().setAppCachePath(getContext().getCacheDir().getPath());
            herbsWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            // The WebView may not open file URLs.
            herbsWebview.getSettings().setAllowFileAccess(false);
            herbsWebview.getSettings().setDisplayZoomControls(false);

            // allow scripts
            herbsWebview.getSettings().setJavaScriptEnabled(true);
            // Lets pages use DOM storage such as localStorage.
            herbsWebview.getSettings().setDomStorageEnabled(true);

            // speed up
            herbsWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            herbsWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


            // Compatibility settings
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // chromium, enable hardware acceleration
                herbsWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            } else {
                // older android version, disable hardware acceleration
                herbsWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop the default blocks mixed content; compatibility mode lets secure
                // pages load some insecure resources.
                herbsWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, so only this fragment's menu shows.
        menu.clear();// first clear the menu
        inflater.inflate(R.menu.fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true and counts as handled; only the back item acts, switching to the
        // problems page.
        if (item.getItemId() == R.id.fragmentBackButton) {

            ((HerbsActivity) getActivity()).showProblems();
        }

        return true;
    }

    /**
     * Keys for the values written in onSaveInstanceState.
     */
    public static class BundleKeys {
        public static final String WEBSITE_URL = "WEBSITE_URL";
        public static final String CAPTION = "CAPTION";
    }

}
