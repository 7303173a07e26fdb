/*
 * Shows the welcome layout through its view binding and wires five buttons: login and sign-up open
 * WebViewActivity with a URL and the button's label as title, call and WhatsApp hand a URI to
 * whatever app takes the action, and exit finishes the activity.
 */
package net.talrolor.easepay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.talrolor.easepay.databinding.ActivityMainBinding;

/**
 * The welcome screen: opens the service's login and sign-up pages in WebViewActivity, calls or
 * messages the service, or leaves the app.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Package-visible so the tests compare against the same values the buttons send.
     */
    static final String LOGIN_URL = "https://easepay.talrolor.net/login";
    static final String SIGN_UP_URL = "https://easepay.talrolor.net/signup";
    static final String PHONE_NUMBER = "12025550123";

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.buttonLogin.setOnClickListener(v -> openPage(LOGIN_URL, binding.buttonLogin));
        binding.buttonSignUp.setOnClickListener(v -> openPage(SIGN_UP_URL, binding.buttonSignUp));
        binding.buttonCall.setOnClickListener(v -> openApp(Intent.ACTION_DIAL, "tel:" + PHONE_NUMBER));
        binding.buttonWhatsapp.setOnClickListener(v ->
                openApp(Intent.ACTION_VIEW, "https://api.whatsapp.com/send?phone=" + PHONE_NUMBER));
        binding.buttonExit.setOnClickListener(v -> finish());
    }

    private void openPage(String url, Button button) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        // The title is the label as shown, so it follows the string resource in use.
        intent.putExtra(WebViewActivity.EXTRA_TITLE, button.getText().toString());
        startActivity(intent);
    }

    private void openApp(String action, String address) {
        try {
            startActivity(new Intent(action, Uri.parse(address)));
        } catch (Exception e) {
            Toast.makeText(this, "No app found to open this link", Toast.LENGTH_SHORT).show();
        }
    }
}
