/*
 * Shows the school portal's school calendar page in a WebView, reusing the activity calendar
 * layout and its WebView id. onCreateView builds a spinner, starts the page load, installs a
 * client that keeps followed links in the same view, and hides the spinner before returning.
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

public class School_calander extends Fragment {

    int myprogress;
    WebView simpleWebView;
    ProgressDialog pb;

    String url_act_calander = "http://school-portal.example/SchoolCalendarForApp.aspx";

    public School_calander(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.activity_calander,container,false);

        simpleWebView = (WebView) rootview.findViewById(R.id.activity_webview);

        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setIndeterminate(true);
        pb.getWindow().setGravity(Gravity.CENTER);

        pb.show();
        simpleWebView.loadUrl(url_act_calander);
        simpleWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link tapped on the page loads into this same WebView, so browsing stays
                // inside the fragment.
                view.loadUrl(url);

                return false;
            }
        });
        // The load runs on its own, so the spinner is hidden right after the load is started, not
        // when the page is ready.
        pb.hide();

        return rootview;
    }
}
