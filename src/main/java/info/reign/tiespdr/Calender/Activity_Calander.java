/*
 * Shows the school portal's activity calendar page in a WebView inside the fragment's layout.
 * onCreateView inflates the layout, shows a spinner, starts the page load, installs a client that
 * keeps followed links in the same view, and hides the spinner before returning.
 */
package info.reign.tiespdr.Calender;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import info.reign.tiespdr.R;

public class Activity_Calander extends Fragment {

    ProgressDialog pb;
    int myprogress;
    WebView simpleWebView;

    String url_activity_calander = "http://school-portal.example/ActivityCalendarForApp.aspx";

    public Activity_Calander(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_calander, container, false);

        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setIndeterminate(true);
        pb.getWindow().setGravity(Gravity.CENTER);
        pb.show();
        simpleWebView = (WebView) rootView.findViewById(R.id.activity_webview);
        simpleWebView.loadUrl(url_activity_calander);
        simpleWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link tapped on the page loads into this same WebView, so browsing stays
                // inside the fragment.
                view.loadUrl(url);

                return false;
            }
        });
        // loadUrl does not wait for the page, so the spinner is hidden as soon as the view is
        // built.
        pb.hide();
        return rootView;

    }
}
