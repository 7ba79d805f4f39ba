package zenvenex.dslrcamera.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.data.SharedData;
import zenvenex.dslrcamera.util.AppConstants;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView whatsappButton, facebookButton, instagramButton, hikeButton, shareMoreButton, finalImageView;
    private TextView pathText, albumButton;
    /**
     * Owned by this activity: replaced in loadInterstitialAd and destroyed there or in onDestroy.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setupNativeAd();
        initViews();
        // Must come after initViews, because albumButton is assigned there.
        Animation anim = AnimationUtils.loadAnimation(this,R.anim.blink);
        albumButton.startAnimation(anim);
    }

    private void initViews() {
        pathText = findViewById(R.id.ic_path);
        pathText.setText(EditingActivity.savedImagePath);
        finalImageView = findViewById(R.id.ivFinalImage);
        // The image comes from SharedData.resultBitmap while the path comes from
        // EditingActivity.savedImagePath, so both must be set before this screen starts.
        finalImageView.setImageBitmap(SharedData.resultBitmap);
        finalImageView.setOnClickListener(this);
        whatsappButton = findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);
        facebookButton = findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);
        instagramButton = findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);
        hikeButton = findViewById(R.id.iv_Hike);
        hikeButton.setOnClickListener(this);
        shareMoreButton = findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);
        albumButton=findViewById(R.id.album_btn);
        albumButton.setOnClickListener(this);

    }

    private void setupNativeAd() {
        NativeExpressAdView adView = findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // GONE, not INVISIBLE, so the ad view takes no layout space when offline.
            adView.setVisibility(View.GONE);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        // Built on every click, including the image and album clicks, which ignore it.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareMessage + " Created By : " + AppConstants.creatorName);
        // Uri.fromFile produces a file: scheme Uri pointing at the saved image.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditingActivity.savedImagePath)));

        switch (v.getId()) {
            case R.id.iv_whatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast toast = Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG);
                    toast.show();
                }

                break;
            case R.id.iv_facebook:
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast toast = Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast toast = Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            case R.id.iv_Hike:
                try {
                    intent.setPackage("com.bsb.hike");
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast toast = Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            case R.id.iv_Share_More:
                // A separate intent with no package set, wrapped in a chooser so the user picks
                // the receiving app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, AppConstants.shareMessage + " Create By : " + AppConstants.creatorName);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditingActivity.savedImagePath)));
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;
            case R.id.ivFinalImage:
                showFullScreenImage();
                break;
            case R.id.album_btn:
                Intent myCreation=new Intent(this,MyCreation.class);
                startActivity(myCreation);
                // Starts MyCreation first, then shows the interstitial only if it has finished
                // loading; otherwise nothing is shown.
                showInterstitialAd();
                break;

        }
    }

    /**
     * Dialog sized to the full display.
     */
    private void showFullScreenImage() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.activity_full_screen_view);
        dialog.getWindow().setLayout(displaymetrics.widthPixels, displaymetrics.heightPixels);
        // A tap outside the content closes the full-screen dialog.
        dialog.setCanceledOnTouchOutside(true);
        ImageView fullImage = dialog.findViewById(R.id.iv_image);
        fullImage.setImageURI(Uri.parse(EditingActivity.savedImagePath));
        dialog.show();
    }

    /**
     * Destroys the previous ad object and creates a new one on each call. The listener ignores
     * every callback, so a load error just leaves isAdLoaded false.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement id comes from a string resource.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    private void showInterstitialAd() {
        // A tap before loading completes, or after a load error, finds isAdLoaded false and shows
        // nothing.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from MyCreation or from a shown ad prepares a
        // fresh ad for the next album tap.
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
