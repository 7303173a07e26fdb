/*
 * Shows one web page in a full-screen WebView, with a pulsing logo overlay until the first page
 * finishes or fails, and a pull-to-refresh gesture that reloads it. onCreate reads the address and
 * title from the launching Intent, starts the pulse, wires up refresh, and then passes the address
 * to setupWebView, which installs the client and starts the load. The client routes each
 * navigation: WhatsApp links go to an app chooser, http(s) links stay in the view, and anything
 * else goes to an outside app. The overlay and the refresh spinner are both ended from
 * onPageFinished or from a main-frame error.
 */
package net.talrolor.easepay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.talrolor.easepay.databinding.ActivityWebViewBinding;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra keys a caller sets to pass the page address and the activity title; both are
     * read once, in onCreate.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    private ActivityWebViewBinding binding;
    /**
     * Starts as the Intent's address and is read only to start the first load; after that each
     * finished page overwrites it.
     */
    private String currentUrl;
    /**
     * Started on the loading logo in onCreate and stopped by clearAnimation in hideLoading.
     */
    private Animation pulseAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Get URL & Title from Intent
        currentUrl = getIntent().getStringExtra(EXTRA_URL);
        // getStringExtra returns null when the caller left an extra out, and that null is passed
        // on to setTitle and, for the address, to setupWebView.
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_animation);

        ImageView loadingLogo = findViewById(R.id.loadingLogo);
        // The pulse runs until the first finished page or main-frame error calls hideLoading.
        loadingLogo.startAnimation(pulseAnimation);

        setupSwipeRefresh();
        setupWebView(currentUrl);
    }

    private void setupSwipeRefresh() {

        // Set refresh colors
        binding.swipeRefreshLayout.setColorSchemeResources(
                R.color.brand_blue,
                R.color.brand_yellow
        );

        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner this gesture shows stays up until onPageFinished or a main-frame
            // onReceivedError turns it off.
            binding.webView.reload();
        });
    }


    private void setupWebView(String url) {
        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript is on for every page this view loads, including pages reached by navigating
        // inside it.
        webSettings.setJavaScriptEnabled(true);

        // The client is set before loadUrl, so the first load already reports to it.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlLink) {

                // Handle WhatsApp explicitly
                if (urlLink.startsWith("https://api.whatsapp.com/") ||
                        urlLink.startsWith("whatsapp://")) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink));
                        // If starting the chooser throws, a toast reports it, and the link is
                        // still consumed by the return below.
                        startActivity(Intent.createChooser(intent, "Open with"));

                    } catch (Exception e) {
                        Toast.makeText(WebViewActivity.this, "No app found to open this link", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                // Keep http(s) links inside the WebView unless marked as external
                if (urlLink.startsWith("http") && !urlLink.contains("://external")) {
                    return false;
                }

                // Other links are handed to an external app
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink));
                    startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(WebViewActivity.this, "Unable to open link", Toast.LENGTH_SHORT).show();
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                // After navigation inside the view, this holds the latest finished page.
                currentUrl = loadedUrl;

                // Runs on every finished page; after the first one the overlay is already gone, so
                // nothing visible changes.
                hideLoading();

                // Stop refresh animation
                if (binding.swipeRefreshLayout.isRefreshing()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // A failed page load is ended the same way as a finished one, so the overlay and
                // spinner never stay up. A failed image or script leaves the page loading.
                if (!request.isForMainFrame()) {
                    return;
                }
                hideLoading();
                if (binding.swipeRefreshLayout.isRefreshing()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                }

                // Shown only for main-frame failures, because the early return above skips
                // subresource errors.
                Toast.makeText(WebViewActivity.this, "Error loading page", Toast.LENGTH_SHORT).show();
            }

        });

        binding.webView.loadUrl(url);
    }

    /**
     * Stops the pulse and sets the overlay to GONE, which uncovers the WebView. Calling it again
     * has no further effect.
     */
    private void hideLoading() {
        FrameLayout loadingContainer = findViewById(R.id.loadingContainer);
        ImageView loadingLogo = findViewById(R.id.loadingLogo);

        loadingLogo.clearAnimation();

        loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as the back key, so it steps back through web
        // history first.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
