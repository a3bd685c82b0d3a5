/*
 * Shows a flyer link inside a WebView screen. onCreate reads the store_url and store_name extras
 * set by the search fragment, turns escaped ampersands in the address back into plain ones, loads
 * the page and shows the name as the title. The progress bar hides once loading passes 75 percent,
 * and the back icon closes the activity.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.calbedex.instapp.R;

public class StoreWebPage extends ActionBarActivity implements View.OnClickListener {

    ProgressBar progressBar;
    WebView webView;
    String store_url;
    ImageView flyer_back;
    TextView flyer_store_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_web_page);
        initWidget();
        // store_url must be present, because the replace call below would throw on a null string.
        store_url = getIntent().getStringExtra("store_url");
        String store_name = getIntent().getStringExtra("store_name");
        // Links may arrive HTML-escaped
        store_url = store_url.replace("&amp;", "&");
        Log.e("url", store_url);
        webView.loadUrl(store_url);
        flyer_store_name.setText(store_name);
    }

    private void initWidget() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.flyer_webview);
        WebSettings webSettings = webView.getSettings();
        // Pages get JavaScript, DOM storage and an overview-sized wide viewport; a link aimed at a
        // new window opens in this one.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // This chrome client is replaced two statements later, so only the one that tracks
        // progress stays in effect.
        webView.setWebChromeClient(new WebChromeClient());
        webView.clearSslPreferences();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 80 percent, for example, the bar is hidden; nothing in this activity shows it
                // again for later pages.
                if (newProgress > 75)
                    progressBar.setVisibility(View.INVISIBLE);
            }
        });
        // With a plain WebViewClient set, clicked links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        flyer_back = (ImageView) findViewById(R.id.flyer_back);
        flyer_back.setOnClickListener(this);

        flyer_store_name = (TextView) findViewById(R.id.flyer_store_name);
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.flyer_back:
                finish();
                break;
        }
    }

}
