/*
 * Runs a devotional player screen: four bundled recordings (three numbered tracks and an Om chant)
 * with their lyrics, bell and conch effects, looping background sounds, an image pager that can
 * set the wallpaper or advance on a timer, ringtone export and ads. The shared `musicIndex` (1 to
 * 4) selects the recording, and play, next/prev, playTrack, the lyrics toggle and ringtone export
 * all branch on it. Repeat playback shares `count` and `repeatCount`: each completion listener
 * restarts the track through playAudio until `count` equals `repeatCount`. Ringtone export runs
 * checkAndRequestPermission, then setupAndSetRingtone, then setupRing (write-settings check), then
 * setRingtone (MediaStore copy). Two back presses within two seconds open a rating dialog that
 * shows the interstitial and finishes the activity.
 */
package com.norvivio.ganeshaarti;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.norvivio.ganeshaarti.databinding.ActivityMainBinding;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * `mpMusic` holds the current recording, `mpConch` and `mpBell` the one-shot effects, and
     * `backgroundPlayer` the looping background sound; each is created lazily and replaced on the
     * next use.
     */
    private MediaPlayer mpMusic,mpConch,mpBell, backgroundPlayer;
    /**
     * Set first thing in onCreate; every view access below goes through it, so nothing may touch
     * views before that line runs.
     */
    ActivityMainBinding binding;
    /**
     * Maps 1 to track1, 2 to track2, 3 to track3 and 4 to omchant; next and previous wrap within 1
     * to 4, and the text and title branches depend on this mapping.
     */
    private int musicIndex = 1;
    /**
     * Returns the activity last stored by onCreate, or null before any onCreate has run.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Plays per start, read from the "replay" preference in onCreate; -1 never equals `count`
     * (which starts at 1 and only grows), so playback then repeats without end. It is public and
     * not final, and the completion listeners read it afresh at each completion.
     */
    public int repeatCount = -1;
    /**
     * 1-based number of the play in progress. The completion listeners reset it to 1 once it
     * reaches `repeatCount`.
     */
    private int count = 1;
    private static final String TAG = MainActivity.class.getName();
    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult, so
     * the two must stay equal.
     */
    private static final int REQUEST_CODE_STORAGE = 100;

    /**
     * Drawable used by the wallpaper menu item; it starts at img1 to match page 0 and follows the
     * pager through onPageSelected.
     */
    private int wallpaperId = R.drawable.img1;
    private CustomPagerAdapter customPagerAdapter;

    /**
     * Next page the slideshow will show; it is not reset when the slideshow stops, so a restart
     * carries on from where it stopped.
     */
    private int pageIndex = 0;
    /**
     * Null until the first animate(true); a cancelled Timer cannot be scheduled again, so each
     * start builds a new one.
     */
    private Timer timer;
    /**
     * Title that onPrepareOptionsMenu writes onto the animation item; the item's tap handler
     * compares that title, so the two strings "Start Animation" and "Stop Animation" must match
     * exactly in spelling.
     */
    private String updatedStartAnimationTitle = "Start Animation";
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Stored before the rest of setup so getInstance works for code running during the
        // remaining steps.
        instance = MainActivity.this;
        vusikView = findViewById(R.id.vusik);
        int[] images = {R.drawable.note1, R.drawable.note2, R.drawable.note4};
        // The three note drawables feed the falling-notes view, which is started and then told to
        // begin the fall.
        vusikView.setImages(images)
                .start();

        vusikView.startNotesFall();
        customPagerAdapter = new CustomPagerAdapter(this);
        // The adapter's getCount also bounds the slideshow's page cycle in animate.
        binding.viewPager.setAdapter(customPagerAdapter);
        // All five buttons share onClick, which tells them apart by comparing the view against
        // each binding field.
        binding.imgPlay.setOnClickListener(this);
        binding.imgNext.setOnClickListener(this);
        binding.imgPrev.setOnClickListener(this);
        binding.imgBell.setOnClickListener(this);
        binding.imgConch.setOnClickListener(this);

        // Makes the lyrics view scroll by itself, since the longer texts do not fit on screen.
        binding.tvText.setMovementMethod(new ScrollingMovementMethod());
        // A missing "replay" preference gives -1, so a fresh install repeats each track without
        // end.
        repeatCount = SharedPrefManager.getInstance(this).getInt("replay", -1);

        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 5 map to img1 to img6; any other position leaves the previous
                // wallpaper choice in place. For example, swiping to page 3 makes the wallpaper
                // item use img4.
                if (position == 0) {
                    wallpaperId = R.drawable.img1;

                } else if (position == 1) {
                    wallpaperId = R.drawable.img2;

                } else if (position == 2) {
                    wallpaperId = R.drawable.img3;

                } else if (position == 3) {
                    wallpaperId = R.drawable.img4;


                } else if (position == 4) {
                    wallpaperId = R.drawable.img5;
                } else if (position == 5) {
                    wallpaperId = R.drawable.img6;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> Log.d(TAG, "onInitializationComplete: "));
        // Get the adView.
        mAdView = findViewById(R.id.adView);

        // With a network the banner is shown and the bottom title hidden; without one the title is
        // shown instead and selected, which is what lets a marquee-style TextView scroll.
        if (Utilities.isNetworkAvailable(this)) {
            mAdView.setVisibility(View.VISIBLE);
            binding.tvTitleBottom.setVisibility(View.GONE);
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
            binding.tvTitleBottom.setVisibility(View.VISIBLE);
            binding.tvTitleBottom.setSelected(true);
        }

        // The interstitial is requested whether or not a network was found; on failure
        // `mInterstitialAd` stays null and showInterstitial then does nothing.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interstitial_full_screen), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Kept for showInterstitial, which is called from the rating dialog's buttons.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }

        });
    }

    /**
     * Falling-notes view found in onCreate; only set up there.
     */
    VusikView vusikView;

    /**
     * Creates a player only when none exists, so on a paused player it resumes, and on a completed
     * one MediaPlayer's start() plays again from the beginning. It does not reset `count`; the
     * label and listener carry on the current repeat run.
     */
    public void playAudio() {
        // Builds the count label: with `count` 2 and `repeatCount` 5 it reads "Count : 2/ 5"; with
        // `repeatCount` -1 the suffix stays empty and it reads "Count : 2".
        String cnt = "";
        if (repeatCount != -1)
            cnt = "/ " + repeatCount;

        binding.tvCount.setText("Count : " + count + cnt);
        if (mpMusic == null) {
            // Same index-to-resource mapping as in playTrack, playNextPrevMusic and
            // setupAndSetRingtone; a new track needs a branch in each.
            if (musicIndex == 1) {
                mpMusic = MediaPlayer.create(MainActivity.this, R.raw.track1);
            } else if (musicIndex == 2) {
                mpMusic = MediaPlayer.create(MainActivity.this, R.raw.track2);
            } else if (musicIndex == 3) {
                mpMusic = MediaPlayer.create(MainActivity.this, R.raw.track3);
            } else if (musicIndex == 4) {
                mpMusic = MediaPlayer.create(MainActivity.this, R.raw.omchant);
            }
        }
        // The pause icon signals to onClick that the next press on this button pauses.
        binding.imgPlay.setImageResource(android.R.drawable.ic_media_pause);
        // Indexes 1 to 3 are shown as numbered tracks; 4 and anything higher fall through to the
        // chant title.
        if (musicIndex <= 3) {
            binding.tvTitleTrack.setText("Playing : Track " + musicIndex);
        } else {
            binding.tvTitleTrack.setText("Playing : Om Chants");
        }

        // Lyrics are chosen by the same index; the same four texts are repeated in playTrack,
        // playNextPrevMusic and the text menu item, so a lyric change must be made in all four
        // places.
        if (musicIndex == 1) {
            binding.tvText.setText("जय गणेश, जय गणेश, जय गणेश देवा\n" +
                    "जय गणेश, जय गणेश, जय गणेश देवा ।\n" +
                    "माता जाकी पार्वती, पिता महादेवा ॥\n" +
                    "\n" +
                    "एक दंत दयावंत, चार भुजाधारी ।\n" +
                    "माथे पर तिलक सोहे, मूसे की सवारी ॥\n" +
                    "\n" +
                    "पान च\u095cें, फूल च\u095cें और च\u095cें मेवा ।\n" +
                    "लडुअन को भोग लगे, संत करे सेवा ॥\n" +
                    "\n" +
                    "अंधें को आँख देत, को\u095cिन को काया ।\n" +
                    "बांझन को पुत्र देत, निर्धन को माया ॥\n" +
                    "\n" +
                    "सूरश्याम शारण आए सफल कीजे सेवा |\n" +
                    "माता जाकी पार्वती, पिता महादेवा ॥\n" +
                    "\n" +
                    "जय गणेश, जय गणेश, जय गणेश देवा ॥");
        } else if (musicIndex == 2) {
            binding.tvText.setText("सुख करता दुखहर्ता, वार्ता विघ्नाची\n" +
                    "नूर्वी पूर्वी प्रेम कृपा जयाची\n" +
                    "सर्वांगी सुन्दर उटी शेंदु राची\n" +
                    "कंठी झलके माल मुकताफळांची\n" +
                    "\n" +
                    "जय देव जय देव, जय मंगल मूर्ति\n" +
                    "दर्शनमात्रे मनःकामना पूर्ति\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "रत्नखचित फरा तुझ गौरीकुमरा\n" +
                    "चंदनाची उटी कुमकुम केशरा\n" +
                    "हीरे जडित मुकुट शोभतो बरा\n" +
                    "रुन्झुनती नूपुरे चरनी घागरिया\n" +
                    "\n" +
                    "जय देव जय देव, जय मंगल मूर्ति\n" +
                    "दर्शनमात्रे मनःकामना पूर्ति\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "लम्बोदर पीताम्बर फनिवर वंदना\n" +
                    "सरल सोंड वक्रतुंडा त्रिनयना\n" +
                    "दास रामाचा वाट पाहे सदना\n" +
                    "संकटी पावावे निर्वाणी रक्षावे सुरवर वंदना\n" +
                    "\n" +
                    "जय देव जय देव, जय मंगल मूर्ति\n" +
                    "दर्शनमात्रे मनःकामना पूर्ति\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "शेंदुर लाल चढायो अच्छा गजमुख को\n" +
                    "दोन्दिल लाल बिराजे सूत गौरिहर को\n" +
                    "हाथ लिए गुड लड्डू साई सुरवर को\n" +
                    "महिमा कहे ना जाय लागत हूँ पद को\n" +
                    "\n" +
                    "जय जय जय जय जय\n" +
                    "जय जय जी गणराज विद्यासुखदाता\n" +
                    "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "अष्ट सिधि दासी संकट को बैरी\n" +
                    "विघन विनाशन मंगल मूरत अधिकारी\n" +
                    "कोटि सूरज प्रकाश ऐसे छबी तेरी\n" +
                    "गंडस्थल मद्मस्तक झूल शशि बहरी\n" +
                    "\n" +
                    "जय जय जय जय जय\n" +
                    "जय जय जी गणराज विद्यासुखदाता\n" +
                    "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "भावभगत से कोई शरणागत आवे\n" +
                    "संतति संपत्ति सबही भरपूर पावे\n" +
                    "ऐसे तुम महाराज मोको अति भावे\n" +
                    "गोसावीनंदन निशिदिन गुण गावे\n" +
                    "\n" +
                    "जय जय जी गणराज विद्यासुखदाता\n" +
                    "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                    "जय देव जय देव");
        } else if (musicIndex == 3) {
            binding.tvText.setText("वक्रतुण्ड महाकाय सूर्यकोटि समप्रभ ।\n" +
                    "निर्विघ्नं कुरु मे देव सर्वकार्येषु सर्वदा ॥");
        } else if (musicIndex == 4) {
            binding.tvText.setText("Aum");
        }
        mpMusic.start();
        // Replaces any earlier listener on this player. Trace with `repeatCount` 3: the first play
        // ends with `count` 1, so the track restarts and `count` becomes 2; the second ends and
        // `count` becomes 3; the third ends with `count` equal to 3, so `count` returns to 1 and
        // the play icon comes back, giving three plays in all.
        mpMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (count != repeatCount) {
                    // Runs before the increment, so playAudio briefly shows the old number and the
                    // line below overwrites it with the new one.
                    playAudio();
                    count++;
                    String cnt = "";
                    if (repeatCount != -1)
                        cnt = "/ " + repeatCount;
                    binding.tvCount.setText("Count : " + count + cnt);
                } else {
                    // Resetting here readies the next press on play for a fresh run of
                    // `repeatCount` plays.
                    count = 1;
                    binding.imgPlay.setImageResource(android.R.drawable.ic_media_play);
                }
            }
        });
    }

    /**
     * `which` is 0-based. A value of 0 gives `musicIndex` 1, and 3 gives the chant at 4. Values
     * outside 0 to 3 create no new player, so start() is then called on the old `mpMusic`, just
     * released.
     */
    public void playTrack(int which) {
        // The label keeps the running `count`; choosing a track here does not start a new repeat
        // run.
        String cnt = "";
        if (repeatCount != -1)
            cnt = "/ " + repeatCount;

        binding.tvCount.setText("Count : " + count + cnt);

        // Converts the caller's 0-based choice to the 1-based `musicIndex`, e.g. 2 gives 3, which
        // is track3.
        musicIndex = which + 1;
        // The current player is stopped and released, whether it is playing, paused or finished.
        if (mpMusic != null) {
            mpMusic.stop();
            mpMusic.release();
        }
        // A fresh player is built each time, so the chosen track always starts from the beginning.
        if (musicIndex == 1) {
            mpMusic = MediaPlayer.create(MainActivity.this, R.raw.track1);
        } else if (musicIndex == 2) {
            mpMusic = MediaPlayer.create(MainActivity.this, R.raw.track2);
        } else if (musicIndex == 3) {
            mpMusic = MediaPlayer.create(MainActivity.this, R.raw.track3);
        } else if (musicIndex == 4) {
            mpMusic = MediaPlayer.create(MainActivity.this, R.raw.omchant);
        }
        // Set before starting so the button already shows pause when sound begins.
        binding.imgPlay.setImageResource(android.R.drawable.ic_media_pause);
        if (musicIndex <= 3) {
            binding.tvTitleTrack.setText("Playing : Track " + musicIndex);
        } else {
            binding.tvTitleTrack.setText("Playing : Om Chants");
        }

        if (musicIndex == 1) {
            binding.tvText.setText("जय गणेश, जय गणेश, जय गणेश देवा\n" +
                    "जय गणेश, जय गणेश, जय गणेश देवा ।\n" +
                    "माता जाकी पार्वती, पिता महादेवा ॥\n" +
                    "\n" +
                    "एक दंत दयावंत, चार भुजाधारी ।\n" +
                    "माथे पर तिलक सोहे, मूसे की सवारी ॥\n" +
                    "\n" +
                    "पान च\u095cें, फूल च\u095cें और च\u095cें मेवा ।\n" +
                    "लडुअन को भोग लगे, संत करे सेवा ॥\n" +
                    "\n" +
                    "अंधें को आँख देत, को\u095cिन को काया ।\n" +
                    "बांझन को पुत्र देत, निर्धन को माया ॥\n" +
                    "\n" +
                    "सूरश्याम शारण आए सफल कीजे सेवा |\n" +
                    "माता जाकी पार्वती, पिता महादेवा ॥\n" +
                    "\n" +
                    "जय गणेश, जय गणेश, जय गणेश देवा ॥");
        } else if (musicIndex == 2) {
            binding.tvText.setText("सुख करता दुखहर्ता, वार्ता विघ्नाची\n" +
                    "नूर्वी पूर्वी प्रेम कृपा जयाची\n" +
                    "सर्वांगी सुन्दर उटी शेंदु राची\n" +
                    "कंठी झलके माल मुकताफळांची\n" +
                    "\n" +
                    "जय देव जय देव, जय मंगल मूर्ति\n" +
                    "दर्शनमात्रे मनःकामना पूर्ति\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "रत्नखचित फरा तुझ गौरीकुमरा\n" +
                    "चंदनाची उटी कुमकुम केशरा\n" +
                    "हीरे जडित मुकुट शोभतो बरा\n" +
                    "रुन्झुनती नूपुरे चरनी घागरिया\n" +
                    "\n" +
                    "जय देव जय देव, जय मंगल मूर्ति\n" +
                    "दर्शनमात्रे मनःकामना पूर्ति\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "लम्बोदर पीताम्बर फनिवर वंदना\n" +
                    "सरल सोंड वक्रतुंडा त्रिनयना\n" +
                    "दास रामाचा वाट पाहे सदना\n" +
                    "संकटी पावावे निर्वाणी रक्षावे सुरवर वंदना\n" +
                    "\n" +
                    "जय देव जय देव, जय मंगल मूर्ति\n" +
                    "दर्शनमात्रे मनःकामना पूर्ति\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "शेंदुर लाल चढायो अच्छा गजमुख को\n" +
                    "दोन्दिल लाल बिराजे सूत गौरिहर को\n" +
                    "हाथ लिए गुड लड्डू साई सुरवर को\n" +
                    "महिमा कहे ना जाय लागत हूँ पद को\n" +
                    "\n" +
                    "जय जय जय जय जय\n" +
                    "जय जय जी गणराज विद्यासुखदाता\n" +
                    "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "अष्ट सिधि दासी संकट को बैरी\n" +
                    "विघन विनाशन मंगल मूरत अधिकारी\n" +
                    "कोटि सूरज प्रकाश ऐसे छबी तेरी\n" +
                    "गंडस्थल मद्मस्तक झूल शशि बहरी\n" +
                    "\n" +
                    "जय जय जय जय जय\n" +
                    "जय जय जी गणराज विद्यासुखदाता\n" +
                    "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "भावभगत से कोई शरणागत आवे\n" +
                    "संतति संपत्ति सबही भरपूर पावे\n" +
                    "ऐसे तुम महाराज मोको अति भावे\n" +
                    "गोसावीनंदन निशिदिन गुण गावे\n" +
                    "\n" +
                    "जय जय जी गणराज विद्यासुखदाता\n" +
                    "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                    "जय देव जय देव");
        } else if (musicIndex == 3) {
            binding.tvText.setText("वक्रतुण्ड महाकाय सूर्यकोटि समप्रभ ।\n" +
                    "निर्विघ्नं कुरु मे देव सर्वकार्येषु सर्वदा ॥");
        } else if (musicIndex == 4) {
            binding.tvText.setText("Aum");
        }
        mpMusic.start();
        // Same repeat logic as in playAudio: restart until `count` reaches `repeatCount`, then
        // reset it to 1 and show the play icon.
        mpMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (count != repeatCount) {
                    playAudio();
                    count++;
                    String cnt = "";
                    if (repeatCount != -1)
                        cnt = "/ " + repeatCount;
                    binding.tvCount.setText("Count : " + count + cnt);
                } else {
                    count = 1;
                    binding.imgPlay.setImageResource(android.R.drawable.ic_media_play);
                }
            }
        });

    }

    /**
     * Expects onClick to have already moved `musicIndex`; it releases any current player and
     * builds a new one, so the new track starts from its beginning while `count` carries over.
     */
    private void playNextPrevMusic() {

        String cnt = "";
        if (repeatCount != -1)
            cnt = "/ " + repeatCount;

        binding.tvCount.setText("Count : " + count + cnt);

        // Stopping and releasing first frees the old player's resources before the field is
        // overwritten by the new one.
        if (mpMusic != null) {
            mpMusic.stop();
            mpMusic.release();
        }
        if (musicIndex == 1) {
            mpMusic = MediaPlayer.create(MainActivity.this, R.raw.track1);
        } else if (musicIndex == 2) {
            mpMusic = MediaPlayer.create(MainActivity.this, R.raw.track2);
        } else if (musicIndex == 3) {
            mpMusic = MediaPlayer.create(MainActivity.this, R.raw.track3);
        } else if (musicIndex == 4) {
            mpMusic = MediaPlayer.create(MainActivity.this, R.raw.omchant);
        }
        binding.imgPlay.setImageResource(android.R.drawable.ic_media_pause);
        if (musicIndex <= 3) {
            binding.tvTitleTrack.setText("Playing : Track " + musicIndex);
        } else {
            binding.tvTitleTrack.setText("Playing : Om Chants");
        }

        // Lyrics follow the new index; this is one of the four copies of these texts.
        if (musicIndex == 1) {
            binding.tvText.setText("जय गणेश, जय गणेश, जय गणेश देवा\n" +
                    "जय गणेश, जय गणेश, जय गणेश देवा ।\n" +
                    "माता जाकी पार्वती, पिता महादेवा ॥\n" +
                    "\n" +
                    "एक दंत दयावंत, चार भुजाधारी ।\n" +
                    "माथे पर तिलक सोहे, मूसे की सवारी ॥\n" +
                    "\n" +
                    "पान च\u095cें, फूल च\u095cें और च\u095cें मेवा ।\n" +
                    "लडुअन को भोग लगे, संत करे सेवा ॥\n" +
                    "\n" +
                    "अंधें को आँख देत, को\u095cिन को काया ।\n" +
                    "बांझन को पुत्र देत, निर्धन को माया ॥\n" +
                    "\n" +
                    "सूरश्याम शारण आए सफल कीजे सेवा |\n" +
                    "माता जाकी पार्वती, पिता महादेवा ॥\n" +
                    "\n" +
                    "जय गणेश, जय गणेश, जय गणेश देवा ॥");
        } else if (musicIndex == 2) {
            binding.tvText.setText("सुख करता दुखहर्ता, वार्ता विघ्नाची\n" +
                    "नूर्वी पूर्वी प्रेम कृपा जयाची\n" +
                    "सर्वांगी सुन्दर उटी शेंदु राची\n" +
                    "कंठी झलके माल मुकताफळांची\n" +
                    "\n" +
                    "जय देव जय देव, जय मंगल मूर्ति\n" +
                    "दर्शनमात्रे मनःकामना पूर्ति\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "रत्नखचित फरा तुझ गौरीकुमरा\n" +
                    "चंदनाची उटी कुमकुम केशरा\n" +
                    "हीरे जडित मुकुट शोभतो बरा\n" +
                    "रुन्झुनती नूपुरे चरनी घागरिया\n" +
                    "\n" +
                    "जय देव जय देव, जय मंगल मूर्ति\n" +
                    "दर्शनमात्रे मनःकामना पूर्ति\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "लम्बोदर पीताम्बर फनिवर वंदना\n" +
                    "सरल सोंड वक्रतुंडा त्रिनयना\n" +
                    "दास रामाचा वाट पाहे सदना\n" +
                    "संकटी पावावे निर्वाणी रक्षावे सुरवर वंदना\n" +
                    "\n" +
                    "जय देव जय देव, जय मंगल मूर्ति\n" +
                    "दर्शनमात्रे मनःकामना पूर्ति\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "शेंदुर लाल चढायो अच्छा गजमुख को\n" +
                    "दोन्दिल लाल बिराजे सूत गौरिहर को\n" +
                    "हाथ लिए गुड लड्डू साई सुरवर को\n" +
                    "महिमा कहे ना जाय लागत हूँ पद को\n" +
                    "\n" +
                    "जय जय जय जय जय\n" +
                    "जय जय जी गणराज विद्यासुखदाता\n" +
                    "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "अष्ट सिधि दासी संकट को बैरी\n" +
                    "विघन विनाशन मंगल मूरत अधिकारी\n" +
                    "कोटि सूरज प्रकाश ऐसे छबी तेरी\n" +
                    "गंडस्थल मद्मस्तक झूल शशि बहरी\n" +
                    "\n" +
                    "जय जय जय जय जय\n" +
                    "जय जय जी गणराज विद्यासुखदाता\n" +
                    "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                    "जय देव जय देव\n" +
                    "\n" +
                    "भावभगत से कोई शरणागत आवे\n" +
                    "संतति संपत्ति सबही भरपूर पावे\n" +
                    "ऐसे तुम महाराज मोको अति भावे\n" +
                    "गोसावीनंदन निशिदिन गुण गावे\n" +
                    "\n" +
                    "जय जय जी गणराज विद्यासुखदाता\n" +
                    "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                    "जय देव जय देव");
        } else if (musicIndex == 3) {
            binding.tvText.setText("वक्रतुण्ड महाकाय सूर्यकोटि समप्रभ ।\n" +
                    "निर्विघ्नं कुरु मे देव सर्वकार्येषु सर्वदा ॥");
        } else if (musicIndex == 4) {
            binding.tvText.setText("Aum");
        }
        mpMusic.start();
        // The repeat logic matches playAudio's listener; when the run ends the player stays on the
        // new track, ready for play to restart it.
        mpMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (count != repeatCount) {
                    playAudio();
                    count++;
                    String cnt = "";
                    if (repeatCount != -1)
                        cnt = "/ " + repeatCount;
                    binding.tvCount.setText("Count : " + count + cnt);
                } else {
                    count = 1;
                    binding.imgPlay.setImageResource(android.R.drawable.ic_media_play);
                }
            }
        });
    }


    /**
     * Builds the action-bar menu from the main menu resource; returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Runs again after each invalidateOptionsMenu call, so the stored title is reapplied; the item
     * may be missing from the menu, hence the null check.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_start_animation);
        if (item != null) {
            item.setTitle(updatedStartAnimationTitle);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            // Settings are handled entirely by the dialog; this handler only opens it.
            SettingsDialog dialog = new SettingsDialog(this);
            dialog.show();
            return true;
        } else if (id == R.id.action_about) {

            // A neutral button with a null listener just dismisses the dialog.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("About");
            alertDialog.setMessage(getString(R.string.about_text));

            alertDialog.setNeutralButton("OK", null);
            alertDialog.show();
            return true;
        } else if (id == R.id.action_set_ringtone) {
            // Ringtone export starts with the permission check; the actual copy happens only once
            // permission is in place.
            checkAndRequestPermission();
            return true;
        } else if (id == R.id.action_text) {
            // Toggles the lyrics panel; the text is refreshed only when the panel is being shown,
            // from the current `musicIndex`.
            if (binding.llMusicText.getVisibility() == View.VISIBLE) {
                binding.llMusicText.setVisibility(View.GONE);
            } else {
                binding.llMusicText.setVisibility(View.VISIBLE);
                if (musicIndex == 1) {
                    binding.tvText.setText("जय गणेश, जय गणेश, जय गणेश देवा\n" +
                            "जय गणेश, जय गणेश, जय गणेश देवा ।\n" +
                            "माता जाकी पार्वती, पिता महादेवा ॥\n" +
                            "\n" +
                            "एक दंत दयावंत, चार भुजाधारी ।\n" +
                            "माथे पर तिलक सोहे, मूसे की सवारी ॥\n" +
                            "\n" +
                            "पान च\u095cें, फूल च\u095cें और च\u095cें मेवा ।\n" +
                            "लडुअन को भोग लगे, संत करे सेवा ॥\n" +
                            "\n" +
                            "अंधें को आँख देत, को\u095cिन को काया ।\n" +
                            "बांझन को पुत्र देत, निर्धन को माया ॥\n" +
                            "\n" +
                            "सूरश्याम शारण आए सफल कीजे सेवा |\n" +
                            "माता जाकी पार्वती, पिता महादेवा ॥\n" +
                            "\n" +
                            "जय गणेश, जय गणेश, जय गणेश देवा ॥");
                } else if (musicIndex == 2) {
                    binding.tvText.setText("सुख करता दुखहर्ता, वार्ता विघ्नाची\n" +
                            "नूर्वी पूर्वी प्रेम कृपा जयाची\n" +
                            "सर्वांगी सुन्दर उटी शेंदु राची\n" +
                            "कंठी झलके माल मुकताफळांची\n" +
                            "\n" +
                            "जय देव जय देव, जय मंगल मूर्ति\n" +
                            "दर्शनमात्रे मनःकामना पूर्ति\n" +
                            "जय देव जय देव\n" +
                            "\n" +
                            "रत्नखचित फरा तुझ गौरीकुमरा\n" +
                            "चंदनाची उटी कुमकुम केशरा\n" +
                            "हीरे जडित मुकुट शोभतो बरा\n" +
                            "रुन्झुनती नूपुरे चरनी घागरिया\n" +
                            "\n" +
                            "जय देव जय देव, जय मंगल मूर्ति\n" +
                            "दर्शनमात्रे मनःकामना पूर्ति\n" +
                            "जय देव जय देव\n" +
                            "\n" +
                            "लम्बोदर पीताम्बर फनिवर वंदना\n" +
                            "सरल सोंड वक्रतुंडा त्रिनयना\n" +
                            "दास रामाचा वाट पाहे सदना\n" +
                            "संकटी पावावे निर्वाणी रक्षावे सुरवर वंदना\n" +
                            "\n" +
                            "जय देव जय देव, जय मंगल मूर्ति\n" +
                            "दर्शनमात्रे मनःकामना पूर्ति\n" +
                            "जय देव जय देव\n" +
                            "\n" +
                            "शेंदुर लाल चढायो अच्छा गजमुख को\n" +
                            "दोन्दिल लाल बिराजे सूत गौरिहर को\n" +
                            "हाथ लिए गुड लड्डू साई सुरवर को\n" +
                            "महिमा कहे ना जाय लागत हूँ पद को\n" +
                            "\n" +
                            "जय जय जय जय जय\n" +
                            "जय जय जी गणराज विद्यासुखदाता\n" +
                            "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                            "जय देव जय देव\n" +
                            "\n" +
                            "अष्ट सिधि दासी संकट को बैरी\n" +
                            "विघन विनाशन मंगल मूरत अधिकारी\n" +
                            "कोटि सूरज प्रकाश ऐसे छबी तेरी\n" +
                            "गंडस्थल मद्मस्तक झूल शशि बहरी\n" +
                            "\n" +
                            "जय जय जय जय जय\n" +
                            "जय जय जी गणराज विद्यासुखदाता\n" +
                            "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                            "जय देव जय देव\n" +
                            "\n" +
                            "भावभगत से कोई शरणागत आवे\n" +
                            "संतति संपत्ति सबही भरपूर पावे\n" +
                            "ऐसे तुम महाराज मोको अति भावे\n" +
                            "गोसावीनंदन निशिदिन गुण गावे\n" +
                            "\n" +
                            "जय जय जी गणराज विद्यासुखदाता\n" +
                            "धन्य तुम्हारो दर्शन मेरा मत रमता\n" +
                            "जय देव जय देव");
                } else if (musicIndex == 3) {
                    binding.tvText.setText("वक्रतुण्ड महाकाय सूर्यकोटि समप्रभ ।\n" +
                            "निर्विघ्नं कुरु मे देव सर्वकार्येषु सर्वदा ॥");
                } else if (musicIndex == 4) {
                    binding.tvText.setText("Aum");
                }
            }
            return true;
        } else if (id == R.id.action_share) {
            // The share text names the app and its store page, built from this package's name.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey ! Check out this '" + getString(R.string.app_name) + "' android app! This is awesome! \n" +
                    "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            sharingIntent.setType("text/plain");
            // Checks that at least one app can take plain-text sends before opening the chooser;
            // if none can, a toast says so instead.
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(sharingIntent, 0);
            if (!resInfo.isEmpty()) {
                startActivity(Intent.createChooser(sharingIntent, "Share via..."));
            } else {
                // no Activity to handle this kind of files
                Toast.makeText(MainActivity.this,
                        "No Application installed to share", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_set_wallpaper) {
            // Sets the drawable for the page last selected in the pager; on IOException the stack
            // trace is printed and no toast is shown.
            WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
            try {
                wpm.setResource(wallpaperId);
                Toast.makeText(MainActivity.this, "Wallpaper set successfully.", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } else if (id == R.id.action_start_animation) {

            // The "animation" preference set to true means the next tap starts the animation. Its
            // default is true, so on a fresh install the first tap starts the slideshow.
            if (SharedPrefManager.getInstance(this).getBoolean("animation", true)
                    && item.getTitle().toString().equalsIgnoreCase("Start Animation")) {
                // Starting clears the preference and swaps the title to "Stop Animation";
                // invalidateOptionsMenu then makes onPrepareOptionsMenu apply it.
                SharedPrefManager.getInstance(MainActivity.this).saveBoolean("animation", false);
                animate(true);
                updatedStartAnimationTitle = "Stop Animation";
                invalidateOptionsMenu();
            } else {
                // Any tap that fails the start test lands here: the preference goes back to true,
                // any running timer is cancelled and the title returns to "Start Animation".
                SharedPrefManager.getInstance(MainActivity.this).saveBoolean("animation", true);
                animate(false);
                updatedStartAnimationTitle = "Start Animation";
                invalidateOptionsMenu();
            }
            return true;
        } else if (id == R.id.action_bg_music) {
            // Passes 0, which in playBackground releases the background player and so stops the
            // background sound.
            playBackground(MainActivity.this, 0);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Banner found in onCreate and destroyed in onDestroy.
     */
    AdView mAdView;
    /**
     * Null until an interstitial loads, and set back to null if loading fails.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Uses reference equality against the bound views; a click from any other view matches no
     * branch and does nothing.
     */
    @Override
    public void onClick(View v) {

        if (v == binding.imgBell) {
            // Releases any conch and any earlier bell before creating a new bell, so a press
            // always starts the bell from the beginning and the two effects do not overlap.
            if (mpConch != null) {
                mpConch.release();
            }
            if (mpBell != null) {
                mpBell.release();
            }
            mpBell = MediaPlayer.create(MainActivity.this, R.raw.bell);
            mpBell.start();
            mpBell.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Frees the bell's player as soon as it finishes; the field keeps pointing to
                    // it until the next press replaces it.
                    mpBell.release();
                }
            });
        } else if (v == binding.imgConch) {
            // Mirrors the bell branch: any bell or earlier conch is released before a new conch
            // starts.
            if (mpBell != null) {
                mpBell.release();
            }
            if (mpConch != null) {
                mpConch.release();
            }
            mpConch = MediaPlayer.create(MainActivity.this, R.raw.conch);
            mpConch.start();
            mpConch.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mpConch.release();
                }
            });
        } else if (v == binding.imgPlay) {
            // Pauses only a player that is actually playing; for a paused, completed or missing
            // player the press goes to playAudio, which resumes or starts.
            if (mpMusic != null && mpMusic.isPlaying()) {
                binding.imgPlay.setImageResource(android.R.drawable.ic_media_play);
                mpMusic.pause();
            } else {
                playAudio();
            }
        } else if (v == binding.imgNext) {
            // Wraps forward, e.g. 4 goes to 1, then playNextPrevMusic plays the new index.
            if (musicIndex == 4) {
                musicIndex = 1;
            } else {
                musicIndex = musicIndex + 1;
            }
            playNextPrevMusic();
        } else if (v == binding.imgPrev) {
            // Wraps backward, e.g. 1 goes to 4.
            if (musicIndex == 1) {
                musicIndex = 4;
            } else {
                musicIndex = musicIndex - 1;
            }
            playNextPrevMusic();
        }
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    long exitTime;

    @Override
    public void onBackPressed() {
        // The default back handling is replaced: backing out goes through the double-press and
        // rating flow.
        doExitApp();
    }

    /**
     * @param context
     * @param which   0 : Stop , 1 : Rain , 2 : Sruthi
     */
    public void playBackground(Context context, int which) {
        // 0 releases the player and clears the field; 1 and 2 replace any current player with a
        // new looping one; other values do nothing.
        if (which == 0) {
            if (backgroundPlayer != null) {
                backgroundPlayer.release();
                // Clearing the field lets onDestroy and later calls see that no background player
                // exists.
                backgroundPlayer = null;
            }
        } else if (which == 1) {
            if (backgroundPlayer != null) {
                // The old player is released before the field is overwritten, so two background
                // sounds never play together.
                backgroundPlayer.release();
            }
            backgroundPlayer = MediaPlayer.create(context, R.raw.rain);
            // Looping keeps the background sound playing until it is stopped with 0 or replaced.
            backgroundPlayer.setLooping(true);
            backgroundPlayer.start();
        } else if (which == 2) {
            if (backgroundPlayer != null) {
                backgroundPlayer.release();
            }
            backgroundPlayer = MediaPlayer.create(context, R.raw.sruthi);
            backgroundPlayer.setLooping(true);
            backgroundPlayer.start();
        }
    }

    /**
     * `start` true starts the slideshow; false cancels the current timer if there is one.
     */
    private void animate(boolean start) {
        if (start) {
            // A new Timer is needed because a cancelled one cannot be reused.
            timer = new Timer();

            // First page change after 500 ms, then one every 5000 ms.
            timer.schedule(new TimerTask()
            {
                @Override
                public void run() {
                    // Timer tasks run on the timer's own thread, while pager changes must happen
                    // on the UI thread, so the work is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Changing the page also fires onPageSelected, so the wallpaper choice
                            // follows the slideshow.
                            binding.viewPager.setCurrentItem(pageIndex);
                            // Shows every page in order, then starts over: 0, 1, ..., 5, 0, 1, ...
                            pageIndex += 1;
                            // With the adapter reporting 6 pages, `pageIndex` 5 is shown and then
                            // wraps to 0.
                            if (pageIndex == customPagerAdapter.getCount())
                                pageIndex = 0;
                        }
                    });
                }
            }, 500, 5000);
        } else {
            // The null check covers a stop before any start; after cancel the field keeps the dead
            // timer until the next start replaces it.
            if (timer != null)
                timer.cancel();
        }

    }

    /**
     * Writes the raw resource into MediaStore's audio collection under the Ringtones directory as
     * "<name>.mp3", then makes that entry the default ringtone; any failure is only logged, and
     * the toast appears only on success.
     */
    public void setRingtone(int resId, String ringtoneName) {
        try {

            ContentResolver contentResolver = getContentResolver();
            // For example "track1" becomes "track1.mp3", the display name used both for the lookup
            // and for the new entry.
            String fileName = ringtoneName + ".mp3";

            // 1️⃣ Pehle check karein ki ringtone pehle se saved hai ya nahi
            Uri existingUri = getRingtoneUri(contentResolver, fileName);
            // Deleting an earlier copy with the same display name keeps repeated exports from
            // piling up entries.
            if (existingUri != null) {
                // 2️⃣ Purani ringtone delete karein
                contentResolver.delete(existingUri, null, null);
                Log.d("Ringtone", "Deleted existing ringtone: " + fileName);
            }

            // 3️⃣ Nayi ringtone ki details taiyar karein
            ContentValues values = new ContentValues();
            // IS_RINGTONE marks the entry as a ringtone, and RELATIVE_PATH files it under the
            // standard Ringtones directory.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);

            // 4️⃣ Nayi ringtone ka URI banayein
            Uri newUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // Without a URI there is nothing to write into, so the method stops before any copy or
            // default change.
            if (newUri == null) {
                Log.e("Ringtone", "Failed to create new URI");
                return;
            }

            // 5️⃣ Resource aur file path ko handle karein
            try (OutputStream os = contentResolver.openOutputStream(newUri);
                 InputStream is = getResources().openRawResource(resId)) {
                // Copies in 1024-byte chunks until read returns no more bytes; the try block
                // closes both streams whatever happens.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                Log.d("Ringtone", "Ringtone saved successfully: " + fileName);
            } catch (IOException e) {
                Log.e("Ringtone", "Failed to copy file", e);
                // Returning here keeps a partly written entry from becoming the default ringtone.
                return;
            }

            // 6️⃣ Nayi ringtone ko default set karein
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
            // Reached only after the copy and the default change both completed.
            Toast.makeText(this, "Ringtone Set Successfully!", Toast.LENGTH_SHORT).show();
            Log.d("Ringtone", "Ringtone set as default: " + newUri.toString());

        } catch (Exception e) {
            // Catches anything else, such as a failed delete or query, so the menu action never
            // crashes the activity.
            Log.e("RingtoneError", "Error setting ringtone", e);
        }
    }

    // Function to check if the ringtone already exists
    private Uri getRingtoneUri(ContentResolver contentResolver, String fileName) {
        // Looks up the first audio entry whose display name equals `fileName` and returns its
        // content URI; with no match, or a null cursor, it returns null.
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Audio.Media._ID};
        String selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{fileName};

        try (Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow is safe here because `_ID` is the only column in the
                // projection.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                return ContentUris.withAppendedId(uri, id);
            }
        }
        return null;
    }

    /**
     * Chooses the resource and file name by `musicIndex`, so the exported ringtone is the track
     * currently selected; an index outside 1 to 4 exports nothing.
     */
    private void setupAndSetRingtone() {
        Log.d(TAG, "setupAndSetRingtone: ");
        try {
            if (musicIndex == 1) {
                setupRing(R.raw.track1, "track1");
            } else if (musicIndex == 2) {
                setupRing(R.raw.track2, "track2");
            } else if (musicIndex == 3) {
                setupRing(R.raw.track3, "track3");
            } else if (musicIndex == 4) {
                setupRing(R.raw.omchant, "OmChant");
            }

        } catch (Exception e) {
            Log.e(TAG, "setupAndSetRingtone: setRingtone error " + e.getMessage());
        }
    }

    /**
     * Without the write-settings grant it opens the system screen for this package and returns
     * without setting anything; the user must run the menu action again after granting.
     */
    public void setupRing(int ringtoneId, String ringtoneName) {
        // Permission check
        if (!Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            this.startActivity(intent);
        } else {
            // Permission granted, ab ringtone set karein
            setRingtone(ringtoneId, ringtoneName);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            SharedPrefManager.getInstance(MainActivity.this).saveBoolean("animation", true);
        }
    }

    @Override
    protected void onDestroy() {
        // The track's player is released in any state; the background player, once stopped, is
        // already released and null.
        if (mpMusic != null) {
            // Released in whatever state it is in, since the activity will not use it again.
            mpMusic.release();
        }

        if (backgroundPlayer != null) {
            // The background player is released here only while it is playing.
            if (backgroundPlayer.isPlaying()) {
                backgroundPlayer.release();
            }
        }

        // Destroying the banner lets the ads library free its resources along with the activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();

    }

    /**
     * A press more than 2000 ms after the last toast shows the toast again and restarts the
     * window; a press within it opens the rating dialog. For example, presses at 10000 and 11500
     * ms differ by 1500, so the dialog opens; a second press at 12500 differs by 2500 and only
     * shows the toast.
     */
    public void doExitApp() {

        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.press_again_exit_app, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {

            showRatingDialog(this);
        }
    }

    /**
     * Both buttons show the interstitial if one is loaded and then finish the activity; RATE also
     * opens the app's store listing.
     */
    private void showRatingDialog(Context context) {

        new AlertDialog.Builder(context)
                .setTitle("Rate Us Please")
                .setMessage("If you enjoy using " + getResources().getString(R.string.app_name)
                        + ", please take a moment to rate it. Thanks for your support!")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The interstitial is shown before finish() so it can appear over the
                        // closing screen.
                        showInterstitial();
                        if (context != null) {
                            finish();
                            // The market-scheme link opens the store app directly; the flags keep
                            // it out of this task's back stack as a separate document.
                            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                // Falls back to the web page of the listing when no app handles
                                // the market scheme.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        }

                    }
                })

                .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining still shows the interstitial if one loaded, then closes the
                        // activity.
                        showInterstitial();
                        finish();
                    }
                })
                .show();
    }

    /**
     * On API 33 and higher it asks for READ_MEDIA_AUDIO, below that for WRITE_EXTERNAL_STORAGE; if
     * already granted it goes straight to setupAndSetRingtone, otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkAndRequestPermission() {
        Log.d(TAG, "checkAndRequestPermission: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ के लिए
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                        REQUEST_CODE_STORAGE);
            } else {
                setupAndSetRingtone();
            }
        } else {
            // पुराने Android के लिए
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_STORAGE);
            } else {
                setupAndSetRingtone();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: ");
        // Only the ringtone request code is handled here, and only the first result is checked
        // since a single permission was requested.
        if (requestCode == REQUEST_CODE_STORAGE) {
            // An empty result array, as when the request is cancelled, counts as denied and shows
            // the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, ab ringtone set karein
                setupAndSetRingtone();
            } else {
                // Permission denied
                Toast.makeText(this, "Permission Denied! Cannot set ringtone.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing while no interstitial has loaded, so the rating buttons work with or without an
     * ad.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        }
    }
}
