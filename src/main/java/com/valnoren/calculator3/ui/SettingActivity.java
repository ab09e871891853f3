/*
 * Settings screen. Three toggles mirror the sound, vibration and angle-mode flags kept on
 * MainAppliction. Each toggle change updates that in-memory field and writes it under its own
 * PreferenApp key, so the running app and later launches see the same value. Below the toggles, a
 * fixed list of other apps opens the store page of the tapped app after sending a click report.
 * Everything is built in afterOnCreate, and the ad is then attached by the base class.
 */
package com.valnoren.calculator3.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnoren.calculator3.MainAppliction;
import com.valnoren.calculator3.R;
import com.valnoren.calculator3.more.AdapterMoreApp;
import com.valnoren.calculator3.more.ModelMoreApp;
import com.valnoren.calculator3.preferen.PreferenApp;
import com.valnoren.calculator3.report.ReportModel;
import com.valnoren.calculator3.report.SendReport;
import com.valnoren.calculator3.view.MyToggle;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements MyToggle.iClickChange {
    private MyToggle mTgModel, mToggleSound, mToggleVibrate;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        init();
        initMore();
    }

    private void init() {
        mToggleSound = (MyToggle) findViewById(R.id.toggle_sound);
        mToggleVibrate = (MyToggle) findViewById(R.id.toggle_vibrate);
        mTgModel = (MyToggle) findViewById(R.id.tg_angle_mode);
        // The initial states come from the singleton fields, and the change listeners are attached
        // only afterwards.
        mTgModel.setToggleOn(MainAppliction.getInstance().isDeg);
        mToggleSound.setToggleOn(MainAppliction.getInstance().isSoundOn);
        mToggleVibrate.setToggleOn(MainAppliction.getInstance().isRung);
        mTgModel.setCLickChange(this);
        mToggleSound.setCLickChange(this);
        mToggleVibrate.setCLickChange(this);
        findViewById(R.id.btn_back_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified super call is needed inside the anonymous listener to reach the
                // activity's default back handling.
                SettingActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void changeToggle(MyToggle toggle, boolean isOn) {
        if (toggle == mToggleSound) {
            MainAppliction.getInstance().isSoundOn = isOn;
            changeStateSound(isOn);
        } else if (toggle == mToggleVibrate) {
            MainAppliction.getInstance().isRung = isOn;
            changeStateVibrate(isOn);
        } else if (toggle == mTgModel) {
            MainAppliction.getInstance().isDeg = isOn;
            PreferenApp.getInstance().putValue("savestatedeg", isOn);
        }
    }

    private void changeStateSound(boolean check) {
        PreferenApp.getInstance().putValue("savestatesound", check);
    }

    private void changeStateVibrate(boolean check) {
        PreferenApp.getInstance().putValue("savestatevibrate", check);
    }

    /**
     * Each row stores its package id as a tag under id_send_object. On a tap, a report with code
     * "008" and that id is posted, and then the store page opens.
     */
    private void initMore() {
        ListView lvMore = (ListView) findViewById(R.id.list_more);
        lvMore.setAdapter(new AdapterMoreApp(this, getListMoreApp()));
        lvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = (String) view.getTag(R.id.id_send_object);
                SendReport.getInstance().postData(new ReportModel("008", "Click more: " + url));
                viewStore(url);
            }
        });
    }

    /**
     * Six fixed entries, each holding an icon resource, a title, a description and the package id
     * used for the store link.
     */
    private List<ModelMoreApp> getListMoreApp() {
        List<ModelMoreApp> list = new ArrayList<>();
        list.add(getModelMore(R.drawable.ghost_ringtone, "Horror ringtone",
                "Horror ringtone - Ghost sound contains the most amazing scary ringtones for you", "buta.com.ghostringtone"));
        list.add(getModelMore(R.drawable.maze, "Maze game",
                "Maze Game: Entertain, practice concentration and ingenuity with labyrinth games", "com.valnoren.fungame.maze"));
        list.add(getModelMore(R.drawable.draw_forkid, "Drawing for kids",
                "Drawing has alway been an amusing and creative activity for children of all age", "com.kma.buta.kiddrawing"));
        list.add(getModelMore(R.drawable.quotes, "Love quotes",
                "Here's the thing about love: It's hard to put into words", "buta.qutoes.lovequotes_v3"));
        list.add(getModelMore(R.drawable.flower_algust, "Adult coloring pages",
                "Relaxing adult coloing pages with beautiful pictures and colors", "com.kma.buta.kidscoloring.flower"));
        list.add(getModelMore(R.drawable.flower_forkid, "Flower coloring",
                "Relaxing kids coloing book with beautiful pictures and gorgeous colors..", "com.valnoren.coloringbook.flower_v3"));
        return list;
    }

    private ModelMoreApp getModelMore(int id, String title, String description, String packageApp) {
        return new ModelMoreApp(id, title, description, packageApp);
    }

    /**
     * Same fallback as in MainActivity: the store app URI first, and the web page if no activity
     * handles it.
     */
    private void viewStore(String id) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
